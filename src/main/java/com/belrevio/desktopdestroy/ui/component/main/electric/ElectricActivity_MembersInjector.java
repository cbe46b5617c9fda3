/*
 * Static helpers store a supplied ElectricViewModel and ViewModelFactory in an ElectricActivity's
 * viewModel and viewModelFactory fields, overwriting any previous value.
 */
package com.belrevio.desktopdestroy.ui.component.main.electric;

import com.belrevio.desktopdestroy.ui.ViewModelFactory;

public final class ElectricActivity_MembersInjector {
  public static void injectViewModel(ElectricActivity instance, ElectricViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectViewModelFactory(ElectricActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
