/*
 * Provides HomeViewModel objects through one shared factory; get forwards to newInstance,
 * constructing a new view model on every call.
 */
package com.belrevio.desktopdestroy.ui.component.main.fragments.home;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Provider {
  public static HomeViewModel_Factory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static HomeViewModel newInstance() {
    return new HomeViewModel();
  }

  @Override
  public HomeViewModel get() {
    return newInstance();
  }

  /**
   * Its first use from getInstance creates the single factory.
   */
  private static final class InstanceHolder {
    private static final HomeViewModel_Factory INSTANCE = new HomeViewModel_Factory();
  }
}
