/*
 * Types only: the nested interfaces are implicitly public and static, and Factory.create takes a
 * FireItemActivity and returns its AndroidInjector.
 */
package com.belrevio.desktopdestroy.di;

import com.belrevio.desktopdestroy.ui.component.gdxmain.fire.item.FireItemActivity;

import dagger.android.AndroidInjector;

/**
 * Injects a FireItemActivity; its Factory builds an injector bound to one activity instance.
 */
public abstract class ActivityModuleBuilder_ContributeFireItemActivity {
  public interface FireItemActivitySubcomponent extends AndroidInjector<FireItemActivity> {
    interface Factory extends AndroidInjector.Factory<FireItemActivity> {}
  }
}
