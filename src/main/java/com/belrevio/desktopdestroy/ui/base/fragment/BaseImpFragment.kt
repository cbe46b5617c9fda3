/*
 * Makes each subclass free its resources in releaseResources, called right after
 * Fragment.onDestroyView completes.
 */
package com.belrevio.desktopdestroy.ui.base.fragment

import androidx.fragment.app.Fragment

abstract class BaseImpFragment : Fragment() {

    abstract fun releaseResources()

    override fun onDestroyView() {
        super.onDestroyView()
        releaseResources()
    }
}
