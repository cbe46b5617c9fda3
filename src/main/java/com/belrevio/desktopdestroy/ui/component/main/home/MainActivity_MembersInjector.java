/*
 * Static helpers fill a MainActivity's injected fields with supplied objects: a MainViewModel, a
 * ViewModelFactory and a DispatchingAndroidInjector for fragments, stored as
 * fragmentDispatchingAndroidInjector. Each just assigns its argument, so order does not matter.
 */
package com.belrevio.desktopdestroy.ui.component.main.home;

import androidx.fragment.app.Fragment;

import com.belrevio.desktopdestroy.ui.ViewModelFactory;

import dagger.android.DispatchingAndroidInjector;

public final class MainActivity_MembersInjector {
  public static void injectViewModel(MainActivity instance, MainViewModel viewModel) {
    instance.mainViewModel = viewModel;
  }

  public static void injectViewModelFactory(MainActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectFragmentInjector(MainActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentDispatchingAndroidInjector = fragmentInjector;
  }
}
