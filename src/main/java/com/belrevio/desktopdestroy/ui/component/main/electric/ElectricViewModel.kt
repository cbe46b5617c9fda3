/*
 * An injectable view model with no state or behavior beyond BaseViewModel.
 */
package com.belrevio.desktopdestroy.ui.component.main.electric

import com.belrevio.desktopdestroy.ui.base.BaseViewModel
import javax.inject.Inject

class ElectricViewModel @Inject constructor(): BaseViewModel() {
}
