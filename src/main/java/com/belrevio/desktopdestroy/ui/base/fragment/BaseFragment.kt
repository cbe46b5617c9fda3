/*
 * Gives fragments a fixed setup order: injection in onCreate, inflation of getLayoutId without
 * attaching, then initViews, loadData and bindEvents once the view exists, after which a tap on
 * the container view hides the keyboard.
 */
package com.belrevio.desktopdestroy.ui.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.R
import com.belrevio.desktopdestroy.ui.base.activity.BaseActivity

import dagger.android.support.AndroidSupportInjection

abstract class BaseFragment : BaseImpFragment() {

    abstract fun initViews()
    abstract fun loadData()
    abstract fun bindEvents()
    abstract fun getLayoutId(): Int

    /**
     * Looked up in the current view on every read, so null before onViewCreated.
     */
    val containerView: View?
        get() = view?.findViewById<View>(R.id.container)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection precedes super.onCreate, so @Inject fields are filled before any later
        // lifecycle code reads them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        loadData()
        bindEvents()
        setupClickListener()
    }

    override fun onDestroyView() {
        // The parent releases the resources, once.
        super.onDestroyView()
    }

    private fun setupClickListener() {
        // With no view of that id in the layout, no listener is set.
        containerView?.setOnClickListener {
            onContainerClicked()
        }
    }

    open fun onContainerClicked() {
        (activity as BaseActivity).hideKeyboard()
    }
}
