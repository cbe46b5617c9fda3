/*
 * Paints one fixed bitmap centered on a fixed point each time draw is called.
 */
package com.belrevio.desktopdestroy.character

import android.graphics.Bitmap
import android.graphics.Canvas

class DestroyScreenCharacter constructor(private val image: Bitmap, private val centerX: Float, private val centerY: Float) {
    private val sprite: Bitmap = image

    fun draw(canvas : Canvas){
        // Halves use integer division, so center 100 with width 41 gives a left edge of 80.
        canvas.drawBitmap(
            sprite,
            (centerX - this.sprite.width/2),
            (centerY - this.sprite.height/2),
            null
        )
    }
}
