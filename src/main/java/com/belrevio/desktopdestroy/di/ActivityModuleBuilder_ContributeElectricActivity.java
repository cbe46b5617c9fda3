/*
 * Declares types only, with no logic; nested interfaces are implicitly public and static, and
 * Factory.create(activity) yields an AndroidInjector<ElectricActivity>.
 */
package com.belrevio.desktopdestroy.di;

import com.belrevio.desktopdestroy.ui.component.main.electric.ElectricActivity;

import dagger.android.AndroidInjector;

/**
 * Injects a ElectricActivity; its Factory builds an injector bound to one activity instance.
 */
public abstract class ActivityModuleBuilder_ContributeElectricActivity {
  public interface ElectricActivitySubcomponent extends AndroidInjector<ElectricActivity> {
    interface Factory extends AndroidInjector.Factory<ElectricActivity> {}
  }
}
