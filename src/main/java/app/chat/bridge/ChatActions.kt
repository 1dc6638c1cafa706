/*
 * Turns chat-input actions into Flutter method calls through FlutterMethodSender, or into Android
 * navigation when a shortcut is tapped. Each method takes a HeightChangeListener first.
 * ChatInputPresenter implements that interface by forwarding every call back here with itself as
 * the listener, so sendTextMessage goes out through listener.postTextMessage and comes back to
 * postTextMessage here. Messages reach Flutter as string maps whose messageType and isNetSearch
 * are encoded as strings.
 */
package app.chat.bridge

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.config.server.AppPreferences
import app.deeplink.UriRouter
import app.flutter.FlutterMethodSender
import app.flutter.NavigationHelper
import app.ui.blur.CameraHelper
import app.util.pxToDpNumber
import app.util.showToastForObject
import app.util.startActivityNewTask
import com.bridania.atp.R
import com.bridania.atp.activity.index.fragment.chat.input.InputToolViewModel
import com.bridania.atp.activity.partner.topics.HalfUI
import com.bridania.atp.activity.web.WebActivity
import com.bridania.atp.common.config.ShortcutBean
import org.json.JSONObject

object ChatActions {

    /**
     * 发送键盘高度
     */
    fun sendValue(listener: HeightChangeListener, value: Int) {
        // The raw pixel value passes through pxToDpNumber and goes out as a Double under the
        // single key "value".
        val map = mutableMapOf<String, Double>(
            "value" to pxToDpNumber(value).toDouble()
        )
        FlutterMethodSender.sendKeyboardHeight(map)
    }

    /**
     * 处理快捷入口点击
     */
    fun handleShortcutClick(
        listener: HeightChangeListener,
        bean: InputToolViewModel.InputToolUiBean,
        activity: FragmentActivity
    ) {
        // Only a ShortcutBean raw bean is handled; any other type, or a templateType other than 3,
        // 5 or 9, returns without doing anything.
        val rawBean = bean.rawBean
        if (rawBean is ShortcutBean) {
            val shortcutBean = rawBean
            when (shortcutBean.templateType) {
                3 -> {
                    // While hadGuideState is false, the toast is shown through the listener and no
                    // template opens.
                    if (!AppPreferences.hadGuideState.getValue()) {
                        listener.showToastForObject("网络异常，请稍后再试")
                        return
                    }
                    // A missing templateObj or id falls back to template 1. The content then has
                    // no "type" key, because JSONObject.put with a null value removes the key, so
                    // it becomes "{}".
                    val templateId = shortcutBean.templateObj?.id?.toInt() ?: 1
                    val content = JSONObject().apply {
                        put("type", shortcutBean.templateObj?.id)
                    }.toString()
                    CameraHelper.openTemplate(templateId, content)
                    return
                }
                5 -> {
                    // 快捷跳转h5
                    val isUseModel = shortcutBean.templateObj?.h5Type?.toInt() == 2
                    val h5Url = shortcutBean.templateObj?.h5Url
                    if (h5Url.isNullOrEmpty()) return
                    // 学习页
                    if (h5Url.contains("common-learn-cose") || h5Url.contains("common-child-cose")) {
                        NavigationHelper.instance.openTopicPage(activity, h5Url, true, "home_chat")
                        return
                    }
                    if (isUseModel) {
                        val h5TempUrl = "$h5Url${if (h5Url.indexOf("?") > 0) "&" else "?"}ZybHideTitle=1&topicEntry=home_chat"
                        val fragmentManager = activity.supportFragmentManager
                        val bundle = Bundle().apply {
                            putString("url", h5TempUrl)
                            putFloat("height", 0.85f)
                        }
                        val dialogFragment = HalfUI()
                        dialogFragment.arguments = bundle
                        dialogFragment.show(fragmentManager, "HalfUI")
                    } else {
                        val h5TempUrl = if (h5Url.indexOf("?") > 0) {
                            "$h5Url&ZybHideTitle=1&ZybScreenFull=1&SupportKeyBoard=1&TransitionAnimation=2"
                        } else {
                            "$h5Url?ZybHideTitle=1&ZybScreenFull=1&SupportKeyBoard=1&TransitionAnimation=2"
                        }
                        val webIntent = WebActivity.createIntent(activity, h5TempUrl)
                        // The page starts in a new task, and overridePendingTransition then swaps
                        // the default transition for the fade enter and top-center exit
                        // animations.
                        webIntent.startActivityNewTask(activity)
                        activity.overridePendingTransition(
                            R.anim.fragment_fade_enter,
                            R.anim.dialog_top_center_exit
                        )
                    }
                    return
                }
                9 -> {
                    // schema跳转，地址为空时解析失败会被忽略
                    try {
                        val uri = Uri.parse(shortcutBean.templateObj?.schemeUrl)
                        UriRouter.route(uri)
                    } catch (_: Exception) {
                    }
                    return
                }
                else -> {}
            }
        }
    }

    /**
     * 发送文本消息
     */
    fun sendTextMessage(
        listener: HeightChangeListener,
        message: String?,
        inputType: String? = "1",
        isNetSearch: Boolean? = false
    ) {
        // This goes through the listener rather than straight to postTextMessage; with
        // ChatInputPresenter as listener it returns to postTextMessage below. inputType defaults
        // to "1" and isNetSearch to false.
        listener.postTextMessage(message, inputType, isNetSearch)
    }

    fun postTextMessage(
        listener: HeightChangeListener,
        message: String?,
        inputType: String?,
        isNetSearch: Boolean?
    ) {
        val argument = mutableMapOf<String, String?>()
        argument["text"] = message
        argument["messageType"] = inputType
        // Only an explicit true becomes "1"; false and null both send "0".
        argument["isNetSearch"] = if (isNetSearch == true) "1" else "0"
        FlutterMethodSender.sendMessage(argument)
    }

    fun sendFileMessage(
        listener: HeightChangeListener,
        textContent: String?,
        url: String?,
        fileType: String?,
        isNetSearch: Boolean?
    ) {
        val argument = mutableMapOf<String, String?>()
        argument["url"] = url
        argument["textContent"] = textContent
        argument["fileType"] = fileType
        // 2-文件消息
        argument["messageType"] = "2"
        argument["isNetSearch"] = if (isNetSearch == true) "1" else "0"
        FlutterMethodSender.sendMessage(argument)
    }

    fun clearMessages(listener: HeightChangeListener) {
        // Clearing is sent as the stop-cursor call with an empty map.
        FlutterMethodSender.sendStopCursor(mutableMapOf())
    }

    fun setBottomMargin(listener: HeightChangeListener, margin: Int) {
        // Unlike the message calls, the margin goes out as a raw Int through the generic
        // dispatchMethod under the name "SetBottomMargin".
        val argument = mapOf<String, Any?>("value" to margin)
        FlutterMethodSender.dispatchMethod("SetBottomMargin", argument)
    }
}
