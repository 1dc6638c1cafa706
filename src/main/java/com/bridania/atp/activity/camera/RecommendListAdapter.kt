/*
 * Binds recommended books into list rows and opens a book's detail web page when a row is tapped.
 * convert chooses between a complete cover image and a background image with title, grade plus
 * subject, and term plus version text laid over it. It then attaches the click handler and logs a
 * GUJ_010 exposure event once per book id for the adapter's life. openBookDetail builds the detail
 * URL, starts WebActivity from the current activity and logs GUJ_011; it sits in the companion
 * object, so it needs no adapter instance.
 */
package com.bridania.atp.activity.camera

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.AppContext
import com.baidu.homework.common.statistics.StatisticsBase
import com.bumptech.glide.Glide
import com.bytedance.sdk.open.aweme.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bridania.atp.activity.web.WebActivity

/**
 * The first constructor argument is the row layout resource, given as a raw id; the rows start
 * from an empty list.
 */
class RecommendListAdapter : BaseQuickAdapter<RecommendList.Book, BaseViewHolder>(2131493130, ArrayList()) {
    /**
     * Keys are the book ids already reported and values are their titles. convert runs again each
     * time a row is rebound while scrolling, so this map keeps the exposure event to one per id.
     */
    private val reportedBooks = mutableMapOf<String, String>() // 维护上报去重

    override fun convert(helper: BaseViewHolder, item: RecommendList.Book) {
        val coverImage = helper.getViewOrNull<ImageView>(R.id.cover_img)
        val tvTitle = helper.getViewOrNull<TextView>(R.id.tv_title)
        val tvSubtitle = helper.getViewOrNull<TextView>(R.id.tv_subtitle)
        val tvTerm = helper.getViewOrNull<TextView>(R.id.tv_term)

        val coverPage = item.coverPage
        // A non-empty coverPage is a finished cover, so the text views are hidden; otherwise the
        // text is drawn over bgCoverPage.
        if (!TextUtils.isEmpty(coverPage)) {
            coverImage?.let {
                Glide.with(AppContext.getApplication()).load(coverPage).into(it)
            }
            tvTitle?.visibility = View.GONE
            tvSubtitle?.visibility = View.GONE
            tvTerm?.visibility = View.GONE
        } else {
            val bgCoverPage = item.bgCoverPage
            coverImage?.let {
                Glide.with(AppContext.getApplication()).load(bgCoverPage).into(it)
            }
            val title = item.title
            val subtitle = item.grade + item.subject
            val term = item.term + item.version
            tvTitle?.text = title
            tvSubtitle?.text = subtitle
            tvTerm?.text = term

            tvTitle?.visibility = View.VISIBLE
            tvSubtitle?.visibility = View.VISIBLE
            tvTerm?.visibility = View.VISIBLE
        }

        helper.itemView.setOnClickListener {
            openBookDetail(item, it)
        }

        // 上报去重
        if (!reportedBooks.containsKey(item.bookId)) {
            StatisticsBase.logEventWithParams(
                "GUJ_010",
                100,
                "data_name", item.title,
                "data_id", item.bookId.toString()
            )
            // 记录已上报
            reportedBooks[item.bookId ?: ""] = item.title ?: ""
        }
    }

    companion object {
        fun openBookDetail(item: RecommendList.Book, view: View) {
            // Whole seconds, so for example 5999 ms becomes 5.
            val actionId = System.currentTimeMillis() / 1000
            val url = "zyb://h5-chat-atp/page/pages/study-book-detail/" +
                    "index.html?ZybHideTitle=1&ZybScreenFull=1&SupportKeyBoard=1" +
                    "&enableZoom=1&page_source=camera_page&disableHard=1&bookId=${item.bookId}&from=code&" +
                    "type=22&actionId=${actionId}"
            val intent = WebActivity.createIntent(AppContext.getCurrentActivity(), url)
            AppContext.getCurrentActivity()?.startActivity(intent)
            StatisticsBase.logEventWithParams(
                "GUJ_011",
                100,
                "data_name", item.title,
                "data_id", item.bookId.toString()
            )
        }
    }
}
