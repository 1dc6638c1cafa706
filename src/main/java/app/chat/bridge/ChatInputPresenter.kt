/*
 * Connects the native chat input to the Flutter chat page. Each HeightChangeListener call is
 * forwarded to ChatActions with the presenter itself as listener, and EventBus events are relayed
 * to Flutter by method name. SendChecker is answered by isReady, which checks for a method
 * channel, and by checkCanSend, which asks Flutter whether recording may start and reduces the
 * reply to a Boolean. The subscriber methods receive events only between registerEventBus and
 * unregisterEventBus.
 */
package app.chat.bridge

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.flutter.FlutterChannelManager
import app.flutter.FlutterMethodSender
import app.util.showToastForObject
import app.webbridge.SendChecker
import chatbridge.ChatBridgeListener
import com.bridania.atp.activity.index.fragment.chat.bean.EventCameraPhotograph
import com.bridania.atp.activity.index.fragment.chat.bean.EventFeTransportMsg
import com.bridania.atp.activity.index.fragment.chat.bean.EventNotifyRemoveAction
import com.bridania.atp.activity.index.fragment.chat.bean.EventOnPushMsg
import com.bridania.atp.activity.index.fragment.chat.bean.EventPageChange
import com.bridania.atp.activity.index.fragment.chat.input.InputToolViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatInputPresenter : HeightChangeListener, SendChecker {
    
    var listener: ChatBridgeListener? = null
    
    /** The Flutter chat page takes messages once its method channel exists. */
    override fun isReady(): Boolean {
        return FlutterChannelManager.methodChannel != null
    }

    override fun postTextMessage(
        text: String?,
        messageType: String?,
        isNetSearch: Boolean?
    ) {
        ChatActions.postTextMessage(this, text, messageType, isNetSearch)
    }

    override fun setBottomMargin(margin: Int) {
        ChatActions.setBottomMargin(this, margin)
    }

    override fun handleShortcutClick(
        bean: InputToolViewModel.InputToolUiBean,
        activity: FragmentActivity
    ) {
        ChatActions.handleShortcutClick(this, bean, activity)
    }

    override fun clearMessages() {
        ChatActions.clearMessages(this)
    }

    override fun sendValue(value: Int) {
        ChatActions.sendValue(this, value)
    }

    override fun sendFileMessage(
        textContent: String?,
        url: String?,
        fileType: String?,
        isNetSearch: Boolean?
    ) {
        ChatActions.sendFileMessage(this, textContent, url, fileType, isNetSearch)
    }
    
    /**
     * 注册事件总线
     */
    fun registerEventBus() {
        // Greenrobot EventBus throws if the same instance registers twice, so each registration
        // needs an unregister before the next one.
        EventBus.getDefault().register(this)
    }
    
    /**
     * 反注册事件总线
     */
    fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }
    
    /**
     * 检查录音权限
     */
    override fun checkCanSend(callback: (Boolean) -> Unit) {
        // A null reply or a channel error both answer the callback with false.
        FlutterMethodSender.sendNaStartRecording(object : FlutterMethodSender.ResultCallback {
            override fun success(result: Any?) {
                if (result != null) {
                    // A non-null reply is expected to be a map holding a Boolean "canRecord"; a
                    // value of any other shape throws a cast exception here instead of reaching
                    // the callback.
                    val resultMap = result as Map<String, Any>
                    val canRecord = resultMap["canRecord"] as Boolean
                    if (!canRecord) {
                        // The text is shown only when recording is refused and errMsg is
                        // non-empty; a missing errMsg becomes "" and nothing is shown.
                        val errMsg = resultMap["errMsg"] as String? ?: ""
                        if (!TextUtils.isEmpty(errMsg)) {
                            showToastForObject(errMsg)
                        }
                    }
                    callback(canRecord)
                } else {
                    callback(false)
                }
            }
            
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
                callback(false)
            }
        })
    }
    
    /**
     * Sticky: on registration the last EventOnPushMsg posted is delivered at once, even if it was
     * posted before registering. Registered after ChatFragment, it removes the event once handled,
     * so a later registration does not receive it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onPushMsg(event: EventOnPushMsg) {
        EventBus.getDefault().removeStickyEvent(event)
        // The URI reaches Flutter in its string form under "uri".
        FlutterMethodSender.dispatchMethod("pushUri", mapOf("uri" to event.uri.toString()))
    }
    
    /**
     * 接收拍照
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCameraPhoto(event: EventCameraPhotograph) {
        // Runs on the main thread and forwards the result unchanged to the Flutter method
        // "cameraPhotograph".
        FlutterMethodSender.dispatchMethod("cameraPhotograph", mapOf("result" to event.result))
    }
    
    /**
     * 接收删除消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveDeleteMsg(event: EventFeTransportMsg) {
        // A null data goes to Flutter as a null "data" entry; otherwise it is sent in its
        // toString() form.
        FlutterMethodSender.dispatchMethod("deleteMessage", mapOf("data" to event.data?.toString()))
    }
    
    /**
     * 接收通知移除操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveNotifyRemoveAction(event: EventNotifyRemoveAction) {
        // Forwards the content as-is to the Flutter method "removeAction" on the main thread.
        FlutterMethodSender.dispatchMethod("removeAction", mapOf("content" to event.content))
    }
    
    /**
     * 接收页面切换事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePage(event: EventPageChange) {
        // Passes the new position to the Flutter method "pageChange" on the main thread.
        FlutterMethodSender.dispatchMethod("pageChange", mapOf("position" to event.position))
    }
}
