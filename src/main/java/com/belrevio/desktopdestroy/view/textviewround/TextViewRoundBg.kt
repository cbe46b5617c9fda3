/*
 * Builds this text view's background from styled attributes: a fill colour and a border colour,
 * both white by default, and a corner radius, all passed to ViewUtils.createBackgroundDrawable.
 */
package com.belrevio.desktopdestroy.view.textviewround

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.view.blockview.ViewUtils

class TextViewRoundBg @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.TextViewRoundBg)
        val bgColor = attributes.getColor(
            0,
            Color.WHITE
        )
        val borderColor = attributes.getColor(
            1,
            Color.WHITE
        )

        // The radius falls back to the dimen_2 resource when the attribute is not set.
        val cornerRadius = attributes.getDimensionPixelSize(
            2, ViewUtils.create(context).dimenToPixel(R.dimen.dimen_2)
        )
        // The array is recycled only after all three values have been copied into locals.
        attributes.recycle()

        this.background = ViewUtils.create(context)
            .createBackgroundDrawable(bgColor, borderColor, cornerRadius)
    }

}
