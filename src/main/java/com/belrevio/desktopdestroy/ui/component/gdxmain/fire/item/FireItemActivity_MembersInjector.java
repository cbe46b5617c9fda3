/*
 * Static helpers assign a supplied FireItemViewModel or ViewModelFactory straight into a
 * FireItemActivity's fields, with no lookup or checks, and in any order.
 */
package com.belrevio.desktopdestroy.ui.component.gdxmain.fire.item;

import com.belrevio.desktopdestroy.ui.ViewModelFactory;

public final class FireItemActivity_MembersInjector {
  public static void injectViewModel(FireItemActivity instance, FireItemViewModel viewModel) {
    instance.fireItemViewModel = viewModel;
  }

  public static void injectViewModelFactory(FireItemActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewmodelFactory = viewModelFactory;
  }
}
