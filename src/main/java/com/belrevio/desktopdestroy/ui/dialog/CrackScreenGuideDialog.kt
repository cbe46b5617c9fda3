/*
 * Runs a three-step full-screen guide in which showGuide swaps the image background, title and
 * button label for steps 0 to 2. The next button advances currentStep. On the last step a click
 * stores the never-show-again preference if the checkbox is ticked, then dismisses the dialog.
 * onCreate resets currentStep to 0, so each creation starts at the first step.
 */
package com.belrevio.desktopdestroy.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.gdx.utils.GdxSharedPreferences
import com.belrevio.desktopdestroy.view.textviewround.TextViewRoundBg

class CrackScreenGuideDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * Public and mutable; a value outside 0..2 makes showGuide change nothing.
     */
    var currentStep = 0

    /**
     * Step 2 differs from steps 0 and 1 in its button label, which reads finish instead of next.
     */
    private fun showGuide(step: Int) {
        if (step == 0) {
            val imgGuide = findViewById<ImageView>(R.id.iv_guide);
            imgGuide.background = context.resources.getDrawable(R.drawable.bg_crack_guide_0, context.theme)
            val txtGuide = findViewById<TextView>(R.id.tv_title);
            txtGuide.text = context.getString(R.string.crack_guide_1)
            val btnNext = findViewById<TextViewRoundBg>(R.id.btn_next);
            btnNext.text = context.getString(R.string.next)
        } else if (step == 1) {
            val imgGuide = findViewById<ImageView>(R.id.iv_guide);
            imgGuide.background = context.resources.getDrawable(R.drawable.bg_crack_guide_1, context.theme)
            val txtGuide = findViewById<TextView>(R.id.tv_title);
            txtGuide.text = context.getString(R.string.crack_guide_2)
            val btnNext = findViewById<TextViewRoundBg>(R.id.btn_next);
            btnNext.text = context.getString(R.string.next)
        } else if (step == 2) {
            val imgGuide = findViewById<ImageView>(R.id.iv_guide);
            imgGuide.background = context.resources.getDrawable(R.drawable.bg_crack_guide_2, context.theme)
            val txtGuide = findViewById<TextView>(R.id.tv_title);
            txtGuide.text = context.getString(R.string.crack_guide_3)
            val btnNext = findViewById<TextViewRoundBg>(R.id.btn_next);
            btnNext.text = context.getString(R.string.finish)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawable(null)
        setContentView(R.layout.dialog_crack_screen_guide)
        // Width and height are set to fill the screen and take effect when the attributes are
        // reassigned to the window.
        val params = window!!.attributes
        params.copyFrom(window!!.attributes)
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.attributes = params

        currentStep = 0
        showGuide(currentStep)
        val nextBtn = findViewById<TextViewRoundBg>(R.id.btn_next)
        nextBtn.setOnClickListener {
            // Clicks on steps 0 and 1 advance the guide, and a click on step 2 ends it.
            if(currentStep < 2) {
                currentStep += 1
                showGuide(currentStep)
            } else {
                val neverShowAgain = findViewById<CheckBox>(R.id.cbx_never_show)
                // An unticked box writes nothing, so any earlier stored value stays.
                if(neverShowAgain.isChecked) {
                    GdxSharedPreferences.getInstance()
                        .setNeverShowAgain(context, true)
                }
                dismiss()
            }
        }
    }
}
