/*
 * The abstract outer class only scopes the interface; Factory's create takes one HomeFragment and
 * returns an injector for its @Inject members.
 */
package com.belrevio.desktopdestroy.ui.component.main.fragments.home;

import dagger.android.AndroidInjector;

public abstract class HomeModule_ContributeHomeFragment {
  /**
   * Injects a HomeFragment; its Factory builds an injector bound to one fragment instance.
   */
  public interface HomeFragmentSubcomponent extends AndroidInjector<HomeFragment> {
    interface Factory extends AndroidInjector.Factory<HomeFragment> {}
  }
}
