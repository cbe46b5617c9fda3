/*
 * The abstract outer class only scopes the nested interfaces; Factory's create takes one
 * DestroyScreenActivity and returns the AndroidInjector that fills it.
 */
package com.belrevio.desktopdestroy.di;

import com.belrevio.desktopdestroy.ui.component.main.destroyscreen.DestroyScreenActivity;

import dagger.android.AndroidInjector;

/**
 * Injects a DestroyScreenActivity; its Factory builds an injector bound to one activity instance.
 */
public abstract class ActivityModuleBuilder_ContributeDestroyScreenActivity {
  public interface DestroyScreenActivitySubcomponent extends AndroidInjector<DestroyScreenActivity> {
    interface Factory extends AndroidInjector.Factory<DestroyScreenActivity> {}
  }
}
