/*
 * Base activity that fixes the setup order for subclasses. onCreate sets the orientation, runs
 * Dagger injection, inflates getLayoutId(), sets up the toolbar if there is one, then calls
 * initViews and initData, in that order. Views are looked up through a lazily created id cache.
 * The Up button finishes the activity.
 */
package com.belrevio.desktopdestroy.ui.base.activity

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.extension.replaceFragment
import com.yinglan.keyboard.HideUtil
import dagger.android.AndroidInjection
import java.util.ArrayList
import java.util.HashMap

abstract class BaseActivity : AppCompatActivity() {

    private var viewCache: HashMap<Int, View?>? = null

    private val activities = ArrayList<BaseActivity>()

    abstract fun getLayoutId(): Int

    private fun setupToolbar() {
        // The toolbar is optional, and layouts without R.id.toolbar get no support action bar.
        // When a toolbar is present, its title is set to an empty string.
        if (findCachedView(R.id.toolbar) as Toolbar? != null){
            setSupportActionBar(findCachedView(R.id.toolbar) as Toolbar?)
            val actionbar = supportActionBar
            if (actionbar != null) actionbar.title = ""
        }
    }

    fun replaceFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.replaceFragment(R.id.fragmentContainer, fragment, tag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Portrait is locked on every API level except 26 (O).
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Injection runs before super.onCreate and before the layout is set, so injected fields
        // are ready before initViews and initData use them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        activities.add(this)
        setContentView(getLayoutId())
        setupToolbar()
        initViews()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        activities.remove(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when (item.itemId) {
                android.R.id.home -> {
                    // Up finishes the activity and still passes the item to the superclass for its
                    // result.
                    finish()
                    super.onOptionsItemSelected(item)
                }
                else -> super.onOptionsItemSelected(item)
            }



    protected abstract fun initViews()

    abstract fun initData()

    open fun hideKeyboard() {
        HideUtil.a(this)
    }

    /**
     * A found view is cached and returned without another findViewById call. A null result is
     * stored too, but the next call sees null and looks the id up again. Entries are never
     * removed.
     */
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!!.put(id, view)

        }
        return view
    }

}
