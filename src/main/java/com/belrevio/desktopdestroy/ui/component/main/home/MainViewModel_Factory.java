/*
 * Hands out MainViewModel objects; getInstance yields one shared factory and get delegates to
 * newInstance, which builds a new view model each time.
 */
package com.belrevio.desktopdestroy.ui.component.main.home;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Provider {
  public static MainViewModel_Factory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static MainViewModel newInstance() {
    return new MainViewModel();
  }

  @Override
  public MainViewModel get() {
    return newInstance();
  }

  /**
   * Initialized when getInstance first reads it.
   */
  private static final class InstanceHolder {
    private static final MainViewModel_Factory INSTANCE = new MainViewModel_Factory();
  }
}
