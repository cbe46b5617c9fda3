/*
 * Produces CrackActivityViewModel objects via a single shared factory; get simply calls
 * newInstance, so each request constructs a distinct view model with no arguments.
 */
package com.belrevio.desktopdestroy.ui.component.main.crack;

import javax.inject.Provider;

public final class CrackActivityViewModel_Factory implements Provider {
  public static CrackActivityViewModel_Factory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static CrackActivityViewModel newInstance() {
    return new CrackActivityViewModel();
  }

  @Override
  public CrackActivityViewModel get() {
    return newInstance();
  }

  /**
   * Created lazily when getInstance first touches this holder; later calls reuse it.
   */
  private static final class InstanceHolder {
    private static final CrackActivityViewModel_Factory INSTANCE = new CrackActivityViewModel_Factory();
  }
}
