/*
 * Static helpers fill a HomeFragment's injected fields: the child-fragment
 * DispatchingAndroidInjector goes into fragmentInjector, plus the ViewModelFactory and
 * HomeViewModel. Each method only assigns its argument, so the three can be called in any order.
 */
package com.belrevio.desktopdestroy.ui.component.main.fragments.home;

import androidx.fragment.app.Fragment;

import com.belrevio.desktopdestroy.ui.ViewModelFactory;

import dagger.android.DispatchingAndroidInjector;

public final class HomeFragment_MembersInjector {
  public static void injectChildFragmentInjector(HomeFragment instance,
      DispatchingAndroidInjector<Fragment> childFragmentInjector) {
    instance.fragmentInjector = childFragmentInjector;
  }

  public static void injectViewModelFactory(HomeFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectViewModel(HomeFragment instance, HomeViewModel viewModel) {
    instance.homeViewModel = viewModel;
  }
}
