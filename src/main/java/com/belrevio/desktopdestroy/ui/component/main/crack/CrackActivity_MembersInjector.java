/*
 * Static setters place a supplied CrackActivityViewModel and ViewModelFactory into a
 * CrackActivity; the view model goes into the crackScreenViewModel field, assigned exactly as
 * given.
 */
package com.belrevio.desktopdestroy.ui.component.main.crack;

import com.belrevio.desktopdestroy.ui.ViewModelFactory;

public final class CrackActivity_MembersInjector {
  public static void injectViewModel(CrackActivity instance, CrackActivityViewModel viewModel) {
    instance.crackScreenViewModel = viewModel;
  }

  public static void injectViewModelFactory(CrackActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewmodelFactory = viewModelFactory;
  }
}
