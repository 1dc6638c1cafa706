/*
 * Full-screen pager viewer for a list of image URLs passed in through an intent bundle binder.
 * onCreate reads the JSON params, copies the "imageUrls" array and checks the start index, and
 * finishes right away when the data is unusable. It then hands the URLs to a ViewPickerAdapter on
 * the ViewPager2 and keeps the page counter in step on every page change. It also logs sampled
 * statistics events tagged with the "from" source. The action button asks the adapter to download
 * whichever page is showing.
 */
package com.bridania.atp.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.baidu.homework.common.statistics.StatisticsBase
import com.bridania.atp.R
import com.bridania.atp.activity.imagepicker.ViewPickerAdapter
import com.bridania.atp.base.BaseActivity
import com.bridania.atp.core.hybrid.actions.ViewLargeImage
import com.bridania.atp.databinding.ActivityViewPhotoBinding
import com.bridania.atp.di.ServiceLocator
import com.bridania.atp.utils.SystemUiUtils
import com.bridania.atp.viewmodel.ViewPhotoModel
import org.json.JSONObject

class ViewPhotoActivity:BaseActivity<ViewPhotoModel>() {
    private val layoutId: Int = R.layout.activity_view_photo

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun shouldUseImmersive(): Boolean {
        return true
    }
    /**
     * LazyThreadSafetyMode.NONE adds no locking, so the first access has to come from a single
     * thread.
     */
    private val viewModel: ViewPhotoModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, ServiceLocator.VMFactory).get(ViewPhotoModel::class.java)
    }
    private lateinit var binding: ActivityViewPhotoBinding
    /**
     * binding is lateinit, so reading it in onCreate before this has run throws.
     */
    override fun setLayout(){
        binding = ActivityViewPhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
    /**
     * Replaced in onCreate by the "from" value, or by null when no params arrive.
     */
    private var source: String? = ""
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        SystemUiUtils.hideSystemUi(this)
        // 接收传递的图片列表数据
        val params = intent.getBundleExtra("data")?.getBinder("binder") as? ViewLargeImage.ParamsBinder
        val json: JSONObject? = params?.params
        val imageListObj = json?.optJSONArray("imageUrls")
        var selectIndex = 0
        source = json?.optString("from")
        // selectIndex is read only when the list is non-empty; otherwise it stays 0 and the check
        // below ends the screen.
        val imageUrls = if(imageListObj != null && imageListObj.length() > 0) {
            ArrayList<String>().apply {
                for (i in 0 until imageListObj.length()) {
                    add(imageListObj.optString(i))
                }
            }.also {
                selectIndex = json!!.optInt("selectIndex", 0)
            }
        } else {
            null
        }

        // 检查数据是否有效
        if (imageUrls == null || imageUrls.isEmpty() || selectIndex >= imageUrls.size) {
            // For example, three URLs with selectIndex 3 end the screen here.
            finish()
            return
        }
        binding.backImage.setOnClickListener { finish() }
        val totalCount = imageUrls.size
        var currentIndex = selectIndex

        // 初始化页面指示器和计数显示
        binding.pageIndexText.text = "${currentIndex + 1}"
        // The counter is split across two views: index 1 of 5 shows "2" in pageIndexText and "/5"
        // here.
        binding.captionText.text ="/${totalCount}"

        // 绑定图片列表数据到适配器
        adapter = ViewPickerAdapter(this, imageUrls, binding.photoPager, source ?: "")
        binding.photoPager.adapter = adapter

        // Runs after the adapter is attached so the pager has items to jump to; false skips the
        // scroll animation.
        binding.photoPager.setCurrentItem(selectIndex, false)

        // The first view event is sent even when source is empty, unlike the page-change path
        // below.
        StatisticsBase.onSampledEvent("GP6_169", 100,"from", source)

        binding.photoPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentIndex = position
                binding.pageIndexText.text = "${position + 1}"
                // 记录统计数据
                if (!TextUtils.isEmpty(source)) {
                    StatisticsBase.onSampledEvent("GP6_170",
                        100,"from", source,
                        "button_name", "switch")
                    StatisticsBase.onSampledEvent("GP6_169", 100, "from", source)
                }
            }
        })

        // 通过适配器下载当前图片
        binding.actionButton.setOnClickListener {
            // The page is taken from the pager's live currentItem, and nothing happens while
            // adapter is still null.
            adapter?.downloadImage(binding.photoPager.currentItem)
        }
    }

    /**
     * Stays null until onCreate passes the validity check.
     */
    var adapter: ViewPickerAdapter? = null

    companion object
}
