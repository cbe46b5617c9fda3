/*
 * A common ViewModel supertype that adds no behavior of its own.
 */
package com.belrevio.desktopdestroy.ui.base

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel()
