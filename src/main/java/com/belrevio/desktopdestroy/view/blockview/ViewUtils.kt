/*
 * Wraps the application context to turn dimension resources into pixels and to build rounded fill
 * drawables whose color depends on view state. Each create call makes a new instance.
 */
package com.belrevio.desktopdestroy.view.blockview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

class ViewUtils{
    private var appContext:Context? = null
    private val normalBackgroundPressedDrawable = ColorDrawable(Color.RED)
    private  val resetBackgroundPressedDrawable = ColorDrawable(Color.BLUE)
    companion object{
        fun create(context: Context):ViewUtils{
            return ViewUtils(context)
        }
    }

    constructor(context:Context){
        // Holds the application context rather than the caller's context.
        appContext = context.applicationContext
    }

    fun dimenToPixel(id:Int):Int{
        // Ids of zero or below give 0 without a resource lookup.
        return if(id <= 0) 0 else appContext!!.resources.getDimensionPixelSize(id)
    }

    fun createBackgroundDrawable(strokeColor: Int, backgroundColor:Int, radius: Int): Drawable{
        return GradientDrawable().apply {
            cornerRadius = radius.toFloat()
            // The first matching state wins: pressed or checked shows backgroundColor, and any
            // other state shows strokeColor.
            val backgroundPressedState = ColorStateList(
                arrayOf<IntArray>(
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf()
                ),
                intArrayOf(backgroundColor,backgroundColor, strokeColor)
            )
            setColor(backgroundPressedState)
        }
    }
}
