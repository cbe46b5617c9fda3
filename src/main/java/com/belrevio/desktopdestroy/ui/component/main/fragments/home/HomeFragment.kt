/*
 * Shows the home menu as a two-column grid built from HomeViewModel's resource-based items, with a
 * Unity banner placed in the viewAds container. A tap on an item logs an analytics event, then
 * either opens the store rating chooser or stores the item's code in selectedMenu and calls
 * showAdThenOpen. showAdThenOpen may first show an interstitial, limited by a last-ad time kept in
 * CrackScreenPreferencesUtils. After that, openSelectedMenu starts the matching activity and
 * finishes the host. selectedMenu is the only link between the tap and the ad callback that later
 * reads it. The banner is created in initViews and torn down in onDestroyView.
 */
package com.belrevio.desktopdestroy.ui.component.main.fragments.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.belrevio.desktopdestroy.App
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.gdx.model.HomeItem
import com.belrevio.desktopdestroy.ui.ViewModelFactory
import com.belrevio.desktopdestroy.ui.base.fragment.BaseFragment
import com.belrevio.desktopdestroy.ui.component.gdxmain.fire.item.FireItemActivity
import com.belrevio.desktopdestroy.ui.component.hacker.item.HackerItemActivity
import com.belrevio.desktopdestroy.ui.component.main.crack.CrackActivity
import com.belrevio.desktopdestroy.ui.component.main.destroy.DestroyActivity
import com.belrevio.desktopdestroy.ui.component.main.electric.ElectricActivity
import com.belrevio.desktopdestroy.ui.component.main.fragments.home.adapter.HomeAdapter
import com.belrevio.desktopdestroy.ui.component.main.fragments.home.adapter.HomeItemListener
import com.belrevio.desktopdestroy.ui.component.main.home.MainActivity
import com.belrevio.desktopdestroy.utils.CrackScreenPreferencesUtils
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import java.util.ArrayList
import javax.inject.Inject
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HomeFragment : BaseFragment(), HasSupportFragmentInjector, HomeItemListener {

    /**
     * Both views are looked up through requireView on every access, so they can only be used while
     * the fragment has a view.
     */
    private val rvData get() = requireView().findViewById<RecyclerView>(R.id.rvData)
    private val viewAds get() = requireView().findViewById<ViewGroup>(R.id.viewAds)

    /**
     * Each menuValue is compared with HomeItem.typeMenu, which comes from the homeTypeMenu
     * resource array. An item whose type matches no entry does nothing when tapped.
     */
    enum class MENU_SELECTED(val menuValue: Int) {
        CRACK(2003),
        DESTROY(2002),
        FIRE(2001),
        HACKER(2004),
        ELECTRIC(2005),
        RATEAPP(2006)
    }

    @Inject
    lateinit var homeViewModel: HomeViewModel

    /**
     * Written by onItemClick just before showAdThenOpen, and read by openSelectedMenu, possibly
     * later from the ad callback. The starting value 0 matches no menu, so openSelectedMenu would
     * open nothing.
     */
    private var selectedMenu: Int = 0

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    private val interstitialId = "Android_Interstitial"
    private var bannerId = "bannerU"
    private var bannerView: BannerView? = null
    /**
     * Every callback is empty, so whether the banner loads, fails or is clicked has no effect on
     * the fragment.
     */
    private var bannerListener = UnityBannerListener()

    class UnityBannerListener : BannerView.IListener {
        override fun onBannerClick(bannerAdView: BannerView) {}

        override fun onBannerFailedToLoad(bannerAdView: BannerView, errorInfo: BannerErrorInfo) {}

        override fun onBannerLeftApplication(bannerAdView: BannerView) {}

        override fun onBannerLoaded(bannerAdView: BannerView) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = Firebase.analytics
        // The third argument turns Unity test mode off. Initialization runs again on each fragment
        // creation.
        UnityAds.initialize(context, "YOUR_UNITY_GAME_ID", false)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * The banner is detached before the view goes away, then destroyed and the reference dropped,
     * so the next initViews builds a fresh one.
     */
    override fun onDestroyView() {
        viewAds.removeAllViews()
        super.onDestroyView()
        if (null != bannerView) {
            bannerView!!.destroy()
            bannerView = null
        }
    }

    override fun initViews() {
        // Two columns per row. setHasFixedSize tells the RecyclerView that adapter changes will
        // not change its own size.
        val gridLayoutManager = GridLayoutManager(App.getContext(), 2)
        rvData.layoutManager = gridLayoutManager
        rvData.setHasFixedSize(true)
        // A new banner is built whenever the view is created, which pairs with its destruction in
        // onDestroyView.
        loadBanner()
    }

    override fun bindEvents() {
    }

    override fun releaseResources() {
    }

    override fun loadData() {
        // The factory builds a fresh HomeViewModel of the injected instance's class and replaces
        // the field, as in ElectricActivity.
        homeViewModel = viewModelFactory.create(homeViewModel::class.java)
        // The coroutine runs on the main dispatcher, so showItems may touch the RecyclerView. If
        // App.getContext() returns null, no items are shown.
        GlobalScope.launch(Dispatchers.Main) {
            App.getContext()?.let {
                val homeItems: ArrayList<HomeItem> = homeViewModel.loadHomeItems(it)
                    showItems(homeItems)
            }
        }
    }

    private fun showItems(list: ArrayList<HomeItem>) {
        // Each load creates a new adapter with this fragment as its listener, which is how taps
        // reach onItemClick.
        val homeAdapter = HomeAdapter(list, this)
        rvData.adapter = homeAdapter
    }

    private fun loadBanner() {
        // Requests a 320x50 banner for the bannerU placement.
        bannerView = BannerView(activity, bannerId, UnityBannerSize(320, 50))
        if (null != bannerView) {
            bannerView!!.listener = bannerListener
            // Clears any previous banner from the container before adding the new one, so only one
            // is ever attached.
            viewAds.removeAllViewsInLayout()
            viewAds.addView(bannerView)
            bannerView!!.load()
        }
    }

    private fun rateApp() {
        try {
            val title = resources.getString(R.string.rate_this_app)
            val packageName = context!!.packageName
            val rateIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
            )
            // The start goes through the context rather than the activity, so the intent is
            // flagged as a new task.
            rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context!!.startActivity(Intent.createChooser(rateIntent, title))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun supportFragmentInjector(): DispatchingAndroidInjector<Fragment> {
        return fragmentInjector
    }

    override fun onResume() {
        super.onResume()
        // The host must be MainActivity, or this cast throws. The screen-view log is skipped when
        // it returns no analytics instance.
        val firebaseAnalytics =
            (activity as MainActivity).getFirebaseAnalytics()
        if (firebaseAnalytics != null) {
            App.getInstance().logScreenView(firebaseAnalytics, "HomePage", "")
        }
    }

    override fun onItemClick(data: Any, position: Int) {
        // Only HomeItem data is handled, and every handled tap is logged with the item's name
        // before acting on it.
        if (data is HomeItem && null != firebaseAnalytics) {
            App.getInstance().logEvent(
                firebaseAnalytics,
                "DestroyScreenPage",
                "item: " + data.name
            )
            // For example, an item whose typeMenu equals FIRE's menuValue sets selectedMenu to
            // that value, and showAdThenOpen ends in openFireScreen. RATEAPP opens the chooser
            // directly, without an ad or any change to selectedMenu.
            when {
                data.typeMenu == MENU_SELECTED.CRACK.menuValue -> {
                    selectedMenu = MENU_SELECTED.CRACK.menuValue
                    showAdThenOpen()
                }
                data.typeMenu == MENU_SELECTED.DESTROY.menuValue -> {
                    selectedMenu = MENU_SELECTED.DESTROY.menuValue
                    showAdThenOpen()
                }
                data.typeMenu == MENU_SELECTED.RATEAPP.menuValue -> {
                    rateApp()
                }
                data.typeMenu == MENU_SELECTED.FIRE.menuValue -> {
                    selectedMenu = MENU_SELECTED.FIRE.menuValue
                    showAdThenOpen()
                }
                data.typeMenu == MENU_SELECTED.ELECTRIC.menuValue -> {
                    selectedMenu = MENU_SELECTED.ELECTRIC.menuValue
                    showAdThenOpen()
                }
                data.typeMenu == MENU_SELECTED.HACKER.menuValue -> {
                    selectedMenu = MENU_SELECTED.HACKER.menuValue
                    showAdThenOpen()
                }
            }
        }
    }

    // Shows an interstitial at most once per delay period before opening the selected screen
    private fun showAdThenOpen() {
        val currentTime = System.currentTimeMillis()
        val preferencesUtil = CrackScreenPreferencesUtils.getInstance()
        // Defaults to 0 when no ad time has been stored, so the first tap passes the time check.
        // Suppose the last ad was at time t and the delay is D: a tap at t + D - 1 opens the
        // screen at once, while a tap at t + D shows the ad if one is ready.
        val lastCheck: Long = preferencesUtil.getLastAdTime(context!!, 0)
        if (currentTime - lastCheck >= CrackScreenPreferencesUtils.timeDelay) {
            if (UnityAds.isReady()) {
                // The time is saved before the ad shows, so even a show that fails counts toward
                // the delay.
                CrackScreenPreferencesUtils.getInstance().setLastAdTime(context!!, currentTime)
                UnityAds.show(
                    activity,
                    interstitialId,
                    object : IUnityAdsShowListener {
                        override fun onUnityAdsShowFailure(
                            placementId: String?, error: UnityAds.UnityAdsShowError?, message: String?
                        ) {
                            // A failed show still opens the chosen screen, so the tap is not lost.
                            openSelectedMenu()
                        }

                        override fun onUnityAdsShowStart(placementId: String?) {}

                        override fun onUnityAdsShowClick(placementId: String?) {}

                        override fun onUnityAdsShowComplete(
                            placementId: String?,
                            state: UnityAds.UnityAdsShowCompletionState?
                        ) {
                            // The screen opens on completion only when one of these placement ids
                            // is reported. interstitialId is one of them, so the placement shown
                            // above matches.
                            if (placementId == "video" || placementId == "Android_Interstitial") {
                                openSelectedMenu()
                            }
                        }
                    }
                )
            } else {
                // No ad is ready, so the screen opens at once without saving a new ad time.
                openSelectedMenu()
            }
        } else {
            openSelectedMenu()
        }
    }

    /**
     * Dispatches on the code stored by onItemClick. Because it can run inside an ad callback, it
     * reads the field rather than taking the code as a parameter.
     */
    private fun openSelectedMenu() {
        when {
            selectedMenu == MENU_SELECTED.CRACK.menuValue -> {
                openCrackScreen()
            }
            selectedMenu == MENU_SELECTED.DESTROY.menuValue -> {
                openDestroyScreen()
            }
            selectedMenu == MENU_SELECTED.RATEAPP.menuValue -> {
                rateApp()
            }
            selectedMenu == MENU_SELECTED.FIRE.menuValue -> {
                openFireScreen()
            }
            selectedMenu == MENU_SELECTED.ELECTRIC.menuValue -> {
                openElectricScreen()
            }
            selectedMenu == MENU_SELECTED.HACKER.menuValue -> {
                openHackerScreen()
            }
        }
    }

    /**
     * Each open method does nothing while the fragment is detached (activity is null). Otherwise
     * it starts the target in a new task with a right-to-left slide and finishes the host
     * activity, so back from the target does not return to it.
     */
    fun openCrackScreen() {
        activity?.let {
            val intent = Intent(it, CrackActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.startActivity(intent)
            it.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out)
            it.finish()
        }
    }

    fun openDestroyScreen() {
        activity?.let {
            val intent = Intent(it, DestroyActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.startActivity(intent)
            it.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out)
            it.finish()
        }
    }

    /**
     * ElectricActivity handles back by starting MainActivity itself, which is why finishing the
     * host here does not strand the user.
     */
    fun openElectricScreen() {
        activity?.let {
            val intent = Intent(it, ElectricActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.startActivity(intent)
            it.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out)
            it.finish()
        }
    }

    fun openFireScreen() {
        activity?.let {
            val intent = Intent(it, FireItemActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.startActivity(intent)
            it.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out)
            it.finish()
        }
    }

    fun openHackerScreen() {
        activity?.let {
            val intent = Intent(it, HackerItemActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.startActivity(intent)
            it.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out)
            it.finish()
        }
    }
}
