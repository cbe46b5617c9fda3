/*
 * Destroy-screen menu activity that fills a two-column grid and shows a banner ad. The view model
 * builds the item list from resource arrays, and the adapter reports taps back to this activity.
 * Unlocked items are logged and open DestroyScreenActivity with the item's type. Back always leads
 * to MainActivity, with this activity finished.
 */
package com.belrevio.desktopdestroy.ui.component.main.destroy

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.belrevio.desktopdestroy.App
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.ui.ViewModelFactory
import com.belrevio.desktopdestroy.ui.base.activity.BaseActivity
import com.belrevio.desktopdestroy.ui.component.main.destroy.adapter.DestroyItemListener
import com.belrevio.desktopdestroy.ui.component.main.destroy.adapter.DestroyScreenAdapter
import com.belrevio.desktopdestroy.ui.component.main.destroy.data.DestroyScreenItem
import com.belrevio.desktopdestroy.ui.component.main.destroyscreen.DestroyScreenActivity
import com.belrevio.desktopdestroy.ui.component.main.home.MainActivity
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import javax.inject.Inject
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Shows destroy screens in a two-column grid with a banner. Tapping an item whose isUnLock is
 * false opens it.
 */
class DestroyActivity : BaseActivity(), DestroyItemListener {

    /**
     * Looked up on each access instead of being cached, so it works only once the layout has been
     * set.
     */
    private val rvData get() = findViewById<RecyclerView>(R.id.rvData)
    private val viewAds get() = findViewById<ViewGroup>(R.id.viewAds)

    private var bannerView: BannerView? = null
    /**
     * Passed as the placement id when the BannerView is created.
     */
    private var bannerUnitId = "bannerU"

    /**
     * Every callback is empty, so a failed banner load leaves the ad area without an ad and
     * nothing else happens.
     */
    private val bannerListener: BannerView.IListener = object : BannerView.IListener {
        override fun onBannerFailedToLoad(
            bannerAdView: BannerView,
            errorInfo: BannerErrorInfo
        ) {
        }

        override fun onBannerClick(bannerAdView: BannerView) {
        }

        override fun onBannerLoaded(bannerAdView: BannerView) {
        }

        override fun onBannerLeftApplication(bannerAdView: BannerView) {
        }
    }

    @Inject
    lateinit var destroyScreenViewModel: DestroyActivityViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    private fun setupList(list: ArrayList<DestroyScreenItem>) {
        // A new adapter is created on each call, replacing any list shown before.
        val adapter = DestroyScreenAdapter(list, this)
        rvData.adapter = adapter
    }

    private fun loadBanner() {
        bannerView = BannerView(
            this, bannerUnitId, UnityBannerSize(320, 50)
        ).apply {
            listener = bannerListener
            // Clears any earlier banner first, so calling this again does not stack banners in the
            // container.
            viewAds.removeAllViewsInLayout()
            viewAds.addView(this)
        }
        // Loading starts only after the view is attached to viewAds and its listener is set.
        bannerView?.load()
    }

    private fun navigateToMain() {
        val mainIntent = Intent(this, MainActivity::class.java).apply {
            // finish() below removes this activity, so Back from MainActivity does not come back
            // here.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(mainIntent)
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out)
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_destroy

    override fun onItemClick(data: Any, position: Int) {
        when (data) {
            is DestroyScreenItem -> {
                if (data.isUnLock) {
                    //Do nothing
                } else {
                    // Logs the item title before navigating, under the same page name used for the
                    // screen view in onResume.
                    App.getInstance()
                        .logEvent(firebaseAnalytics, "DestroyScreenPage", "item: ${data.title}")
                    Intent(this, DestroyScreenActivity::class.java).apply {
                        // DestroyScreenActivity receives the item's type value, which is -1 when
                        // the resource array had no integer there.
                        putExtra(DestroyScreenActivity.getGameCharacterKey(), data.type)
                        startActivity(this)
                    }
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out)
                    // Finishing here means leaving DestroyScreenActivity does not return to this
                    // grid.
                    finish()
                }
            }
        }
    }

    override fun initViews() {
        val layoutManager = GridLayoutManager(App.getContext(), 2)
        rvData.layoutManager = layoutManager
        // Tells RecyclerView that adapter changes do not resize the view itself.
        rvData.setHasFixedSize(true)

        loadBanner()
    }

    override fun initData() {
        // Reads the class of the instance already injected into this field, so injection must
        // happen before this call, or lateinit access throws; the field is then replaced by the
        // factory's instance.
        destroyScreenViewModel =
            viewModelFactory.create(destroyScreenViewModel.javaClass)
        GlobalScope.launch(Dispatchers.Main) {
            // If no context is available, setupList is never called and the grid stays empty.
            App.getContext()?.let { context ->
                val list = destroyScreenViewModel.loadDestroyItems(context)
                setupList(list)
            }
        }
    }

    override fun onBackPressed() {
        navigateToMain()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before onResume and onItemClick, which both pass it to App logging.
        firebaseAnalytics = Firebase.analytics
        val gameId = "YOUR_UNITY_GAME_ID"
        UnityAds.initialize(App.getContext(), gameId, false)
    }

    override fun onDestroy() {
        // The banner is taken out of the container first, then destroyed and the field cleared, so
        // loadBanner starts fresh next time.
        viewAds.removeAllViews()
        super.onDestroy()
        bannerView?.apply {
            destroy()
            bannerView = null
        }
    }

    override fun onResume() {
        super.onResume()
        App.getInstance().logScreenView(firebaseAnalytics, "DestroyScreenPage", "")
    }
}
