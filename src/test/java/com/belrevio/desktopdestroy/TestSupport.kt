/*
 * Helpers for Robolectric tests: they run pending main-looper tasks, lay out and click
 * RecyclerView rows, and read back the started activity, the latest dialog and the logged
 * analytics events.
 */
package com.belrevio.desktopdestroy

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The class name of the activity that [activity] started last, or null. */
fun nextStarted(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

/** Lays the grid out and gives the row bound at [position]. */
fun rowAt(list: RecyclerView, position: Int): View {
    // Exact 1080 by 4000 sizes let the list bind rows with no window; a row beyond that height has
    // no holder, so the !! throws.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 4000)
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

fun clickRow(list: RecyclerView, position: Int) {
    rowAt(list, position).performClick()
}

/** Clicks a row and gives the dialog it opened, which must be showing. */
fun dialogAfterClick(list: RecyclerView, position: Int): Dialog {
    clickRow(list, position)
    idle()
    return ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }
}

/** Names and values of the analytics events logged from index [from] on. */
fun eventsSince(from: Int): List<String> = FirebaseAnalytics.INSTANCE.events.drop(from)
    .map { "${it.first} ${it.second.getString("page")} ${it.second.getString("value")}" }
