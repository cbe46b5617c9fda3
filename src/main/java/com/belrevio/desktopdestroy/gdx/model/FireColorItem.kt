package com.belrevio.desktopdestroy.gdx.model

/**
 * One fire colour choice; color is the stored fire colour (0..3) and icon its drawable.
 */
data class FireColorItem(
    val type: Int,
    val id: Int,
    val color: Int,
    val icon: Int,
    var isSelected: Boolean,
    var isLocked: Boolean
)
