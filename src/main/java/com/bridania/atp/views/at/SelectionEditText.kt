package com.bridania.atp.views.at

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** An EditText that tells its listeners each time the selection moves. */
class SelectionEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    fun interface OnSelectionChangeListener {
        fun onSelectionChanged(selStart: Int, selEnd: Int)
    }

    private var selectionListeners: MutableList<OnSelectionChangeListener>? = null

    fun addOnSelectionChangeListener(listener: OnSelectionChangeListener) {
        val listeners = selectionListeners ?: ArrayList<OnSelectionChangeListener>().also { selectionListeners = it }
        listeners.add(listener)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // Called from the super constructor too, before the list exists.
        selectionListeners?.toList()?.forEach { it.onSelectionChanged(selStart, selEnd) }
    }
}
