/*
 * Lists report reasons in a RecyclerView with single-choice toggling. A tap on a row updates the
 * shared selectedPosition, rebinds only the affected rows, and passes the chosen reason, or an
 * empty string when cleared, to the ReportListener.
 */
package com.homework.fastad.flow.feedback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.homework.fastad.R

class AlraToReportFuncAdapter(private val moduleList: List<String>) :
    RecyclerView.Adapter<AlraToReportFuncAdapter.ViewHolder>() {
    private var listener: ReportListener? = null
    fun setListener(listener: ReportListener) {
        this.listener = listener
    }

    interface ReportListener {
        /**
         * Receives the selected reason, or an empty string after deselection. The click handler
         * never passes null.
         */
        fun onReportSelected(reason: String?)
    }
    /**
     * Adapter position of the checked row, or -1 (RecyclerView.NO_POSITION) when none is checked.
     */
    private var selectedPosition: Int = -1

    override fun getItemCount(): Int {
        return moduleList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(moduleList.get(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.feedback_item_report_view, parent, false
        )
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById<TextView>(R.id.tv_item_view)

        init {
            // adapterPosition is read at click time because holders are recycled. Example: if row
            // 1 is checked and row 3 is tapped, rows 1 and 3 are rebound and row 3's text is
            // reported. Tapping row 3 again clears the selection and reports an empty string.
            itemView.setOnClickListener { v: View ->
                val clickedPosition = adapterPosition
                if (clickedPosition != RecyclerView.NO_POSITION) {
                    val previousSelection = selectedPosition
                    selectedPosition =
                        if (selectedPosition == clickedPosition) RecyclerView.NO_POSITION else clickedPosition

                    if (previousSelection != RecyclerView.NO_POSITION) {
                        notifyItemChanged(previousSelection)
                    }
                    if (selectedPosition != RecyclerView.NO_POSITION) {
                        notifyItemChanged(selectedPosition)
                    }
                    listener?.onReportSelected(
                        if (selectedPosition == RecyclerView.NO_POSITION) ""
                        else
                            moduleList.get(selectedPosition)
                    )
                }
            }
        }

        /**
         * Selection is shown through the row background shape, chosen again on every bind so that
         * recycled views match selectedPosition.
         */
        fun bind(data: String, position: Int) {
            titleView.text = data
            titleView.setBackgroundResource(
                if (position == selectedPosition) R.drawable.item_content_view_checked_shape
                else R.drawable.item_content_view_uncheck_shape
            )
        }
    }
}
