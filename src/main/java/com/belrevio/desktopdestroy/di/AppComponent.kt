/*
 * Singleton-scoped injection contract: its Builder yields the component, whose inject fills in an
 * App instance.
 */
package com.belrevio.desktopdestroy.di

import com.belrevio.desktopdestroy.App

import javax.inject.Singleton

@Singleton
interface AppComponent{

    fun inject(app: App)

    interface Builder {

        fun build(): AppComponent
    }
}
