/*
 * Draws lightning-style bolts on a transparent SurfaceView wherever the user touches, with
 * vibration and a looping sound. Touches reach onTouchEvent: one finger calls drawElectric, and
 * two fingers draw bolts between the screen corners and both touch points in the method itself.
 * Every frame locks the holder's canvas, clears it to transparent, makes a batch of drawBolt and
 * drawBoltWithThickCore calls on electricView, then posts it, so only the latest frame stays
 * visible. The SoundPool and its map are set up at construction, started on finger down, stopped
 * on finger up and released when the view is detached.
 */
package com.belrevio.desktopdestroy.view.electric

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Vibrator
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.Toast
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.utils.CommonUtils
import java.util.HashMap
import java.util.Random

/**
 * The view is its own SurfaceHolder.Callback, but all three surface callbacks are empty. Drawing
 * therefore relies on lockCanvas returning null while no surface exists.
 */
@Suppress("LocalVariableName")
class ElectricViewLayout(
    context: Context,
    attributeSet: AttributeSet?
) : SurfaceView(context, attributeSet), SurfaceHolder.Callback {

    /**
     * Holds the stream ID returned by the play call on finger down, and ACTION_UP passes it to
     * stop. It stays 0 until the first play.
     */
    var streamId: Int = 0
    /**
     * With a single stream, a second play replaces any stream still sounding rather than layering
     * on top of it.
     */
    private val maxStreams: Int = 1
    /**
     * An alpha of 127 out of 255 gives about half opacity.
     */
    var paint: Paint? = Paint().apply {
        isAntiAlias = true
        color = Color.BLUE
        alpha = 127
        strokeWidth = 2f
    }
    /**
     * The TRANSPARENT format gives the surface an alpha channel, so areas cleared with PorterDuff
     * CLEAR show whatever lies beneath the view.
     */
    var surfaceHolder: SurfaceHolder? = holder.apply {
        setFormat(PixelFormat.TRANSPARENT)
        addCallback(this@ElectricViewLayout)
    }
    var canvasElectric: Canvas? = null
    var appContext: Context? = context
    /**
     * SoundPool.Builder and AudioAttributes exist from API 21; older devices fall back to the
     * stream-type constructor.
     */
    var soundPool: SoundPool = if (Build.VERSION.SDK_INT >= 21) {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(maxStreams).build()
    } else {
        SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 5)
    }
    /**
     * Maps a local key to the sound ID from soundPool.load. Only key 1 is filled, and onTouchEvent
     * reads it with !!.
     */
    var soundPoolMap: MutableMap<Int, Int>? = HashMap()
    var electricView: ElectricView?

    init {
        // Being long-clickable makes super.onTouchEvent consume the gesture, so MOVE and UP keep
        // arriving after DOWN.
        keepScreenOn = true
        isFocusable = true
        isLongClickable = true
        // Loading is asynchronous, so a play issued before it finishes returns stream ID 0 and
        // produces no sound.
        soundPoolMap!![1] = soundPool.load(context, R.raw.elecsound, 1)
        electricView = ElectricView()
    }

    /**
     * 在canvas上画电弧，canvas背景为透明
     * @param x Float
     * @param y Float
     */
    fun drawElectric(x: Float, y: Float) {
        // If lockCanvas returns null because no surface exists, the let block is skipped and
        // nothing is drawn or posted.
        canvasElectric = surfaceHolder!!.lockCanvas()
        canvasElectric?.let { canvas ->
            // 用SurfaceView作为背景的绘制，必须进行背景清扫，否则画过的地方不会擦除
            val screenWidth = appContext!!.resources.displayMetrics.widthPixels
            val screenHeight = appContext!!.resources.displayMetrics.heightPixels
            // The bottom corners sit at screenHeight minus 40. On a 1080x1920 display the four
            // corners are (0,0), (1080,0), (0,1880) and (1080,1880), and each gets two bolts to
            // the touch point, each bolt with its own random value.
            val StatusBar = 40
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            electricView!!.drawBolt(0f, 0f, x, y, CommonUtils.nextRandom(40), canvas)
            electricView!!.drawBolt(0f, 0f, x, y, CommonUtils.nextRandom(40), canvas)
            electricView!!.drawBolt(screenWidth.toFloat(), 0f, x, y, CommonUtils.nextRandom(40), canvas)
            electricView!!.drawBolt(screenWidth.toFloat(), 0f, x, y, CommonUtils.nextRandom(40), canvas)
            electricView!!.drawBolt(0f, (screenHeight-StatusBar).toFloat(), x, y, CommonUtils.nextRandom(40), canvas)
            electricView!!.drawBolt(0f, (screenHeight-StatusBar).toFloat(), x, y, CommonUtils.nextRandom(40), canvas)
            electricView!!.drawBolt(screenWidth.toFloat(), (screenHeight-StatusBar).toFloat(), x, y, CommonUtils.nextRandom(40), canvas)
            electricView!!.drawBolt(screenWidth.toFloat(), (screenHeight-StatusBar).toFloat(), x, y, CommonUtils.nextRandom(40), canvas)
            // Start and end are both the touch point here.
            electricView!!.drawBoltWithThickCore(x, y, x, y, CommonUtils.nextRandom(40), canvas)
            electricView!!.drawBoltWithThickCore(x, y, x, y, CommonUtils.nextRandom(40), canvas)
            // These starts are offset by the screen width. With width 1080 and height 1920, this
            // bolt runs from (0,1080) to (x+1080,y), and the next ones start at (0,2160) and then
            // (1080,2960).
            electricView!!.drawBolt(0f, screenWidth.toFloat(), x + screenWidth, y, CommonUtils.nextRandom(40), canvas)
            electricView!!.drawBolt(0f, screenWidth.toFloat() + screenWidth, x, y, CommonUtils.nextRandom(40), canvas)
            electricView!!.drawBolt(screenWidth.toFloat(), (screenHeight-StatusBar) + screenWidth.toFloat(), x, y, CommonUtils.nextRandom(40), canvas)
            electricView!!.drawBolt(screenWidth.toFloat(), (screenHeight-StatusBar) + screenWidth.toFloat(), x, y, CommonUtils.nextRandom(40), canvas)
            // Start and end share the same y and differ by 1880 in x on a 1920-high display, so
            // these are horizontal spans starting at x=1880.
            electricView!!.drawBoltWithThickCore((screenHeight-StatusBar).toFloat(), y, x + (screenHeight-StatusBar), y, CommonUtils.nextRandom(40), canvas)
            electricView!!.drawBoltWithThickCore((screenHeight-StatusBar).toFloat(), y, x + (screenHeight-StatusBar), y, CommonUtils.nextRandom(40), canvas)
            // Posting happens only inside let, so the unlock always follows a successful lock.
            surfaceHolder!!.unlockCanvasAndPost(canvasElectric)
        }
    }

    @SuppressLint("WrongConstant")
    fun vibrate(context: Context) {
        // The string matches Context.VIBRATOR_SERVICE. Each call buzzes for 100 ms, and it runs on
        // every DOWN, every MOVE and every two-finger event.
        val vibrator: Vibrator = context.getSystemService("vibrator") as Vibrator
        vibrator.vibrate(100L)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {

    }

    override fun surfaceCreated(holder: SurfaceHolder) {

    }

    override fun onDetachedFromWindow() {
        // Stops any looping stream and frees the pool once the view leaves its screen.
        soundPool.release()
        super.onDetachedFromWindow()
    }

    /**
     * Clears the view's own canvas to transparent before the default drawing.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        super.onDraw(canvas)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Shows a toast on every key press, then leaves handling to the default.
        Toast.makeText(context, "keydown", Toast.LENGTH_LONG).show()
        return super.onKeyDown(keyCode, event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x1: Float
        val y1: Float
        val StatusBar = 40f
        // Only exactly one or two pointers draw anything; with three or more, the event goes
        // straight to the default handling.
        val pointerCount = event.pointerCount
        // 一根手指
        if (pointerCount == 1) {
            // DOWN draws, buzzes and starts the loop; MOVE redraws and buzzes; UP clears the
            // surface and stops the loop.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    drawElectric(event.x, event.y)
                    vibrate(context)
                    // A loop value of -1 repeats the sample until stop is called on ACTION_UP. The
                    // other arguments set full volume on both channels, priority 0 and normal
                    // rate.
                    streamId = soundPool.play(soundPoolMap!![1]!!, 1f, 1f, 0, -1, 1f)
                }
                MotionEvent.ACTION_MOVE -> {
                    drawElectric(event.x, event.y)
                    vibrate(context)
                }
                MotionEvent.ACTION_UP -> {
                    // 用SurfaceView作为背景的绘制，必须进行背景清扫，否则画过的地方不会擦除
                    canvasElectric = surfaceHolder!!.lockCanvas()
                    canvasElectric?.let { canvas ->
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        surfaceHolder!!.unlockCanvasAndPost(canvasElectric)
                    }
                    soundPool.stop(streamId)
                }
            }
        } else if (pointerCount == 2) {
            // This branch runs on every event while two pointers are down, whatever the action, so
            // the frame is redrawn and the device buzzes each time. Pointer 0 is (x,y) and pointer
            // 1 is (x1,y1).
            val x = event.getX(0)
            val y = event.getY(0)
            x1 = event.getX(1)
            y1 = event.getY(1)
            canvasElectric = surfaceHolder!!.lockCanvas()
            canvasElectric?.let { canvas ->
                // 用SurfaceView作为背景的绘制，必须进行背景清扫，否则画过的地方不会擦除
                val screenWidth = appContext!!.resources.displayMetrics.widthPixels
                val screenHeight = appContext!!.resources.displayMetrics.heightPixels
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                // A smaller y is higher on screen, so the top corners aim at the upper finger and
                // the bottom corners at the lower one. With touches at (300,400) and (700,1500),
                // the top bolts end at (300,400) and the bottom ones at (700,1500).
                if (y < y1) {
                    // 四块大区域
                    electricView!!.drawBolt(0f, 0f, x, y, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(0f, 0f, x, y, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(screenWidth.toFloat(), 0f, x, y, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(screenWidth.toFloat(), 0f, x, y, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(0f, (screenHeight-StatusBar), x1, y1, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(0f, (screenHeight-StatusBar), x1, y1, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(screenWidth.toFloat(), (screenHeight-StatusBar), x1, y1, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(screenWidth.toFloat(), (screenHeight-StatusBar), x1, y1, CommonUtils.nextRandom(40), canvas)
                    // point to point
                    electricView!!.drawBolt(x, y, x1, y1, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(x, y, x1, y1, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBoltWithThickCore(x, y, x1, y1, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(0f, screenWidth.toFloat(), x1, y1, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(0f, screenWidth.toFloat(), x1, y1, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(screenWidth.toFloat(), (screenHeight-StatusBar) + screenWidth.toFloat(), x1, y1, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(screenWidth.toFloat(), (screenHeight-StatusBar) + screenWidth.toFloat(), x1, y1, CommonUtils.nextRandom(40), canvas)
                    // These ends are shifted by the width and by the height minus 40. On 1080x1920
                    // with pointer 1 at (700,1500), they end at (1780,3380).
                    electricView!!.drawBolt(x, y, x1 + screenWidth, y1 + (screenHeight-StatusBar), CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(x, y, x1 + screenWidth, y1 + (screenHeight-StatusBar), CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBoltWithThickCore(x, y, x1 + (screenHeight-StatusBar), y1 + (screenHeight-StatusBar), CommonUtils.nextRandom(40), canvas)
                    // Random().nextInt(40) yields 0 to 39, and the ?. call skips this bolt if
                    // electricView is null.
                    electricView?.drawBoltWithThickCore(x, y, x1, y1, Random().nextInt(40), canvas)
                } else {
                    // 四块大区域
                    electricView!!.drawBolt(0f, 0f, x1, y1, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(0f, 0f, x1, y1, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(screenWidth.toFloat(), 0f, x1, y1, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(screenWidth.toFloat(), 0f, x1, y1, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(0f, (screenHeight-StatusBar), x, y, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(0f, (screenHeight-StatusBar), x, y, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(screenWidth.toFloat(), (screenHeight-StatusBar), x, y, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(screenWidth.toFloat(), (screenHeight-StatusBar), x, y, CommonUtils.nextRandom(40), canvas)
                    // point to point
                    electricView!!.drawBolt(x, y, x1, y1, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(x, y, x1, y1, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBoltWithThickCore(x, y, x1, y1, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(0f, screenWidth.toFloat(), x, y, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(0f, screenWidth.toFloat(), x, y, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(screenWidth.toFloat(), (screenHeight-StatusBar) + screenWidth.toFloat(), x, y, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(screenWidth.toFloat(), (screenHeight-StatusBar) + screenWidth.toFloat(), x, y, CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(x, y, x1 + screenWidth, y1 + (screenHeight-StatusBar), CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBolt(x, y, x1 + screenWidth, y1 + (screenHeight-StatusBar), CommonUtils.nextRandom(40), canvas)
                    electricView!!.drawBoltWithThickCore(x, y, x1 + (screenHeight-StatusBar), y1 + (screenHeight-StatusBar), CommonUtils.nextRandom(40), canvas)
                    electricView?.drawBoltWithThickCore(x, y, x1, y1, Random().nextInt(40), canvas)
                }
                surfaceHolder!!.unlockCanvasAndPost(canvasElectric)
            }

            // Vibrates after the frame is handled, even when the surface could not be locked.
            vibrate(context)
        }
        return super.onTouchEvent(event)
    }

}
