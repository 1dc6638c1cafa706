/*
 * ChatFragment hosts a Flutter view on a cached engine and three native input fragments that share
 * one container, and it swaps which of them is visible in response to EventBus events. setupViews
 * runs once, the first time the binding is inflated. It registers on the bus, adds or reuses the
 * child fragments, builds a ChatInputPresenter and wires the input fragments to it. It then
 * installs a one-shot layout listener that measures the space below the top frame and hands off to
 * observeLayoutChanges. From then on, the measured height goes to the presenter as a dp bottom
 * margin, using the shared fields statusBarHeight, lastLayoutHeight and initialHeight.
 */
package com.bridania.atp.activity.index.fragment.chat

import app.flutter.FlutterEngineHolder
import app.flutter.FlutterMethodSender
import app.util.findOrCreateChildFragment
import app.util.hideKeyboardForFragment
import app.util.pxToDpNumber
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import app.chat.bridge.ChatInputPresenter
import app.chat.bridge.ViewportStateHub
import com.baidu.homework.common.statistics.StatisticsBase
import com.bridania.atp.R
import com.bridania.atp.activity.index.bean.EventToggleHomeUI
import com.bridania.atp.activity.index.fragment.chat.bean.EventNetSearch
import com.bridania.atp.activity.index.fragment.chat.bean.EventOnPushMsg
import com.bridania.atp.activity.index.fragment.chat.bean.EventShowBottom
import com.bridania.atp.activity.index.fragment.chat.bean.EventShowChatInput
import com.bridania.atp.activity.index.fragment.chat.bean.EventShowEdit
import com.bridania.atp.databinding.UiChatFragmentBinding
import com.bridania.atp.di.ServiceLocator
import com.bridania.atp.utils.DisplayUtils
import com.bridania.atp.views.NetSearchView
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.android.TransparencyMode
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatFragment : Fragment() {
    private var binding: UiChatFragmentBinding? = null
    private var inputFragment: ChatInputFragment? = null
    private var inputEditFragment: ChatInputEditFragment? = null
    private var removeActionFragment: ChatRemoveActionFragment? = null
    private var flutterFragment: FlutterFragment? = null
    private var inputHelper: ChatInputPresenter? = null
    /**
     * Seeded from the navigation bar height, then replaced by the measured gap between topFrame's
     * bottom and the window's bottom, which observeLayoutChanges adds to topFrame's height.
     */
    private var statusBarHeight = 0
    /**
     * The first height seen by the continuous listener, written only while it is still 0;
     * dispatchInitialHeight later restores the margin from it.
     */
    private var initialHeight = 0
    /**
     * The last height sent to the presenter, so setBottomMargin is called only when the height
     * actually changes.
     */
    private var lastLayoutHeight = 0

    /**
     * Does nothing unless both input fragments exist. Showing swaps the edit fragment in for the
     * input fragment, shows the bottomFrame mask and fills in the text, with null becoming "".
     * Hiding reverses the swap and also drops the keyboard.
     */
    fun toggleInputEdit(show: Boolean, content: String?) {
        if (inputEditFragment == null || inputFragment == null) return
        if (show) {
            // 发出事件，关闭搜索框
            EventBus.getDefault().post(EventNetSearch(false))
            // setupViews creates the edit fragment without adding it, so the first show adds it
            // under the same tag that findOrCreateChildFragment looks up on later recreation.
            if (inputEditFragment?.isAdded == true) {
                childFragmentManager.beginTransaction()
                    .hide(inputFragment!!)
                    .show(inputEditFragment!!)
                    .commitNowAllowingStateLoss()
            } else {
                childFragmentManager.beginTransaction()
                    .add(R.id.chat_container, inputEditFragment!!, "ChatInputEditFragment")
                    .show(inputEditFragment!!)
                    .hide(inputFragment!!)
                    .commitNowAllowingStateLoss()
            }
            // bottomFrame acts as a mask: a click on it posts EventShowEdit(false), which comes
            // back here and hides the editor.
            binding?.bottomFrame?.visibility = View.VISIBLE
            inputEditFragment?.setInputText(content.orEmpty())
        } else {
            childFragmentManager.beginTransaction()
                .hide(inputEditFragment!!)
                .show(inputFragment!!)
                .commitNowAllowingStateLoss()
            binding?.bottomFrame?.visibility = View.GONE
            this@ChatFragment.hideKeyboardForFragment()
        }
    }


    /**
     * Every child in childFragmentManager, the Flutter fragment included, receives the same
     * result, and each child must ignore request codes that are not its own.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragments: List<Fragment> = childFragmentManager.fragments
        fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding outlives view recreation: later calls return the same root, so setupViews
        // and the bus registration run only once per instance.
        if (binding == null) {
            binding = UiChatFragmentBinding.inflate(inflater, container, false)
            setupViews()
        }
        return binding?.root
    }

    /**
     * Bus registration happens once, in setupViews, so it is undone here rather than in
     * onDestroyView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        inputHelper?.unregisterEventBus()
    }

    private fun setupViews() {
        EventBus.getDefault().register(this)
        binding?.headerLayout?.visibility = View.VISIBLE
        binding?.headerLayout?.layoutParams?.apply {
            this.width = DisplayUtils.getScreenWidthWithContext(context)
            this.height = DisplayUtils.getRealScreenHeight(context ?: ServiceLocator.getAppContext())
        }
        // Looking the fragment up by tag first keeps a recreated parent from adding a second
        // Flutter fragment on the same cached engine.
        flutterFragment = childFragmentManager.findFragmentByTag("flutter_fragment") as FlutterFragment?
        if (flutterFragment == null) {
            flutterFragment = FlutterFragment.withCachedEngine(FlutterEngineHolder.engineCacheKey)
                .renderMode(RenderMode.surface)
                .transparencyMode(TransparencyMode.opaque)
                .build()
            childFragmentManager.beginTransaction().add(R.id.flutter_container, flutterFragment!!, "flutter_fragment").commitNowAllowingStateLoss();
        }

        // Published through the companion so code outside this fragment can reach it; being soft,
        // it can read null once reclaimed.
        cachedFlutterFragment = SoftReference(flutterFragment)
        binding?.leftFrame?.visibility = View.VISIBLE;
        binding?.bottomFrame?.setOnClickListener { onMaskClick(it) }
        // The input fragment is added visible, the remove-action fragment is added hidden, and the
        // edit fragment is added only when toggleInputEdit first shows it.
        inputFragment = findOrCreateChildFragment("ChatInputFragment") {
            val fragment = ChatInputFragment.newInstance("from_home")
            childFragmentManager.beginTransaction()
                .add(R.id.chat_container, fragment, it)
                .show(fragment)
                .commitNowAllowingStateLoss()
            fragment
        }
        inputEditFragment = findOrCreateChildFragment("ChatInputEditFragment") {
            ChatInputEditFragment.newInstance()
        }
        removeActionFragment = findOrCreateChildFragment("ChatRemoveActionFragment") {
            val fragment = ChatRemoveActionFragment()
            childFragmentManager.beginTransaction()
                .add(R.id.chat_container, fragment, it)
                .hide(fragment)
                .commitNowAllowingStateLoss()
            fragment
        }

        inputHelper = ChatInputPresenter()
        inputHelper?.let {
            // The hub receives only a weak reference, so it does not keep the presenter alive; the
            // presenter's bus registration is undone in onDestroy.
            ViewportStateHub.register(WeakReference(it))
            it.registerEventBus()
        }

        // Wiring: the input fragment uses the presenter both as its presenter and as its voice
        // recorder. The edit fragment reports to the presenter, and the presenter reports back to
        // the input fragment.
        inputFragment?.let {
            it.attachPresenter(null, inputHelper)
            it.voiceRecorder = inputHelper
        }
        inputEditFragment?.setListener(inputHelper!!)
        inputHelper?.listener = inputFragment

        statusBarHeight = DisplayUtils.getNavigationBarHeight(context)

        binding?.topFrame?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // While hidden, the pass is skipped and the listener stays installed, so measuring
                // is retried on the next layout.
                if (this@ChatFragment.isHidden) {
                    return
                }

                val location = IntArray(2)
                binding?.topFrame?.getLocationInWindow(location)
                
                val rootHeight = this@ChatFragment.activity?.window?.decorView?.height ?: 0
                val viewTopY = location[1]
                // Example: decor height 2400 px and topFrame top at 1800 give actualHeight 600;
                // with a topFrame height of 450, the calculated gap is 150.
                val actualHeight = rootHeight - viewTopY
                val topFrameHeight = binding?.topFrame?.height ?: 0
                
                // topFrame 底部到窗口底部的距离
                val calculatedStatusBarHeight = actualHeight - topFrameHeight
                if (statusBarHeight <= 0 || statusBarHeight != calculatedStatusBarHeight) {
                    statusBarHeight = calculatedStatusBarHeight
                }

                // setBottomMargin takes dp, so the pixel height is converted first.
                val height = pxToDpNumber(actualHeight).toInt()
                inputHelper?.setBottomMargin(height)
                binding?.root?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                // After the first measurement, tracking continues through the continuous listener.
                observeLayoutChanges()
            }
        })
    }

    /**
     * Sends topFrame height plus statusBarHeight; with the numbers above, 450 + 150 = 600. Since
     * lastLayoutHeight starts at 0, the first pass always sends, and initialHeight is fixed at
     * that first value.
     */
    fun observeLayoutChanges() {
        binding?.topFrame?.viewTreeObserver?.addOnGlobalLayoutListener {
            val currentHeight = (binding?.topFrame?.height ?: 0) + statusBarHeight
            if (currentHeight != lastLayoutHeight) {
                lastLayoutHeight = currentHeight
                inputHelper?.setBottomMargin(pxToDpNumber(currentHeight).toInt())
            }
            if (initialHeight == 0) {
                initialHeight = currentHeight
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveShowBottom(event: EventShowBottom) {
        val show = event.show
        // Swaps the remove-action fragment and the input fragment; it does nothing until both
        // exist.
        if (removeActionFragment == null || inputFragment == null) return
        if (show) {
            childFragmentManager.beginTransaction()
                .show(removeActionFragment!!)
                .hide(inputFragment!!)
                .commitNowAllowingStateLoss()
        } else {
            childFragmentManager.beginTransaction()
                .hide(removeActionFragment!!)
                .show(inputFragment!!)
                .commitNowAllowingStateLoss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveShowEdit(event: EventShowEdit) {
        toggleInputEdit(event.show, event.content)
    }

    /**
     * Sticky, so a push posted before registration is still delivered. ChatInputPresenter,
     * registered after this fragment, removes the event once handled, so a later registration
     * does not receive it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onPushMsg(event: EventOnPushMsg) {
        val uri: Uri = event.uri
        // Collects every query parameter. For a repeated key, getQueryParameter returns only the
        // first value, and an opaque URI makes getQueryParameterNames throw.
        val keys = uri.getQueryParameterNames()
        val params: MutableMap<String, String?> = mutableMapOf()
        for (key in keys) {
            val value = uri.getQueryParameter(key)
            params[key] = value
        }
        // The parameters reach Flutter about one second later; nothing is posted if the binding is
        // null.
        binding?.root?.postDelayed({
            reportPushParams(params)
        }, 1000)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveNativeInput(event: EventShowChatInput) {
        val show = event.show
        // When native input closes, net search is closed too, and after 50 ms the bottom margin is
        // reset to the height recorded in initialHeight.
        if (!show) {
            //关闭联网搜索
            EventBus.getDefault().post(EventNetSearch(false))
            binding?.root?.postDelayed({
                dispatchInitialHeight()
            }, 50)
        }
    }

    /**
     * Without a threadMode, EventBus delivers on the posting thread, and this handler touches
     * views; the posts in this file all come from main-thread handlers.
     */
    @Subscribe
    fun onReceiveNetSearch(event: EventNetSearch) {
        val show = event.show
        if (show) {
            binding?.overlayFrame?.visibility = View.VISIBLE
            // A negative type falls back to STATE_LINK.
            if (event.type >= 0) {
                binding?.searchView?.setState(event.type)
            } else {
                binding?.searchView?.setState(NetSearchView.STATE_LINK)
            }
            // Logged each time the search overlay is shown, even if it was already visible.
            StatisticsBase.logEvent("GP6_163", 100)
        } else {
            binding?.overlayFrame?.visibility = View.GONE
        }
    }

    private fun onMaskClick(view: View) {
        // Going through the bus instead of calling toggleInputEdit directly means every
        // EventShowEdit subscriber sees the close, including onReceiveShowEdit.
        EventBus.getDefault().post(EventShowEdit(false, ""))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveToggleHomeUI(event: EventToggleHomeUI) {
        val show = event.show
        if (!show) {
            // 关闭联网搜索
            EventBus.getDefault().post(EventNetSearch(false))
        }
    }

    private fun dispatchInitialHeight() {
        val m = inputHelper ?: return
        // If the continuous listener has not fired yet, initialHeight is still 0, so the margin
        // becomes 0.
        m.setBottomMargin(pxToDpNumber(initialHeight).toInt())
    }

    companion object {
        var cachedFlutterFragment: SoftReference<FlutterFragment?>? = null
            /**
             * Only this class can replace the reference; other code can only read it.
             */
            private set

        fun newInstance(): ChatFragment = ChatFragment()

        /**
         * Being static, it captures no fragment, so the delayed post in onPushMsg holds only the
         * parameter map.
         */
        private fun reportPushParams(map: Map<String, String?>) {
            FlutterMethodSender.sendPushMsg(map)
        }
    }
}
