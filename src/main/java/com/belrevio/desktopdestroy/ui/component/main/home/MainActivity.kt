/*
 * Hosts the main screen. On creation it takes the Firebase Analytics instance and shows the home
 * fragment. Injected fields supply a fragment injector, a ViewModelFactory and the MainViewModel,
 * which initData replaces with one built by the factory. Because the analytics field is lateinit,
 * getFirebaseAnalytics works only after onCreate has run.
 */
package com.belrevio.desktopdestroy.ui.component.main.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.ui.ViewModelFactory
import com.belrevio.desktopdestroy.ui.base.activity.BaseActivity
import com.belrevio.desktopdestroy.ui.component.main.fragments.home.HomeFragment
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class MainActivity : BaseActivity(), HasSupportFragmentInjector {

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var mainViewModel: MainViewModel

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun initViews() {
    }

    override fun initData() {
        // Builds a new view model from the runtime class of the injected instance and swaps it in.
        mainViewModel = viewModelFactory.create(mainViewModel::class.java)
    }

    fun getFirebaseAnalytics(): FirebaseAnalytics = firebaseAnalytics

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun supportFragmentInjector() = fragmentDispatchingAndroidInjector

    fun showHomeFragment() {
        replaceFragment(HomeFragment.newInstance(), "HomeFragment")
    }

    override fun onBackPressed() {
        // With exactly one back-stack entry, the activity finishes instead of passing the press to
        // the default handling.
        if (supportFragmentManager.backStackEntryCount == 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before showHomeFragment runs, so the field is set by the time the home fragment
        // is requested.
        firebaseAnalytics = Firebase.analytics
        showHomeFragment()
    }
}
