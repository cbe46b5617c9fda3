package com.belrevio.desktopdestroy.view.scaletextview

import android.view.animation.Animation

class ScaleTextViewAnimationListener(private val scaleTextView: ScaleTextView) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {

    }

    /**
     * Runs the view's click listener when its scale animation ends; performClick() would start the
     * animation again.
     */
    override fun onAnimationEnd(animation: Animation?) {
        scaleTextView.callOnClick()
    }

    override fun onAnimationRepeat(animation: Animation?) {

    }
}
