/*
 * Drives a GameView at a fixed frame rate on its own thread. Each pass locks the surface canvas,
 * then updates and draws the game while holding a lock on the holder. It then posts the canvas and
 * sleeps out the rest of the frame. The loop checks the flag set by setRunning once per pass, so
 * setting it false ends the loop after the current frame.
 */
package com.belrevio.desktopdestroy.view

import android.graphics.Canvas
import com.belrevio.desktopdestroy.view.surface.GameView

class GameLoopThread(private val view:GameView):Thread() {
    private var running = false
    private val framesPerSecond = 10L
    fun setRunning(run:Boolean){
        running = run
    }

    override fun run() {
        try {
            // At 10 frames per second this is 100 ms per frame.
            val frameTime = 1000/framesPerSecond

            while(running){
                var canvas : Canvas? = null
                val start = System.currentTimeMillis()

                try {
                    canvas = view.holder.lockCanvas()
                    synchronized(view.holder){
                        view.updateGame()
                        view.draw(canvas)
                    }
                }catch (e:Exception){
                } finally {
                    // The canvas is posted whenever the lock succeeded, even if updating or
                    // drawing threw.
                    if(canvas != null ) {
                        view.holder.unlockCanvasAndPost(canvas)
                    }
                }
                // A frame that took 30 ms sleeps 70 ms. A frame that overruns gives a zero or
                // negative wait, which is replaced by 10 ms.
                var waitTime = frameTime - (System.currentTimeMillis() - start)

                if(waitTime <= 0){
                    waitTime = 10
                }
                try{
                    sleep(waitTime)
                }catch (e:Exception){

                }
            }
        }catch (e:Exception){

        }
    }
}
