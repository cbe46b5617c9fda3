/*
 * Shows the user guide as a looping, auto-scrolling pager with a line indicator. initData builds
 * the view model through the factory, observes its item list and asks it to load items. Each
 * delivered list becomes a new adapter, and then the indicator is configured and sized to the
 * pager. Back always leads to MainActivity and closes this screen. Auto-scroll is paused in
 * onPause and resumed in onResume, where a screen view is also logged.
 */
package com.belrevio.desktopdestroy.ui.component.main.userguide

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.belrevio.desktopdestroy.App
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.extension.observe
import com.belrevio.desktopdestroy.ui.ViewModelFactory
import com.belrevio.desktopdestroy.ui.base.activity.BaseActivity
import com.belrevio.desktopdestroy.ui.component.main.home.MainActivity
import com.belrevio.desktopdestroy.ui.component.main.userguide.adapter.UserGuideAdapter
import com.belrevio.desktopdestroy.ui.component.main.userguide.data.UserGuideItem
import com.belrevio.desktopdestroy.view.viewpager.CustomShapePagerIndicator
import com.belrevio.desktopdestroy.view.viewpager.LoopingViewPager
import com.belrevio.desktopdestroy.view.viewpager.dpToPx
import com.belrevio.desktopdestroy.view.viewpager.getColorCompat
import javax.inject.Inject

class UserGuideActivity : BaseActivity() {

    /**
     * Null until the first list arrives, and it stays null if App.getContext() returns null at
     * that moment.
     */
    private var adapter: UserGuideAdapter? = null

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var viewmodelFactory: ViewModelFactory

    @Inject
    lateinit var userGuideViewModel: UserGuideViewModel

    private fun handleUserGuideData(items: List<UserGuideItem>) {
        // A new adapter is built for every emitted list; if the application context is null, the
        // pager is given a null adapter.
        adapter = App.getContext()?.let {
            UserGuideAdapter(
                it,
                items,
                true
            )
        }
        findViewById<LoopingViewPager>(R.id.viewpager).adapter = adapter

        // Runs after the adapter is assigned, so indicatorCount is read only once the pager holds
        // the new adapter.
        onInitIndicator()
    }

    private fun onInitIndicator() {
        // Sets the shape of the highlighter view.
        findViewById<CustomShapePagerIndicator>(R.id.indicator).setHighlighterViewDelegate {
            val view = View(App.getContext())
            // The selected marker is a 16 dp by 2 dp bar with FrameLayout parameters, while
            // unselected markers use LinearLayout parameters of the same size.
            val layoutParams =
                FrameLayout.LayoutParams(16.dpToPx(), 2.dpToPx())
            view.layoutParams = layoutParams
            // If the application context is null, the colour step is skipped and the bar gets no
            // background colour.
            App.getContext()
                ?.getColorCompat(R.color.colorWhite)
                ?.let { view.setBackgroundColor(it) }
            return@setHighlighterViewDelegate view
        }

        // Sets the shape of the unselected views.
        findViewById<CustomShapePagerIndicator>(R.id.indicator).setUnselectedViewDelegate {
            val view = View(App.getContext())
            val layoutParams =
                LinearLayout.LayoutParams(16.dpToPx(), 2.dpToPx())
            view.layoutParams = layoutParams
            App.getContext()
                ?.getColorCompat(R.color.colorWhite)
                ?.let { view.setBackgroundColor(it) }
            // Unselected bars share the white colour but are drawn at 40% opacity, so only the
            // highlighter shows at full strength.
            view.alpha = 0.4f
            return@setUnselectedViewDelegate view
        }

        // Passes each position and progress value from the pager straight to the indicator.
        findViewById<LoopingViewPager>(R.id.viewpager).setOnIndicatorProgress { selectingPosition, progress ->
            findViewById<CustomShapePagerIndicator>(R.id.indicator).updateProgress(
                selectingPosition,
                progress
            )
        }

        findViewById<CustomShapePagerIndicator>(R.id.indicator).updateIndicatorCount(findViewById<LoopingViewPager>(R.id.viewpager).indicatorCount)
    }

    override fun initViews() {

    }

    override fun initData() {
        // Replaces the injected instance with one made by the factory for the same class, before
        // anything observes it.
        userGuideViewModel = viewmodelFactory.create(userGuideViewModel::class.java)
        // Observation is registered before loadItems runs, and LiveData keeps the latest value, so
        // the list set by loadItems reaches handleUserGuideData.
        observe(userGuideViewModel.getItems()) {
            handleUserGuideData(it)
        }

        // Nothing is loaded when the application context is null.
        App.getContext()?.let {
            userGuideViewModel.loadItems(it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_userguide
    }

    private fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        // The intent carries FLAG_ACTIVITY_NEW_TASK; after starting it, the slide animation is
        // applied and this activity is finished, so it does not remain on the stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out)
        finish()
    }

    override fun onBackPressed() {
        // Back never leaves this screen by default handling; it always goes through
        // navigateToMain.
        navigateToMain()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = Firebase.analytics
    }

    override fun onPause() {
        // Auto-scroll is stopped before super.onPause and restarted after super.onResume, so it
        // runs only while the screen is resumed.
        findViewById<LoopingViewPager>(R.id.viewpager).pauseAutoScroll()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<LoopingViewPager>(R.id.viewpager).resumeAutoScroll()
        // Logs a UserGuidePage screen view on every resume, using the analytics instance set in
        // onCreate.
        App.getInstance().logScreenView(firebaseAnalytics, "UserGuidePage", "")
    }
}
