/*
 * Shows a full-screen dialog with a two-column grid of destroy-screen choices read from four
 * parallel typed arrays. onCreate sets the layout, sizes the window, loads the items, attaches the
 * adapter, sets the grid and wires the close button. A tapped item reaches onItemClick through the
 * adapter, which reports it to the listener given to setListener and then dismisses.
 */
package com.belrevio.desktopdestroy.ui.dialog

import android.content.Context
import android.os.Bundle
import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrevio.desktopdestroy.R
import com.belrevio.desktopdestroy.ui.component.main.destroy.adapter.DestroyItemListener
import com.belrevio.desktopdestroy.ui.component.main.destroy.data.DestroyScreenItem

class SettingMenuDialog(context: Context, themeResId: Int) : Dialog(context, themeResId), DestroyItemListener {

    private var listener: SettingMenuDialogInterface? = null
    private var destroyItems = arrayListOf<DestroyScreenItem>()

    private fun loadItems() {
        // Starts a fresh list on each call, so repeated loads do not append duplicates.
        destroyItems = arrayListOf()

        val imgArray = context.resources.obtainTypedArray(R.array.destroyScreenItemMenu)
        val lockArray = context.resources.obtainTypedArray(R.array.destroyScreenLockMenu)
        val typeArray = context.resources.obtainTypedArray(R.array.destroyScreenTypeMenu)
        val titleArray = context.resources.obtainTypedArray(R.array.destroyScreenTitleItemMenu)
        // The image array sets the count, and the other three arrays are read at the same index,
        // so their entries must line up. A missing entry falls back to -1 or false, except a
        // missing title, which throws through !!.
        for(position in 0 until imgArray.length()) {
            destroyItems.add(
                                DestroyScreenItem(
                                    imgArray.getResourceId(position, -1),
                                    titleArray.getString(position)!!,
                                    lockArray.getBoolean(position, false),
                                    typeArray.getInt(position, -1)
                                )
                            )
        }
        // Each TypedArray is recycled once it has been read, as the framework expects.
        imgArray.recycle()
        lockArray.recycle()
        typeArray.recycle()
        titleArray.recycle()
    }

    private fun setupRecyclerView(data: ArrayList<DestroyScreenItem>) {
        val adapter = DestroyScreenDialogAdapter(data, this)
        this.findViewById<RecyclerView>(R.id.rvData).adapter = adapter
    }

    private fun setupCloseButton() {
        val button = this.findViewById<Button>(R.id.btnClose)
        button.setOnClickListener {
            dismiss()
        }
    }

    private fun initContent() {
        loadItems()
        setupRecyclerView(destroyItems)
    }

    private fun setupGrid() {
        val layoutManager = GridLayoutManager(context, 2)
        this.findViewById<RecyclerView>(R.id.rvData).layoutManager = layoutManager
        this.findViewById<RecyclerView>(R.id.rvData).setHasFixedSize(true)
    }

    private fun configureWindow() {
        val window = window
        // window!! throws if the dialog has no window.
        val wlp = window!!.attributes
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT
        wlp.gravity = Gravity.CENTER
        window.attributes = wlp
    }

    override fun onItemClick(data: Any, position: Int) {
        // listener!! throws if setListener was never called, and the dialog dismisses only after
        // the callback returns.
        listener!!.onItemChosen(data, position)
        dismiss()
    }

    fun setListener(listener: SettingMenuDialogInterface) {
        this.listener = listener
    }

    interface SettingMenuDialogInterface {
        fun onItemChosen(data: Any?, position: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_desktop_destroy_setting)

        configureWindow()

        initContent()

        setupGrid()

        setupCloseButton()
    }
}
