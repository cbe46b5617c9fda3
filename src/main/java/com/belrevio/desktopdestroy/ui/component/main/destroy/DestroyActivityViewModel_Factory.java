/*
 * Creates DestroyActivityViewModel objects for injection; one shared factory comes from
 * getInstance, and get delegates to newInstance, building a new view model each call.
 */
package com.belrevio.desktopdestroy.ui.component.main.destroy;

import javax.inject.Provider;

public final class DestroyActivityViewModel_Factory implements Provider {
  public static DestroyActivityViewModel_Factory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static DestroyActivityViewModel newInstance() {
    return new DestroyActivityViewModel();
  }

  @Override
  public DestroyActivityViewModel get() {
    return newInstance();
  }

  /**
   * The lone factory is built when this holder is first initialized, which getInstance triggers.
   */
  private static final class InstanceHolder {
    private static final DestroyActivityViewModel_Factory INSTANCE = new DestroyActivityViewModel_Factory();
  }
}
