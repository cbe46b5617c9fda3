/*
 * Small helpers that convert dp counts to pixels and look up colour resources through
 * ContextCompat.
 */
@file:JvmName("ExtensionsKt")

package com.belrevio.desktopdestroy.view.viewpager

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Uses the system display metrics rather than a Context's; at density 2.0, 8 gives 16, and any
 * fraction is truncated.
 */
fun Int.dpToPx(): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics).toInt()

fun Context.getColorCompat(@ColorRes id: Int) = ContextCompat.getColor(this, id)
