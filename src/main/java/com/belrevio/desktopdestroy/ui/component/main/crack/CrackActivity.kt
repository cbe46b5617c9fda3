/*
 * Shows the crack-screen items in a two-column grid. A tap on an unlocked item starts
 * CrackScreenService with that item's drawable and closes the screen, and a tap on a locked item
 * offers a rewarded video that unlocks it. On Android M and later each tap first checks the
 * draw-over-other-apps permission; if it is missing, the settings page opens with request code
 * 5469, and onActivityResult carries on with the same item. crackItemCurrent carries the tapped
 * item through the permission step, the dialog and the ad callbacks. An unlock is saved to
 * GdxSharedPreferences, which CrackActivityViewModel reads when it builds the locks.
 */
package com.belrevio.desktopdestroy.ui.component.main.crack

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.belrevio.desktopdestroy.App
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.gdx.utils.GdxSharedPreferences
import com.belrevio.desktopdestroy.services.CrackScreenService
import com.belrevio.desktopdestroy.ui.ViewModelFactory
import com.belrevio.desktopdestroy.ui.base.activity.BaseActivity
import com.belrevio.desktopdestroy.ui.component.main.crack.adapter.CrackItemListener
import com.belrevio.desktopdestroy.ui.component.main.crack.adapter.CrackScreenAdapter
import com.belrevio.desktopdestroy.ui.component.main.crack.data.CrackScreenItem
import com.belrevio.desktopdestroy.ui.component.main.home.MainActivity
import com.belrevio.desktopdestroy.ui.dialog.CrackScreenGuideDialog
import com.belrevio.desktopdestroy.view.textviewround.TextViewRoundBg
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CrackActivity : BaseActivity(), CrackItemListener, RewardedVideoAdListener {

    @Inject
    lateinit var viewmodelFactory: ViewModelFactory

    @Inject
    lateinit var crackScreenViewModel: CrackActivityViewModel

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Replaced by the view model's list in initData; markCurrentItemUnlocked edits entries of this
     * same list in place, so the adapter that wraps it shows the change after
     * notifyDataSetChanged.
     */
    private var crackScreenItems = arrayListOf<CrackScreenItem>()

    /**
     * Set on every tap before any permission, dialog or ad step, and read by the later callbacks,
     * which assume that a tap has already happened.
     */
    private lateinit var crackItemCurrent: CrackScreenItem

    /**
     * At most one unlock dialog is tracked: an open one is dismissed before a new one is built,
     * and both dialog buttons clear this reference.
     */
    var unlockDialog: Dialog? = null

    private lateinit var mRewardedVideoAd: RewardedVideoAd

    private var adapter: CrackScreenAdapter? = null

    private var guideDialog: CrackScreenGuideDialog? = null

    private var bannerView: BannerView? = null

    private val rewardedVideoPlacementId = "rewardedVideo"
    private var bannerUnitId = "bannerU"

    /**
     * Every callback is empty, so a banner that fails to load only leaves the ad area blank.
     */
    private var bannerListener: BannerView.IListener = object : BannerView.IListener {
        override fun onBannerLoaded(bannerAdView: BannerView) {}

        override fun onBannerClick(bannerAdView: BannerView) {}

        override fun onBannerFailedToLoad(
            bannerAdView: BannerView,
            errorInfo: BannerErrorInfo
        ) {
        }

        override fun onBannerLeftApplication(bannerAdView: BannerView) {}
    }

    /**
     * The adapter takes the given list itself, not a copy made here. Any exception is only
     * printed, which leaves the grid empty.
     */
    private fun setupAdapter(data: ArrayList<CrackScreenItem>) {
        try {
            adapter = CrackScreenAdapter(data, this)
            findViewById<RecyclerView>(R.id.rvData).adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Callers reach this only on M or later, through the SDK check in onItemClick or the
     * annotation on their own method.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun hasOverlayPermission(): Boolean {
        return Settings.canDrawOverlays(App.getContext())
    }

    private fun loadRewardedVideo() {
        mRewardedVideoAd.loadAd(
            "ca-app-pub-3940256099942544/5224354917",
            AdRequest.Builder().build()
        )
    }

    /**
     * Passes the item's imageDraw resource id under "crack_item" together with the
     * foreground-start action, then finishes, so the service runs with this screen closed.
     */
    private fun launchCrackService(crackScreenItem: CrackScreenItem) {
        val intent = Intent(App.getContext(), CrackScreenService::class.java)
        intent.action = "ACTION_START_FOREGROUND_SERVICE"
        intent.putExtra("crack_item", crackScreenItem.imageDraw)
        startService(intent)
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out)
        finish()
    }

    /**
     * A locked item gets a full-screen dialog. Its unlock button starts the Unity video and closes
     * the dialog, and cancel only closes it. An unlocked item goes straight to the service.
     */
    private fun handleCrackItemClick() {
        if (crackItemCurrent.isLock) {
            try {
                if (unlockDialog != null) {
                    unlockDialog?.run {
                        dismiss()
                        unlockDialog = null
                    }
                }
                val dialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                unlockDialog = dialog
                dialog.setContentView(R.layout.unlock_panel_layout)
                dialog.show()
                var unlockBtn = dialog.findViewById<TextViewRoundBg>(R.id.unlockBtn)
                unlockBtn?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        showRewardedVideo()
                        dialog.dismiss()
                        unlockDialog = null
                    }
                })
                var cancelButton = dialog.findViewById<LinearLayout>(R.id.cancelButton)
                cancelButton?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                        unlockDialog = null
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            launchCrackService(crackItemCurrent)
        }
    }

    /**
     * Clears the viewAds container before adding the new 320x50 banner, so a repeated call
     * replaces the banner instead of stacking a second one.
     */
    private fun loadBanner() {
        bannerView = BannerView(this, bannerUnitId, UnityBannerSize(320, 50))
        bannerView?.run {
            listener = bannerListener

            var layoutViewAds = this@CrackActivity.findViewById<RelativeLayout>(R.id.viewAds)
            layoutViewAds.removeAllViewsInLayout()
            layoutViewAds.addView(this)
            load()
        }
    }

    /**
     * Back leads to a fresh MainActivity started with FLAG_ACTIVITY_NEW_TASK, and this screen
     * finishes instead of simply popping.
     */
    private fun navigateToMain() {
        var intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out)
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_crack_screen
    }

    /**
     * The AdMob reward only unlocks the item; starting the service is left to
     * onRewardedVideoAdClosed, which runs when the video closes.
     */
    override fun onRewarded(rewardItem: RewardItem) {
        markCurrentItemUnlocked()
    }

    /**
     * Taps on anything other than a CrackScreenItem are ignored. Otherwise the position is logged
     * and the item is stored before the permission check, because the later steps read it from
     * crackItemCurrent.
     */
    override fun onItemClick(data: Any, position: Int) {
        if (data !is CrackScreenItem) {
            return
        }

        App.getInstance().logEvent(
            firebaseAnalytics, "CrackScreenPage", "position: $position"
        )

        crackItemCurrent = data
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            askManageOverlayPermission()
        } else {
            handleCrackItemClick()
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun askManageOverlayPermission() {
        if (hasOverlayPermission()) {
            handleCrackItemClick()
        } else {
            requestOverlayPermission()
        }
    }

    override fun initViews() {
        // A two-column grid; the adapter is attached later, once initData has the items.
        val manager = GridLayoutManager(App.getContext(), 2)
        findViewById<RecyclerView>(R.id.rvData).layoutManager = manager
        findViewById<RecyclerView>(R.id.rvData).setHasFixedSize(true)

        loadBanner()
    }

    /**
     * Replaces the injected view model with one made by the factory, then loads on the main
     * dispatcher. If App has no context, nothing loads and the grid stays empty.
     */
    override fun initData() {
        crackScreenViewModel = viewmodelFactory.create(crackScreenViewModel::class.java)

        GlobalScope.launch(Dispatchers.Main) {
            App.getContext()?.let { context ->
                crackScreenItems = arrayListOf()

                crackScreenItems = crackScreenViewModel.loadCrackScreenItems(context)

                setupAdapter(crackScreenItems)
            }
        }
    }

    /**
     * If the placement is not ready, nothing happens, and the unlock dialog is already closed by
     * then. Only a COMPLETED show unlocks the item; a skipped or failed show leaves it locked.
     * Unlike the AdMob path, this one does not start the service, so the user taps the
     * now-unlocked item again.
     */
    fun showRewardedVideo() {
        if (UnityAds.isReady(rewardedVideoPlacementId)) {
            UnityAds.show(this, rewardedVideoPlacementId, object : IUnityAdsShowListener {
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
                    if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                        markCurrentItemUnlocked()
                    }
                }
            })
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the overlay settings page: with the permission granted, the chosen item goes on.
        if (requestCode == 5469 && this::crackItemCurrent.isInitialized && hasOverlayPermission()) {
            handleCrackItemClick()
        }
    }

    /**
     * Overridden so that back always goes through navigateToMain.
     */
    override fun onBackPressed() {
        navigateToMain()
    }

    /**
     * The guide dialog is built once here and reused by every onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        firebaseAnalytics = Firebase.analytics

        UnityAds.initialize(App.getContext(), "YOUR_UNITY_GAME_ID", false)

        guideDialog = CrackScreenGuideDialog(this, R.style.CommonDialogTheme)
    }

    /**
     * Empties the ad container first, then destroys the banner and drops the reference, so a
     * second destroy call finds nothing to act on.
     */
    override fun onDestroy() {
        findViewById<RelativeLayout>(R.id.viewAds).removeAllViews()
        super.onDestroy()

        bannerView?.run {
            destroy()
            bannerView = null
        }
    }

    /**
     * The guide appears on every resume until its never-show-again flag is saved, and never twice
     * at once. The screen view is logged on each resume.
     */
    override fun onResume() {
        super.onResume()

        try {
            if (!GdxSharedPreferences.getInstance().isNeverShowAgain(this) && guideDialog != null) {
                if (guideDialog?.isShowing == false) {
                    guideDialog?.show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        App.getInstance().logScreenView(
            firebaseAnalytics, "CrackScreenPage", ""
        )
    }

    /**
     * The package URI opens the overlay setting for this app. The result comes back to
     * onActivityResult under the same request code, 5469.
     */
    fun requestOverlayPermission() {
        startActivityForResult(
            Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:${App.getContext()?.run { packageName }}")
            ),
            5469,
        )
    }

    /**
     * Unlocks the current item in three places: the item object, the saved list and the grid's
     * list. Example: the user taps id 6 and the saved list holds [5]. No entry matches, so the
     * list becomes [5, 6] and is saved, and the next load gives id 6 an unlocked flag. If the
     * saved list comes back null, the unlock lasts only for this session.
     */
    fun markCurrentItemUnlocked() {
        try {
            crackItemCurrent.isLock = false

            var crackItems =
                App.getContext()?.run { GdxSharedPreferences.getInstance().loadCrackItems(this) }
            crackItems?.let {
                try {
                    var isContained = false
                    // return@forEach only ends the current element's lambda, so the scan goes on,
                    // but isContained stays true once it is set.
                    it.forEach {
                        if (it?.id == crackItemCurrent.id) {
                            isContained = true
                            return@forEach
                        }
                    }
                    if (!isContained) {
                        it.add(crackItemCurrent)
                        GdxSharedPreferences.getInstance().saveCrackItems(this, it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Matched by id, since crackItemCurrent may be a different object from the grid's
            // entry.
            crackScreenItems.forEach {
                if (it.id == crackItemCurrent.id) {
                    it.isLock = false
                }
            }
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRewardedVideoAdOpened() {

    }

    override fun onRewardedVideoStarted() {

    }

    /**
     * Loads the next ad, then starts the service only if a reward has already unlocked the item;
     * closing the video early leaves the item locked.
     */
    override fun onRewardedVideoAdClosed() {
        loadRewardedVideo()

        if (!crackItemCurrent.isLock) {
            launchCrackService(crackItemCurrent)
        }
    }

    override fun onRewardedVideoAdLeftApplication() {

    }

    override fun onRewardedVideoAdLoaded() {

    }

    override fun onRewardedVideoAdFailedToLoad(p0: Int) {

    }

    override fun onRewardedVideoCompleted() {

    }


}
