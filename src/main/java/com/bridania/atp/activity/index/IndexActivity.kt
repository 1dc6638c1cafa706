/*
 * Hosts the app's main screen: a three-page ViewPager2 under a top bar whose labels, image and
 * icons follow the selected page, plus overlays driven by EventBus events and web-bridge actions.
 * onCreate builds the binding and pager, registers with EventBus, routes the launch intent, starts
 * observers on the user-info and init-config LiveData, fetches a task buoy, and starts a
 * main-thread poll that reports a startup cost. onDestroy unregisters and drops what mainHandler
 * still holds. Routes from intents, events and web actions all end in selectTab, which moves the
 * pager and restyles the bar. Activity results are split by request code among the current page
 * fragment, a camera reply to the web layer, partner binding and a shared result manager.
 */
package com.bridania.atp.activity.index

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import androidx.viewpager2.widget.ViewPager2
import session.state.ABTestManager
import ad.config.DebugConfig
import dialogqueue.DialogPriorityItem
import dialogqueue.DialogPriorityQueue
import display.LayoutParamsCompat
import app.util.className
import app.util.hideKeyboard
import app.util.loadImage
import app.util.logDebug
import app.util.pxToDp
import app.util.showToastForObject
import app.util.startActivityNewTask
import app.flutter.FlutterChannelManager
import app.flutter.FlutterEngineHolder
import app.flutter.FlutterSwitch
import app.flutter.ToggleState
import app.hybrid.BusinessActionHandler
import app.bridge.JsBridge
import launchtask.LaunchTaskManager
import app.session.UserSession
import share2.ShareInitializer
import app.socket.WebSocketManager
import app.speech.SpeechManager
import ad.splash.SplashAdConfig
import app.tracking.PageTimingTracker
import update.LaunchHelper
import update.UpdateChecker
import app.chat.bridge.ViewportStateHub
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.utils.StatusBarUtils
import com.baidu.techain.ac.Callback
import com.baidu.techain.ac.TH
import com.bumptech.glide.Glide
import com.homework.launchmanager.task.PriorityTask
import com.bridania.atp.R
import com.bridania.atp.activity.GradeActivity
import com.bridania.atp.activity.base.BaseCommonActivity
import com.bridania.atp.activity.index.bean.EventChangeTab
import com.bridania.atp.activity.index.bean.EventResetTopSlide
import com.bridania.atp.activity.index.bean.EventShowTopSlide
import com.bridania.atp.activity.index.bean.EventToggleHomeUI
import com.bridania.atp.activity.index.bean.EventToggleViewPager
import com.bridania.atp.activity.index.fragment.CameraFragment
import com.bridania.atp.activity.index.fragment.chat.ChatFragment
import com.bridania.atp.activity.index.fragment.chat.bean.EventCameraPhotograph
import com.bridania.atp.activity.index.fragment.chat.bean.EventRefreshShortcut
import com.bridania.atp.activity.index.fragment.chat.bean.EventShowEdit
import com.bridania.atp.activity.index.fragment.chat.bean.EventUpdateFindFragmentUrl
import com.bridania.atp.activity.partner.AIPartnerBindSuccessUI
import com.bridania.atp.activity.partner.PartnerBind
import com.bridania.atp.activity.partner.PartnerListUI
import com.bridania.atp.activity.partner.topics.HalfUI
import com.bridania.atp.activity.web.WebActivity
import com.bridania.atp.common.config.AppConfigManager
import com.bridania.atp.core.hybrid.actions.BaseBusinessAction
import com.bridania.atp.core.hybrid.actions.ReLogin
import com.bridania.atp.core.user.userinfo.UserinfoBean
import com.bridania.atp.databinding.ActivityIndexBinding
import com.bridania.atp.di.ServiceLocator
import com.bridania.atp.model.InnerBean
import com.bridania.atp.model.TaskBean
import com.bridania.atp.model.TaskInput
import com.bridania.atp.utils.AudioFocusHelper
import com.bridania.atp.utils.CurrentUrlHolder
import com.bridania.atp.utils.DisplayUtils
import com.bridania.atp.utils.GradeUtils
import com.bridania.atp.utils.MainThreadPoster
import com.bridania.atp.utils.NodeStats
import com.bridania.atp.utils.NotificationStatisticsUtils
import com.bridania.atp.utils.PushUriHandler
import com.bridania.atp.utils.SystemUiUtils
import com.syronix.router.SPUtils
import com.dradenor.activity.result.ActivityResultManager
import com.dradenor.base.annotation.AppMainPage
import com.dradenor.camera.util.IntentTransmitHelper
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import kotlin.system.exitProcess

@AppMainPage
class IndexActivity : BaseCommonActivity(), BusinessActionHandler {

    /**
     * Paired with lastPartnerId, so the first user-info observer refreshes the partner avatar only
     * when the user or the partner changes.
     */
    private var lastUserId = 0L
    /**
     * These two belong to the third user-info observer alone: the first emission for a uid only
     * records the grade, and later emissions compare against it.
     */
    private var lastGradeUserId = 0L
    private var lastGrade: Int? = null
    /**
     * Timestamp of the last partner-list launch, used for a 1000 ms debounce in registerListeners.
     */
    private var lastPartnerClickTime = 0L

    private var lastBackPressTime: Long = 0

    private var guideHelper: com.bridania.atp.views.com.app.hubert.guide.core.GuideController? = null

    /**
     * Set by hideMainUi and cleared by showMainUi; while true, back presses go to the cached
     * Flutter fragment instead of the exit check.
     */
    private var isMainUiHidden = false
    /**
     * Chooses the delay before showMainUi in onReceiveToggleHomeUI: 300 ms when true, 200 ms
     * otherwise.
     */
    private var isTopSlideShown = false
    /**
     * Taken from the launch intent's "from" extra, passed to GradeActivity, then set to "" after
     * the first user-info emission, so later grade launches carry an empty source.
     */
    private var fromSource: String? = null
    private var viewPager: ViewPager2? = null

    private var binding: ActivityIndexBinding? = null
    /**
     * Counts re-posts of pollRunnable; it is never reset, so the cap in pollStartupMetrics applies
     * over the whole activity lifetime.
     */
    private var pollCount = 0
    private var isFirstFocus = true
    private var hasResumed = false
    /**
     * Stops the partner-setting page from opening again on every user-info emission;
     * onPartnerBound clears it.
     */
    private var isPartnerSettingOpened = false
    var lastPartnerId = 0

    /**
     * True when the A/B value "afterStartPage" is "0", which is also the default; only when it is
     * false does initView select page 1 at start.
     */
    private val isAfterStartPageLazy by lazy {
        ABTestManager.getString("afterStartPage", "0") == "0"
    }
    /**
     * Removes the guide overlay if guideHelper holds one.
     */
    private val buoyDismissRunnable = Runnable {
        guideHelper?.remove()
    }

    /**
     * Main-looper handler for the startup poll, the query event and the grade tip; onDestroy
     * clears everything pending on it.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private val launchTaskManager = LaunchTaskManager(context = this)

    private val pollRunnable = Runnable { pollStartupMetrics() }

    /**
     * Receives first-time partner bindings through postValue, so onPartnerBound may be called from
     * any thread; its observer turns each value into a queued dialog.
     */
    private val bindLiveData = MutableLiveData<PartnerBind>()

    /**
     * Holds each queued bind-dialog item until it is dismissed or skipped.
     */
    private val pendingDialogItems = mutableListOf<DialogPriorityItem>()

    /**
     * Reapplies the dark status bar and white navigation bar 200 ms after each onResume.
     */
    private fun applyWindowStateLater() {
        StatusBarUtils.applyDarkMode(this)
        SystemUiUtils.setNavigationBarColor2(this, Color.WHITE)
    }

    fun resetTopSlide() {
        isTopSlideShown = false
    }

    /**
     * Moves the pager, sets the chosen label to alpha 1 and the other two to 0.4, and swaps the
     * top image (page 0 uses one image, pages 1 and 2 share another). Page 1 is labelled by
     * thirdText and page 2 by secondText. Setting currentItem fires onPageSelected, which calls
     * back here through switchTab; that second pass sets the same page again.
     */
    private fun selectTab(tabIndex: Int) {
        hideKeyboard()
        when (tabIndex) {
            0 -> {
                viewPager?.currentItem = 0
                binding?.firstText?.alpha = 1.0f
                binding?.thirdText?.alpha = 0.4f
                binding?.secondText?.alpha = 0.4f
                binding?.imageView?.setImageResource(2131231704)
                // beginDelayedTransition animates the following visibility changes inside
                // topLayout, running all parts together.
                binding?.topLayout?.let { with(AutoTransition()) { setOrdering(TransitionSet.ORDERING_TOGETHER); TransitionManager.beginDelayedTransition(it, this) } }
                binding?.topArrowIcon?.visibility = View.VISIBLE
                binding?.secondDivider?.visibility = View.VISIBLE
            }
            1 -> {
                viewPager?.currentItem = 1
                binding?.thirdText?.alpha = 1.0f
                binding?.firstText?.alpha = 0.4f
                binding?.secondText?.alpha = 0.4f
                binding?.imageView?.setImageResource(2131231705)
                binding?.topLayout?.let { with(AutoTransition()) { setOrdering(TransitionSet.ORDERING_TOGETHER); TransitionManager.beginDelayedTransition(it, this) } }
                // Only page 0 shows the partner avatar and the divider.
                binding?.topArrowIcon?.visibility = View.GONE
                // Opening page 1 clears its red dot for good, since the cleared flag is persisted.
                hideFindRedDot()
                binding?.secondDivider?.visibility = View.GONE
            }
            2 -> {
                viewPager?.currentItem = 2
                binding?.secondText?.alpha = 1.0f
                binding?.firstText?.alpha = 0.4f
                binding?.thirdText?.alpha = 0.4f
                binding?.imageView?.setImageResource(2131231705)
                binding?.topLayout?.let { with(AutoTransition()) { setOrdering(TransitionSet.ORDERING_TOGETHER); TransitionManager.beginDelayedTransition(it, this) } }
                binding?.topArrowIcon?.visibility = View.GONE
                binding?.secondDivider?.visibility = View.GONE
            }
        }
    }

    private fun hideFindRedDot() {
        SPUtils.setBoolean(redDotKey, false)
        binding?.indexRightBottom?.visibility = View.GONE
    }

    override fun translucentFull(): Boolean = true

    /**
     * Looks up the live page fragment by the tag FragmentStateAdapter gives it, "f" plus the item
     * id; when ids equal positions, page 2 is "f2". Returns null with no adapter or when that page
     * has not been created yet.
     */
    private fun getCurrentFragment(): Fragment? {
        val adapter = viewPager?.adapter ?: return null
        return supportFragmentManager.findFragmentByTag(
            "f" + adapter.getItemId(viewPager?.currentItem ?: 0)
        )
    }

    /**
     * Only a RESULT_OK result with data does anything; otherwise nothing is posted and the page
     * stays put. Non-empty image bytes become a JPEG data URL sent with the camera type and a
     * success code; empty or missing bytes send FILE_NOT_FOUND_ERROR with null data. Either way
     * the reply goes out on EventBus as EventCameraPhotograph and page 0 is selected.
     */
    private fun handleCameraResult(resultCode: Int, data: Intent?, type: Int) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            val imageBytes = IntentTransmitHelper.getImageData(
                data, "RESULT_DATA_IMAGE_DATA", "RESULT_DATA_BUNDLE"
            )
            val imageBase64: String
            val editServiceInfo: MutableMap<String, @JvmSuppressWildcards Any>?
            val errNo: Int
            val errMsg: String

            if (imageBytes != null && imageBytes.isNotEmpty()) {
                imageBase64 = "data:image/jpg;base64," + Base64.encodeToString(imageBytes, Base64.DEFAULT)
                editServiceInfo = mutableMapOf<String, Any>().apply {
                    put("base64", imageBase64)
                    put("type", type)
                }
                errNo = BaseBusinessAction.ActionStatusCode.SUCCESS.code
                errMsg = BaseBusinessAction.ActionStatusCode.SUCCESS.msg
            } else {
                imageBase64 = ""
                editServiceInfo = null
                errNo = BaseBusinessAction.ActionStatusCode.FILE_NOT_FOUND_ERROR.code
                errMsg = BaseBusinessAction.ActionStatusCode.FILE_NOT_FOUND_ERROR.msg
            }

            // The reply is tagged with the "cameraPhotograph" action so the bridge can match it to
            // its request.
            val replyData = JsBridge.newBuilder()
                .action("cameraPhotograph")
                .put("errNo", errNo)
                .put("errMsg", errMsg)
                .put("data", editServiceInfo)
                .build()
            EventBus.getDefault().post(EventCameraPhotograph(replyData))

            selectTab(0)
        }
    }

    /**
     * A "router_action" extra is routed like any other path. A "KEY_QUERY" extra is stored and
     * joined to the find page's URL with "&", so a URL ending in "?a=1" and a query "b=2" give
     * "?a=1&b=2"; the event is posted through mainHandler rather than sent inline.
     */
    private fun handleIntentRoute(intent: Intent?, isNewIntent: Boolean) {
        // 如果是新 Intent，或者是冷启动时的 Intent，处理 routerAction
        intent?.getStringExtra("router_action")?.let {
            routeToPath(it)
        }
        // 处理 query 参数
        intent?.getStringExtra("KEY_QUERY")?.let { query ->
            queryString = query
            mainHandler.post {
                EventBus.getDefault().post(
                    EventUpdateFindFragmentUrl(FindFragment.getUrl() + "&" + queryString)
                )
            }
        }
    }

    private var queryString = ""
    private var isFirstLaunch = true

    /**
     * Uses INVISIBLE for the top bar and divider, so they keep their layout space and the pager
     * does not shift; swiping is also turned off.
     */
    private fun hideMainUi() {
        isMainUiHidden = true
        binding?.viewPager?.isUserInputEnabled = false
        binding?.topLayout?.visibility = View.INVISIBLE
        binding?.secondDivider?.visibility = View.INVISIBLE
        binding?.indexRightBottom?.visibility = View.GONE
        binding?.topArrowIconRight?.visibility = View.GONE
    }

    /**
     * Sticky observer: every config carrying lcsConf cancels any pending connect and schedules a
     * new one 500 ms later, so a burst of updates leads to one connect. Splash ads are saved on
     * every emission, null included.
     */
    private fun observeAppConfig() {
        AppConfigManager.getInitConfigLiveData().observeSticky(true, this) { result ->
            result?.lcsConf?.let {
                MainThreadPoster.removeCallbacks(configCheckRunnable)
                MainThreadPoster.postDelayed(500L, configCheckRunnable)
            }
            SplashAdConfig.saveSplashAds(result?.adxConfig)
        }
    }

    /**
     * Reads the LiveData value at run time, not the emitted one, so it connects with the newest
     * config.
     */
    private val configCheckRunnable = Runnable {
        val initConfig = AppConfigManager.getInitConfigLiveData().value
        initConfig?.lcsConf?.let { config ->
            WebSocketManager.connect(config)
        }
    }

    /**
     * offscreenPageLimit 2 keeps all three pages alive, since each page is at most two away from
     * the others. The label taps jump with no smooth scroll; the first label is handled by
     * linearContainer in registerListeners.
     */
    private fun setupViewPager() {
        viewPager?.offscreenPageLimit = 2
        viewPager?.adapter = IndexTabsMediator.IndexHomePagerFragmentAdapter(this, arrayListOf(0, 1, 2))
        binding?.secondText?.setOnClickListener {
            viewPager?.setCurrentItem(2, false)
            StatisticsBase.onSampledEvent("GP6_196", 100, "TopTAB_type", "3")
        }
        binding?.thirdText?.setOnClickListener {
            viewPager?.setCurrentItem(1, false)
            StatisticsBase.onSampledEvent("GP6_196", 100, "TopTAB_type", "2")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeTab(event: EventChangeTab) {
        routeToPath(event.path)
    }

    /**
     * The preference defaults to true, so the dot shows until hideFindRedDot stores false; this
     * method only ever makes it visible.
     */
    private fun updateFindRedDot() {
        val showHomeRedDot = SPUtils.getBoolean(redDotKey, true)
        if (showHomeRedDot) binding?.indexRightBottom?.visibility = View.VISIBLE
    }

    /**
     * Does nothing unless the Flutter switch is on; getEngine()!! throws if createEngine left no
     * engine. onCreate calls this before super.onCreate.
     */
    private fun initFlutterEngine() {
        val isSwitchOpen = FlutterSwitch.instance.isEnabled()
        if (!isSwitchOpen) return
        // 创建engine
        FlutterEngineHolder.createEngine(this)
        // 注册 Flutter Channels
        FlutterChannelManager.attachEngine(FlutterEngineHolder.getEngine()!!)
        FlutterEngineHolder.reportEngineStatus()
    }

    private fun initPlugins() {
        SpeechManager.initEngine(this)
    }

    /**
     * On page 0 a tap on linearContainer opens the partner list; on page 1 or 2 it returns to page
     * 0.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun registerListeners() {
        binding?.linearContainer?.setOnClickListener {
            // 不在第2、3个 Tab 时打开伙伴列表，否则切回第1个 Tab
            if (viewPager?.currentItem != 1 && viewPager?.currentItem != 2) {
                // Debounce: taps at 0 and 600 ms start one activity; the time is only updated when
                // an activity is actually started.
                if (System.currentTimeMillis() - lastPartnerClickTime < 1000) {
                    return@setOnClickListener
                }
                startActivity(Intent(this, PartnerListUI::class.java))
                lastPartnerClickTime = System.currentTimeMillis()
                return@setOnClickListener
            }
            viewPager?.setCurrentItem(0, false)
            StatisticsBase.onSampledEvent("GP6_196", 100, "TopTAB_type", "1")
        }
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            // Also runs for swipes, so the top bar follows the pager however the page changed;
            // only pages 0 and 1 log a view event.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                switchTab(position)
                when (position) {
                    0 -> StatisticsBase.logEvent("GP6_030", 100)
                    1 -> StatisticsBase.logEvent("GP6_031", 100)
                }
            }
        })
    }

    /**
     * On API 28 and above the window may draw into short-edge display cutouts. viewPager must be
     * found before setupViewPager and registerListeners, whose null-safe calls would otherwise do
     * nothing.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val layoutParams = window.attributes
            LayoutParamsCompat.setLayoutInDisplayCutoutMode(
                layoutParams,
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            )
            window.attributes = layoutParams
        }
        viewPager = findViewById(R.id.viewPager)
        setupViewPager()
        if (!isAfterStartPageLazy) {
            selectTab(1)
        }
        registerListeners()
        // The overlay consumes every touch, so views beneath get none; on finger up it posts
        // EventShowEdit(false), which hides this same container and re-enables swiping in
        // onReceiveShowEdit.
        binding?.frameContainer?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    EventBus.getDefault().post(EventShowEdit(false, ""))
                }
            }
            true
        }
        updateFindRedDot()
    }

    /**
     * Reverses hideMainUi. The red dot comes back only if its preference is still set, and the
     * buoy only if showBuoyIcon last found it showable.
     */
    private fun showMainUi() {
        isMainUiHidden = false
        binding?.viewPager?.isUserInputEnabled = true
        binding?.topLayout?.visibility = View.VISIBLE
        binding?.secondDivider?.visibility = View.VISIBLE
        SystemUiUtils.setNavigationBarColor2(this, Color.WHITE)
        updateFindRedDot()
        if (isBuoyVisible) {
            binding?.topArrowIconRight?.visibility = View.VISIBLE
        }
    }

    private fun setDrawerShown(shown: Boolean) {
    }

    /**
     * Only blocks user swipes; programmatic page changes through setCurrentItem still work.
     */
    private fun setViewPagerScrollable(enable: Boolean) {
        viewPager?.isUserInputEnabled = enable
    }

    /**
     * Unknown paths are ignored; "/home/index0" and "/home/chat" both go to page 0.
     */
    private fun routeToPath(path: String) {
        when (path) {
            "/home/index0" -> selectTab(0)
            "/home/chat" -> selectTab(0)
            "/home/index1", "/home/find" -> selectTab(1)
            "/home/index2", "/home/person" -> selectTab(2)
        }
    }

    /**
     * Logs whether notifications are enabled at most once per stored date, then always asks for
     * the second status through reportNotificationStatus.
     */
    private fun checkNotificationStatus() {
        val lastNotificationDate = NotificationStatisticsUtils.date
        val currentDate = NotificationStatisticsUtils.currentDate
        if (lastNotificationDate != currentDate) {
            val status = if (NotificationManagerCompat.from(this).areNotificationsEnabled()) "1" else "0"
            StatisticsBase.onSampledEvent("HIT_001", 100, "ifopen", status)
            NotificationStatisticsUtils.setDate(currentDate)
        }
        reportNotificationStatus()
    }

    /**
     * Re-posts itself every 10 ms until NodeStats holds a last event time and the viewport hub is
     * ready, then reports the elapsed time as cost 7 and clears that time. The cap is 100 * 60 =
     * 6000 attempts, about a minute of polling at least; after that it stops silently.
     */
    private fun pollStartupMetrics() {
        if (pollCount >= 100 * 60) return
        val lastEvent = NodeStats.getLastEventTime()
        if (lastEvent > 0L && ViewportStateHub.isReady()) {
            NodeStats.reportCost(7, SystemClock.elapsedRealtime() - lastEvent, "")
            NodeStats.setLastEventTime(0L)
            NodeStats.reportStep5()
        } else {
            mainHandler.postDelayed(pollRunnable, 10L)
            pollCount += 1
        }
    }

    /**
     * Runs on every onResume; exceptions thrown synchronously by check are logged and dropped.
     */
    @Suppress("CatchGeneralException")
    private fun checkUpdate() {
        try {
            UpdateChecker.check(this, true, false) { code ->
                Log.e("IndexActivity", "checkupdate${code.toInt()}")
            }
        } catch (e: Exception) {
            Log.e("DynamicIndexActivity", "checkupdate failed")
        }

    }

    /**
     * Answers the "getPageTab" web action with the current pager position, 0 if the pager is not
     * set.
     */
    private fun replyPageTab(action: BaseBusinessAction) {
        val pageIndex = viewPager?.currentItem ?: 0
        action.mCallback?.call(JSONObject().apply {
            put("position", pageIndex)
        })
    }

    /**
     * The result comes back in HuituiCallback.onEnd.
     */
    private fun reportNotificationStatus() {
        TH.tinvoke(100019, "areNotificationsEnabled", HuituiCallback())
    }

    fun switchTab(tabIndex: Int) {
        selectTab(tabIndex)
    }

    /**
     * Sets up three sticky observers on the same user-info LiveData and one on bindLiveData.
     */
    private fun observeUserData() {
        UserSession.getUserInfoLiveData()?.observeSticky(true, this) { data ->
            data ?: return@observeSticky
            // A logged-in user with grade 0 gets the grade page once per uid, launched from the
            // application context in a new task; once it has been shown, or for any other user,
            // the partner-setting check runs instead.
            if (data.uid > 0 && data.grade == 0) {
                if (!GradeUtils.INSTANCE.isShow(data.uid)) {
                    ServiceLocator.appContext.apply {
                        startActivity(Intent(ServiceLocator.appContext, GradeActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            putExtra("from", fromSource)
                        })
                    }
                    GradeUtils.INSTANCE.save(data.uid, true)
                } else {
                    maybeOpenPartnerSetting(data)
                }
            } else {
                maybeOpenPartnerSetting(data)
            }
            fromSource = ""
            // Names longer than three characters are cut: "Alexander" shows as "Ale...", while
            // "Amy" stays whole.
            data.partner?.name?.let { name ->
                binding?.firstText?.text = if (name.length > 3) name.take(3) + "..." else name
            }
            // A missing partner counts as id 0.
            if (lastPartnerId != (data.partner?.id ?: 0) || lastUserId != data.uid) {
                refreshPartnerAvatar(data)
            }
            partnerInfo = data.partner ?: UserinfoBean.PartnerBean()
            lastPartnerId = data.partner?.id ?: 0
            lastUserId = data.uid
        }

        bindLiveData.observe(this) {
            // The dialog returns false when the activity is finishing or destroyed, so the queue
            // can skip it. Dismissal calls onDismissed so the queue can continue. The queue
            // receives only a weak reference to the item, so the activity holds it until it is done.
            val item = DialogPriorityItem(8, "伙伴绑定") { item ->
                if (!this@IndexActivity.isFinishing && !this@IndexActivity.isDestroyed) {
                    val ui = AIPartnerBindSuccessUI(this@IndexActivity)
                    ui.setBindData(it)
                    ui.setGotoChatCallback {
                        routeToPath("/home/index0")
                    }
                    ui.setDismissCallback {
                        pendingDialogItems.remove(item)
                        item.onDismissed()
                    }
                    ui.show()
                    true
                } else {
                    pendingDialogItems.remove(item)
                    false
                }
            }
            pendingDialogItems.add(item)
            DialogPriorityQueue.enqueue(WeakReference(item))
        }

        // Shows the grade-upgrade tip 1500 ms after a user-info emission with
        // autoUpgradeToastStatus 1, unless it is already showing; its action opens the grade list
        // in a HalfUI sheet at 85% height.
        UserSession.getUserInfoLiveData()?.observeSticky(true, this) {
            val data = it ?: return@observeSticky
            if (data.autoUpgradeToastStatus == 1) {
                if (GradeUpdateTipUI.isShown()) return@observeSticky
                mainHandler.postDelayed({
                    GradeUpdateTipUI(this).withData(data.gradeDesc) {
                        val chatF = HalfUI()
                        val bundle = Bundle().apply {
                            putString("url", "zyb://h5-chat-atp/page/pages/gradeList/index?ZybHideTitle=1")
                            putFloat("height", 0.85f)
                        }
                        chatF.arguments = bundle
                        chatF.show(supportFragmentManager, "HalfUI")
                    }.show()
                }, 50 * 30L)
            }
        }

        // Posts EventRefreshShortcut and refreshes the avatar only on a grade change for the same
        // uid: uid 5 grade 3 is recorded, uid 5 grade 4 refreshes, and a switch to uid 6 just
        // records.
        UserSession.getUserInfoLiveData()?.observeSticky(true, this) { data ->
            data ?: return@observeSticky
            if (lastGradeUserId != data.uid) {
                lastGradeUserId = data.uid
                lastGrade = data.grade
                return@observeSticky
            }
            if (data.grade != lastGrade) {
                EventBus.getDefault().post(EventRefreshShortcut())
                refreshPartnerAvatar(data)
            }
            lastGrade = data.grade
            lastGradeUserId = data.uid
        }
    }

    /**
     * Also clears isTopSlideShown, loads the avatar into topArrowIcon when present, and warms the
     * image cache for the partner's login and splash images.
     */
    private fun refreshPartnerAvatar(userinfoBean: UserinfoBean?) {
        resetTopSlide()
        userinfoBean?.partner?.avatar?.let {
            binding?.topArrowIcon?.loadImage(this, it, 0)
        }
        preloadImages(userinfoBean?.partner)
    }

    /**
     * Opens only when hasPartner is 0 (a null user never qualifies) and the activity is alive; the
     * flag blocks reopening until onPartnerBound.
     */
    private fun maybeOpenPartnerSetting(user: UserinfoBean?) {
        val needOpen = user?.hasPartner == 0 && !isPartnerSettingOpened && !isFinishing && !isDestroyed
        if (!needOpen) return
        isPartnerSettingOpened = true
        val webUrl = "zyb://h5-chat-atp/page/pages/partner-setting/index?ZybHideTitle=1&ZybScreenFull=1&showBindSuccess=1&swapBack=false"
        (WebActivity.createIntent(this, webUrl)).startActivityNewTask(this)
    }

    /**
     * Clears the flag so a later emission can reopen the setting page; only first-time binds queue
     * the success dialog.
     */
    fun onPartnerBound(partnerBind: PartnerBind) {
        isPartnerSettingOpened = false
        if (partnerBind.isFirstTime == true) {
            bindLiveData.postValue(partnerBind)
        }
    }

    private var partnerInfo = UserinfoBean.PartnerBean()
    /**
     * Preloads into Glide's cache only; nothing is displayed.
     */
    private fun preloadImages(partner: UserinfoBean.PartnerBean?) {
        if (!TextUtils.isEmpty(partner?.loginImage)) {
            Glide.with(this).load(partner?.loginImage ?: "").preload()
        }
        if (!TextUtils.isEmpty(partner?.splashImage)) {
            Glide.with(this).load(partner?.splashImage ?: "").preload()
        }
    }

    private var isBuoyVisible = false
    private val redDotKey = "findRedDot"
    /**
     * Set when the main UI is hidden with needStep; while true, back presses go to the cached
     * Flutter fragment.
     */
    private var isStepHidden = false

    /**
     * After the delay, measures the bottom of linearContainer in window coordinates and publishes
     * it in dp as the top margin; a container at y 100 px with height 150 px gives 250 px before
     * conversion. Also publishes [status bar, navigation bar] heights in dp as the safe area.
     * Exceptions are printed and dropped.
     */
    private fun scheduleBuoyReport(delay: Long) {
        MainThreadPoster.postDelayed(delay) {
            try {
                val container = binding?.linearContainer ?: return@postDelayed
                val pos = IntArray(2)
                container.getLocationInWindow(pos)
                val bottom = pos[1] + (binding?.linearContainer?.height ?: 0)
                ViewportStateHub.topMargin.setValue(bottom.pxToDp().toDouble())
                val navigationBarHeight = DisplayUtils.getNavigationBarHeight(this)

                val statusBarHeight = DisplayUtils.getStatusBarHeight(this)
                val sizes = intArrayOf(statusBarHeight.pxToDp().toInt(), navigationBarHeight.pxToDp().toInt())
                Log.e("YTZ", "height  " + sizes[0])
                ViewportStateHub.safeArea.value = sizes
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }

    /**
     * Shown only when the jump type is 1 and the jump address is non-empty; a tap opens that
     * address in a web activity in a new task. Otherwise the icon is hidden and isBuoyVisible
     * cleared, so showMainUi will not restore it.
     */
    private fun showBuoyIcon(response: InnerBean) {
        val canShowBuoyIcon = response.resourceBitContent?.buoyJumpPageType != null
                && response.resourceBitContent?.buoyJumpPageType == 1
                && !TextUtils.isEmpty(response.resourceBitContent?.buoyJumpAddress)

        if (canShowBuoyIcon) {
            isBuoyVisible = true
            val context = response.iconUrl
            binding?.topArrowIconRight?.visibility = View.VISIBLE
            binding?.topArrowIconRight?.let {
                Glide.with(this).load(context).into(it)
            }

            binding?.topArrowIconRight?.setOnClickListener {
                val intent = WebActivity.createIntent(this, response.resourceBitContent?.buoyJumpAddress)
                intent.startActivityNewTask(this)
                StatisticsBase.logEvent("ITJ_018", 100)
            }
            StatisticsBase.logEvent("ITJ_017", 100)
        } else {
            isBuoyVisible = false
            binding?.topArrowIconRight?.visibility = View.GONE
        }
    }

    /**
     * Handles a URL left in CurrentUrlHolder once, then clears it, so a later onCreate or
     * onNewIntent does not replay it.
     */
    private fun clearPendingCache() {
        val url = CurrentUrlHolder.getUrl()
        if (!TextUtils.isEmpty(url)) {
            PushUriHandler.handlePushUri(url)
        }
        CurrentUrlHolder.clearUrl()
    }

    private fun initLaunchTask() {
        launchTaskManager.addTask(object : PriorityTask(1000, "1") {
            override fun run() {
                LaunchHelper.prepare(this@IndexActivity)
            }
        })
        launchTaskManager.start()
    }

    /**
     * Requests task input 6 and shows the first item whose resourceBitType is 6; a null response
     * or list does nothing, and errors go to IndexErrorListener, which ignores them.
     */
    private fun loadTaskBuoy() {
        Net.post(this, TaskInput.buildInput(6), object : Net.SuccessListener<TaskBean>() {
            override fun onResponse(response: TaskBean?) {
                response ?: return
                val innerList = response.list ?: return
                val matchBuoyItem = innerList.firstOrNull { it.resourceBitType == 6 }
                if (matchBuoyItem != null) {
                    showBuoyIcon(matchBuoyItem)
                }
            }
        }, IndexErrorListener())
    }

    /**
     * Every action goes to super first; names not listed here get no further handling.
     */
    override fun handle(actionName: String, eventData: JSONObject, action: BaseBusinessAction) {
        super.handle(actionName, eventData, action)
        logDebug("executeFunction :: actionName=$actionName")
        when (actionName) {
            "toggleDrawer" -> setDrawerShown(eventData.optBoolean("show"))
            "toggleViewPagerScroll" -> setViewPagerScrollable(eventData.optBoolean("enable"))
            "getPageTab" -> replyPageTab(action)
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val current = getCurrentFragment()
        className
        // Request code 101 goes to the camera fragment, and 1002 is answered here with that
        // fragment's camera type. 1002 is dropped when another page is current; 101 then goes on
        // below, as the user page's album result.
        if (requestCode == 101 && current is CameraFragment) {
            current.onCameraResult(resultCode, data)
            return
        }
        if (requestCode == 1002) {
            if (current is CameraFragment) handleCameraResult(resultCode, data, current.getCameraType())
            return
        }
        // Login results skip the shared result manager and go only to the current page.
        if (requestCode == ReLogin.getLoginActivityRequestCode()) {
            current?.onActivityResult(requestCode, resultCode, data)
            return
        }
        // Request 3000 carries a serialized PartnerBind and is handled only here.
        if (requestCode == 3000 && data != null) {
            data.getSerializableExtra("data")?.let {
                onPartnerBound(partnerBind = it as PartnerBind)
            }
        }
        // The rest (the user page's camera and album, their crop) go on as a web activity hands them on.
        if (requestCode != 3000) {
            ActivityResultManager.getInstance().dispatchActivityResult(this, requestCode, resultCode, data)
            current?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * ToggleState and the Flutter engine are set up before super.onCreate, and channel observers
     * are registered only if an engine was created. The binding and pager must exist before
     * handleIntentRoute, since routing ends in selectTab.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ToggleState.instance.setEnabledFirst(true)
        PageTimingTracker.recordPageAction("IndexActivity", "before onCreate")
        val onCreateStartTime = SystemClock.elapsedRealtime()

        initFlutterEngine()
        super.onCreate(savedInstanceState)
        DebugConfig.setActivity(SoftReference(this))

        if (FlutterSwitch.instance.isEnabled() && FlutterEngineHolder.isEngineCreated()) {
            // 注册 MethodCall Observers
            FlutterChannelManager.registerObservers(this)
        }

        // binding must be set before initView, because selectTab and the listeners reach every
        // view through it.
        binding = ActivityIndexBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            setSwapBackEnabled(false)
            translucentTransparent(false)
            StatusBarUtils.applyDarkMode(this)
            SystemUiUtils.setNavigationBarColor2(this, Color.WHITE)
        }
        fromSource = intent?.getStringExtra("from")

        // 初始化组件
        initView()

        EventBus.getDefault().register(this)

        // 处理Router
        handleIntentRoute(intent, true)

        initPlugins()
        // 观察用户数据
        observeUserData()

        observeAppConfig()

        clearPendingCache()

        loadTaskBuoy()

        checkNotificationStatus()

        PageTimingTracker.recordPageAction("IndexActivity", "after onCreate")
        // onCreate's own duration is reported as cost 5, and step 4 is reported if an earlier
        // startup event time is still set.
        val duration = SystemClock.elapsedRealtime() - onCreateStartTime
        if (duration > 0) {
            NodeStats.reportCost(5, duration)
        }
        if (NodeStats.getLastEventTime() > 0) {
            NodeStats.reportStep4()
        }
        // 启动轮询
        mainHandler.post(pollRunnable)
        ShareInitializer.initShare()

        initLaunchTask()

    }

    /**
     * removeCallbacksAndMessages(null) drops every pending poll, query event and grade-tip post on
     * mainHandler.
     */
    override fun onDestroy() {
        super.onDestroy()
        ShareInitializer.release()
        EventBus.getDefault().unregister(this)
        MainThreadPoster.removeCallbacks(configCheckRunnable)
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Preview hiding gets the back press first. With the main UI showing, presses more than 2000
     * ms apart only toast, and a second press within 2000 ms exits the process: 0 ms toasts, 1500
     * ms exits, 2500 ms would toast again. With the UI hidden, back goes to the Flutter fragment
     * and is always consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            if (hidePreviewOnBack(keyCode, event)) return true
            if (!isStepHidden && !isMainUiHidden) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastBackPressTime > 2000) { // 两次按下返回键的间隔时间
                    showToastForObject("再按一次退出")
                    lastBackPressTime = currentTime
                } else {
                    finish()
                    System.exit(0)
                }
                return true
            } else {
                try {
                    ChatFragment.cachedFlutterFragment?.get()?.onBackPressed()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Routes the new intent and drains the pending URL before checking "finishApp", which ends the
     * process.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntentRoute(intent, false)
        clearPendingCache()
        if (intent?.getBooleanExtra("finishApp", false) == true) {
            finish()
            exitProcess(0)
        }
    }

    /**
     * Forwards the lifecycle call to the cached Flutter fragment when one is still reachable;
     * exceptions are printed and dropped, as in onTrimMemory and onUserLeaveHint.
     */
    override fun onPostResume() {
        super.onPostResume()
        try {
            ChatFragment.cachedFlutterFragment?.get()?.onPostResume()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveAiPartnerSuccess(event: PartnerBind) {
        onPartnerBound(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveResetTopSlide(event: EventResetTopSlide) {
        resetTopSlide()
    }

    /**
     * While the edit overlay is showing, page swiping stays locked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveShowEdit(event: EventShowEdit) {
        if (event.show) {
            binding?.frameContainer?.visibility = View.VISIBLE
            setViewPagerScrollable(false)
        } else {
            binding?.frameContainer?.visibility = View.GONE
            setViewPagerScrollable(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveShowTopSlide(event: EventShowTopSlide) {
        isTopSlideShown = true
        binding?.topArrowIcon?.visibility = View.VISIBLE
    }

    /**
     * Show with needStep clears isStepHidden, gives up audio focus and shows the UI after 300 ms
     * if the top slide is showing, else 200 ms. Hide with needStep sets isStepHidden and requests
     * audio focus; a hide without needStep leaves isStepHidden unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveToggleHomeUI(event: EventToggleHomeUI) {
        if (event.show) {
            if (event.needStep) {
                isStepHidden = false
                AudioFocusHelper.abandonAudioFocus()
                MainThreadPoster.postDelayed(if (isTopSlideShown) 50 * 6L else 50 * 4L) {
                    showMainUi()
                }
            } else {
                showMainUi()
            }
        } else {
            hideMainUi()
            if (event.needStep) {
                isStepHidden = true
                AudioFocusHelper.requestAudioFocus(applicationContext)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveViewPagerScrollEnable(event: EventToggleViewPager) {
        setViewPagerScrollable(event.enable)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The buoy layout report runs 150 ms after the first resume only; the update check runs on
     * every resume.
     */
    override fun onResume() {
        PageTimingTracker.recordPageAction("IndexActivity", "before onResume")
        super.onResume()
        if (!hasResumed) {
            scheduleBuoyReport(50 * 3L)
            hasResumed = true
        }
        PageTimingTracker.markResume()
        checkUpdate()
        binding?.root?.postDelayed(::applyWindowStateLater, 50 * 4L)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        try {
            ChatFragment.cachedFlutterFragment?.get()?.onTrimMemory(level)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onUserLeaveHint() {
        try {
            ChatFragment.cachedFlutterFragment?.get()?.onUserLeaveHint()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The first focus gain records timing and reports the buoy layout at once, since the window is
     * drawn by then; every focus gain with Flutter enabled tests the channel.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && isFirstFocus) {
            isFirstFocus = false
            PageTimingTracker.recordPageAction("IndexActivity", "onWindowFocusChanged", 2)
            scheduleBuoyReport(0)
        }

        if (hasFocus && FlutterSwitch.instance.isEnabled()) {
            FlutterChannelManager.testChannel()
        }
    }

    class IndexErrorListener : Net.ErrorListener() {
        override fun onErrorResponse(error: NetError) {}
    }

    /**
     * Logs the first argument as "1" when it is Boolean true and "0" for anything else; with no
     * arguments, indexing throws and the catch skips the event.
     */
    class HuituiCallback : Callback() {
        override fun onEnd(vararg args: Any): Any? {
            try {
                val status = if (args[0] as? Boolean == true) "1" else "0"
                StatisticsBase.onSampledEvent("HIT_001", 100, "ifopen_huitui", status)
            } catch (e: Exception) {
            }
            return super.onEnd(*args)
        }

        override fun onError(vararg args: Any): Any? {
            return super.onError(*args)
        }
    }

}
