/*
 * Replaces the fragment in a container and commits even after state is saved, so the change can be
 * lost on restore.
 */
package com.belrevio.desktopdestroy.extension

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

fun FragmentManager.replaceFragment(containerViewId: Int, fragment: Fragment, tag: String) {

    var backStackName: String? = tag
    // With no fragments yet, the entry still goes on the back stack but unnamed; otherwise it is
    // named by the tag.
    if (this.fragments.isEmpty()) {
        backStackName = null
    }
    this.beginTransaction()
            .replace(containerViewId, fragment, tag)
            .addToBackStack(backStackName)
            .show(fragment)
            .commitAllowingStateLoss()
}
