/*
 * Moves a sprite around a surface at a random constant velocity, bouncing off the edges, and
 * animates it from a 4-row by 7-column sheet. The sheet row follows the direction of travel, and
 * the column advances once per move. Call move each tick, then draw to paint the current cell at
 * the new position.
 */
package com.belrevio.desktopdestroy.character

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.SurfaceView
import com.belrevio.desktopdestroy.R
import java.util.Random
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.roundToInt

class MotobikeCharacter(gameView: SurfaceView, bmp: Bitmap, posX : Int, posY : Int) {
    private var frame = 0

    private var MOVE_DIRECTION = intArrayOf(3,1,0,2)

    private var posX: Int = 0
    private var posY: Int = 0
    private val paint = Paint()

    private val rects: MutableList<Rect> = ArrayList()
    private var bitmap: Bitmap? = null
    private var frameWidth: Int = 0
    private var frameHeight: Int = 0

    private val rowCount: Int = 4
    private val columnCount: Int = 7

    private val speed: Int = 5
    private var gameView: SurfaceView? = null

    // Velocity of game character (pixels per move)
    private var movingVectorX: Int = 5
    private var movingVectorY: Int = 5

    init {
        this.gameView = gameView
        this.posX = posX
        this.posY = posY

        val rand = Random()

        // nextInt(10) - 5 gives -5 to 4 on each axis, so a component can be zero and the sprite
        // may never move along that axis.
        this.movingVectorX = rand.nextInt(speed*2) - speed
        this.movingVectorY = rand.nextInt(speed*2) - speed

        paint.color = Color.BLACK
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = gameView.context.resources.getDimension(R.dimen._3sdp)

        this.bitmap = bmp

        // Cắt ảnh trong spritesheet
        this.frameWidth = bmp.width / columnCount
        this.frameHeight = bmp.height / rowCount

        this.rects.clear()
    }

    fun draw(canvas: Canvas) {
        // pickRow takes atan2(vx, vy), divides it by a right angle, adds 2, rounds and takes the
        // result modulo 4 as the index. For vx 0 and vy 5 that is index 2 and row 0; for vx 5 and
        // vy 0 it is index 3 and row 2.
        val rowUsing = pickRow()
        // Cắt hình trong sprite ở vị trí Frame_th
        val sourceRect = Rect(frame * frameWidth, rowUsing * frameHeight, frame * frameWidth + frameWidth, rowUsing * frameHeight + frameHeight)
        // Thứ tự của hình cần vẽ vào
        val destRect = Rect(posX, posY, posX + frameWidth, posY + frameHeight)
        // Vẽ destRect lên màn hình canvas.
        canvas.drawBitmap(bitmap!!, sourceRect, destRect, paint)
    }

    fun move() {
        // The velocity is reversed before stepping whenever the next step would cross an edge.
        // With width 1080, frame width 100 and vx 4, it flips once posX reaches 976.
        if (this.posX >= this.gameView!!.width - this.frameWidth - this.movingVectorX
            || this.posX + this.movingVectorX <= 0
        ) {
            this.movingVectorX = -this.movingVectorX
        }
        this.posX = this.posX + this.movingVectorX

        if (this.posY >= this.gameView!!.height - this.frameHeight - this.movingVectorY
            || this.posY + this.movingVectorY <= 0
        ) {
            this.movingVectorY = -this.movingVectorY
        }
        this.posY = this.posY + this.movingVectorY

        this.frame = (this.frame + 1) % columnCount
    }

    // Sprite row that matches the current moving direction
    private fun pickRow() : Int = MOVE_DIRECTION[(atan2(movingVectorX.toDouble(), movingVectorY.toDouble()) / (PI/2) + 2).roundToInt() % rowCount]
}
