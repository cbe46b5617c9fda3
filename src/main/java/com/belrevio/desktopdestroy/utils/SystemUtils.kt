/*
 * Reads the current display's width in pixels from a context's resources.
 */
package com.belrevio.desktopdestroy.utils

import android.content.Context

class SystemUtils{
    companion object{
        fun getScreenWidth(context:Context):Int{
            return context.resources.displayMetrics.widthPixels
        }
    }
}
