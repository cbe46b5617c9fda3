/*
 * Draws pooled fire particle effects with libGDX. create loads the effect template, builds a pool
 * and installs FireProcessor, whose touches call spawnAt to obtain, place, tint and queue an
 * effect. render draws each queued effect every frame and disposes and removes finished ones,
 * while dispose releases the batch, the queued effects, the pool and the template. The active list
 * is reached from both the input and render paths, so every access holds one lock shared by all
 * instances. tint and continuous are read at spawn time, so changing them affects only later
 * effects.
 */
package com.belrevio.desktopdestroy.gdx.listener

import com.badlogic.gdx.ApplicationListener
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.g2d.ParticleEffect
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.belrevio.desktopdestroy.gdx.processor.FireProcessor

class FireListener : ApplicationListener {

    companion object {
        // Guards the list of active effects
        private val lock = Any()
    }

    /**
     * Assigned in create; calling spawnAt, render or dispose before create throws
     * UninitializedPropertyAccessException.
     */
    lateinit var spriteBatch: SpriteBatch
    lateinit var particleEffect: ParticleEffect
    lateinit var particleEffectPool: ParticleEffectPool

    private val effectPath = "fireitem/fire.p"
    private val activeEffects = ArrayList<ParticleEffect>()

    /**
     * Last drag point that spawned an effect; FireProcessor measures new drags against it.
     */
    var touchX = 0

    var touchY = 0

    /**
     * Minimum move in pixels on either axis before a drag spawns another effect; 0 makes every
     * drag event spawn.
     */
    var threshold = 0

    /**
     * Passed as-is to the first emitter's tint colors at spawn time.
     */
    var tint: FloatArray? = null

    var continuous: Boolean = false

    fun spawnAt(x: Int, y: Int) {
        synchronized(lock) {
            val effect = particleEffectPool.obtain()
            // Touch y grows downward while drawing y grows upward, so y is flipped against the
            // screen height: a touch at y=100 on a 1920-pixel-tall screen is placed at 1820.
            effect.setPosition(x.toFloat(), (Gdx.graphics.height - y).toFloat())
            val emitters = effect.emitters

            // Only the first emitter gets the tint and continuous flag; any other emitters keep
            // the template's settings.
            if (emitters.size > 0) {
                emitters[0].let {
                    it.tint.setColors(tint)
                    it.setContinuous(continuous)
                }
            }
            activeEffects.add(effect)
        }
    }

    override fun dispose() {
        spriteBatch.dispose()
        synchronized(lock) {
            for (i in 0 until activeEffects.size) {
                activeEffects[i].dispose()
            }
            activeEffects.clear()
            particleEffectPool.clear()
        }
        // The loaded template owns the textures that its pooled copies draw with.
        particleEffect.dispose()
    }

    override fun create() {
        spriteBatch = SpriteBatch()
        particleEffect = ParticleEffect()
        // Images named in the effect file are resolved inside fireitem/.
        particleEffect.load(Gdx.files.internal(effectPath), Gdx.files.internal("fireitem/"))
        // The pool starts with capacity 5 and keeps at most 20 free effects.
        particleEffectPool = ParticleEffectPool(particleEffect, 5, 20)
        Gdx.input.setInputProcessor(FireProcessor(this))
    }

    override fun render() {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)
        Gdx.gl.glClearColor(0f, 0f, 0f, 0f)
        spriteBatch.begin()
        synchronized(lock) {
            // Iterates a copy so finished effects can be removed from activeEffects inside the
            // loop without a ConcurrentModificationException.
            val snapshot = ArrayList(activeEffects)
            for (effect in snapshot) {
                if (effect.isComplete) {
                    effect.dispose()
                    activeEffects.remove(effect)
                } else {
                    effect.draw(spriteBatch, Gdx.graphics.deltaTime)
                }
            }
        }
        spriteBatch.end()
    }

    override fun resume() {
    }

    override fun resize(width: Int, height: Int) {
    }

    override fun pause() {
    }
}
