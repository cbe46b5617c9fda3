/*
 * Fills a black horizontal layout with equal-width columns of random digits that grow downward one
 * row per frame, like falling rain. On the first measure that finds no children, populateColumns
 * adds one ViewItemChild per text-size of measured width, and gives each a random start delay.
 * Each column's onDraw either grows the column with drawRain or, once rainHeight reaches the view
 * height, redraws a full column with drawFilledColumn. Both paths go through drawColumn, which
 * picks fresh digits, highlights one row and schedules the next frame with postInvalidateDelayed.
 */
package com.belrevio.desktopdestroy.view.hackerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.view.blockview.ViewUtils

class HackerRainNumberLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {
    @ColorInt
    var rainNumNormalColor = 0xFF00FF00.toInt()

    @ColorInt
    var rainNumHighLightColor = 0xFFFFFF00.toInt()

    @Dimension
    var rainNumTextSize = ViewUtils.create(context!!).dimenToPixel(R.dimen.dimen_15)

    @Dimension
    var radius = ViewUtils.create(context!!).dimenToPixel(R.dimen.dimen_3)

    init {
        setBackgroundColor(Color.BLACK)
        setOrientation(LinearLayout.HORIZONTAL)
        val array = context!!.obtainStyledAttributes(attrs, R.styleable.HackerRainNumber)
        rainNumNormalColor = array.getColor(1, rainNumNormalColor)
        rainNumHighLightColor = array.getColor(0, rainNumHighLightColor)
        rainNumTextSize = array.getDimensionPixelSize(2, rainNumTextSize)

        array.recycle()
    }

    fun populateColumns() {
        removeAllViews()
        // Integer division drops the remainder, so a width of 1080 and a text size of 45 give 24
        // columns; weight 1 then shares the spare width among them.
        val viewCount = measuredWidth / rainNumTextSize
        for (index in 0 until viewCount) {
            val child = ViewItemChild(context)
            val p = LayoutParams(0, LayoutParams.MATCH_PARENT)
            p.weight = 1f

            // The delay runs from 0 to 999 ms, and drawColumn uses it only while a column has no
            // rows yet, so the columns start falling at staggered times.
            val timeDelay = (Math.random() * 1000).toInt()
            child.setTimeDelay(timeDelay)
            addView(child, p)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Children are added only once, after the first measure has set measuredWidth; measuring
        // again lets the new children be measured. If the width gives no columns, this repeats on
        // every measure.
        if (childCount <= 0) {
            populateColumns()
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }


    }

    inner class ViewItemChild(context: Context?) : View(context) {
        var paint: Paint = Paint()
        var rainHeight = 0
        var highlightRow = 0
        var delayTime = 0

        init {
            paint.isAntiAlias = true
            paint.textSize = rainNumTextSize.toFloat()
        }

        private fun drawColumn(canvas: Canvas, numOfView: Int) {
            if (numOfView == 0){
                postInvalidateDelayed(delayTime.toLong())
                return
            }

            var drawnHeight = 0
            for (index in 0 until numOfView) {
                val digit = (Math.random() * 10).toInt()
                // The row at highlightRow is drawn in the highlight colour with a matching glow.
                if (highlightRow == index) {
                    paint.color = rainNumHighLightColor
                    paint.setShadowLayer(radius.toFloat(), 0f, 0f, rainNumHighLightColor)
                } else {
                    paint.color = rainNumNormalColor
                    paint.setShadowLayer(radius.toFloat(), 0f, 0f, rainNumNormalColor)
                }

                canvas.drawText(
                    digit.toString() + "", 0f,
                    (rainNumTextSize + drawnHeight).toFloat(), paint
                )
                drawnHeight += rainNumTextSize
            }

            // While the column is still growing, the highlight follows the bottom row: the 2-row
            // frame highlights row 1 and leaves highlightRow at 2 for the 3-row frame. Once the
            // column is full, the highlight cycles through the rows, so with 10 rows it goes from
            // 9 back to 0. The MAX_VALUE reset keeps the ++ from overflowing.
            if (rainHeight < height) {
                highlightRow++
            } else {
                if (highlightRow == Int.MAX_VALUE) {
                    highlightRow = 0
                }
                highlightRow = (++highlightRow % numOfView)
            }

            postInvalidateDelayed(100)

        }

        private fun drawRain(canvas: Canvas) {
            // numOfView is taken before rainHeight grows, so the first frame draws no rows and
            // waits delayTime.
            val numOfView = rainHeight / rainNumTextSize
            rainHeight += rainNumTextSize

            drawColumn(canvas, numOfView)
        }

        fun drawFilledColumn(canvas: Canvas) {
            var numOfView = height / rainNumTextSize
            drawColumn(canvas, numOfView)
        }

        public override fun onDraw(canvas: Canvas) {
            if (rainHeight >= this.height) {
                drawFilledColumn(canvas)
            } else {
                drawRain(canvas)
            }
        }

        fun setTimeDelay(timeDelay: Int) {
            this.delayTime = timeDelay
        }

    }

}
