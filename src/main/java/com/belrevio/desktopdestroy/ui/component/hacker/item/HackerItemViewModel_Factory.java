/*
 * Hands out HackerItemViewModel objects; getInstance returns one shared factory, whose get
 * delegates to newInstance so every call yields a new view model.
 */
package com.belrevio.desktopdestroy.ui.component.hacker.item;

import javax.inject.Provider;

public final class HackerItemViewModel_Factory implements Provider {
  public static HackerItemViewModel_Factory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static HackerItemViewModel newInstance() {
    return new HackerItemViewModel();
  }

  @Override
  public HackerItemViewModel get() {
    return newInstance();
  }

  /**
   * Class initialization of this holder, triggered by the first getInstance, creates the single
   * factory.
   */
  private static final class InstanceHolder {
    private static final HackerItemViewModel_Factory INSTANCE = new HackerItemViewModel_Factory();
  }
}
