/*
 * Hosts a full-screen page built from the activity_electric layout, with content drawn under a
 * transparent status bar. In initData, the injected view model is swapped for one made by the
 * injected factory. Pressing back starts MainActivity with a slide animation and finishes this
 * activity, rather than doing the default back behavior.
 */
package com.belrevio.desktopdestroy.ui.component.main.electric

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.ui.ViewModelFactory
import com.belrevio.desktopdestroy.ui.base.activity.BaseActivity
import com.belrevio.desktopdestroy.ui.component.main.home.MainActivity
import javax.inject.Inject

class ElectricActivity : BaseActivity(){

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var viewModel: ElectricViewModel

    override fun getLayoutId(): Int {
        return R.layout.activity_electric
    }

    override fun initViews() {

    }

    override fun initData() {
        // The runtime class of the injected instance is only used to pick which type the factory
        // creates, and the result replaces the field.
        viewModel = viewModelFactory.create(viewModel::class.java)
    }

    private fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out)
        // Finishing after starting MainActivity keeps this screen out of the back stack, so back
        // from MainActivity does not return here.
        finish()
    }

    fun setTransparentStatusBar(activity: Activity) {
        val version = android.os.Build.VERSION.SDK_INT
        val window = activity.window
        // From Lollipop on, the status bar color can be set directly. Older versions can only
        // request a translucent status bar.
        if (version >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            // These two flags let the layout extend under the status bar while keeping insets
            // stable when system bars change.
            val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = uiOptions
            // The statusBarColor assignment below only takes effect once the window draws system
            // bar backgrounds itself.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * super is not called, so the default finish-only behavior is replaced by the explicit return
     * to MainActivity.
     */
    override fun onBackPressed() {
        navigateToMain()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val firebaseAnalytics = Firebase.analytics
        setTransparentStatusBar(this)
    }
}
