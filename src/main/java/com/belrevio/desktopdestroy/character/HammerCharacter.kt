/*
 * Plays a one-pass animation over a single row of four cells, drawing each cell with its left edge
 * at x and its bottom edge on y.
 */
package com.belrevio.desktopdestroy.character

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.SurfaceView

class HammerCharacter(gameSurface: SurfaceView, bitmap: Bitmap?, x: Int, y: Int) : GameObject(bitmap!!, 1, 4, x, y) {

    private val surface: SurfaceView = gameSurface
    private var row = 0
    private var frame = -1
    private var finished = false

    fun isFinished(): Boolean{
        return finished
    }

    fun draw(canvas : Canvas){
        if(!finished){
            val bitmap: Bitmap = cropFrame(row, frame)
            canvas.drawBitmap(bitmap, x.toFloat(), (y - bitmap.height).toFloat(), null)
        }
    }

    fun advance(){
        frame++
        if(frame >= columns){
            frame = 0
            row++
            if(row >= rows){
                // Set after the fourth cell, when row already points past the sheet, so draw stops
                // cropping from here on.
                finished = true
            }
        }
    }
}
