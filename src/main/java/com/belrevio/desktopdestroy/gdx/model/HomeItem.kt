package com.belrevio.desktopdestroy.gdx.model

/**
 * One home menu entry; typeMenu is one of HomeFragment.MENU_SELECTED's codes.
 */
data class HomeItem(val id: Int, val image: Int, val name: String, val typeMenu: Int)
