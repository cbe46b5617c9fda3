/*
 * get() returns a new instance each call, and createLayoutParams builds fresh params each time, so
 * callers may change them freely.
 */
package com.belrevio.desktopdestroy.gdx.utils

import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager

class GdxSurfaceViewUtils {

    companion object {
        fun get(): GdxSurfaceViewUtils = GdxSurfaceViewUtils()
    }

    /**
     * Full-screen, translucent overlay window; TYPE_APPLICATION_OVERLAY from Android O, as in
     * CrackScreenService.
     */
    fun createLayoutParams(): WindowManager.LayoutParams = WindowManager.LayoutParams().apply {
        // Overlay windows need the draw-over-other-apps permission, and from O an app may use only
        // TYPE_APPLICATION_OVERLAY for them.
        type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        format = PixelFormat.TRANSLUCENT
        // NOT_FOCUSABLE leaves key input to the window beneath.
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        gravity = Gravity.START or Gravity.TOP
    }
}
