/*
 * Lets a lifecycle owner observe LiveData tied to its own lifecycle, passing only non-null values
 * to the action.
 */
package com.belrevio.desktopdestroy.extension

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LifecycleOwner.observe(liveData: LiveData<T>, action: (t: T) -> Unit) {
    liveData.observe(this, Observer {
        it?.let { action(it) }
    })
}
