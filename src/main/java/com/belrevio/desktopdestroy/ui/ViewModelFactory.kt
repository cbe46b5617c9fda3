/*
 * A Dagger-injected factory that builds ViewModels from a map of class keys to providers.
 */
package com.belrevio.desktopdestroy.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class ViewModelFactory @Inject constructor(
        private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>)
    : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator: Provider<ViewModel>? = creators[modelClass]
        if (creator == null) {
            // If no key matches exactly, the first key that is a subtype of the requested class is
            // used. When several keys match, the map's iteration order decides which one wins.
            creator = creators.entries.firstOrNull { (key) ->
                modelClass.isAssignableFrom(key)
            }?.value
        }

        if (creator == null) {
            throw IllegalArgumentException("unknown msodel class $modelClass")
        }
        return try {
            // Any exception from the provider is rethrown wrapped in a RuntimeException.
            creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

}
