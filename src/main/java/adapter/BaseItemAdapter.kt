/*
 * Defines an abstract per-item binder. Subclasses must create a view holder and bind one data item
 * to it, and they may override the default hooks for payload binding, clicks, long clicks,
 * attachment and recycling. Those hooks do nothing or return false. The class also carries a
 * context set from outside and two lazily created lists of integer IDs for headers and footers.
 */
package adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseItemAdapter<T, VH : BaseViewHolder> {

    @JvmField
    var context: Context? = null

    fun setContext(context: Context?) {
        this.context = context
    }

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

    abstract fun convert(holder: VH, data: T)

    open fun convertPayloads(holder: VH, data: T, payloads: List<Any>) {
    }

    open fun onItemClick(holder: VH, view: View, data: T, position: Int) {
    }

    open fun onItemLongClick(holder: VH, view: View, data: T, position: Int): Boolean {
        return false
    }

    open fun onItemChildClick(holder: VH, view: View, data: T, position: Int) {
    }

    open fun onItemChildLongClick(holder: VH, view: View, data: T, position: Int): Boolean {
        return false
    }

    open fun onViewAttachedToWindow(holder: VH) {
    }

    open fun onViewDetachedFromWindow(holder: VH) {
    }

    open fun onFailedToRecycleView(holder: VH): Boolean {
        return false
    }

    /**
     * The list is created on first access without synchronization, so that first access should
     * come from one thread.
     */
    val headerIds: ArrayList<Int> by lazy(LazyThreadSafetyMode.NONE) { ArrayList<Int>() }

    val footerIds: ArrayList<Int> by lazy(LazyThreadSafetyMode.NONE) { ArrayList<Int>() }

    /**
     * Returns the same mutable list instance, so changes a caller makes are seen by every later
     * caller.
     */
    fun getHeaders(): ArrayList<Int> {
        return headerIds
    }

    fun getFooters(): ArrayList<Int> {
        return footerIds
    }

}
