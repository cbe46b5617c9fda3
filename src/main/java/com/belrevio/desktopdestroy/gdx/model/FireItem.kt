/*
 * Maps the stored fire color choice to an RGB array of values from 0 to 1. Constructing an item
 * also advances the shared preferences id.
 */
package com.belrevio.desktopdestroy.gdx.model

import android.content.Context

import com.belrevio.desktopdestroy.gdx.utils.GdxSharedPreferences

class FireItem() {

    companion object {
        fun create(): FireItem = FireItem()
    }

    /**
     * Runs on every construction, including through create, so each new FireItem calls nextId
     * once.
     */
    init {
        GdxSharedPreferences.getInstance().nextId()
    }

    private val redColor = floatArrayOf(1f, 31f / 255f, 12f / 255f)
    private val greenColor = floatArrayOf(94f / 255f, 1f, 12f / 255f)
    private val blueColor = floatArrayOf(12f / 255f, 35f / 255f, 1f)
    private val purpleColor = floatArrayOf(198f / 255f, 12f / 255f, 1f)

    enum class FIRE_ITEM_TYPE(val value: Int) {
        FIRE(1), BUBBLE(2)
    }

    /**
     * Color code 3 gives green, 2 purple and 1 blue; any other value, such as 0, falls back to
     * red.
     */
    fun getColor(context: Context): FloatArray {
        val color = GdxSharedPreferences.getInstance().getFireColor(context)
        if (color == 3) {
            return greenColor
        } else if (color == 2) {
            return purpleColor
        } else if (color == 1) {
            return blueColor
        }
        return redColor
    }
}
