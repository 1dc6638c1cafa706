/*
 * Shows a two-button bar whose taps become bridge messages broadcast over EventBus, and whose
 * confirm button is toggled by incoming status events. The binding is inflated only once and
 * reused when the view is recreated. EventBus registration happens during that first inflation and
 * ends only in onDestroy. Remove sends type 0 and confirm sends type 1.
 */
package com.bridania.atp.activity.index.fragment.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.bridge.JsBridge
import com.bridania.atp.R
import com.bridania.atp.activity.index.fragment.chat.bean.EventChangeRemoveStatus
import com.bridania.atp.activity.index.fragment.chat.bean.EventNotifyRemoveAction
import com.bridania.atp.databinding.UiChatRemoveActionBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatRemoveActionFragment : Fragment() {

    /**
     * Null until the first onCreateView, and never cleared afterwards.
     */
    var binding: UiChatRemoveActionBinding? = null

    /**
     * Action name placed in every message that sendRemoveAction builds.
     */
    val bottomAction = "handleBottom"

    private fun initViews() {
        EventBus.getDefault().register(this)
        binding?.removeIcon?.setOnClickListener {
            sendRemoveAction(0)
        }
        binding?.confirmIcon?.setOnClickListener {
            sendRemoveAction(1)
        }
    }

    // Builds the bottom-action message with the chosen type and posts it
    private fun sendRemoveAction(type: Int) {
        val content = JsBridge.newBuilder()
            .action(bottomAction)
            .param("type", type)
            .build()
        val event = EventNotifyRemoveAction(content = content)
        EventBus.getDefault().post(event)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reusing the binding keeps registration and click listeners to once per instance, since
        // EventBus throws if a subscriber registers twice.
        if (binding == null) {
            binding = UiChatRemoveActionBinding.inflate(inflater, container, false)
            initViews()
        }
        return binding?.let {
            it.root
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery lets the handler touch views even when the event is posted from a background
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveChangeStatus(event: EventChangeRemoveStatus) {
        // Any nonzero status enables the button, so 2 enables it and 0 disables it.
        val status = event.status != 0
        binding?.confirmIcon?.isEnabled = status
        if (status) {
            binding?.confirmIcon?.setImageResource(R.drawable.moren_confirm_enable)
        } else {
            binding?.confirmIcon?.setImageResource(R.drawable.moren_confirm_disable)
        }
    }
}
