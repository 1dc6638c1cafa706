/*
 * Runs the launch screen: it may first show a privacy agreement view, then shows the splash
 * content, requests a launch configuration, optionally runs a splash ad, and times a Lottie
 * animation before moving on to the guide page or the index page. The config callback, the
 * animation end and the ad listener all call checkIfNeedGotoMainActivity. There the flags
 * adLoaded, animationFinished, adFailed and adEnabled decide whether the call navigates, and
 * navigated lets only the first successful call take effect. init must run before delayLoad,
 * because delayLoad exits unless showContentView has set contentShown.
 */
package com.bridania.atp.activity

import session.state.ABTestManager
import abtest.AdRequestMode
import session.state.ResultCode
import ad.splash.SplashAdConfig
import android.animation.Animator
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import app.AppContext
import com.airbnb.lottie.LottieAnimationView
import com.baidu.homework.common.utils.NetworkUtils
import com.bridania.atp.R
import com.bridania.atp.activity.index.IndexActivity
import com.bridania.atp.base.BaseActivity
import com.bridania.atp.core.user.login.LoginStatusListener
import com.bridania.atp.di.ServiceLocator
import com.bridania.atp.ktx.PrivacyAgreementView
import com.bridania.atp.utils.CurrentUrlHolder
import com.bridania.atp.utils.MainThreadPoster
import com.bridania.atp.utils.NodeStats
import com.bridania.atp.utils.PermissionRequester
import com.bridania.atp.utils.PushUriHandler
import com.bridania.atp.viewmodel.SplashViewModel
import com.tencent.bugly.launch.AppLaunchProxy
import app.util.loadImage
import app.util2.Logger2
import app.config.server.AppPreferences
import push.PushExtras
import result.ResultCallback
import result.ResultConfig
import app.session.UserSession
import app.splash.SplashAdManager
import app.splash.SplashPageListener
import app.flutter.IndexNavigator
import app.flutter.ToggleState
import app.tracking.PageTimingTracker

open class SplashActivity : BaseActivity<SplashViewModel>() {

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun shouldUseImmersive(): Boolean = true

    /**
     * LazyThreadSafetyMode.NONE does no locking, so this relies on the view model being touched
     * from one thread only.
     */
    private val viewModel: SplashViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, ServiceLocator.VMFactory)[SplashViewModel::class.java]
    }

    private var animationFinished = false
    /**
     * Set by the config callback in loadSplashAd and reset to false by prepareAd, so the request
     * started in delayLoad must complete before navigation.
     */
    private var adLoaded = false
    private var adController: SplashAdManager? = null
    /**
     * Fixed once in init by isAdAllowed; it selects which rule canNavigate applies and gates the
     * lifecycle calls forwarded to adController.
     */
    private var adEnabled = false
    /**
     * Blocks a second navigation when several callbacks satisfy canNavigate.
     */
    private var navigated = false
    /**
     * Set when the ad listener reports failure through goNextByHandler; it also stops onResume
     * from resuming the ad.
     */
    private var adFailed = false
    private var delayLoadScheduled = false
    /**
     * True only when no privacy view was needed; onWindowFocusChanged then schedules delayLoad,
     * while the agreement path schedules it from initAfterPrivacy.
     */
    var privacySkipped = false
    /** 尚未展示过引导页时为 true, 此时跳转引导页 */
    var firstLaunch: Boolean = !AppPreferences.hadGuide
        private set
    private var privacyView: PrivacyAgreementView? = null

    /** 内容布局 setContentView 完成后设为 true */
    private var contentShown = false

    /** 启动闪屏图片容器 */
    private var splashImageView: ImageView? = null

    /**
     * 请求启动配置, 回调后标记加载完成并尝试跳转。
     */
    private fun loadSplashAd() {
        val isDebug = AppContext.isQaOrDebug()
        val adInfo = createAdInfo()
        // Captured here so the callback can report the request duration, which is reported only
        // when positive.
        val adStartTime = SystemClock.elapsedRealtime()
        ABTestManager.getInstance()
            .setContext(AppContext.getApplication())
            .setQaOrDebug(AppContext.isQaOrDebug())
            .setAdRequestMode(if (isDebug) AdRequestMode.DEBUG else AdRequestMode.RELEASE)
            .setAdInfo(adInfo)
            .setResultCallback(object : ResultCallback {
                override fun onLoaded(code: ResultCode) {
                    val adCost = SystemClock.elapsedRealtime() - adStartTime
                    if (adCost > 0) NodeStats.reportCost(4, adCost, code.getCode().toString())
                    adLoaded = true
                    ToggleState.instance.setEnabledFirst(true)
                    // The finished config request may be the last missing condition, so navigation
                    // is re-checked here.
                    checkIfNeedGotoMainActivity()
                }
            })
            .request()
    }

    /**
     * 处理推送/深链接中的地址, 然后显示内容布局
     */
    private fun init() {
        // The deep link URL is stored first, so a push URL in the extras, handled next, overwrites
        // it when both are present.
        handleDeepLink()
        val extras = intent?.extras
        if (extras != null) {
            val url = PushExtras.getUrl(extras)
            if (!TextUtils.isEmpty(url)) {
                CurrentUrlHolder.setUrl(url!!)
                // When this activity sits on top of an existing task, the index page is opened
                // directly for the push URL, and the block below then finishes this activity.
                if (isLauncherRestart()) {
                    startActivity(Intent(this, IndexActivity::class.java))
                }
            }
        }
        // A launcher relaunch into an existing task ends here before the content view is shown, so
        // contentShown stays false and any later delayLoad returns early.
        if (isLauncherRestart()) {
            AppLaunchProxy.getAppLaunch().reportAppFullLaunch()
            finish()
            return
        }
        // Ad mode is fixed only after the early exit and decides the navigation rule for the rest
        // of this activity's life.
        adEnabled = isAdAllowed()
        if (adEnabled) {
            adController = SplashAdManager()
        }
        showContentView()
        AppLaunchProxy.getAppLaunch().reportAppFullLaunch()
    }

    /**
     * With ads enabled, navigation happens when the ad asks to leave at once (true is passed only
     * by goNextImmediately) or when the ad failed after the config loaded; the animation end alone
     * is not enough. Without ads, both config and animation must be done, so whichever ends second
     * navigates: config at 300 ms and animation end at 1200 ms navigates at 1200 ms.
     */
    private fun canNavigate(fromAnimation: Boolean): Boolean {
        if (adEnabled) {
            return fromAnimation || (adFailed && adLoaded)
        } else {
            return adLoaded && animationFinished
        }
    }

    private fun handleDeepLink() {
        // Only the url query parameter is read; a missing or empty parameter stores nothing.
        intent?.data?.let { uri ->
            val urlToLoad = PushUriHandler.getQueryParamOrDefault(uri, "url", "")
            if (!TextUtils.isEmpty(urlToLoad)) {
                CurrentUrlHolder.setUrl(urlToLoad)
            }
        }
    }

    /**
     * The default false means every caller except the ad's immediate-exit path goes through the
     * ordinary rules.
     */
    fun checkIfNeedGotoMainActivity(fromAnimation: Boolean = false) {
        if (navigated) return
        if (canNavigate(fromAnimation)) {
            // Set before gotoNextPage so any callback arriving during the transition returns at
            // the first check.
            navigated = true
            gotoNextPage()
        }
    }

    /**
     * 在 decorView 上 post 执行延迟加载, 只执行一次。
     */
    private fun scheduleDelayLoad() {
        // Both onWindowFocusChanged, on every focus change, and initAfterPrivacy call this; the
        // flag keeps delayLoad scheduled at most once.
        if (delayLoadScheduled) return
        delayLoadScheduled = true
        // Posting to the decor view defers the work to a later main-thread message instead of
        // running it inside the current callback.
        window.decorView.post { delayLoad() }
    }

    private fun gotoNextPage() {
        // A first launch goes to the guide page, later launches to the index page; finish then
        // removes the splash from the back stack.
        if (firstLaunch) {
            startActivity(Intent(this, GuideActivity::class.java))
        } else {
            IndexNavigator.openIndex(this)
        }
        finish()
        // Passing 0 for both animations turns off the transition animation.
        overridePendingTransition(0, 0)
    }

    /**
     * 延迟加载逻辑: 请求启动配置, 启用广告时展示开屏广告, 监听 Lottie 动画并加载闪屏图片
     * 前提条件:
     *  - 内容布局已显示
     */
    private fun delayLoad() {
        // Returns when the activity is leaving or the content layout was never set, as after the
        // launcher-restart exit in init.
        if (isFinishing || isDestroyed || !contentShown) return
        // prepareAd resets adLoaded and starts the config request before the ad and animation are
        // set up.
        prepareAd()
        // Reset so a config callback arriving before the animation ends cannot navigate on the
        // non-ad rule.
        animationFinished = false

        if (adEnabled) {
            showSplashAd()
        }
        // 统计 Lottie 动画耗时, 结束后尝试跳转
        val animStartTime = longArrayOf(SystemClock.elapsedRealtime())
        // The one-element array is a holder the listener writes into; its initial value times from
        // here if onAnimationStart never fires for this listener. Without the view no listener is
        // attached and animationFinished is never set here.
        val lottieView = findViewById<LottieAnimationView?>(R.id.lottieAnimationView)
        lottieView
            ?.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    animStartTime[0] = SystemClock.elapsedRealtime()
                }

                override fun onAnimationEnd(animation: Animator) {
                    val animCost = SystemClock.elapsedRealtime() - animStartTime[0]
                    if (animCost > 0) NodeStats.reportCost(3, animCost)
                    // Together with adLoaded this satisfies the non-ad rule in canNavigate.
                    animationFinished = true
                    checkIfNeedGotoMainActivity()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })

        loadSplashImage()
        NodeStats.reportStep2()
        Logger2.logInfo("LaunchCost", "delayLoad end")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ToggleState.instance.setEnabledSecond(true)
        PageTimingTracker.recordPageAction("SplashActivity", "before onCreate")
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        // 锁定当前方向
        val needsPrivacy = PermissionRequester.needsPrivacyAgreement() //是否需要显示隐私同意滑块
        val self = this
        // Two start paths: the privacy view comes first and init plus delayLoad wait for
        // agreement, or init runs now and delayLoad is left to onWindowFocusChanged.
        if (needsPrivacy) {
            // 拦截系统返回键: 隐私弹窗展示期间 enabled=true 拦截返回, 同意后 setEnabled(false) 释放
            val callback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // 隐私弹窗展示期间不响应返回
                }
            }
            onBackPressedDispatcher.addCallback(this, callback)
            // self is the activity, handed to the companion function because the lambda runs
            // inside the agreement view.
            privacyView = PrivacyAgreementView(this) {
                onPrivacyAgreed(callback, self) // 隐私同意滑块后逻辑
            }
            setContentView(privacyView!!)
        } else { //隐私同意后逻辑
            privacySkipped = true
            init()
        }
        PageTimingTracker.recordPageAction("SplashActivity", "after onCreate")
    }

    override fun onDestroy() {
        // The agreement view is dismissed and the field cleared so the activity no longer refers
        // to it.
        privacyView?.dismiss()
        privacyView = null
        super.onDestroy()
        // The controller is destroyed only in ad mode, the same gate used for pause and resume.
        if (adEnabled) {
            adController?.onDestroy()
        }
    }

    override fun onPause() {
        super.onPause()
        if (adEnabled) {
            adController?.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (adEnabled && !adFailed) {
            // 广告未失败时, 从后台回来后恢复
            adController?.onResume()
        }
        PageTimingTracker.recordPageAction("SplashActivity", "after onResume")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus changes can fire many times; scheduleDelayLoad ignores all but the first.
        if (privacySkipped) {
            scheduleDelayLoad()
        }
        if (hasFocus) PageTimingTracker.setDebug(true)
    }

    /**
     * 判断是否满足广告播放条件
     *
     * 有网络、已配置有效广告槽位且不是首次启动时才展示广告
     */
    private fun isAdAllowed(): Boolean {
        //没有网络连接, 不展示广告
        if (!NetworkUtils.isConnected()) {
            return false
        }
        // 无闪屏广告槽位配置(或配置不完整), 走非广告路径
        if (!hasValidAdSlot()) {
            return false
        }
        // Even with network and a valid slot, ads stay off on a first launch, when the guide page
        // comes next.
        return !firstLaunch
    }

    /**
     * 从用户信息的 partner 配置加载启动闪屏图片, 未配置时使用默认图片。
     */
    private fun loadSplashImage() {
        splashImageView = findViewById(R.id.splash_image)
        // Missing user info, partner or splash image all give null and fall back to the bundled
        // drawable.
        val partner = UserSession.getUserInfoLiveData()?.value?.partner
        val url = partner?.splashImage
        if (url == null) {
            splashImageView?.setImageResource(R.drawable.snipe_splash)
        } else {
            splashImageView?.let { it.loadImage(this, url, 0) }
        }
    }

    private fun isLauncherRestart(): Boolean {
        // True only when the activity is not the task root and was started with ACTION_MAIN and
        // CATEGORY_LAUNCHER, which is a launcher start landing on top of a task that already holds
        // other activities.
        if (!isTaskRoot) {
            val intent = this.intent
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action == Intent.ACTION_MAIN) {
                return true
            }
        }
        return false
    }

    private fun showContentView() {
        // Layout inflation time is reported only when positive; contentShown then lets delayLoad
        // proceed.
        val startTime = SystemClock.elapsedRealtime()
        setContentView(R.layout.activity_splash_content)
        val layoutCost = SystemClock.elapsedRealtime() - startTime
        if (layoutCost > 0) NodeStats.reportCost(2, layoutCost)
        contentShown = true
    }

    private fun prepareAd() {
        adLoaded = false
        // The third-party login starts with a listener that ignores status changes, and the config
        // request follows without waiting for it.
        UserSession.loginThirdPart(object : LoginStatusListener {
            override fun onStatusChanged(
                loginStatus: Int,
                msg: String,
                lastStatus: String?,
            ) {
            }
        })

        loadSplashAd()
    }

    private fun showSplashAd() {
        if (adController == null) {
            adController = SplashAdManager()
        }
        adController?.setActivity(this)
        // Ad outcomes feed the same check: a failure sets adFailed and still needs the loaded
        // config, while goNextImmediately navigates at once.
        adController?.setListener(object : SplashPageListener {
            override fun onSplashLoaded() {
            }

            override fun onSplashShown() {
            }

            /**
             * 广告失败时, 进入下一页
             */
            override fun goNextByHandler(reason: Int) {
                adFailed = true
                checkIfNeedGotoMainActivity()
            }


            /***
             * 立即进入下一页
             */
            override fun goNextImmediately() {
                checkIfNeedGotoMainActivity(true)
            }
        })
        // Requests the same slot key that hasValidAdSlot checks.
        adController?.requestAd("slot_1")
    }

    /**
     * 判断是否已配置有效的闪屏广告槽位(psId 和 sdkId 均非空)
     */
    private fun hasValidAdSlot(): Boolean {
        val bean = SplashAdConfig.getSplashAdBean("slot_1")
        return bean != null
                && !TextUtils.isEmpty(bean.psId)
                && !TextUtils.isEmpty(bean.sdkId)
    }

    fun createAdInfo(): ResultConfig {
        return object : ResultConfig {
            override fun getAppId(): String = "your_app_id"
            override fun getCuid(): String = AppContext.getAdid()
            override fun getChannel(): String = AppContext.getChannel()
            /**
             * String concatenation turns the uid into text whatever its type.
             */
            override fun getUserId(): String = "" + UserSession.getUid()
            override fun getGradeId(): String = ""
        }
    }

    companion object {
        /**
         * Receives the activity explicitly yet can still write its private privacyView; it
         * releases the back-key block, starts app init if allowed, then posts initAfterPrivacy so
         * it runs later on the main thread rather than inside the agreement callback.
         */
        private fun onPrivacyAgreed(
            callback: OnBackPressedCallback,
            activity: SplashActivity,
        ) {
            // 隐私已同意, 释放返回键拦截
            callback.isEnabled = false
            activity.privacyView = null
            AppContext.getInstance().startInitIfAllowed()
            MainThreadPoster.postDelayed { initAfterPrivacy(activity) }
        }

        /**
         * delayLoad is scheduled directly here because privacySkipped stays false on this path, so
         * focus changes never schedule it.
         */
        private fun initAfterPrivacy(activity: SplashActivity) {
            activity.init()
            activity.scheduleDelayLoad()
        }
    }
}
