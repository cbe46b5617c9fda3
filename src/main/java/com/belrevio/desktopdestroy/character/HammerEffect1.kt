/*
 * Plays a one-pass animation over a 4-row by 3-column sprite sheet centered on (x, y), and stops
 * drawing once all twelve cells have been shown.
 */
package com.belrevio.desktopdestroy.character

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.SurfaceView

class HammerEffect1(gameSurface: SurfaceView, bitmap: Bitmap?, x: Int, y: Int) :
    GameObject(bitmap!!, 4, 3, x, y) {

    private val surface: SurfaceView = gameSurface
    private var row = 0
    /**
     * Starts at -1 so the first advance shows cell (0, 0); advance must run before the first draw.
     */
    private var frame = -1
    private var finished = false

    fun isFinished(): Boolean{
        return finished
    }

    fun draw(canvas : Canvas){
        if(!finished){
            val bitmap: Bitmap = cropFrame(row, frame)
            canvas.drawBitmap(bitmap, (x - bitmap.width/2).toFloat(), (y - bitmap.height/2).toFloat(), null)
        }
    }

    fun advance(){
        frame++
        if(frame >= columns){
            frame = 0
            row++
            if(row >= rows){
                finished = true
            }
        }
    }
}
