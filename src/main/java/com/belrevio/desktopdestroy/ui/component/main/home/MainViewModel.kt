/*
 * Empty view model with an injectable no-argument constructor that adds nothing to BaseViewModel.
 */
package com.belrevio.desktopdestroy.ui.component.main.home

import com.belrevio.desktopdestroy.ui.base.BaseViewModel
import javax.inject.Inject

class MainViewModel @Inject constructor() : BaseViewModel()
