/*
 * A bottom-anchored dialog that hosts a HalfWebUI page in fl_half_content. The URL and height
 * ratio are read from the "url" and "height" arguments when the view is first created. onStart
 * then sizes the window to full width and to either that fraction of the screen height or its
 * content. While alive, the dialog listens on the default EventBus for EventCloseHalfWebUI, which
 * dismisses it, and registers with ActivityResultManager so results reach the embedded page.
 * Registration in onCreate and removal in onDestroy must stay paired.
 */
package com.bridania.atp.activity.partner.topics

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bridania.atp.R
import com.bridania.atp.databinding.UiHalfDialogBinding
import com.bridania.atp.utils.DisplayUtils
import com.dradenor.activity.result.ActivityResult
import com.dradenor.activity.result.ActivityResultManager
import com.dradenor.activity.result.IActivityResultCallback
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HalfUI : DialogFragment(), IActivityResultCallback {

    private var halfWebUi: HalfWebUI? = null

    private var binding: UiHalfDialogBinding? = null

    private var url: String? = null
    private var heightRatio = 0.85f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus requires the @Subscribe method below for registration, and the unregister in
        // onDestroy stops the bus from holding this dialog once it is destroyed.
        EventBus.getDefault().register(this)
        activity?.apply {
            ActivityResultManager.getInstance()
                .registerNoSpecifyRequestCodeActivityCallback(this, this@HalfUI)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        activity?.apply {
            ActivityResultManager.getInstance().removeNoSpecifyRequestCodeActivityCallback(this)
        }
    }

    private fun initWebUi() {
        url = arguments?.getString("url")
        // This replaces the 0.85 default. With no arguments the ratio becomes -1, and a bundle
        // without "height" gives 0; onStart treats both as wrap-content.
        heightRatio = arguments?.getFloat("height") ?: -1f
        halfWebUi = HalfWebUI.newInstance(url ?: "").apply {
            this@HalfUI.childFragmentManager.beginTransaction().replace(R.id.fl_half_content, this, "HalfWebUI")
                .commitNowAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is cached, so later calls return the same root without adding the web
        // fragment again.
        if (binding == null) {
            initWebUi()
            binding = UiHalfDialogBinding.inflate(layoutInflater)
        }
        return binding?.root
    }

    override fun onActivityResult(result: ActivityResult) {
        halfWebUi?.onActivityResult(result.requestCode, result.resultCode, result.data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceive(event: EventCloseHalfWebUI) {
        dismissAllowingStateLoss()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Exceptions from showing, such as those raised after state has been saved, are printed
        // rather than thrown.
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getTheme(): Int {
        return R.style.transparent_dialog
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // A positive ratio sizes the dialog against the screen height, otherwise it wraps its content
        val height = if (heightRatio > 0) {
            (DisplayUtils.getScreenHeight(context) * heightRatio).toInt()
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // For example, a 2000 px screen with a ratio of 0.85 gives a window 1700 px tall.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)

        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        window?.attributes = params
    }

    override fun onRequestCodeGet(requestCode: Int) {
    }
}
