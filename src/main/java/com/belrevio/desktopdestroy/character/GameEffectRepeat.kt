/*
 * Loops a centered sprite-sheet animation, walking the cells left to right and then top to bottom,
 * and wraps to the first cell after the last.
 */
package com.belrevio.desktopdestroy.character

import android.graphics.Bitmap
import android.graphics.Canvas

// No sprite sheet is supplied here, so construction always fails the non-null image check.
class GameEffectRepeat protected constructor() : GameObject(null!!, 0, 0, 0, 0) {
    private var row = 0
    /**
     * Starts at 0, unlike the drill classes, so the first cell can be drawn before any nextFrame
     * call.
     */
    private var frame = 0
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
