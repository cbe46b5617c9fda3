/*
 * Holds one guide page: a drawable resource id and its caption text.
 */
package com.belrevio.desktopdestroy.ui.component.main.userguide.data

import androidx.annotation.DrawableRes

class UserGuideItem(@DrawableRes val imageResId: Int, val description: String)
