/*
 * onCreate publishes the instance before building the graph and injecting activityInjector, which
 * activityInjector() then hands out. The companion accessors work only after that. The logging
 * helpers take the analytics object from the caller and send page and value as event parameters.
 */
package com.belrevio.desktopdestroy

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.belrevio.desktopdestroy.di.DaggerAppComponent
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import javax.inject.Inject

/**
 * Builds the Dagger graph, hands activities their injector and logs the analytics events.
 */
class App : Application(), HasActivityInjector {

    @Inject
    lateinit var activityInjector: DispatchingAndroidInjector<Activity>

    companion object {
        // Reading it before onCreate has run throws UninitializedPropertyAccessException.
        private lateinit var instance: App

        fun getInstance(): App = instance

        fun getContext(): Context? = instance.applicationContext
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Fills activityInjector. Android creates activities only after onCreate returns, so
        // activityInjector() never sees the field unset.
        DaggerAppComponent.builder().build().inject(this)
    }

    override fun activityInjector(): AndroidInjector<Activity> = activityInjector

    // An item event: the page it happened on and what was chosen.
    fun logEvent(analytics: FirebaseAnalytics, page: String, value: String) {
        analytics.logEvent("item_click", Bundle().apply {
            putString("page", page)
            putString("value", value)
        })
    }

    fun logScreenView(analytics: FirebaseAnalytics, page: String, value: String) {
        analytics.logEvent("screen_view", Bundle().apply {
            putString("page", page)
            putString("value", value)
        })
    }
}
