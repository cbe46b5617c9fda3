/*
 * Stacks a color icon tile from four children in the order they are added, so later ones draw on
 * top. The children are a rounded overlay, a centered icon from the layout attribute, a check mark
 * at top right and a lock at bottom right. The overlay and both badges start invisible; setPicked
 * shows the overlay and setLocked shows the lock. The layout's own background is a round black
 * drawable resource.
 */
package com.belrevio.desktopdestroy.view.coloritem

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.view.blockview.ViewUtils

class ColorIconLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr:Int = 0
):FrameLayout(context, attrs, defStyleAttr){

    var ivIcon:ImageView? = null
    var ivPicker:ImageView? = null
    var ivLock:ImageView? = null
    var viewColor:View? = null
    init {
        val styleables = context.obtainStyledAttributes(attrs, R.styleable.ColorIconLayout)
        val iconDrawable = styleables.getDrawable(0)
        styleables.recycle()
        var params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // The overlay matches the parent, has a dimen_82 minimum height, and stays hidden until
        // setPicked(true).
        viewColor = View(context).also {
            it.visibility = View.INVISIBLE
            it.minimumHeight = ViewUtils.create(context).dimenToPixel(R.dimen.dimen_82)
            it.background = createRoundBackground()
        }
        addView(viewColor!!, params)

        params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        ivIcon = ImageView(context).also {
            it.scaleType = ImageView.ScaleType.FIT_CENTER
            it.setImageDrawable(iconDrawable)
        }
        addView(ivIcon!!, params)

        // This check-mark badge is inset dimen_5 from the top-right corner; none of the setters
        // below change its visibility.
        ivPicker = ImageView(context).also {
            it.setImageResource(R.drawable.color_icon_checked)
            it.visibility = View.INVISIBLE
        }
        params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.TOP or Gravity.RIGHT
        ViewUtils.create(context).dimenToPixel(R.dimen.dimen_5).also {
            params.topMargin = it
            params.rightMargin = it
        }
        addView(ivPicker, params)

        ivLock = ImageView(context).also {
            it.setImageResource(R.drawable.lock_icon)
            it.visibility = View.INVISIBLE
        }
        params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.RIGHT or Gravity.BOTTOM
        ViewUtils.create(context).dimenToPixel(R.dimen.dimen_5).also {
            params.bottomMargin = it
            params.rightMargin = it
        }
        addView(ivLock, params)

        // Set after the children are added; as a background it draws beneath all of them.
        setBackgroundResource(R.drawable.round_black_bg)
    }

    /**
     * Builds the overlay fill, with corners of dimen_4 pixels and a color parsed from the ARGB hex
     * string.
     */
    fun createRoundBackground():GradientDrawable{
        return GradientDrawable().apply {
            cornerRadius = ViewUtils.create(context).dimenToPixel(R.dimen.dimen_4).toFloat()
            setColor(Color.parseColor("#49000000"))
        }
    }

    fun setIcon(resId:Int){
        ivIcon!!.setImageResource(resId)
    }

    fun setLocked(locked:Boolean){
        ivLock!!.visibility = if(locked) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Shows or hides the overlay only; the icon and badges keep their state.
     */
    fun setPicked(picked: Boolean){
        viewColor!!.visibility = if(picked) View.VISIBLE else View.INVISIBLE
    }

    /**
     * With adjustViewBounds on, the ImageView resizes its bounds to keep the drawable's aspect
     * ratio.
     */
    fun setIconAdjustBounds(boolean: Boolean){
        ivIcon!!.adjustViewBounds = boolean
    }
}
