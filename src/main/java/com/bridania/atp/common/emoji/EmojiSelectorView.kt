/*
 * Builds an emoji panel in code: a RecyclerView on an 8-column GridLayoutManager where title rows
 * span the full width and each emoji takes one cell, with a delete button laid over the
 * bottom-right corner. The list is filled once at construction from
 * EmojiUtils.buildPickerItems(true). Tapping an emoji records it as recent, saves the recent list,
 * then calls the click listener; the delete button only forwards to its own listener.
 */
package com.bridania.atp.common.emoji

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.emoji.EmojiData

/**
 * The emoji panel of the comment input: recent emojis, then the whole catalog (EmojiUtils), in a
 * grid, with a delete button in the corner.
 */
class EmojiSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var onEmojiClick: ((EmojiData) -> Unit)? = null
    private var onDeleteClick: (() -> Unit)? = null
    /**
     * Shared by the span lookup and the adapter, both indexing it by adapter position, so it may
     * change only together with a notify call, as in reload.
     */
    private val items = ArrayList<EmojiPickerItem>()
    private val recyclerView = RecyclerView(context)
    private val deleteButton = ImageView(context)

    init {
        val layoutManager = GridLayoutManager(context, SPAN_COUNT)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // A title takes all 8 spans, so each section starts on a fresh row.
            override fun getSpanSize(position: Int): Int =
                if (items[position] is EmojiPickerItem.TitleItem) SPAN_COUNT else 1
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = PickerAdapter()
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // Added after the RecyclerView, so the button draws on top of the grid.
        deleteButton.setImageResource(android.R.drawable.ic_input_delete)
        deleteButton.setOnClickListener { onDeleteClick?.invoke() }
        val size = dp(44)
        // Gravity in the FrameLayout params pins the button to the bottom-right, 12 dp in from
        // each edge.
        addView(deleteButton, LayoutParams(size, size, Gravity.END or Gravity.BOTTOM).apply {
            setMargins(0, 0, dp(12), dp(12))
        })
        // Runs after the adapter is set, so the grid shows items as soon as the view is built.
        reload()
    }

    fun setOnEmojiClickListener(listener: (EmojiData) -> Unit) {
        onEmojiClick = listener
    }

    fun setOnDeleteClickListener(listener: () -> Unit) {
        onDeleteClick = listener
    }

    fun setDelButtonEnable(enable: Boolean) {
        deleteButton.isEnabled = enable
        // A disabled button stays visible, dimmed to 40% opacity.
        deleteButton.alpha = if (enable) 1f else 0.4f
    }

    private fun reload() {
        items.clear()
        // reload is called only from init, so the panel keeps the list it was built with while
        // picks update the saved recent list.
        items.addAll(EmojiUtils.buildPickerItems(true))
        recyclerView.adapter?.notifyDataSetChanged()
    }

    private fun onEmojiPicked(emoji: EmojiData) {
        // The recent list is updated and saved before the listener runs.
        EmojiUtils.addRecentEmoji(emoji)
        EmojiUtils.saveRecentEmojis()
        onEmojiClick?.invoke(emoji)
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    private inner class PickerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = items.size

        override fun getItemViewType(position: Int): Int =
            if (items[position] is EmojiPickerItem.TitleItem) TYPE_TITLE else TYPE_EMOJI

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view: View = if (viewType == TYPE_TITLE) {
                TextView(parent.context).apply {
                    setPadding(dp(16), dp(12), dp(16), dp(4))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                }
            } else {
                ImageView(parent.context).apply {
                    // Each emoji cell is 44 dp tall and fills its column's width.
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44))
                    setPadding(dp(8), dp(8), dp(8), dp(8))
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }
            }
            // An anonymous holder; binding reaches the view through itemView, cast by item type.
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (val item = items[position]) {
                is EmojiPickerItem.TitleItem -> (holder.itemView as TextView).text = item.title
                is EmojiPickerItem.EmojiItem -> {
                    val imageView = holder.itemView as ImageView
                    imageView.setImageResource(item.emoji.emojiIcon)
                    imageView.contentDescription = item.emoji.emojiName
                    // Set on every bind, so a recycled cell replaces the listener of its earlier
                    // emoji.
                    imageView.setOnClickListener { onEmojiPicked(item.emoji) }
                }
            }
        }
    }

    private companion object {
        const val SPAN_COUNT = 8
        const val TYPE_TITLE = 0
        const val TYPE_EMOJI = 1
    }
}
