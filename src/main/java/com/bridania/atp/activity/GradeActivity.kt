/*
 * Lets the user pick a grade from sectioned lists supplied by GradeViewModel, then closes, first
 * sending users without a partner to a web binding page. mData feeds the section adapter and
 * mTitle feeds the heading; mData is observed before loadData starts, so the first result reaches
 * the list. The choice lives in selectedGrades, which the adapter reads when drawing each grade
 * and rewrites on tap before calling selectGrade. Back presses are ignored, so the screen is left
 * only through a grade tap or the cancel text.
 */
package com.bridania.atp.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.utils.StatusBarUtils
import com.bridania.atp.activity.web.WebActivity
import com.bridania.atp.core.user.userinfo.UserinfoBean
import com.bridania.atp.databinding.ActivityGradeBinding
import com.bridania.atp.di.ServiceLocator
import com.bridania.atp.model.GradeViewModel
import com.bridania.atp.utils.UrlUtils
import com.chad.library.adapter.base.entity.JSectionEntity
import app.session.UserSession
import app.util.startActivityNewTask

class GradeActivity : AppCompatActivity() {
    var binding: ActivityGradeBinding? = null
    var from: String? = null
    // 使用 by lazy 初始化 ViewModel
    val viewModel: GradeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, ServiceLocator.VMFactory).get(GradeViewModel::class.java)
    }
    // 用一个 Map 来跟踪已选择的 gradeId
    val selectedGrades = mutableMapOf<Int?, Boolean>()

    // 延迟创建 Adapter
    private val adapter: GradeSectionAdapter by lazy { createAdapter() }
    /**
     * Starts empty; rows arrive later through setList when mData emits.
     */
    private fun createAdapter(): GradeSectionAdapter {
        val data: MutableList<GradeActivity.GradeSection> = ArrayList<GradeActivity.GradeSection>()
        return GradeSectionAdapter(this, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGradeBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        StatusBarUtils.setTransparentStatusBar(this)
        StatusBarUtils.applyDarkMode(this)
        from = intent?.getStringExtra("from")
        binding?.gradeList?.setLayoutManager(LinearLayoutManager(this,
            RecyclerView.VERTICAL, false))
        binding?.gradeList?.adapter = adapter
        // 使用 viewModel 获取数据
        viewModel.mData.observe(this) {data ->
            updateGradeList(data)
        }
        // 初始化数据
        viewModel.loadData()
        StatisticsBase.logEvent("GP6_099","Grade_scene",this.getScene())
        binding?.cancelText?.setOnClickListener {
            StatisticsBase.logEvent("GP6_100","grade_name","暂不设置","Grade_scene",this.getScene())
            // Cancel uses the default gradeId 0, so a user without a partner still reaches the
            // binding page, with gradeId=0 in its query.
            selectGrade()
        }
        // 监听 LiveData 的变化
        viewModel.mTitle.observe(this) { title ->
            updateTitle(title)
        }

    }

    // 更新 UI 的方法
    private fun updateGradeList(list: List<GradeSection>?) {
        adapter.setList(list)
    }


    // 更新标题的方法
    private fun updateTitle(title: String?) {
        // Falls back to the fixed heading when the view model sends null or an empty string.
        val displayTitle = if (TextUtils.isEmpty(title)) "选择年级" else title
        binding?.titleText?.let {
            it.text = displayTitle
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Finishes the activity in every case; only when user info is loaded and hasPartner is 0 does
     * it first open the web page.
     */
    fun selectGrade(gradeId: Int? = 0) {

        val userInfo: UserinfoBean? = UserSession.getUserInfoLiveData()?.value
        if (userInfo != null && userInfo.hasPartner == 0) {

            //用户没有绑定partner,跳转到绑定页面
            val bindPageUrl = "zyb://h5-chat-atp/page/pages/partner-setting/index?ZybHideTitle=1&ZybScreenFull=1&showBindSuccess=1&swapBack=false"
            // For example gradeId 3 adds gradeId=3 to the page's existing query parameters.
            val url = UrlUtils.addQueryParam(bindPageUrl, "gradeId", gradeId.toString())
            val intent = WebActivity.createIntent(this, url)
            intent.startActivityNewTask(this)
            WebActivity.isActive = true
        }
        this.finish()
    }

    override fun onBackPressed() {
        //不做任何事情，禁止返回
    }

    /**
     * Returns "0" only when the intent extra from equals guide; a missing extra or any other value
     * gives "1".
     */
    fun getScene(): String {
        if (from == "guide") {
            return "0"
        }
        return "1"
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * One row of the outer list: a header row shows its title, while an item row carries the
     * grades drawn in its nested grid; the kind is fixed at construction.
     */
    class GradeSection : JSectionEntity {
        constructor(header: Boolean) {
            this.header = header
        }

        val header: Boolean

        override val isHeader: Boolean
            get() = header

        private var title: String? = null
        private var children: MutableList<GradeItem>? = null

        internal fun setTitle(title: String?) {
            this.title = title
        }

        internal fun getTitle(): String? {
            return title
        }

        internal fun setChildren(children: MutableList<GradeItem>?) {
            this.children = children
        }

        fun getChildren(): MutableList<GradeItem>? {
            return children
        }

        /**
         * A single selectable grade; when gradeId is null, tapping it only clears the selection.
         */
        class GradeItem {
            private var name: String? = null
            private var gradeId: Int? = null

            internal fun setName(name: String?) {
                this.name = name
            }

            fun getName(): String? {
                return name
            }

            internal fun setGradeId(gradeId: Int?) {
                this.gradeId = gradeId
            }

            fun getGradeId(): Int? {
                return gradeId
            }
        }
    }
}
