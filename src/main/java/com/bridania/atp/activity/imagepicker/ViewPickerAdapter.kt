/*
 * Feeds a ViewPager2 with one page per image string, loading http addresses through Coil on an IO
 * coroutine and decoding data:image strings as Base64 on the main thread. Each bitmap that is
 * shown is stored in bitmapCache under its adapter position, and downloadImage later reads that
 * map to save the image and log statistics events. Binding cancels the holder's previous load job
 * before starting a new one. showBitmap sets the image view's status callback so that status 1
 * finishes the host activity.
 */
package com.bridania.atp.activity.imagepicker

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.baidu.homework.common.statistics.StatisticsBase
import com.bridania.atp.utils.ImageSaver
import app.util.logDebug
import app.util.showToastForObject
import coil.Coil
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.request.SuccessResult
import view.picker.activity.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ViewPickerAdapter(
    val activity: Activity,
    private val imageUrls: List<String>,
    private val viewPager: ViewPager2,
    private val sourceFrom: String
) : RecyclerView.Adapter<ViewPickerAdapter.ViewPickerViewHolder>() {
    /**
     * Keyed by adapter position, not by URL; entries are only ever added, so a page that loaded
     * stays saveable after it scrolls off screen.
     */
    private val bitmapCache: MutableMap<Int, Bitmap> = LinkedHashMap()

    override fun getItemCount(): Int {
        return imageUrls.size
    }

    override fun onBindViewHolder(holder: ViewPickerViewHolder, position: Int) {
        logDebug("onBindViewHolder ---- $position")
        holder.imageView.viewPager2 = viewPager
        // A recycled holder may still have a coroutine running for its old position; cancelling it
        // keeps that late result from being drawn into this page.
        holder.loadJob?.cancel()
        holder.loadJob = null
        var imageUrl = imageUrls[position]
        var bitmap: Bitmap? = null
        holder.loadingView.startLoading()
        // The check ignores case, so "HTTP" and "https" both take this branch, and the return
        // skips the data-URI branch below.
        if (imageUrl.startsWith("http", true)) {
            holder.loadJob = CoroutineScope(Dispatchers.IO).launch {
                // The URL itself is the memory cache key, so the same URL at two positions shares
                // one cached image.
                val request = ImageRequest.Builder(activity).data(imageUrl)
                    .memoryCacheKey(imageUrl) // 以图片地址作为内存缓存键
                    .memoryCachePolicy(CachePolicy.ENABLED) // 启用内存缓存
                    .build()
                val imageLoader = Coil.imageLoader(activity)
                val result = imageLoader.execute(request)
                if (result is SuccessResult) {
                    // Views are touched and the map is written only on the main thread, which
                    // keeps every bitmapCache write on one thread.
                    withContext(Dispatchers.Main) {
                        holder.loadingView.stopLoading()
                        val bm = result.drawable.toBitmap()
                        if (bm != null) {
                            showBitmap(holder.imageView, bm)
                            bitmapCache[position] = bm
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        holder.loadingView.stopLoading()
                        showToastForObject("图片加载失败，请检查网络后重试！")
                    }
                }
            }
            return
        }
        if (imageUrl.startsWith("data:image")) {
            // For "data:image/png;base64,AAAA" the split yields two parts and only "AAAA" is
            // decoded; with no comma the whole string is passed to Base64.decode.
            var parts = imageUrl.split(",")
            if (parts.size > 1) {
                imageUrl = parts[1]
            }
            var decodeByte = Base64.decode(imageUrl, Base64.DEFAULT)
            if (decodeByte != null) {
                // decodeByteArray returns null when the bytes are not a supported image format,
                // which leads to the failure toast.
                bitmap = BitmapFactory.decodeByteArray(decodeByte, 0, decodeByte.size)
                if (bitmap != null && bitmap != null && !bitmap!!.isRecycled) {
                    showBitmap(holder.imageView, bitmap!!)
                    bitmapCache.put(position, bitmap!!)
                } else {
                    showToastForObject("图片加载失败")
                }
            } else {
                showToastForObject("图片加载失败")
            }
            // The loading view is stopped here whether decoding succeeded or failed.
            holder.loadingView.stopLoading()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPickerViewHolder {
        val inflate = LayoutInflater.from(activity)
            .inflate(R.layout.fragment_view_picker, parent, false)
        return ViewPickerViewHolder(inflate)
    }

    /**
     * 离开屏幕了
     */
    override fun onViewDetachedFromWindow(holder: ViewPickerViewHolder) {
        logDebug("onViewDetachedFromWindow----" + holder.adapterPosition)
        holder.imageView.resetImage()
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Does nothing if the page at this position never loaded; the second event is logged only when
     * sourceFrom is non-empty.
     */
    fun downloadImage(position: Int) {
        bitmapCache[position]?.let {
            ImageSaver.saveBitmapWithCheck(activity, it, null)
            StatisticsBase.logEvent("GP6_029", 100)
            if (!TextUtils.isEmpty(sourceFrom)) {
                StatisticsBase.logEventWithParams("GP6_170", 100, "from", sourceFrom, "button_name", "download")
            }
        }
    }

    fun showBitmap(view: ViewPickerTouchImageView, bm: Bitmap) {
        logDebug("showBitmap")
        view.showBitmapCenterInside(bm)
        // The callback is set again on every showBitmap call.
        view.setStatusCallBack {
            if (it == 1) {
                activity.finish()
            }
        }
    }

    class ViewPickerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ViewPickerTouchImageView =
            view.findViewById<ViewPickerTouchImageView>(R.id.iv_image)
        val loadingView: CenterCircleLoadingView =
            view.findViewById(R.id.loadingView)
        var loadJob: Job? = null
    }
}
