/*
 * Builds ViewModelFactory objects for injection: get resolves the stored map-of-providers provider
 * and hands the resulting map to a new ViewModelFactory.
 */
package com.belrevio.desktopdestroy.ui;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelFactory_Factory implements Provider {
    private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProvider;

    public ViewModelFactory_Factory(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProvider) {
        this.viewModelProvider = viewModelProvider;
    }

    public static ViewModelFactory_Factory create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProvider) {
        return new ViewModelFactory_Factory(viewModelProvider);
    }

    public static ViewModelFactory newInstance(Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels) {
        return new ViewModelFactory(viewModels);
    }

    @Override
    public ViewModelFactory get() {
        // The map is fetched anew on each call, and a new ViewModelFactory is built each time, so
        // nothing is cached here.
        return newInstance(viewModelProvider.get());
    }
}
