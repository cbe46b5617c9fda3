/*
 * Nothing here runs; HackerItemActivitySubcomponent.Factory inherits create(HackerItemActivity),
 * which returns an injector for that instance's @Inject members.
 */
package com.belrevio.desktopdestroy.di;

import com.belrevio.desktopdestroy.ui.component.hacker.item.HackerItemActivity;

import dagger.android.AndroidInjector;

/**
 * Injects a HackerItemActivity; its Factory builds an injector bound to one activity instance.
 */
public abstract class ActivityModuleBuilder_ContributeHackerItemActivity {
  public interface HackerItemActivitySubcomponent extends AndroidInjector<HackerItemActivity> {
    interface Factory extends AndroidInjector.Factory<HackerItemActivity> {}
  }
}
