/*
 * Turns libGDX input into fire effects on a FireListener. A tap spawns at the touch point, and a
 * drag spawns only after moving threshold pixels on either axis from the last drag spawn point.
 * Touch and drag events are claimed by returning true, while keys, mouse moves and scrolls are
 * ignored.
 */
package com.belrevio.desktopdestroy.gdx.processor

import com.badlogic.gdx.InputProcessor
import com.belrevio.desktopdestroy.gdx.listener.FireListener

class FireProcessor : InputProcessor {

    private val fireListener: FireListener

    constructor(fireListener: FireListener) {
        this.fireListener = fireListener
    }

    override fun touchDown(x: Int, y: Int, pointer: Int, button: Int): Boolean {
        fireListener.spawnAt(x, y)
        return true
    }

    override fun mouseMoved(x: Int, y: Int): Boolean = false

    override fun touchUp(x: Int, y: Int, pointer: Int, button: Int): Boolean = false

    override fun keyTyped(c: Char): Boolean = false

    override fun touchDragged(x: Int, y: Int, pointer: Int): Boolean {
        // Example: with threshold 20 and the last spawn at (100,100), a drag to (115,130) spawns
        // because |dy| is 30, and (115,130) becomes the new reference; touchDown leaves the
        // reference unchanged.
        if (Math.abs(x - fireListener.touchX) >= fireListener.threshold || Math.abs(y - fireListener.touchY) >= fireListener.threshold) {
            fireListener.spawnAt(x, y)
            fireListener.touchX = x
            fireListener.touchY = y
        }
        return true
    }

    override fun keyDown(keycode: Int): Boolean = false

    override fun keyUp(keycode: Int): Boolean = false

    override fun scrolled(amount: Int): Boolean = false
}
