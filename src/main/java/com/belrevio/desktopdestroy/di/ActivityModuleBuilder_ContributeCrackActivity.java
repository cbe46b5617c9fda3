/*
 * Holds only the nested types. As interface members they are implicitly public and static, so any
 * package can name CrackActivitySubcomponent.Factory.
 */
package com.belrevio.desktopdestroy.di;

import com.belrevio.desktopdestroy.ui.component.main.crack.CrackActivity;

import dagger.android.AndroidInjector;

/**
 * Injects a CrackActivity; its Factory builds an injector bound to one activity instance.
 */
public abstract class ActivityModuleBuilder_ContributeCrackActivity {
  public interface CrackActivitySubcomponent extends AndroidInjector<CrackActivity> {
    interface Factory extends AndroidInjector.Factory<CrackActivity> {}
  }
}
