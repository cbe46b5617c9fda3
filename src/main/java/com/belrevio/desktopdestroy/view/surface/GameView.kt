/*
 * Turns touches on this surface into animated hammer, drill and motorbike sprites and the crack
 * marks that hammers and drills leave. Gesture callbacks on the UI thread append sprites to
 * per-mode lists inside synchronized(holder). updateGame advances the sprites, drops finished ones
 * and turns finished hammers and drills into DestroyScreenCharacter cracks; onDraw clears the
 * canvas and paints cracks, then the current mode's sprites. The surface callback clears the lists
 * and starts a GameLoopThread when the surface is created, and stops and joins it when the surface
 * is destroyed. Bitmaps and sound samples load on background coroutines, so the input and sound
 * paths check for them before use.
 */
package com.belrevio.desktopdestroy.view.surface

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.character.DestroyScreenCharacter
import com.belrevio.desktopdestroy.character.DrillCharacter
import com.belrevio.desktopdestroy.character.DrillEffect1
import com.belrevio.desktopdestroy.character.GameEffectRepeat
import com.belrevio.desktopdestroy.character.HammerCharacter
import com.belrevio.desktopdestroy.character.HammerEffect1
import com.belrevio.desktopdestroy.character.MotobikeCharacter
import com.belrevio.desktopdestroy.view.GameLoopThread
import kotlin.random.Random
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SurfaceView(context, attrs, defStyleAttr) {
    /**
     * gameType stores one of these codes as a plain Int, and every mode test compares it with
     * .code.
     */
    enum class GAME_CHARACTER(val code: Int) {
        HAMMER(1001),
        DRILL(1002),
        MOTOBIKE(1003),
        FIRE(1004)
    }

    /**
     * Gesture callbacks add to these lists inside synchronized(holder). updateGame and onDraw
     * iterate them.
     */
    private val motobikeList = mutableListOf<MotobikeCharacter>()
    private val hammerList = mutableListOf<HammerCharacter>()
    /**
     * Crack lists only grow during a surface's life; clearAllLists in surfaceCreated is the only
     * place they are emptied.
     */
    private val hammerDestroyScreenList = mutableListOf<DestroyScreenCharacter>()
    private val hammerEffectList = mutableListOf<HammerEffect1>()
    private val drillDestroyScreenList = mutableListOf<DestroyScreenCharacter>()
    private val drillList = mutableListOf<DrillCharacter>()

    private val drillEffectList = mutableListOf<DrillEffect1>()
    private val gameEffectList = mutableListOf<GameEffectRepeat>()
    private val motobikeDestroyScreenList = mutableListOf<DestroyScreenCharacter>()
    private val extraDestroyScreenList = mutableListOf<DestroyScreenCharacter>()
    /**
     * Public and null until the decoding coroutine in initBitmaps assigns them.
     */
    var bitmapMoto: Bitmap? = null
    var bitmapHammerEffect1: Bitmap? = null
    var bitmapHammer: Bitmap? = null
    var bitmapDrill: Bitmap? = null
    var bitmapDrillEffect1: Bitmap? = null
    var bitmapCrackScreen1: Bitmap? = null
    var bitmapCrackScreen2: Bitmap? = null
    var bitmapCrackScreen3: Bitmap? = null
    /**
     * Null until the coroutine in initSoundPool builds the pool; the sample ids below stay 0 until
     * their load calls return.
     */
    private var soundPool: SoundPool? = null
    private var soundLoaded = false
    private val maxStreams = 100
    private var bgmSoundId = 0
    private var soundBrokenScreenId = 0
    private var soundDrillId = 0
    /**
     * Stream id of the most recent looping drill sound, used by onTouchEvent to stop it on
     * ACTION_UP; stays 0 until the first drill sound plays.
     */
    private var drillStreamId = 0
    /**
     * The !! throws if the bitmap is still null, so callers test bitmapHammerEffect1 first. toInt
     * truncates toward zero, so a tap at 12.9 is drawn from 12.
     */
    private fun newHammerEffect(x: Float, y: Float): HammerEffect1 {
        return HammerEffect1(this, bitmapHammerEffect1!!, x.toInt(), y.toInt())
    }

    /**
     * Any exception, including the one from !! while bitmapMoto is still null, yields null. A
     * motorbike tap before decoding finishes therefore adds nothing.
     */
    private fun newMotobike(x: Float, y: Float): MotobikeCharacter? {
        try {
            return MotobikeCharacter(this, bitmapMoto!!, x.toInt(), y.toInt())
        } catch (e: Exception) {
        }
        return null
    }


    /**
     * Registers the surface lifecycle callback, then starts both background loads as soon as the
     * view is constructed.
     */
    init {
        holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(p0: SurfaceHolder) {
                // Each new surface starts with no sprites or cracks from a previous one.
                clearAllLists()
                // A thread can be started only once, so a surface that is created again after
                // being destroyed gets a new loop thread.
                if (gameLoopThread!!.state != Thread.State.NEW) {
                    gameLoopThread = GameLoopThread(this@GameView)
                }
                // The running flag is set before start so the loop's first check sees it.
                gameLoopThread!!.setRunning(true)
                gameLoopThread!!.start()
            }

            override fun surfaceChanged(p0: SurfaceHolder, p1: Int, p2: Int, p3: Int) {

            }

            // join is retried after each InterruptedException, so this method returns only once
            // the loop thread has ended. The sound pool is stopped and released only after that.
            override fun surfaceDestroyed(p0: SurfaceHolder) {
                var retry = true
                gameLoopThread!!.setRunning(false)
                while (retry) {
                    try {
                        gameLoopThread!!.join()
                        retry = false
                        // The drill stream is stopped and the pool released only once a nonzero
                        // sample id has been returned by load.
                        if (bgmSoundId != 0) {
                            soundPool!!.stop(drillStreamId)
                            soundPool!!.release()
                        }
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }

                }
            }
        })
        initSoundPool()
        initBitmaps()
    }

    private fun initBitmaps() {
        // Decoding runs off the calling thread, so these bitmap fields stay null until it
        // finishes. A tap or long press that arrives before then adds nothing.
        GlobalScope.launch {
            bitmapCrackScreen1 = BitmapFactory.decodeResource(resources, R.drawable.crack_screen_item_5)
            bitmapCrackScreen2 = BitmapFactory.decodeResource(resources, R.drawable.crack_screen_item_6)
            bitmapCrackScreen3 = BitmapFactory.decodeResource(resources, R.drawable.crack_screen_item_7)

            bitmapHammerEffect1 = BitmapFactory.decodeResource(resources, R.drawable.fire_item_1)
            bitmapHammer = BitmapFactory.decodeResource(resources, R.drawable.hammer2)

            bitmapDrill = BitmapFactory.decodeResource(resources, R.drawable.drill1)
            bitmapDrillEffect1 = BitmapFactory.decodeResource(resources, R.drawable.saw_effect_3)

            bitmapMoto = BitmapFactory.decodeResource(resources, R.drawable.motobike2)
        }

    }

    private fun initSoundPool() {
        GlobalScope.launch {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // USAGE_GAME with CONTENT_TYPE_SONIFICATION routes the sounds as game effects;
                // maxStreams caps how many can play at once.
                val audioAttrib = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
                val builder = SoundPool.Builder()
                builder.setAudioAttributes(audioAttrib).setMaxStreams(maxStreams)
                this@GameView.soundPool = builder.build()
            } else {
                // Before Lollipop the older constructor plays on the music stream.
                this@GameView.soundPool = SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 1)
            }

            // soundLoaded becomes true on the first completed load of any sample, whatever its
            // status. playDrillSound and playBrokenScreenSound check only this flag.
            this@GameView.soundPool!!.setOnLoadCompleteListener { soundPool, sampleId, status ->
                this@GameView.soundLoaded = true
            }
            // Priority 1 for each sample. Each id is stored only when load returns, while the
            // samples themselves finish loading later.
            this@GameView.bgmSoundId = this@GameView.soundPool!!.load(context, R.raw.ingame_bgm, 1)
            this@GameView.soundBrokenScreenId = this@GameView.soundPool!!.load(context, R.raw.broken_screen, 1)
            this@GameView.soundDrillId = this@GameView.soundPool!!.load(context, R.raw.drill, 1)
        }

    }

    private fun clearAllLists() {
        hammerDestroyScreenList.clear()
        drillDestroyScreenList.clear()

        hammerList.clear()
        hammerEffectList.clear()

        drillList.clear()
        drillEffectList.clear()
        motobikeList.clear()

        gameEffectList.clear()


        motobikeDestroyScreenList.clear()
        extraDestroyScreenList.clear()
    }

    /**
     * Random.nextInt(3) returns 0, 1 or 2 with equal chance: 0 keeps crack 1, 1 picks crack 2, 2
     * picks crack 3. The float coordinates are passed through without truncation.
     */
    private fun newDestroyScreenCharacter(x: Float, y: Float): DestroyScreenCharacter {
        val randomId = Random.nextInt(3)
        var selectedBitmap = bitmapCrackScreen1
        if (randomId == 1) {
            selectedBitmap = bitmapCrackScreen2
        } else if (randomId == 2) {
            selectedBitmap = bitmapCrackScreen3
        }
        // The !! throws if the chosen crack bitmap is null. initBitmaps assigns the crack bitmaps
        // before the hammer and drill bitmaps that gate adding those sprites.
        return DestroyScreenCharacter(selectedBitmap!!, x, y)

    }


    private fun newDrillCharacter(x: Float, y: Float): DrillCharacter {
        return DrillCharacter(this, bitmapDrill!!, x.toInt(), y.toInt())
    }

    private fun newDrillEffect(x: Float, y: Float): DrillEffect1 {
        return DrillEffect1(this, bitmapDrillEffect1!!, x.toInt(), y.toInt())
    }

    /**
     * Position of the latest hammer tap or drill long press. Drill cracks are placed here rather
     * than at each drill's own position.
     */
    private var touchX = 0F
    private var touchY = 0F
    private fun newHammerCharacter(x: Float, y: Float): HammerCharacter {
        return HammerCharacter(this, bitmapHammer!!, x.toInt(), y.toInt())
    }

    /**
     * Only onLongPress and onSingleTapUp act on the mode. The other overrides keep the default
     * results, except onDoubleTap, which returns true.
     */
    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        private val TAG = "GestureListener"
        override fun onDown(event: MotionEvent?): Boolean {
            return super.onDown(event)
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            return super.onFling(e1, e2, velocityX, velocityY)
        }

        // Only drill mode reacts. Each long press starts a looping drill sound and adds one drill
        // and one drill effect at the press point, provided both drill bitmaps are decoded.
        override fun onLongPress(event: MotionEvent?) {
            if (gameType == GAME_CHARACTER.HAMMER.code) {
            } else if (gameType == GAME_CHARACTER.DRILL.code && bitmapDrill != null && bitmapDrillEffect1 != null) {
                touchX = event!!.x
                touchY = event.y
                playDrillSound()
                synchronized(holder) {
                    drillEffectList.add(newDrillEffect(event.x, event.y))
                    drillList.add(newDrillCharacter(event.x, event.y))
                }
            } else if (gameType == GAME_CHARACTER.MOTOBIKE.code) {
            }
            invalidate()
            super.onLongPress(event)
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            if (gameType == GAME_CHARACTER.HAMMER.code) {
            } else if (gameType == GAME_CHARACTER.MOTOBIKE.code) {
            } else if (gameType == GAME_CHARACTER.DRILL.code) {
            }
            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        override fun onShowPress(event: MotionEvent?) {
            super.onShowPress(event)
        }

        override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
            return super.onSingleTapConfirmed(event)

        }

        // Because the listener also handles double taps, GestureDetector sends the second tap of a
        // quick double tap to the double-tap callbacks, not to onSingleTapUp. That tap adds no
        // hammer or motorbike.
        override fun onDoubleTap(event: MotionEvent): Boolean {


            return true
        }


        override fun onDoubleTapEvent(event: MotionEvent?): Boolean {
            return super.onDoubleTapEvent(event)
        }

        // In hammer mode, once both hammer bitmaps exist, a tap plays the breaking sound and adds
        // a hammer and its effect at the tap point. Motorbike mode skips the bitmap check and
        // relies on newMotobike returning null.
        override fun onSingleTapUp(event: MotionEvent?): Boolean {
            if (gameType == GAME_CHARACTER.HAMMER.code) {
                if (event != null && bitmapHammer != null && bitmapHammerEffect1 != null) {
                    playBrokenScreenSound()
                    synchronized(holder) {
                        touchX = event.x
                        touchY = event.y
                        hammerList.add(newHammerCharacter(event.x, event.y))
                        hammerEffectList.add(newHammerEffect(event.x, event.y))
                    }
                }
            } else if (gameType == GAME_CHARACTER.DRILL.code) {
            } else if (gameType == GAME_CHARACTER.MOTOBIKE.code) {
                if (event != null) {
                    synchronized(holder) {
                        try {
                            newMotobike(event.x, event.y)?.let { motobikeList.add(it) }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            invalidate()
            return super.onSingleTapUp(event)
        }
    }
    private val gestureDetector: GestureDetector = GestureDetector(context, gestureListener)
    /**
     * Public so the mode can be set from outside; defaults to hammer. After a mode change, sprites
     * of the other modes stay in their lists but are neither advanced nor drawn. Cracks from every
     * mode are still drawn.
     */
    var gameType = GAME_CHARACTER.HAMMER.code

    /**
     * Built with the view and replaced in surfaceCreated once it has already been started.
     */
    var gameLoopThread: GameLoopThread? = GameLoopThread(this)

    // Loops the drill sound; the stream is stopped when the finger is lifted.
    fun playDrillSound() {
        if (soundLoaded) {
            drillStreamId = soundPool!!.play(soundDrillId, 0.8F, 0.8F, 1, -1, 1.0f)
        }
    }

    /**
     * Loop count 0 plays the breaking sound once.
     */
    fun playBrokenScreenSound() {
        if (soundLoaded) {
            soundPool!!.play(soundBrokenScreenId, 0.8F, 0.8F, 1, 0, 1.0f)
        }
    }


    /**
     * Each list is advanced in full before finished entries are removed through iterator.remove,
     * which is safe during traversal where list.remove inside forEach would throw
     * ConcurrentModificationException. Motorbikes move in every mode and are never removed here.
     */
    fun updateGame() {
        gameEffectList.forEach {
            it.nextFrame()
        }
        gameEffectList.iterator().apply {
            while (hasNext()) {
                val it = next()
                if (it.isFinished()) {
                    remove()
                }
            }
        }

        motobikeList.forEach {
            it.move()
        }
        if (gameType == GAME_CHARACTER.HAMMER.code) {
            hammerList.forEach {
                it.advance()
            }
            hammerEffectList.forEach {
                it.advance()
            }
            hammerList.iterator().apply {
                while (hasNext()) {
                    val next = next()
                    if (next.isFinished()) {
                        // The crack goes where this hammer struck, even when a later tap landed
                        // before it finished.
                        hammerDestroyScreenList.add(newDestroyScreenCharacter(next.x.toFloat(), next.y.toFloat()))
                        remove()
                    }

                }
            }
            hammerEffectList.iterator().apply {
                while (hasNext()) {
                    val next = next()
                    if (next.isFinished()) {
                        remove()
                    }
                }
            }
        } else if (gameType == GAME_CHARACTER.DRILL.code) {
            drillList.forEach {
                it.nextFrame()
            }
            drillEffectList.forEach {
                it.nextFrame()
            }


            // Every drill finished in one pass gets a crack at touchX and touchY. For example,
            // long presses at (100, 200) and then (300, 400), followed by a lift, leave both
            // cracks at (300, 400).
            drillList.iterator().apply {
                while (hasNext()) {
                    val it = next()
                    if (it.isFinished()) {
                        drillDestroyScreenList.add(newDestroyScreenCharacter(touchX, touchY))
                        remove()
                    }
                }
            }
            // Drill effects are removed without leaving a crack.
            drillEffectList.iterator().apply {
                while (hasNext()) {
                    val it = next()
                    if (it.isFinished()) {
                        remove()
                    }
                }
            }
        }
    }

    /**
     * CLEAR mode sets every pixel to transparent before drawing. Later draws land on top: game
     * effects, then motorbikes, then cracks, and finally the current mode's hammer or drill
     * sprites above them.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(0, PorterDuff.Mode.CLEAR)
        gameEffectList.forEach {
            it.draw(canvas)
        }
        motobikeList.forEach {
            it.draw(canvas)
        }

        drillDestroyScreenList.forEach {
            it.draw(canvas)
        }
        hammerDestroyScreenList.forEach {
            it.draw(canvas)
        }
        motobikeDestroyScreenList.forEach {
            it.draw(canvas)
        }

        extraDestroyScreenList.forEach {
            it.draw(canvas)
        }


        if (gameType == GAME_CHARACTER.HAMMER.code) {
            hammerList.forEach {
                it.draw(canvas)
            }
            hammerEffectList.forEach {
                it.draw(canvas)
            }
        } else if (gameType == GAME_CHARACTER.DRILL.code) {
            drillList.forEach {
                it.draw(canvas)
            }
            drillEffectList.forEach {
                it.draw(canvas)
            }
        }
    }


    /**
     * Every event goes to the gesture detector first. Returning true consumes ACTION_DOWN as well,
     * so the view keeps getting the moves and the up of the same gesture that the detector needs
     * for taps and long presses.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_UP) {
            if (gameType == GAME_CHARACTER.HAMMER.code) {
            } else if (gameType == GAME_CHARACTER.DRILL.code) {
                // In drill mode, lifting the finger ends every drill and drill effect started by a
                // long press. Finished drills leave a crack on the next update. The loop thread
                // removes from these lists under the same lock.
                synchronized(holder) {
                    drillList.forEach {
                        it.finish()
                    }
                    drillEffectList.forEach {
                        it.finish()
                    }
                }
                // A zero id means no drill stream has been started, so no stop call is made.
                if (drillStreamId != 0) {
                    soundPool!!.stop(drillStreamId)
                }
            } else if (gameType == GAME_CHARACTER.MOTOBIKE.code) {
            }
        }
        invalidate()
        return true
    }


}
