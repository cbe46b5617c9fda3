/*
 * Sets App's injected activityInjector field from outside the class; that value is what
 * App.activityInjector() later returns.
 */
package com.belrevio.desktopdestroy;

import android.app.Activity;

import dagger.android.DispatchingAndroidInjector;

/**
 * Writes straight into the application's field, so that field must stay non-private.
 */
public final class App_MembersInjector {
  public static void injectActivityInjector(App instance,
      DispatchingAndroidInjector<Activity> activityInjector) {
    instance.activityInjector = activityInjector;
  }
}
