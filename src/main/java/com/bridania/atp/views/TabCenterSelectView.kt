/*
 * Horizontal tab strip that shows camera modes by title, highlights one and reports the chosen
 * mode. The view inflates its layout and connects the list to the nested adapter. Both title
 * clicks and the list's level callback end in privateSelectPosition, which highlights the item,
 * scrolls to it, stores curMode and notifies the ModeChangeListener. Until setAdapterData supplies
 * data, selections yield mode -1 and no callback. setAdapterData fills the adapter and then, after
 * layout, reveals the initially hidden list and selects the default entry. A separate image view
 * reports the current mode again as a click.
 */
package com.bridania.atp.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrato.baidu.R
import com.bridania.atp.views.levelRecyclerView.LevelRecyclerView

class TabCenterSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The caller's list, used to map an adapter position to its mode. The adapter keeps its own
     * copy, so both must stay in the same order.
     */
    var dataList: List<CameraModeData>? = null
    private val recyclerLayout by lazy { LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL } }
    private val linearSnapHelper by lazy { TabCenterSnapHelper() }
    var recyclerView: RecyclerView? = null
    private val tabCenterSelectAdapter by lazy {
        TabCenterSelectAdapter().apply {
            setItemClickListener { privateSelectView(it) }
        }
    }
    private var changeListener: ModeChangeListener? = null
    /**
     * Mode of the current selection, or -1 when none is known. The survey image reports a click
     * only when this is not -1.
     */
    private var curMode = -1

    /**
     * Waits one post for the list to lay out. If the row at position has no view holder yet,
     * nothing happens and the list stays invisible. Otherwise it highlights the row, then in a
     * second post shows the list and runs the full selection, which also fires onModeSelected.
     */
    private fun initSelectedView(position: Int) {
        this.post {
            val holder = recyclerView?.findViewHolderForAdapterPosition(position)
            if (holder != null) {
                tabCenterSelectAdapter.setSelectedPosition(position)
                this.post {
                    recyclerView?.let {
                        if (it.visibility != View.VISIBLE) {
                            it.visibility = View.VISIBLE
                        }
                        selectView(position)
                    }
                }
            }
        }
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.render_tab_select_view, this)
        recyclerView = findViewById<LevelRecyclerView>(R.id.content_layout)?.apply {
            // Scrolled-off rows are not kept in the item view cache, so each one is rebound when
            // it comes back.
            setItemViewCacheSize(0)
            adapter = tabCenterSelectAdapter
            setLevelListener(
                object : LevelRecyclerView.LevelListener {
                    override fun onLevelSelected(position: Int) {
                        privateSelectPosition(position)
                    }
                }
            )
            // Stays hidden until initSelectedView finds the default row laid out and makes the
            // list visible.
            visibility = View.INVISIBLE
        }
        findViewById<ImageView>(R.id.survey)?.setOnClickListener {
            if (curMode != -1) {
                changeListener?.onModeClicked(curMode)
            }
        }
    }

    /**
     * Shared end point for every selection path. Example: with three modes in dataList, position 1
     * sets curMode to dataList[1].mode and reports it. With dataList null, curMode becomes -1 and
     * no callback fires. position must be a valid index when dataList is set, because get throws
     * otherwise.
     */
    private fun privateSelectPosition(position: Int) {
        tabCenterSelectAdapter.setSelectedPosition(position)
        if (recyclerView != null) {
            recyclerView?.smoothScrollToPosition(position)
        }
        val mode = dataList?.get(position)?.mode ?: -1
        curMode = mode
        if (mode != -1) {
            changeListener?.onModeSelected(mode)
        }
    }

    /**
     * view is the clicked title view passed on by the adapter. Clicks whose row has no adapter
     * position are dropped.
     */
    private fun privateSelectView(view: View) {
        if (recyclerView != null) {
            val position = recyclerView?.getChildAdapterPosition(view)
            if (position != null && position != RecyclerView.NO_POSITION) {
                selectView(position)
            }
        }
    }

    fun selectView(position: Int) {
        privateSelectPosition(position)
    }

    /**
     * Insets the first item on the left and the last item on the right by half the free width, so
     * either can sit in the middle. Example: a 1080 px list and a 200 px item give 540 - 100 = 440
     * px.
     */
    class CustomItemDecoration : RecyclerView.ItemDecoration() {
        private fun getCenterOffset(recyclerView: RecyclerView, item: View): Int {
            val itemLen = item.width
            // Before the item is measured its width is 0, so no inset is applied on that pass.
            if (itemLen == 0) return 0

            val rvLen = recyclerView.width

            return (rvLen / 2 - itemLen / 2)
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val itemHolder = parent.getChildViewHolder(view)

            val position = itemHolder.adapterPosition
            // With a single item, position 0 is also the last one, but only the left inset is set.
            if (position == 0 || position == state.itemCount - 1) {
                val offset = getCenterOffset(parent, view)
                if (offset != 0) {
                    if (position == 0) {
                        outRect.left = offset
                    } else {
                        outRect.right = offset
                    }
                }
            }
        }
    }

    class TabCenterSelectAdapter : RecyclerView.Adapter<TabCenterSelectAdapter.TabCenterSelectHolder>() {

        var dataList: MutableList<CameraModeData>? = mutableListOf()
        /**
         * -1 means no row is highlighted.
         */
        private var selectedPosition = -1

        override fun getItemCount(): Int = dataList?.size ?: 0

        @SuppressLint("NotifyDataSetChanged")
        fun setSelectedPosition(position: Int) {
            selectedPosition = position
            // Rebinds every row, so the old highlight is cleared while the new one is drawn.
            notifyDataSetChanged()
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setAdapterData2(mDataList: List<CameraModeData>?, position: Int) {
            // Copies the entries into the adapter's own list; a null list leaves the adapter
            // empty. position becomes the highlighted row.
            dataList?.clear()
            if (mDataList != null) {
                dataList?.addAll(mDataList)
            }
            selectedPosition = position
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: TabCenterSelectHolder, position: Int) {
            dataList?.let { it ->
                val titleView = holder.titleView
                val data = it[position]
                titleView.text = data.title
                // Both branches set size, typeface, color and alpha, so a recycled view never
                // keeps another row's style.
                if (selectedPosition == position) {
                    titleView.textSize = 15f
                    titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    titleView.setTextColor(Color.parseColor("#4C8EFF"))
                    titleView.alpha = 1f
                } else {
                    titleView.textSize = 15f
                    titleView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    titleView.setTextColor(Color.WHITE)
                    titleView.alpha = 1f
                }
                // The title view, not the row root, is what reaches the click listener.
                titleView.setOnClickListener {
                    itemClickListener?.onClick(it)
                }
            }
        }

        private fun getHolderView(viewGroup: ViewGroup, layoutId: Int): View {
            return LayoutInflater.from(viewGroup.context).inflate(layoutId, viewGroup, false)
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TabCenterSelectHolder {
            return TabCenterSelectHolder(getHolderView(viewGroup, R.layout.render_tab_select_view_item))
        }

        private var itemClickListener: View.OnClickListener? = null

        fun setItemClickListener(clickListener: View.OnClickListener?) {
            this.itemClickListener = clickListener
        }

        inner class TabCenterSelectHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleView: TextView = itemView.findViewById(R.id.title)
        }
    }

    fun setChangeListener(listener: ModeChangeListener?) {
        this.changeListener = listener
    }
    fun setAdapterData(list: List<CameraModeData>?, defMode: Int) {
        this.dataList = list
        // defMode is an index into list, not a mode value. It must be within list's range, because
        // get throws otherwise.
        this.curMode = list?.get(defMode)?.mode ?: -1
        tabCenterSelectAdapter.setAdapterData2(list, defMode)
        // Runs after the adapter update, so the posted lookup finds rows built from the new data.
        initSelectedView(defMode)
    }

    init {
        initView(context)
    }

    interface ModeChangeListener {
        fun onModeSelected(mode: Int)
        fun onModeClicked(mode: Int)
    }
}
