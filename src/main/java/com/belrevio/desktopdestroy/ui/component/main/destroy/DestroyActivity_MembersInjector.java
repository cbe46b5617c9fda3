/*
 * Static helpers copy a given DestroyActivityViewModel into destroyScreenViewModel and a given
 * ViewModelFactory into viewModelFactory on a DestroyActivity, without lookup or checks.
 */
package com.belrevio.desktopdestroy.ui.component.main.destroy;

import com.belrevio.desktopdestroy.ui.ViewModelFactory;

public final class DestroyActivity_MembersInjector {
  public static void injectViewModel(DestroyActivity instance,
      DestroyActivityViewModel viewModel) {
    instance.destroyScreenViewModel = viewModel;
  }

  public static void injectViewModelFactory(DestroyActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
