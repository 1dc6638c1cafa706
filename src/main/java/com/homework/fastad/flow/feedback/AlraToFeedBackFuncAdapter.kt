/*
 * Shows a list of feedback reasons in a RecyclerView where at most one ordinary row can be
 * checked, and the final row is a separate "more" entry. Each row click moves the shared
 * selectedPosition, asks RecyclerView to rebind only the rows whose state changed, and reports the
 * chosen text, or an empty string, to the registered FeedbackListener. The two holder types are
 * picked by position. onCreateViewHolder and onBindViewHolder must use the same type mapping so
 * that the casts hold.
 */
package com.homework.fastad.flow.feedback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.homework.fastad.R

class AlraToFeedBackFuncAdapter(private val moduleList: List<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * onFeedbackSelected gets the checked reason text, or an empty string once nothing is checked.
     * onMoreClicked fires only from the last row.
     */
    interface FeedbackListener {
        fun onFeedbackSelected(reason: String)
        fun onMoreClicked()
    }

    private var listener: FeedbackListener? = null

    /**
     * Adapter position of the single checked row, or -1 (equal to RecyclerView.NO_POSITION) when
     * none is checked. It is shared by the click handler and bind, and never points at the last
     * row because that row never selects.
     */
    private var selectedPosition: Int = -1

    // 清除选中
    fun clearSelection() {
        // Does nothing when no row is checked, so no redundant empty callback is sent. Otherwise
        // it rebinds the old row to unchecked and then reports an empty reason.
        if (selectedPosition != -1) {
            val previousSelection = selectedPosition
            selectedPosition = RecyclerView.NO_POSITION
            notifyItemChanged(previousSelection)
            listener?.onFeedbackSelected("")
        }
    }

    /**
     * With five entries, positions 0 to 3 get VIEW_TYPE_NORMAL and position 4 gets VIEW_TYPE_LAST.
     * A one-entry list has only the last-row type.
     */
    override fun getItemViewType(position: Int): Int {
        //只有最后一项可更多的，单独区分一下
        if (position == moduleList.size - 1) {
            return VIEW_TYPE_LAST
        }
        return VIEW_TYPE_NORMAL
    }

    override fun getItemCount(): Int {
        return moduleList.size
    }

    fun setListener(listener: FeedbackListener) {
        this.listener = listener
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on onCreateViewHolder having built a NormalVH for VIEW_TYPE_NORMAL and a
        // LastVH otherwise.
        if (getItemViewType(position) == VIEW_TYPE_NORMAL) {
            (holder as NormalVH).bind(moduleList[position], position)
        } else {
            (holder as LastVH).bind(moduleList[position])
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == VIEW_TYPE_NORMAL) {
            val view: View = inflater.inflate(
                R.layout.feedback_item_feedback_view, parent, false
            )
            return NormalVH(view)
        } else {
            val view: View = inflater.inflate(
                R.layout.feedback_item_feedback_last_view, parent, false
            )
            return LastVH(view)
        }
    }

    inner class LastVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById<TextView>(R.id.tv_item_view)
        private val lastItemView: TextView = itemView.findViewById<TextView>(R.id.tv_last_item_view)

        fun bind(data: String) {
            titleView.text = data
            // Only the title comes from the list. The second line is a fixed label, and tapping
            // the row opens "more" instead of selecting.
            lastItemView.text = "色情低俗，内容质量差等 >"
            itemView.setOnClickListener {
                listener?.onMoreClicked()
            }
        }
    }

    inner class NormalVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById<TextView>(R.id.tv_item_view)
        private val checkStateView: ImageView = itemView.findViewById<ImageView>(R.id.iv_check_state)

        /**
         * The click listener is set once per holder and reads adapterPosition at click time,
         * because recycled holders change rows. NO_POSITION clicks, which happen while the layout
         * is pending, are ignored.
         */
        init {
            itemView.setOnClickListener { v: View ->
                val clickedPosition = adapterPosition
                if (clickedPosition != RecyclerView.NO_POSITION) {
                    val previousSelection = selectedPosition
                    // Example: if row 0 is checked and row 2 is tapped, rows 0 and 2 are rebound
                    // and "moduleList[2]" is reported. Tapping row 2 again sets NO_POSITION,
                    // rebinds row 2 only and reports an empty string.
                    selectedPosition =
                        if (selectedPosition == clickedPosition) RecyclerView.NO_POSITION else clickedPosition
                    if (previousSelection != RecyclerView.NO_POSITION) {
                        notifyItemChanged(previousSelection)
                    }
                    if (selectedPosition != RecyclerView.NO_POSITION) {
                        notifyItemChanged(selectedPosition)
                    }
                    listener?.onFeedbackSelected(
                        if (selectedPosition == RecyclerView.NO_POSITION) "" else moduleList.get(
                            selectedPosition
                        )
                    )
                }
            }
        }

        /**
         * The icon is recomputed from selectedPosition on every bind, so recycled views never keep
         * a stale check mark.
         */
        fun bind(data: String, position: Int) {
            titleView.setText(data)
            checkStateView.setImageResource(
                if (position == selectedPosition) R.drawable.icon_fback_checked else R.drawable.icon_fback_uncheck
            )
        }
    }

    companion object {
        private const val VIEW_TYPE_NORMAL = 0
        private const val VIEW_TYPE_LAST = 1
    }
}
