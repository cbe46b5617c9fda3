/*
 * Provides UserGuideViewModel objects through a single shared factory; get and newInstance each
 * construct a new view model with no arguments.
 */
package com.belrevio.desktopdestroy.ui.component.main.userguide;

import javax.inject.Provider;

public final class UserGuideViewModel_Factory implements Provider {
  public static UserGuideViewModel_Factory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static UserGuideViewModel newInstance() {
    return new UserGuideViewModel();
  }

  @Override
  public UserGuideViewModel get() {
    return newInstance();
  }

  /**
   * Created when getInstance first touches this holder, then reused.
   */
  private static final class InstanceHolder {
    private static final UserGuideViewModel_Factory INSTANCE = new UserGuideViewModel_Factory();
  }
}
