/*
 * Groups static helpers for styling AlertDialogs, and all the work happens in the companion
 * functions. A caller builds with createBuilder and shows the dialog, then may call
 * setButtonTextSize and applyThemeColors. Those two look views up through the dialog and skip any
 * that are null.
 */
package com.belrevio.desktopdestroy.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belrevio.desktopdestroy.R

class BaseAlertDialog protected constructor() : AlertDialog(null) {
    companion object {
        fun setButtonTextSize(dialog: AlertDialog, size: Float) {
            val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            // Sizes are in sp, so they follow the user's font scale, and a missing button is
            // skipped.
            positiveButton?.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

            val negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            negativeButton?.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }

        fun createBuilder(context: Context?): AlertDialog.Builder {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // context!! throws on null. On API 21 and above the platform Material light alert
                // theme is used.
                AlertDialog.Builder(context!!, android.R.style.Theme_Material_Light_Dialog_Alert)
            } else {
                AlertDialog.Builder(context!!)
            }
        }

        fun applyThemeColors(context: Context, dialog: AlertDialog) {
            val resources = context.resources

            // Ids are resolved by name at run time, and the null-safe calls below skip any view
            // that is not found.
            val dividerId = resources.getIdentifier("android:id/titleDivider", null, null)
            val divider = dialog.findViewById<View>(dividerId)
            // Divider and title share the ActionBarColor colour resource.
            divider?.setBackgroundColor(resources.getColor(R.color.ActionBarColor))

            // Color title
            val titleId = resources.getIdentifier("android:id/alertTitle", null, null)
            val textView = dialog.findViewById<TextView>(titleId)
            textView?.setTextColor(resources.getColor(R.color.ActionBarColor))
        }


    }
}
