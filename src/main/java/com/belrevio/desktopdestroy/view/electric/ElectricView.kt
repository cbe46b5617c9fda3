/*
 * Draws a jagged lightning bolt between two points by recursive midpoint displacement. Each call
 * either ends by stroking a straight segment with white core paints and a blurred yellow glow
 * paint, or shifts the midpoint randomly by an amount scaled by offset and recurses on both halves
 * with offset halved. The paints are built once per instance and shared by every call.
 * drawBoltWithThickCore differs only in stroking the 3-pixel core beneath the 1-pixel one.
 */
package com.belrevio.desktopdestroy.view.electric

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import java.util.Random

class ElectricView {
    private val thinPaint: Paint = Paint().apply {
        isAntiAlias = true
        isDither = true
        color = Color.argb(248, 255, 255, 255)
        strokeWidth = 1.0f
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }
    private val thickPaint: Paint = Paint().apply {
        isAntiAlias = true
        isDither = true
        color = Color.argb(248, 255, 255, 255)
        strokeWidth = 3.0f
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }
    private val thinGlowPaint: Paint = Paint().apply {
        set(thinPaint)
        color = Color.parseColor("#f2f508")
        // Alpha is set after color because assigning color also replaces alpha with that of the
        // parsed color.
        alpha = 235
        strokeWidth = 7.0f
        maskFilter = BlurMaskFilter(15.0f, BlurMaskFilter.Blur.NORMAL)
    }
    private val thickGlowPaint: Paint = Paint().apply {
        set(thickPaint)
        color = Color.parseColor("#f2f508")
        alpha = 235
        strokeWidth = 10.0f
        maskFilter = BlurMaskFilter(15.0f, BlurMaskFilter.Blur.NORMAL)
    }

    //draw electric bolt
    fun drawBolt(startX: Float, startY: Float, endX: Float, endY: Float, offset: Int, canvas: Canvas) {
        val random = Random()
        // nextInt(7) returns 0 to 6, so an offset of 7 or more always splits and a negative one
        // always stops. At offset 0 a split still happens one time in seven, with zero
        // displacement.
        if (offset < random.nextInt(7)) {
            canvas.drawLine(startX, startY, endX, endY, thinPaint)
            canvas.drawLine(startX, startY, endX, endY, thinPaint)
            canvas.drawLine(startX, startY, endX, endY, thickGlowPaint)
            return
        }
        val midX: Double
        val midY: Double
        if (random.nextBoolean()) {
            // Example: start (0,0), end (100,0), offset 10, nextInt(5) 2 and nextInt(8) 3 give
            // midY 15 and midX 75. The else branch mirrors this, so the x shift spans -6.5 to 6.5
            // times offset.
            midY = ((startY + endY) / 2) + (random.nextInt(5) - 0.5) * offset
            midX = ((startX + endX) / 2) + (random.nextInt(8) - 0.5) * offset
        } else {
            midY = ((startY + endY) / 2) - (random.nextInt(5) - 0.5) * offset
            midX = ((startX + endX) / 2) - (random.nextInt(8) - 0.5) * offset
        }

        // Integer halving takes 10 to 5, 2, 1, 0. The second half runs from the end back to the
        // midpoint.
        drawBolt(startX, startY, midX.toFloat(), midY.toFloat(), offset / 2, canvas)
        drawBolt(endX, endY, midX.toFloat(), midY.toFloat(), offset / 2, canvas)
    }

    //draw electric bolt
    fun drawBoltWithThickCore(startX: Float, startY: Float, endX: Float, endY: Float, offset: Int, canvas: Canvas) {
        val random = Random()
        if (offset < random.nextInt(7)) {
            // The thick core is stroked first, the thin one over it, and the glow last.
            canvas.drawLine(startX, startY, endX, endY, thickPaint)
            canvas.drawLine(startX, startY, endX, endY, thinPaint)
            canvas.drawLine(startX, startY, endX, endY, thickGlowPaint)
            return
        }
        val midX: Double
        val midY: Double
        if (random.nextBoolean()) {
            midX = ((startX + endX) / 2) + (random.nextInt(8) - 0.5) * offset
            midY = ((startY + endY) / 2) + (random.nextInt(5) - 0.5) * offset
        } else {
            midX = ((startX + endX) / 2) - (random.nextInt(8) - 0.5) * offset
            midY = ((startY + endY) / 2) - (random.nextInt(5) - 0.5) * offset
        }

        drawBoltWithThickCore(startX, startY, midX.toFloat(), midY.toFloat(), offset / 2, canvas)
        drawBoltWithThickCore(endX, endY, midX.toFloat(), midY.toFloat(), offset / 2, canvas)
    }
}
