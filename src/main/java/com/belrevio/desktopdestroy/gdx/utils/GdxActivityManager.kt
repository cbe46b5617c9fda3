/*
 * Coordinates the fire overlay and the activities around it. A GdxSurefaceView is added to and
 * removed from the window manager, a current Activity is tracked, and screens are started by
 * explicit intent in a new task. The activity and view are held in the companion, so every
 * instance shares them. destroy finishes the held activity, detaches the view and, if either
 * existed, stops FunnyService. Exceptions from window and activity calls are printed and
 * swallowed, so callers get no failure signal beyond detachGdxView's return value.
 */
package com.belrevio.desktopdestroy.gdx.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.WindowManager

import com.belrevio.desktopdestroy.gdx.view.GdxSurefaceView
import com.belrevio.desktopdestroy.services.gdx.FunnyService
import com.belrevio.desktopdestroy.ui.component.gdxmain.fire.screen.FireScreenActivity
import com.belrevio.desktopdestroy.ui.component.main.home.MainActivity

class GdxActivityManager {

    companion object {
        private var activity: Activity? = null
        private var surfaceView: GdxSurefaceView? = null
        fun create(): GdxActivityManager = GdxActivityManager()
    }

    fun attachGdxView(context: Context) {
        // An overlay that is still attached is removed first, so the previous view is gone before
        // a new one replaces the reference.
        if (surfaceView?.parent != null) {
            detachGdxView(context)
        }

        try {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.let {
                surfaceView = GdxSurefaceView(context)
                // If addView throws, surfaceView still holds the new but unattached view, which
                // the next detachGdxView call simply drops.
                val windowParams = GdxSurfaceViewUtils.get().createLayoutParams()
                windowManager.addView(surfaceView, windowParams)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true only when an attached view was found and removal was tried, even if removeView
     * threw; a held but unattached view is dropped and gives false, and no view also gives false.
     */
    fun detachGdxView(context: Context): Boolean {
        var viewDetached = false
        if (surfaceView != null) {
            if (surfaceView!!.parent == null) {
                surfaceView = null
                return false
            }
            viewDetached = true
            try {
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                windowManager.let {
                    windowManager.removeView(surfaceView)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            surfaceView = null
        }
        return viewDetached
    }

    fun setActivity(activity: Activity) {
        // Switching to a different activity while active first runs destroy, which finishes the
        // old activity, detaches the view and may stop FunnyService; the new activity serves there
        // only as the Context.
        if (isActive() && activity != Companion.activity) {
            destroy(activity)
        }
        Companion.activity = activity
    }

    fun isActive(): Boolean {
        // isDestroyed is unavailable below API 17, so there any held activity counts as active; an
        // attached overlay makes the manager active even with no activity.
        var active = activity != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity!!.isDestroyed())
        if (surfaceView?.parent != null) {
            active = true
        }
        return active
    }

    fun clearActivity() {
        // Only forgets the activity: it is not finished and the view stays attached.
        activity = null
    }

    /**
     * context must be non-null, or the !! throws. FunnyService is stopped only if an
     * activity was held or a view was detached.
     */
    fun destroy(context: Context?) {
        // Captured before activity is cleared so the service-stop decision below still sees that
        // one was held.
        val activityDetached = activity != null
        if (activity != null) {
            try {
                activity!!.finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        activity = null
        val viewDetached = detachGdxView(context!!)

        if (activityDetached || viewDetached) {
            stopFunnyService(context)
        }
    }

    /**
     * This and the other fire-screen starters except exitToFireScreen build the same explicit
     * intent; NEW_TASK lets a non-activity context, such as a service, start it.
     */
    fun openFireScreen(context: Context) {
        val intent = Intent()
        intent.setClass(context, FireScreenActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun launchFireScreen(context: Context) {
        val intent = Intent()
        intent.setClass(context, FireScreenActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showFireScreen(context: Context) {
        val intent = Intent()
        intent.setClass(context, FireScreenActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startFireScreen(context: Context) {
        val intent = Intent()
        intent.setClass(context, FireScreenActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun exitToFireScreen(context: Context) {
        val intent = Intent()
        intent.setClass(context, FireScreenActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            // The cast throws when context is not an Activity; that is caught after startActivity
            // has run, so the fire screen opens but nothing is finished.
            context.startActivity(intent)
            (context as Activity).finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun stopFunnyService(context: Context) {
        try {
            val stopIntent = Intent().apply {
                // Targets FunnyService by class name in this package; stopService just returns
                // false when it is not running.
                setClassName(context.getPackageName(), FunnyService::class.java.getName())
            }
            context.stopService(stopIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun restartFireScreen(context: Context) {
        val intent = Intent()
        intent.setClass(context, FireScreenActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openMainActivity(context: Context) {
        val intent = Intent()
        intent.setClass(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Marks the launch with a launch_info extra for the receiving activity to read.
        intent.putExtra("launch_info", "launch_from_internal")
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
