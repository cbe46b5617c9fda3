/*
 * Types only: UserGuideActivitySubcomponent.Factory inherits create(UserGuideActivity), returning
 * an injector whose inject fills that activity's @Inject members.
 */
package com.belrevio.desktopdestroy.di;

import com.belrevio.desktopdestroy.ui.component.main.userguide.UserGuideActivity;

import dagger.android.AndroidInjector;

/**
 * Injects a UserGuideActivity; its Factory builds an injector bound to one activity instance.
 */
public abstract class ActivityModuleBuilder_ContributeUserGuideActivity {
  public interface UserGuideActivitySubcomponent extends AndroidInjector<UserGuideActivity> {
    interface Factory extends AndroidInjector.Factory<UserGuideActivity> {}
  }
}
