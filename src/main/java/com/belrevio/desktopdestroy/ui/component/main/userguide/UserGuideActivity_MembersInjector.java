/*
 * Static helpers assign a supplied UserGuideViewModel to userGuideViewModel and a ViewModelFactory
 * to viewmodelFactory on a UserGuideActivity, with no lookup or checks.
 */
package com.belrevio.desktopdestroy.ui.component.main.userguide;

import com.belrevio.desktopdestroy.ui.ViewModelFactory;

public final class UserGuideActivity_MembersInjector {
  public static void injectViewModel(UserGuideActivity instance, UserGuideViewModel viewModel) {
    instance.userGuideViewModel = viewModel;
  }

  public static void injectViewModelFactory(UserGuideActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewmodelFactory = viewModelFactory;
  }
}
