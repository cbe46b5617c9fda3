/*
 * Loops an animation over a 3-row by 5-column sprite sheet and draws the current cell centered on
 * (x, y) until finish is called.
 */
package com.belrevio.desktopdestroy.character

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.SurfaceView

class DrillEffect1(gameSurface: SurfaceView, bitmap: Bitmap?, x: Int, y: Int) :
    GameObject(bitmap!!, 3, 5, x, y) {

    private val surface: SurfaceView = gameSurface
    private var row = 0
    /**
     * Starts at -1 so the first nextFrame selects cell (0, 0); drawing before that would crop at
     * column -1.
     */
    private var frame = -1
    private var finished = false

    fun isFinished(): Boolean{
        return finished
    }

    fun draw(canvas : Canvas){
        if(!finished){
            val bitmap: Bitmap = cropFrame(row, frame)
            canvas.drawBitmap(bitmap, (x - bitmap.width/2).toFloat(),
                (y - bitmap.height/2).toFloat(), null)
        }
    }

    fun finish() {
        finished = true
    }

    fun nextFrame(){
        frame++
        if(frame >= columns){
            frame = 0
            row++
            if(row >= rows){
                frame = 0
                row = 0
            }
        }
    }
}
