/*
 * Immutable description of one destroy screen entry shown in lists.
 */
package com.belrevio.desktopdestroy.ui.component.main.destroy.data

data class DestroyScreenItem(
    val image: Int,
    val title: String,
    val isUnLock: Boolean,
    val type: Int
)
