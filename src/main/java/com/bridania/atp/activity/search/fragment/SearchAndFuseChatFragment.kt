/*
 * Adds a mode bar and a drop-down list of modes to the search chat input, with the list supplied
 * by the web page. When the keyboard opens, it asks the WebView for modes through a
 * "getLLMModeList" bridge URL. The list is applied only when handle receives "ptModeList": the
 * adapter is filled, the bar is shown and the current mode's icon and title are displayed. Tapping
 * the bar toggles the panel, and picking a row marks it selected, closes the panel and posts the
 * mode back through "onReceiveMode". currentMode and panelExpanded track the panel together, and
 * hiding the keyboard hides the bar and collapses the panel.
 */
package com.bridania.atp.activity.search.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.AppContext
import app.bridge.JsBridge
import app.webbridge.WebViewProvider
import com.baidu.homework.common.statistics.StatisticsBase
import com.bumptech.glide.Glide
import com.bridania.atp.R
import com.bridania.atp.core.hybrid.actions.BaseBusinessAction
import com.bridania.atp.databinding.UiChatSearchAndFuseFragmentBinding
import com.bridania.atp.utils.GuideHelper
import com.dradenor.gson.GsonUtils
import org.json.JSONException
import org.json.JSONObject

class SearchAndFuseChatFragment : SearchChatFragment() {

    companion object {
        /**
         * Values of currentMode: EXPANDED means the panel is open and selects the ic_more_select
         * icon; NORMAL selects ic_more_unselect.
         */
        const val MODE_NORMAL = 1
        const val MODE_EXPANDED = 2

        /**
         * Returned as the parent type, so callers can use either variant in the same place.
         */
        fun create(): SearchChatFragment = SearchAndFuseChatFragment()
    }

    /**
     * Last keyboard state seen; onKeyboardHeightChanged compares against it so that work runs only
     * on transitions.
     */
    private var keyboardVisible = false
    private var panelExpanded = false // 模式选择面板是否展开
    private var currentMode = MODE_NORMAL // 当前模式
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Kept apart from the parent's binding; once inflated it is reused on later onCreateView
     * calls.
     */
    private var binding2: UiChatSearchAndFuseFragmentBinding? = null
    private var webViewProvider: WebViewProvider? = null
    /**
     * Starts empty and is filled only by a successful ptModeList in handle.
     */
    private val modeAdapter by lazy { SearchModeAdapter(R.layout.ui_chat_search_and_fuse_chat_mode_item, mutableListOf()) }

    /**
     * Measures this layout's frameLayout; it is 0 before inflation or before layout.
     */
    override val inputHeight: Int
        get() = binding2?.frameLayout?.height ?:0

    override fun setupChildFragments() {
        // 设置 WebView 容器提供者
        if (activity is WebViewProvider) {
            // Cached before super runs, because super registers the keyboard listener and keyboard
            // changes read webViewProvider to request modes.
            webViewProvider = activity as WebViewProvider
        }

        // 调用父类的方法，初始化输入框
        super.setupChildFragments()

        // 初始化模式下拉选择
        setupRecyclerView()

        // 初始化UI状态
        updateUI()
    }

    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        // 调用父类的方法，处理键盘高度变化
        super.onKeyboardHeightChanged(height, orientation)

        // Example: going from 0 to 800 px shows the keyboard and sends the mode request; going
        // from 800 to 820 px is no state change and sends nothing.
        val keyboardIsVisible = height > 0
        val stateChanged = keyboardIsVisible != keyboardVisible

        if (stateChanged) {
            keyboardVisible = keyboardIsVisible
            if(!keyboardVisible){
                updateModeBar(false) // 禁用模式选择状态
                GuideHelper.dismissGuide() // 关闭引导弹窗
            } else {
                val modeAvailable = JsBridge.newBuilder()
                    .action("getLLMModeList")
                    .build()
                // With no provider nothing is requested, so the bar stays hidden.
                webViewProvider?.getWebView()?.loadUrl(modeAvailable)
            }
        }
    }

    private fun updateUI() {
        // During setup keyboardVisible is still false, so this hides the bar and collapses the
        // panel.
        updateModeBar(false) // 隐藏模式栏
    }

    /**
     * 设置面板是否可见
     */
    private fun setPanelVisible(visible: Boolean) {
        // panelExpanded is what the root touch listener checks before collapsing on an outside
        // tap.
        panelExpanded = visible
        binding2?.inputLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * A hidden keyboard overrides show: a ptModeList that arrives after the keyboard closed still
     * leaves the bar hidden.
     */
    private fun updateModeBar(show: Boolean) {
        // 键盘收起时全部隐藏
        if(!keyboardVisible){
            binding2?.bottomRow?.visibility = View.GONE
            collapsePanel()
            return
        }

        // Each call with show true sets the click listener again, schedules the guide again and
        // logs I17_045 again.
        if (show) {
            // 展开底部栏
            binding2?.bottomRow?.visibility = View.VISIBLE
            // 重置为普通模式
            currentMode = MODE_NORMAL
            updateToggleIcon(currentMode)

            // 模式栏点击
            binding2?.bottomRow?.setOnClickListener {
                // 展开/收起模式选择
                togglePanel()
                StatisticsBase.logEvent("I17_046", 100)
            }

            // 显示引导弹窗（延迟显示）
            mainHandler.postDelayed({
                binding2?.bottomRow?.let {
                    GuideHelper.showGuide(it)
                }
            }, 300)
            StatisticsBase.logEvent("I17_045", 100)

        } else {
            binding2?.bottomRow?.visibility = View.GONE
            binding2?.inputLayout?.visibility = View.GONE
        }
    }

    // 更新图标
    private fun updateToggleIcon(mode: Int) {
        if (mode == MODE_EXPANDED) {
            binding2?.searchIcon?.setImageResource(R.drawable.ic_more_select)
        } else{
            binding2?.searchIcon?.setImageResource(R.drawable.ic_more_unselect)
        }
    }

    // 展示选中的模式
    private fun showSelectedMode(item: SearchModeAdapter.ModeItem2) {
        // selectedIcon is passed to Glide as-is as the load source.
        binding2?.clearIcon?.let {
            Glide.with(AppContext.getApplication()).load(item.mode.selectedIcon).into(it)
        }
        binding2?.titleText?.text = item.mode.modeName ?: ""
    }

    @SuppressLint("NotifyDataSetChanged", "ClickableViewAccessibility")
    private fun setupRecyclerView() {
        val mContext = activity
        binding2?.recyclerView?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        val divider = DividerItemDecoration(mContext, R.drawable.ui_chat_search_and_fuse_chat_mode_item_divider)
        binding2?.recyclerView?.addItemDecoration(divider)
        binding2?.recyclerView?.adapter = modeAdapter

        // Single selection: every flag is cleared and then only the tapped row is set. Example:
        // tapping row 2 of 3 leaves only row 2 selected.
        modeAdapter.setOnItemClickListener { _, _, position ->
            // 更新选中状态
            modeAdapter.data.forEach { it.selected = false }
            val selectedItem = modeAdapter.getItemOrNull(position)
            selectedItem?.selected = true
            selectedItem?.let {
                // 切换输入框icon样式
                showSelectedMode(selectedItem)
                // 切换面板
                togglePanel()
                // 发送模式信息
                sendModeToWeb(it)
                // 更新 adapter 状态
                modeAdapter.notifyDataSetChanged()
                StatisticsBase.onSampledEvent("I17_047", 100, "paiti_model_type", selectedItem.mode.modeEnum)
            }
        }

        // touch事件处理-只处理点击外部，让事件穿透到RecyclerView
        binding2?.root?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 只有在模式选择面板展开时，点击空白区域才收起面板
                    if (panelExpanded) {
                        collapsePanel()
                        return@setOnTouchListener true
                    }
                }
            }
            false
        }
    }

    // 收起面板
    private fun collapsePanel() {
        // 隐藏面板
        setPanelVisible(false)
        // 更新模式为普通状态
        currentMode = MODE_NORMAL
        // 更新图标
        updateToggleIcon(currentMode)
    }


    private fun togglePanel() {
        // The choice depends on currentMode, not on panelExpanded.
        if (currentMode == MODE_NORMAL) {
            currentMode = MODE_EXPANDED
            setPanelVisible(true)
        } else {
            currentMode = MODE_NORMAL
            setPanelVisible(false)
        }
        updateToggleIcon(currentMode)
    }

    @Throws(JSONException::class)
    override fun handle(actionName: String, params: JSONObject, action: BaseBusinessAction) {
        // 调用父类的方法，处理 JS 调用
        super.handle(actionName, params, action)
        // 处理特定的 JS 调用
        if (actionName == "ptModeList") {
            try {
                val jsonString = params.toString()
                if (TextUtils.isEmpty(jsonString)) {
                    updateModeBar(false)
                    return
                }
                val modeBean = GsonUtils.fromJsonSafe(jsonString, SearchModeBean::class.java)
                // A null bean or an empty or missing modeList hides the bar and leaves the
                // adapter's current data in place.
                if (modeBean == null || modeBean.modeList.isNullOrEmpty()) {
                    updateModeBar(false)
                    return
                } else {
                    // 更新 RecyclerView 数据
                    val newList = modeBean.modeList?.map {
                        // A row is selected when its modeEnum equals currModeEnum. Example: with
                        // modes A and B and currModeEnum "B", only B is selected; if nothing
                        // matches, no row is selected and the icon and title are not updated.
                        SearchModeAdapter.ModeItem2(selected = it.modeEnum == modeBean.currModeEnum, mode = it)
                    }?.toMutableList()
                    modeAdapter.setList(newList)

                    // 处理模式面板
                    updateModeBar(true)
                    val currentPaiti = newList?.firstOrNull { it.selected }
                    currentPaiti?.let {
                        showSelectedMode(it)
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
                // 没有数据时不显示模式栏
                updateModeBar(false)
                modeAdapter.setList(mutableListOf<SearchModeAdapter.ModeItem2>())
            }
        }
    }

    // 发送模式信息到 Web 页面
    private fun sendModeToWeb(item: SearchModeAdapter.ModeItem2) {
        // The activity check gates the send, but the call goes through the webViewProvider cached
        // during setup.
        if (activity is WebViewProvider) {
            val sendModePostBuilder = JsBridge.newBuilder()
                .action("onReceiveMode")
                .setData(GsonUtils.toJson(item.mode))
                .build()
            webViewProvider?.getWebView()?.loadUrl(sendModePostBuilder)
        }
    }

    /**
     * Overrides the parent, so only this fragment's own layout is inflated; because binding2 is
     * kept, setup runs once for the fragment's lifetime.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (binding2 == null) {
            binding2 = UiChatSearchAndFuseFragmentBinding.inflate(inflater, container, false)
            setupChildFragments()
        }
        return binding2?.root
    }

}
