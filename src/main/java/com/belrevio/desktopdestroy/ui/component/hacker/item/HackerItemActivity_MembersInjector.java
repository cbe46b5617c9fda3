/*
 * Static helpers write a given HackerItemViewModel or ViewModelFactory directly into a
 * HackerItemActivity's fields, without lookup or checks, in any order.
 */
package com.belrevio.desktopdestroy.ui.component.hacker.item;

import com.belrevio.desktopdestroy.ui.ViewModelFactory;

public final class HackerItemActivity_MembersInjector {
  public static void injectViewModel(HackerItemActivity instance, HackerItemViewModel viewModel) {
    instance.hackerItemViewModel = viewModel;
  }

  public static void injectViewModelFactory(HackerItemActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewmodelFactory = viewModelFactory;
  }
}
