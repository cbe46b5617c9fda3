package com.belrevio.desktopdestroy.view.scaletextview

import android.view.animation.Animation

class ScaleTextViewAnimationListener(private val scaleTextView: ScaleTextView) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {

    }

    /**
     * Calls performClick() on the view when its scale animation ends.
     */
    override fun onAnimationEnd(animation: Animation?) {
        scaleTextView.performClick()
    }

    override fun onAnimationRepeat(animation: Animation?) {

    }
}
