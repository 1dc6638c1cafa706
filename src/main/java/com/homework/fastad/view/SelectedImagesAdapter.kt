/*
 * Shows the selected image Uris as square thumbnails of itemSize pixels in a RecyclerView,
 * followed by an add tile while fewer than five images are held. Callers fill the list through
 * setSelectedImages. Each thumbnail's remove button calls removeImage, which edits the list,
 * refreshes every item and then reports the removed Uri to the listener. The add tile only
 * forwards its click to the listener, and the adapter never adds images itself.
 */
package com.homework.fastad.view

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.homework.fastad.R
import display.DensityUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * 展示已选图片 Uri 的适配器，末尾附带添加按钮。
 */
class SelectedImagesAdapter(
    private val itemSize: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 图片操作监听器
     */
    interface ImageActionListener {
        fun onImageRemoved(position: Int, uri: Uri)
        fun onAddClick()
    }

    /**
     * The adapter keeps its own copy of the Uris. Later changes to the caller's list appear only
     * after setSelectedImages is called again.
     */
    private val selectedUris = mutableListOf<Uri>()

    /**
     * 监听器，用于处理图片操作事件
     */
    private var listener: ImageActionListener? = null

    /**
     * 删除指定位置的图片
     * @param position 要删除的图片位置
     */
    fun removeImage(position: Int) {
        try {
            // An out-of-range position is ignored, and no notification or callback is sent.
            if (position in 0 until selectedUris.size) {
                val removedUri = selectedUris.removeAt(position)
                // A full refresh rebinds every holder, so each remove button captures its new
                // index. For example, after index 0 of three images is removed, the former index 2
                // is rebound as position 1.
                notifyDataSetChanged()
                listener?.onImageRemoved(position, removedUri)
            }
        } catch (e: Exception) {
            // 忽略异常
        }
    }

    /**
     * 设置图片操作监听器
     */
    fun setImageActionListener(listener: ImageActionListener?) {
        this.listener = listener
    }

    /**
     * 设置选中的图片列表
     * @param uris 图片URI列表
     */
    fun setSelectedImages(uris: List<Uri>?) {
        selectedUris.clear()
        uris?.let { selectedUris.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * 获取项目总数
     */
    override fun getItemCount(): Int {
        // The add tile is appended only below the cap of five. For example, 3 images give 4 items,
        // and 5 images give 5 items with no add tile.
        return selectedUris.size + if (selectedUris.size < 5) 1 else 0
    }

    /**
     * 获取指定位置的项目类型
     */
    override fun getItemViewType(position: Int): Int {
        // Image positions get type 1. The one position after the last image gets type 0, which is
        // the add tile.
        return if (position < selectedUris.size) 1 else 0
    }

    /**
     * 创建ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            val v = inflater.inflate(R.layout.item_add_button, parent, false)
            // The layout's size is overridden so every tile is an itemSize square.
            v.layoutParams.width = itemSize
            v.layoutParams.height = itemSize
            AddButtonViewHolder(v)
        } else {
            val v = inflater.inflate(R.layout.item_selected_image, parent, false)
            v.layoutParams.width = itemSize
            v.layoutParams.height = itemSize
            ImageViewHolder(v)
        }
    }

    /**
     * 绑定ViewHolder
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ImageViewHolder -> {
                val uri = selectedUris[position]
                holder.bind(uri, position)
            }
            is AddButtonViewHolder -> holder.bind()
        }
    }

    /**
     * 图片项ViewHolder
     */
    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.iv_image)
        private val removeButton: ImageView = itemView.findViewById(R.id.iv_remove)

        /**
         * 绑定数据
         * @param imageUri 图片URI
         * @param position 项目位置
         */
        fun bind(imageUri: Uri, position: Int) {
            // 加载图片
            try {
                // Glide loads the Uri into the thumbnail with 8dp rounded corners. Any exception
                // thrown while building the request is swallowed.
                Glide.with(itemView.context)
                    .load(imageUri)
                    .centerCrop()
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dpToPx(8f))))
                    .into(imageView)
            } catch (e: Exception) {
                // 静默处理异常
            }

            removeButton.setOnClickListener {
                // The position is captured at bind time. It stays correct because every list
                // change triggers a full rebind.
                removeImage(position)
            }
        }
    }

    /**
     * 添加按钮ViewHolder
     */
    inner class AddButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val addButton: View = itemView.findViewById(R.id.btn_add)

        /**
         * 绑定数据
         */
        fun bind() {
            addButton.setOnClickListener {
                // This only notifies the listener; the list is not changed here.
                listener?.onAddClick()
            }
        }
    }

    companion object
}
