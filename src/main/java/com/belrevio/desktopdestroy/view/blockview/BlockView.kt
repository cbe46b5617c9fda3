/*
 * Builds a rounded block tile with an icon pinned bottom-right and a title of up to two lines at
 * top-left, styled from BlockLayout attributes read by index. If the picker flag is set at
 * inflation, the view itself carries a border drawable and padding, and an inner FrameLayout holds
 * the tile. Otherwise the view is the tile. After inflation, the setters change backgrounds, icon,
 * text and selection, and the selected state shows the picker border.
 */
package com.belrevio.desktopdestroy.view.blockview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.belrevio.desktopdestroy.R

class BlockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var enablePicker : Boolean = false
    var itemIcon: ImageView? = null
    var itemTitle: TextView? = null
    var strokeColor = 0
    var backgroundBlockColor = 0
    var cornerRadius = 0
    /**
     * The view that holds the fill, icon and title: this view, or the inner frame in picker mode.
     */
    var blockView: FrameLayout? = this

    init {
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.BlockLayout)

        val iconDrawable = styledAttributes.getDrawable(3)
        val label = styledAttributes.getString(5)
        strokeColor =
            styledAttributes.getColor(0, Color.WHITE)
        // With no background attribute, the fill color falls back to the stroke color.
        backgroundBlockColor =
            styledAttributes.getColor(1, strokeColor)

        cornerRadius = styledAttributes.getDimensionPixelSize(
            2,
            ViewUtils.create(context).dimenToPixel(R.dimen.dimen_8)
        )
        val labelColor = styledAttributes.getColor(6, Color.WHITE)
        enablePicker = styledAttributes.getBoolean(4, false)
        styledAttributes.recycle()

        blockView = this
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // The inner frame matches the parent inside the padding set below, leaving a dimen_6 ring
        // where the outer border drawable shows.
        if(enablePicker){
            blockView = FrameLayout(context)
            params.width = LayoutParams.MATCH_PARENT
            params.height =  LayoutParams.MATCH_PARENT
            addView(blockView, params)
        }
        // The stroke color is the fill in the normal state, and the background color when pressed
        // or checked; see ViewUtils.createBackgroundDrawable.
        blockView!!.background = ViewUtils.create(context)
            .createBackgroundDrawable(strokeColor, backgroundBlockColor, cornerRadius)

        if(enablePicker){
            val markerMargin = ViewUtils.create(context).dimenToPixel(R.dimen.dimen_6)
            background = buildBorderDrawable(strokeColor, cornerRadius)

            setPadding(markerMargin,markerMargin,markerMargin, markerMargin)
        }
        var params2 = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params2.gravity = Gravity.BOTTOM or Gravity.RIGHT

        ViewUtils.create(context).dimenToPixel(R.dimen.dimen_4).also {
            params2.rightMargin = it
            params2.bottomMargin = it
        }
        itemIcon = ImageView(context).also { iconView ->
            iconView.setImageDrawable(iconDrawable)
        }
        blockView!!.addView(itemIcon, params2)

        itemTitle = TextView(context).also { titleView ->
            titleView.maxLines = 2
            titleView.setTextColor(Color.WHITE)
            titleView.setTextSize(
                COMPLEX_UNIT_PX,
                ViewUtils.create(context).dimenToPixel(R.dimen.dimen_16).toFloat()
            )
            titleView.setTextColor(labelColor)
            titleView.text = label
        }
        params2 = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params2.gravity = Gravity.LEFT or Gravity.TOP
        ViewUtils.create(context).dimenToPixel( R.dimen.dimen_10).also {
            params2.leftMargin = it
            params2.rightMargin = it
        }
        params2.topMargin = ViewUtils.create(context).dimenToPixel( R.dimen.dimen_10)

        blockView!!.addView(itemTitle, params2)
    }

    /**
     * Gives a rectangle whose dimen_2-wide stroke takes borderColor only in the selected state and
     * is transparent otherwise, so setItemSelected toggles it. Its corner radius is the block
     * radius plus dimen_2: with a radius of 16 px and dimen_2 resolving to 4 px, the border
     * corners are 20 px.
     */
    fun buildBorderDrawable(borderColor: Int, radius: Int): Drawable {
        val outerRadius = radius + ViewUtils.create(context!!).dimenToPixel(R.dimen.dimen_2)
        val strokeWidth = ViewUtils.create(context!!).dimenToPixel(R.dimen.dimen_2)
        return GradientDrawable().apply {
            setCornerRadius(outerRadius.toFloat())
            shape = GradientDrawable.RECTANGLE
            setStroke(
                strokeWidth,
                ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf()
                    ),
                    intArrayOf(borderColor, Color.TRANSPARENT)
                )
            )
        }
    }
    /**
     * In picker mode this replaces the outer border drawable, not the inner fill.
     */
    fun setBlockBackground(resId: Int) {
        if(enablePicker){
            this.setBackgroundResource(resId)
        }
        else {
            blockView!!.setBackgroundResource(resId)
        }
    }
    /**
     * Stores the radius and rebuilds the drawable of the current mode. In picker mode only the
     * outer border is rebuilt, and the inner fill keeps its earlier radius.
     */
    fun setCornerRadii(radius:Int){
        cornerRadius = radius
        if(enablePicker){
            this.background = buildBorderDrawable(strokeColor, cornerRadius);
        }
        else {
            blockView!!.background = ViewUtils.create(context!!)
                .createBackgroundDrawable(strokeColor,backgroundBlockColor , cornerRadius)
        }
    }

    /**
     * Only swaps drawables. Turning the picker on after inflation gives this view a border but
     * adds no inner frame or padding. Turning it off repaints blockView, which is this view unless
     * the picker was set at inflation.
     */
    fun setEnablePicker(enable:Boolean){
        enablePicker = enable
        if(enablePicker){
            this.background = buildBorderDrawable(strokeColor, cornerRadius);
        }
        else {
            blockView!!.background = ViewUtils.create(context!!)
                .createBackgroundDrawable(strokeColor,backgroundBlockColor , cornerRadius)
        }
    }

    fun setIcon(resId:Int){
        itemIcon!!.setImageResource(resId)
    }

    fun setText(resId:Int){
        this.itemTitle!!.setText(resId)
    }

    /**
     * Sets the selected state, which shows the picker border.
     */
    fun setItemSelected(enable:Boolean){
        this.isSelected = enable
    }

    fun setTextColor(color:Int){
        this.itemTitle!!.setTextColor(color)
    }

    /**
     * The size is taken as raw pixels, not scaled units.
     */
    fun setTextSize(size:Int){
        this.itemTitle!!.setTextSize(COMPLEX_UNIT_PX, size.toFloat())
    }
}
