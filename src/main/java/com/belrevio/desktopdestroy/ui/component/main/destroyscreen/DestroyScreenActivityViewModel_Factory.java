/*
 * Makes DestroyScreenActivityViewModel objects: getInstance returns one shared factory, and both
 * get and newInstance return a freshly constructed view model on every call, never a cached one.
 */
package com.belrevio.desktopdestroy.ui.component.main.destroyscreen;

import javax.inject.Provider;

public final class DestroyScreenActivityViewModel_Factory implements Provider {
  public static DestroyScreenActivityViewModel_Factory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static DestroyScreenActivityViewModel newInstance() {
    return new DestroyScreenActivityViewModel();
  }

  @Override
  public DestroyScreenActivityViewModel get() {
    return newInstance();
  }

  /**
   * Holder initialization, on the first getInstance, creates the shared factory exactly once.
   */
  private static final class InstanceHolder {
    private static final DestroyScreenActivityViewModel_Factory INSTANCE = new DestroyScreenActivityViewModel_Factory();
  }
}
