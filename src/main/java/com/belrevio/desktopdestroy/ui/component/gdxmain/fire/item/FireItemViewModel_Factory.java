/*
 * Supplies FireItemViewModel objects through a shared factory; get and newInstance each construct
 * a new, separate FireItemViewModel per call.
 */
package com.belrevio.desktopdestroy.ui.component.gdxmain.fire.item;

import javax.inject.Provider;

public final class FireItemViewModel_Factory implements Provider {
  public static FireItemViewModel_Factory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static FireItemViewModel newInstance() {
    return new FireItemViewModel();
  }

  @Override
  public FireItemViewModel get() {
    return newInstance();
  }

  /**
   * The JVM initializes this holder on the first getInstance call, creating the one factory then.
   */
  private static final class InstanceHolder {
    private static final FireItemViewModel_Factory INSTANCE = new FireItemViewModel_Factory();
  }
}
