/*
 * Shows fire or bubble color items in a two-column grid. Tapping an unlocked item stores its
 * color, marks it alone as selected and moves to FireScreenActivity. Tapping a locked item opens
 * an unlock dialog whose button plays a Unity rewarded ad. A completed Unity ad, or the onRewarded
 * callback, unlocks the item in both the stored unlocked list and the shown list. Items come from
 * FireItemViewModel in initData, and a Unity banner fills viewAds.
 */
package com.belrevio.desktopdestroy.ui.component.gdxmain.fire.item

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
import com.belrevio.desktopdestroy.gdx.model.FireColorItem
import com.belrevio.desktopdestroy.gdx.model.FireItem
import com.belrevio.desktopdestroy.gdx.utils.GdxSharedPreferences
import com.belrevio.desktopdestroy.ui.ViewModelFactory
import com.belrevio.desktopdestroy.ui.base.activity.BaseActivity
import com.belrevio.desktopdestroy.ui.component.gdxmain.fire.item.adapter.FireItemAdapter
import com.belrevio.desktopdestroy.ui.component.gdxmain.fire.item.adapter.FireItemListener
import com.belrevio.desktopdestroy.ui.component.gdxmain.fire.screen.FireScreenActivity
import com.belrevio.desktopdestroy.ui.component.main.home.MainActivity
import com.belrevio.desktopdestroy.view.textviewround.TextViewRoundBg
import com.unity3d.ads.IUnityAdsShowListener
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

class FireItemActivity : BaseActivity(), FireItemListener, RewardedVideoAdListener {

    private val rvData get() = findViewById<RecyclerView>(R.id.rvData)
    private val viewAds get() = findViewById<ViewGroup>(R.id.viewAds)

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Null until setupAdapter runs; every use goes through ?., so earlier refreshes do nothing.
     */
    private var adapter: FireItemAdapter? = null
    private lateinit var mRewardedVideoAd: RewardedVideoAd
    /**
     * At most one unlock dialog is tracked; onItemClick dismisses any earlier one before showing
     * the next.
     */
    private var dialog: Dialog? = null
    /**
     * The locked item the unlock dialog was opened for; unlockSelectedItem and
     * onRewardedVideoAdClosed both act on it.
     */
    private var selectedItem: FireColorItem? = null

    @Inject
    lateinit var fireItemViewModel: FireItemViewModel
    @Inject
    lateinit var viewmodelFactory: ViewModelFactory


    private var bannerView: BannerView? = null
    /**
     * Starts as the FIRE type, so FireItemViewModel builds the fire set with ids 1 to 4.
     */
    private var fireItemType = FireItem.FIRE_ITEM_TYPE.FIRE.value
    /**
     * Replaced in initData by the view model's list, the same object handed to the adapter, so
     * flag changes here show after notifyDataSetChanged.
     */
    private var fireColorItems = ArrayList<FireColorItem>()

    /*********************************** Unity ads init ******************************************/
    private val rewardedVideoPlacementId = "rewardedVideo"
    private var bannerPlacementId = "bannerU"
    /**
     * Every callback is empty, so a failed banner load just leaves viewAds as it is.
     */
    private var bannerListener: BannerView.IListener = object : BannerView.IListener {
        override fun onBannerLoaded(bannerAdView: BannerView) {
        }

        override fun onBannerFailedToLoad(bannerAdView: BannerView, errorInfo: BannerErrorInfo) {
        }

        override fun onBannerClick(bannerAdView: BannerView) {
        }

        override fun onBannerLeftApplication(bannerAdView: BannerView) {
        }
    }
    /*********************************** Unity ads init ******************************************/
    override fun getLayoutId() = R.layout.activity_fire_item


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = Firebase.analytics
        // Initializes the Unity SDK with test mode off; showUnityAd plays only once a placement
        // reports ready.
        UnityAds.initialize(App.getContext(), "UNITY_GAME_ID", false)
    }


    /**
     * An exception while creating or attaching the adapter is printed and swallowed.
     */
    private fun setupAdapter(list: ArrayList<FireColorItem>) {
        try {
            adapter = FireItemAdapter(list, this)
            rvData.adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadRewardedVideoAd() {
        val pubKey = "ca-app-pub-0000000000000000/0000000000"
        mRewardedVideoAd.loadAd(pubKey, AdRequest.Builder().build())
    }

    /**
     * Clears isLocked on selectedItem. The item is appended to the stored unlocked list only when
     * no entry has the same id. Every shown item with that id is then unlocked before the grid
     * refreshes. Example: stored [103] plus item 3 saves [103, 3]; a second reward finds 3 and
     * saves nothing. With no App context or no stored list nothing is saved, but the shown flags
     * still change.
     */
    private fun unlockSelectedItem() {
        try {
            selectedItem?.run selected@{
                isLocked = false
                val items: ArrayList<FireColorItem>? = App.getContext()?.run {
                    GdxSharedPreferences.getInstance().loadFireColorItems(this)
                }
                items?.run {
                    try {
                        if (none { it?.id == this@selected.id }) {
                            add(this@selected)
                            GdxSharedPreferences.getInstance().saveFireColorItems(this@FireItemActivity, this)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                fireColorItems.forEach {
                    if (it.id == this.id) {
                        it.isLocked = false
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a 320 by 50 Unity banner; clearing old children first leaves viewAds holding only
     * this banner, which loads once attached.
     */
    private fun loadBannerAd() {
        bannerView = BannerView(this, bannerPlacementId, UnityBannerSize(320, 50))
        bannerView?.run {
            setListener(bannerListener)
            viewAds.removeAllViewsInLayout()
            viewAds.addView(this)
            load()
        }
    }

    /**
     * finish after startActivity drops this screen from the back stack; overridePendingTransition
     * must follow startActivity for the slide to apply.
     */
    private fun openFireScreen() {
        Intent(this, FireScreenActivity::class.java).run {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(this)
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out)
            finish()
        }
    }

    private fun openMainScreen() {
        Intent(this, MainActivity::class.java).run {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(this)
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out)
            finish()
        }
    }

    override fun onRewardedVideoAdLoaded() {
    }

    override fun onRewarded(reward: RewardItem?) {
        unlockSelectedItem()
    }

    override fun onRewardedVideoAdOpened() {
    }

    /**
     * A new ad is requested first. The fire screen opens only if a reward already cleared the
     * lock, so an ad closed early leaves the grid shown. selectedItem must be set.
     */
    override fun onRewardedVideoAdClosed() {
        loadRewardedVideoAd()
        if (!(selectedItem!!.isLocked)) {
            openFireScreen()
        }
    }

    override fun onRewardedVideoStarted() {
    }

    override fun onRewardedVideoAdLeftApplication() {
    }

    override fun onRewardedVideoCompleted() {
    }

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {

    }

    /**
     * The tapped color is stored even when the item is locked. Example: tapping unlocked blue
     * while red is selected clears red's flag, sets blue's and leaves for the fire screen.
     */
    override fun onItemClick(data: FireColorItem, position: Int) {
        App.getInstance().logEvent(firebaseAnalytics, "FireItemPage", "fire item: ${data.id}")
        GdxSharedPreferences.getInstance().setFireColor(this, data.color)
        if (data.isLocked) {
            try {
                selectedItem = data
                dialog?.dismiss()
                dialog = null
                // Full-screen dialog: the unlock button starts the Unity ad and closes, cancel
                // only closes; both clear the tracked dialog through setDialog.
                Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen).also { dad ->
                    dialog = dad
                    dad.setContentView(R.layout.unlock_panel_layout)
                    dad.show()
                    dad.findViewById<TextViewRoundBg>(R.id.unlockBtn)?.run {
                        setOnClickListener {
                            // If no Unity ad is ready this does nothing, yet the dialog still
                            // closes and the item stays locked.
                            showUnityAd()
                            dad.dismiss()
                            setDialog(null)
                        }
                    }
                    dad.findViewById<LinearLayout>(R.id.cancelButton)?.run {
                        setOnClickListener {
                            dad.dismiss()
                            setDialog(null)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            fireColorItems.forEach {
                it.isSelected = false
            }
            data.isSelected = true
            adapter?.notifyDataSetChanged()
            openFireScreen()
        }

    }

    override fun initViews() {
        loadBannerAd()
        rvData.layoutManager = GridLayoutManager(this, 2)
        rvData.setHasFixedSize(true)
    }

    override fun initData() {
        // The injected instance is replaced by one the factory builds for the same class.
        fireItemViewModel = viewmodelFactory.create(fireItemViewModel::class.java)
        // Runs on the main thread, so the adapter is attached there; with a null App.getContext()
        // no items load and no adapter is set.
        GlobalScope.launch(Dispatchers.Main) {
            App.getContext()?.run {
                fireColorItems = arrayListOf()
                fireColorItems = fireItemViewModel.createFireColorItems(fireItemType, this)

                //setup adapter
                setupAdapter(fireColorItems)
            }
        }
    }

    fun showUnityAd() {
        // Nothing happens unless the rewarded placement is ready; no other path is tried.
        if (UnityAds.isReady(rewardedVideoPlacementId)) {
            UnityAds.show(this, rewardedVideoPlacementId, object : IUnityAdsShowListener {
                override fun onUnityAdsShowFailure(placementId: String?, error: UnityAds.UnityAdsShowError?, message: String?) {
                }

                override fun onUnityAdsShowStart(placementId: String?) {
                }

                override fun onUnityAdsShowClick(placementId: String?) {
                }

                override fun onUnityAdsShowComplete(placementId: String?, state: UnityAds.UnityAdsShowCompletionState?) {
                    // A completed Unity ad unlocks the item, just as onRewarded does for the
                    // rewarded video ad; a skipped one does not.
                    if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                        unlockSelectedItem()
                    }
                }
            })
        }

    }

    override fun onBackPressed() {
        // Back always leaves for MainActivity and finishes this activity.
        openMainScreen()
    }

    /************************************************Life cycle *************************************************************************/

    override fun onDestroy() {
        // The banner is detached from viewAds before super.onDestroy, then destroyed and the field
        // cleared afterwards.
        viewAds.removeAllViews()
        super.onDestroy()
        bannerView?.run {
            destroy()
            bannerView = null
        }
    }


    override fun onResume() {
        super.onResume()
        App.getInstance().logScreenView(firebaseAnalytics, "FireScreenPage", "")
    }


    /************************************************Life cycle *************************************************************************/
    fun setDialog(dialog: Dialog?) {
        // Lets the dialog's button listeners clear the tracked dialog, so onItemClick won't
        // dismiss it again.
        this.dialog = dialog
    }

}
