/*
 * setZOrderOnTop puts the surface above its window rather than behind it, and the translucent
 * format lets undrawn pixels show what is below.
 */
package com.belrevio.desktopdestroy.gdx.view

import android.content.Context
import android.graphics.PixelFormat
import android.view.SurfaceView

/**
 * The see-through overlay that the broken-screen effect adds to the window.
 */
class GdxSurefaceView(context: Context) : SurfaceView(context) {
    init {
        holder.setFormat(PixelFormat.TRANSLUCENT)
        setZOrderOnTop(true)
    }
}
