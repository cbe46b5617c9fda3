/*
 * Never instantiated and without members of its own; Factory inherits create(DestroyActivity),
 * whose injector fills that activity's @Inject members.
 */
package com.belrevio.desktopdestroy.di;

import com.belrevio.desktopdestroy.ui.component.main.destroy.DestroyActivity;

import dagger.android.AndroidInjector;

/**
 * Injects a DestroyActivity; its Factory builds an injector bound to one activity instance.
 */
public abstract class ActivityModuleBuilder_ContributeDestroyActivity {
  public interface DestroyActivitySubcomponent extends AndroidInjector<DestroyActivity> {
    interface Factory extends AndroidInjector.Factory<DestroyActivity> {}
  }
}
