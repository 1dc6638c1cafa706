/*
 * Shows album entries as a list of images loaded from each entry's file path, and reports taps
 * back through one optional listener. The adapter reads straight from the copy-on-write list it is
 * given, so item count and binding follow whatever that list holds at the moment, and the caller
 * must notify the adapter after changing it. Each entry can also turn itself into a FileResult for
 * code that works with files rather than album rows.
 */
package com.bridania.atp.activity

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.baidu.homework.common.utils.INoProguard
import com.bridania.atp.R
import com.bridania.atp.model.FileResult
import java.io.File
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArrayList
import app.util.logChat

class CustomAlbumAdapter(
    private val context: Context,
    private val dataList: CopyOnWriteArrayList<CustomAlbumBean>
) :
    RecyclerView.Adapter<CustomAlbumAdapter.CustomAlbumHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomAlbumHolder {
        val holder = CustomAlbumHolder(
            View.inflate(context, R.layout.item_custom_album, null)!!
        )
        return holder
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    private var onItemSelectListener: OnItemSelectListener? = null

    public fun setOnItemSelectListener(onItemSelectListener: OnItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener
    }

    /**
     * Coil loads the image directly from the stored path, so an entry whose path does not name a
     * readable file shows no picture. Disabled entries are drawn at half opacity but still get the
     * click listener.
     */
    override fun onBindViewHolder(holder: CustomAlbumHolder, position: Int) {
        val bean = dataList.get(position)
        logChat(
            "onBindViewHolder before load img ${position}"
        )
        val imageView = holder.imageView

        val img_path = bean.path
        val img_file = File(img_path)
        imageView.load(img_file)
        logChat("onBindViewHolder after load img ${position}")
        holder.imageView.alpha = if (bean.enable)1f else 0.5f
        holder.imageView.setOnClickListener {
            logChat(
                "onBindViewHolder --- photoIv itemClicked ${position}"
            )
            // Reports the position passed to this bind; nothing happens while no listener has been
            // set.
            onItemSelectListener?.onItemSelected(position)
        }

    }


    inner class CustomAlbumHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView = view.findViewById(R.id.img_iv)

    }


    public interface OnItemSelectListener {
        public fun onItemSelected(position: Int);
    }


    data class CustomAlbumBean constructor(
        val id: String,
        var path: String,
        var size: Long = 0L,
        var duration: Long = 0L,
        var fileUri: Uri? = null,
        var mimetype: String? = "*/*",
        var fileName: String? = "",
        var selectIndex: Int = 0,
        var enable: Boolean = true
    ) : Serializable, INoProguard {

        /**
         * Carries over path, fileName as name, mimetype as mediaType, size and fileUri; id,
         * duration, selectIndex and enable are not copied.
         */
        fun convertToFileResult(): FileResult {
            return FileResult().apply {
                path = this@CustomAlbumBean.path
                name = this@CustomAlbumBean.fileName
                mediaType = this@CustomAlbumBean.mimetype
                size = this@CustomAlbumBean.size
                fileUri = this@CustomAlbumBean.fileUri
            }
        }
    }
}
