/*
 * Plays a short scale pulse on every click and runs the click listener only when the pulse ends,
 * through ScaleTextViewAnimationListener calling callOnClick.
 */
package com.belrevio.desktopdestroy.view.scaletextview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.appcompat.widget.AppCompatTextView

class ScaleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    // Value returned from performClick(); true once a click listener is set
    private var performClick = false

    override fun performClick(): Boolean {
        val scaleAnimation = ScaleAnimation(
            1f,
            1.1f,
            1f,
            1.1f,
            ScaleAnimation.RELATIVE_TO_SELF,
            0.5f,
            ScaleAnimation.RELATIVE_TO_SELF,
            0.5f
        )
        scaleAnimation.interpolator = AccelerateInterpolator()
        // Reversing once makes the view grow to 110% about its centre and shrink back, taking
        // about 300 ms in all.
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = 1
        scaleAnimation.duration = 150

        scaleAnimation.setAnimationListener(ScaleTextViewAnimationListener(this))
        startAnimation(scaleAnimation)
        // Returns the flag rather than whether a listener ran, because the listener has not run
        // yet.
        return performClick
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        // A null listener clears the flag, and setPerformClick can override it afterwards.
        performClick = l != null
        super.setOnClickListener(l)
    }

    fun setPerformClick(performClick: Boolean){
        this.performClick = performClick
    }

}
