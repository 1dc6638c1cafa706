/*
 * Base for a provider that renders one kind of item in a list adapter. Subclasses supply a layout
 * and fill a holder in convert, while the other hooks do nothing or return false by default. The
 * holder is made by inflating getLayoutId into the parent. The item and child id lists are mutable
 * and handed out directly, so callers fill them in.
 */
package app.adapter2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import ui.ViewInflater

abstract class BaseItemProvider<T> {
    /**
     * Created on first access without synchronization, so both lists must only be touched from a
     * single thread.
     */
    private val itemIds: ArrayList<Int> by lazy(LazyThreadSafetyMode.NONE) {
        ArrayList<Int>()
    }
    private val childIds: ArrayList<Int> by lazy(LazyThreadSafetyMode.NONE) {
        ArrayList<Int>()
    }
    /**
     * Reading this before it is assigned throws.
     */
    lateinit var context: Context

    open fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = BaseViewHolder(ViewInflater.inflate(parent, getLayoutId()))
        return holder
    }
    @LayoutRes
    abstract fun getLayoutId(): Int


    fun getItemIds(): ArrayList<Int> = itemIds

    fun getChildIds(): ArrayList<Int> = childIds


    open fun onViewAttachedToWindow(holder: BaseViewHolder) {

    }

    open fun onViewDetachedFromWindow(holder: BaseViewHolder) {

    }

    open fun onViewHolderBound(viewHolder: BaseViewHolder, position: Int) {}


    open fun onItemClick(helper: BaseViewHolder, view: View, data: T, position: Int) {

    }

    open fun onItemLongClick(helper: BaseViewHolder, view: View, data: T, position: Int): Boolean {
        return false
    }

    open fun onItemChildClick(helper: BaseViewHolder, view: View, data: T, position: Int) {

    }

    open fun onItemChildLongClick(helper: BaseViewHolder, view: View, data: T, position: Int): Boolean {
        return false
    }


    abstract fun convert(helper: BaseViewHolder, data: T)


    open fun convertPayloads(helper: BaseViewHolder, item: T, payloads: List<Any>) {

    }

}
