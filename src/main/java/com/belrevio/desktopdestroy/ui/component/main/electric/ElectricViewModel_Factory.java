/*
 * Supplies ElectricViewModel objects; the single factory from getInstance builds a new view model
 * each time get or newInstance runs.
 */
package com.belrevio.desktopdestroy.ui.component.main.electric;

import javax.inject.Provider;

public final class ElectricViewModel_Factory implements Provider {
  public static ElectricViewModel_Factory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static ElectricViewModel newInstance() {
    return new ElectricViewModel();
  }

  @Override
  public ElectricViewModel get() {
    return newInstance();
  }

  /**
   * Loaded on the first getInstance call, which creates the one factory.
   */
  private static final class InstanceHolder {
    private static final ElectricViewModel_Factory INSTANCE = new ElectricViewModel_Factory();
  }
}
