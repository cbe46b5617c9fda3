/*
 * Shows hacker items in a two-column grid under a banner ad, and gates items whose selected flag
 * is true behind a rewarded ad. Items load from the view model in a main-thread coroutine. A click
 * stores the item number, then either opens the hacker screen or shows an unlock dialog that plays
 * a Unity rewarded ad. A completed ad or onRewarded runs unlockSelectedItem, which clears the
 * flag, saves the item and refreshes the grid; selectedItem carries the clicked item between these
 * steps.
 */
package com.belrevio.desktopdestroy.ui.component.hacker.item

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.belrevio.desktopdestroy.App
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.gdx.model.HackerItem
import com.belrevio.desktopdestroy.gdx.utils.GdxSharedPreferences
import com.belrevio.desktopdestroy.ui.ViewModelFactory
import com.belrevio.desktopdestroy.ui.base.activity.BaseActivity
import com.belrevio.desktopdestroy.ui.component.hacker.item.adapter.HackerItemAdapter
import com.belrevio.desktopdestroy.ui.component.hacker.item.adapter.HackerItemListener
import com.belrevio.desktopdestroy.ui.component.hacker.screen.HackerScreenActivity
import com.belrevio.desktopdestroy.ui.component.main.home.MainActivity
import com.belrevio.desktopdestroy.view.textviewround.TextViewRoundBg
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import javax.inject.Inject

class HackerItemActivity : BaseActivity(), HackerItemListener,
    RewardedVideoAdListener {

    /**
     * Both views are looked up by id on every access rather than held in fields.
     */
    private val rvData get() = findViewById<RecyclerView>(R.id.rvData)
    private val viewAds get() = findViewById<ViewGroup>(R.id.viewAds)

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    private var adapter: HackerItemAdapter? = null
    private lateinit var rewardedVideoAd: RewardedVideoAd
    /**
     * At most one unlock dialog is kept here; a new click on a flagged item dismisses the old one
     * first.
     */
    var dialog: Dialog? = null
    /**
     * Set only when a flagged item is clicked; unlockSelectedItem does nothing while it is null.
     */
    private var selectedItem: HackerItem? = null

    @Inject lateinit var hackerItemViewModel: HackerItemViewModel
    @Inject lateinit var viewmodelFactory: ViewModelFactory

    private var bannerView: BannerView? = null

    private var hackerItems = ArrayList<HackerItem>()

    private val rewardedPlacementId = "rewardedVideo"
    private var bannerPlacementId = "bannerU"

    /**
     * All banner callbacks are empty, so load failures and clicks have no effect.
     */
    private var bannerListener: BannerView.IListener = object : BannerView.IListener {
        override fun onBannerLoaded(bannerAdView: BannerView) {}
        override fun onBannerFailedToLoad(bannerAdView: BannerView, errorInfo: BannerErrorInfo) {}
        override fun onBannerClick(bannerAdView: BannerView) {}
        override fun onBannerLeftApplication(bannerAdView: BannerView) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        firebaseAnalytics = Firebase.analytics

        UnityAds.initialize(App.getContext(), "YOUR_UNITY_GAME_ID", false)
    }

    override fun initViews() {
        loadBanner()
        rvData.layoutManager = GridLayoutManager(this, 2)
        rvData.setHasFixedSize(true)
    }

    override fun initData() {
        // Reads the class of the injected view model and asks the factory for an instance of that
        // class, replacing the injected one; the field must already be injected, or the lateinit
        // read throws.
        hackerItemViewModel = viewmodelFactory.create(hackerItemViewModel.javaClass)
        GlobalScope.launch(Dispatchers.Main) {
            // If App.getContext() returns null, nothing loads and the adapter stays unset.
            val context = App.getContext()
            context?.let {
                hackerItems = ArrayList()
                hackerItems = hackerItemViewModel.loadItems(context)
                setupAdapter(hackerItems)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_hacker_item
    }

    override fun onResume() {
        super.onResume()
        App.getInstance().logScreenView(firebaseAnalytics, "HackerPage", "")
    }

    private fun setupAdapter(list: ArrayList<HackerItem>) {
        try {
            adapter = HackerItemAdapter(list, this)
            rvData.adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun loadRewardedVideo() {
        rewardedVideoAd.loadAd("YOUR_AD_UNIT_ID",
            AdRequest.Builder().build())
    }

    /**
     * Clears the flag on the chosen item, then persists it. The saved list is loaded and the item
     * is appended only if no entry has the same number: saved numbers [1, 3] with item 2 become
     * [1, 3, 2], while item 3 leaves them unchanged. Nothing is saved when the context is null.
     * Every in-memory item with that number is also cleared before the grid redraws.
     */
    private fun unlockSelectedItem() {
        try {
            this@HackerItemActivity.selectedItem?.let {
                it.selected = false
                val context = App.getContext()
                var items: ArrayList<HackerItem>? = null
                if (context != null) {
                    items = GdxSharedPreferences.getInstance().loadHackerItems(context)
                }
                if (items != null) {
                    try {
                        // Entries in the saved list may be null; the safe call lets them compare
                        // as non-matching.
                        val found = items.any { hackerItem -> hackerItem?.number == it.number }
                        if (!found) {
                            items.add(it)
                            GdxSharedPreferences.getInstance().saveHackerItems(this, items)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                // Change status in list
                this@HackerItemActivity.hackerItems.asSequence()
                    .filter { hackerItem -> hackerItem.number == it.number }
                    .forEach { hackerItem -> hackerItem.selected = false }

                adapter?.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The reward callback of the RewardedVideoAd listener takes the same unlock path as a
     * completed Unity ad.
     */
    override fun onRewarded(item: RewardItem?) {
        unlockSelectedItem()
    }

    private fun loadBanner() {
        bannerView = BannerView(this, bannerPlacementId, UnityBannerSize(320, 50))

        // Set the ad listener.
        bannerView?.listener = bannerListener
        // The container is emptied before the 320 by 50 banner is added, so a repeated call leaves
        // only one banner in it.
        viewAds.removeAllViewsInLayout()
        viewAds.addView(bannerView)
        bannerView?.load()
    }

    override fun onRewardedVideoAdLoaded() {}

    override fun onRewardedVideoAdOpened() {}

    override fun onRewardedVideoStarted() {}

    override fun onRewardedVideoAdClosed() {
        loadRewardedVideo() // Load next video
        // The flag turns false through unlockSelectedItem, so a reward during this ad leads on to
        // the hacker screen; otherwise the user stays on the grid. selectedItem must already be
        // set by a click.
        if (!selectedItem!!.selected) {
            openHackerScreen()
        }
    }

    override fun onRewardedVideoAdLeftApplication() {}

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {}

    override fun onRewardedVideoCompleted() {}

    /**
     * Back does not call super; it opens the main screen and finishes this activity.
     */
    override fun onBackPressed() {
        openMainScreen()
    }

    override fun onDestroy() {
        // The banner is detached from its container before the activity tears down, then destroyed
        // and dropped.
        viewAds.removeAllViews()
        super.onDestroy()
        bannerView?.let {
            it.destroy()
            bannerView = null
        }
    }

    /**
     * finish removes this grid, so it is not kept beneath the hacker screen.
     */
    private fun openHackerScreen() {
        val intent = Intent(this, HackerScreenActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out)
        finish()
    }

    private fun openMainScreen() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out)
        finish()
    }

    override fun onItemClick(data: HackerItem, position: Int) {
        // Collect click item
        App.getInstance().logEvent(firebaseAnalytics, "HackerItemPage", "hacker item: " + data.number)

        // The number is stored before the lock check, so it is saved even when the item still
        // needs unlocking.
        GdxSharedPreferences.getInstance().setHackerId(this, data.number)

        // A true selected flag is treated as locked here: it leads to the unlock dialog and never
        // straight to the hacker screen.
        if (data.selected) {
            try {
                this.selectedItem = data
                if (this.dialog != null) {
                    this.dialog!!.dismiss()
                    this.dialog = null
                }

                dialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                // The local val shadows the field, so the listeners below dismiss this exact
                // dialog; inside the lambdas, this still refers to the activity.
                val dialog = this.dialog as Dialog
                dialog.setContentView(R.layout.unlock_panel_layout)
                dialog.show()
                dialog.findViewById<TextViewRoundBg>(R.id.unlockBtn)?.setOnClickListener {
                    // The dialog closes right after the ad is requested, whether or not the ad was
                    // ready to show.
                    showUnityAd()
                    dialog.dismiss()
                    this.dialog = null
                }
                dialog.findViewById<LinearLayout>(R.id.cancelButton)?.setOnClickListener {
                    dialog.dismiss()
                    this.dialog = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            // Force update adapter
            adapter!!.notifyDataSetChanged()

            openHackerScreen()
        }
    }

    fun showUnityAd() {
        // If the placement is not ready, nothing is shown and the item stays locked.
        if(UnityAds.isReady(rewardedPlacementId)) {
             UnityAds.show(this, rewardedPlacementId, object : IUnityAdsShowListener {
                 override fun onUnityAdsShowFailure(
                     placementId: String?,
                     error: UnityAds.UnityAdsShowError?,
                     message: String?
                 ) {
                 }
                 override fun onUnityAdsShowStart(placementId: String?) {}
                 override fun onUnityAdsShowClick(placementId: String?) {}
                 override fun onUnityAdsShowComplete(
                     placementId: String?,
                     state: UnityAds.UnityAdsShowCompletionState?
                 ) {
                     // Only an ad watched to its end unlocks the item.
                     if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                         // Unlike the RewardedVideoAd close callback, this path refreshes the grid
                         // but does not open the hacker screen.
                         unlockSelectedItem()
                     }

                         }
                 })
        }
    }
}
