/*
 * Empty view model for the destroy screen, built through constructor injection.
 */
package com.belrevio.desktopdestroy.ui.component.main.destroyscreen

import com.belrevio.desktopdestroy.ui.base.BaseViewModel

import javax.inject.Inject

class DestroyScreenActivityViewModel @Inject constructor(
) : BaseViewModel() {
}
