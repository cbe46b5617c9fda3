/*
 * Loops an animation over a 3-row by 4-column sprite sheet, drawing the current cell with its left
 * edge at x and its top a third of the cell height above y. Call nextFrame before the first draw,
 * because the frame index starts at -1. finish stops drawing for good.
 */
package com.belrevio.desktopdestroy.character

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.SurfaceView

class DrillCharacter(gameSurface: SurfaceView, bitmap: Bitmap?, x: Int, y: Int) :
    GameObject(bitmap!!, 3, 4, x, y) {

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
            canvas.drawBitmap(bitmap, x.toFloat(), (y - bitmap.height/3).toFloat(), null)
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
