/*
 * The outer class is abstract and empty apart from its nested interfaces;
 * MainActivitySubcomponent.Factory.create returns an AndroidInjector for one MainActivity.
 */
package com.belrevio.desktopdestroy.di;

import com.belrevio.desktopdestroy.ui.component.main.home.MainActivity;

import dagger.android.AndroidInjector;

/**
 * Injects a MainActivity; its Factory builds an injector bound to one activity instance.
 */
public abstract class ActivityModuleBuilder_ContributeMainActivity {
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    interface Factory extends AndroidInjector.Factory<MainActivity> {}
  }
}
