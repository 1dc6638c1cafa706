/*
 * Supplies the status views of a hybrid page: one loading view with a Lottie animation and one
 * shared error view, both inflated when the controller is built. init registers them with
 * statusViewUtil and wires the retry button. checkErrorPage then decides, from the page urls and a
 * stored preference, whether to force the error view or defer to the base check.
 */
package com.bridania.atp.core.hybrid

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.config.server.AppPreferences
import com.airbnb.lottie.LottieAnimationView
import com.baidu.homework.common.ui.list.core.SwitchViewUtil.ViewType
import com.bytedance.sdk.open.aweme.R
import com.bridania.atp.di.ServiceLocator
import hybrid.HybridController
import hybridui.BaseHybridController

/**
 * Hybrid 状态 Controller
 *
 */
open class HybridStatusController : BaseHybridController() {

    /**
     * Inflated once per instance from the application context with no parent, so both views exist
     * before init registers them.
     */
    private val loadingView = View.inflate(ServiceLocator.appContext, R.layout.view_hybrid_loading, null)

    var loadingAnimation: LottieAnimationView = loadingView.findViewById<LottieAnimationView>(R.id.loadingAnimation)

    private val errorView = View.inflate(ServiceLocator.appContext, R.layout.view_hybrid_loading_error, null)
    /**
     * contentText comes from the loading view, errorText from the error view.
     */
    var contentText: TextView = loadingView.findViewById(R.id.tv_content)
    var errorText: TextView = errorView.findViewById(R.id.tv_loading_error)

    override fun bindController(hybridController: HybridController) {
        super.bindController(hybridController)
    }

    override fun init() {
        super.init()
        val url = host.inputUrl
        if (url.indexOf("zyb://") != -1) {
        }

        // 为各个状态注册对应的视图
        statusViewUtil.setView(ViewType.LOADING_VIEW,loadingView)
        // The same error view serves five states, so they all look alike and share one retry
        // button.
        statusViewUtil.setView(ViewType.ERROR_VIEW,errorView)
        statusViewUtil.setView(ViewType.LOADING_ERROR_RETRY,errorView)
        statusViewUtil.setView(ViewType.NO_NETWORK_VIEW,errorView)
        statusViewUtil.setView(ViewType.EMPTY_VIEW,errorView)
        statusViewUtil.setView(ViewType.CONTENT_DELETED,errorView)
        val errRetry: Button? = errorView.findViewById(R.id.tv_loading_btn)
        // Retry switches to the loading view first, which makes the animation visible again, then
        // reloads the page.
        errRetry?.setOnClickListener {
            showLoadingView()
            webView.reload()
        }
    }

    override fun onViewTypeChanged(type: ViewType) {
        super.onViewTypeChanged(type)
        if (type != ViewType.LOADING_VIEW) {
            loadingAnimation.visibility = View.GONE
        } else  {
            loadingAnimation.visibility = View.VISIBLE
        }
    }


    /**
     * checkErrorPage子类自行实现页面成功or失败的判断
     */
    override fun checkErrorPage() {
        val hybrid = webView
        // Without a webView the base class makes the decision.
        if (hybrid == null) {
            super.checkErrorPage()
            return
        }
        val intent = hybrid.firstUrl
        // A first url containing FeEndLoading=1 ends the check here with no view chosen.
        if (intent != null && intent.contains("FeEndLoading=1")) {
            return
        }
        val isHadGuideState = AppPreferences.hadGuideState.getValue()
        // While the network state (hadGuideState) is false, every check ends on the error view.
        if (!isHadGuideState) {
            showErrorView()
            return
        }
        // 存在错误页Url直接跳转到对应的错误提示页面
        val h5Url = hybrid.url
        if (h5Url?.indexOf("www.errorsite.example/error.html") ?: 0 > 0) {
            showErrorView()
            return
        }
        super.checkErrorPage()
    }

}
