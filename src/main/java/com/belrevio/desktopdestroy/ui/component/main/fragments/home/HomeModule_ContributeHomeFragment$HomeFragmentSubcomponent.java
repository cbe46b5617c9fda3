package com.belrevio.desktopdestroy.ui.component.main.fragments.home;

import dagger.android.AndroidInjector;

/**
 * Injects a HomeFragment; its Factory builds an injector bound to one fragment instance.
 */
public interface HomeModule_ContributeHomeFragment$HomeFragmentSubcomponent extends AndroidInjector<HomeFragment> {
  interface Factory extends AndroidInjector.Factory<HomeFragment> {}
}
