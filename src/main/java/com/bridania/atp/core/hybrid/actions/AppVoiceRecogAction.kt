/*
 * Bridges the page's voice-recognition requests to SpeechManager and reports progress back by
 * calling global JavaScript functions on the web view. onAction reads operCode: 0 registers a
 * destroy observer, checks the microphone permission and starts recognition, while 1 stops it.
 * startRecorder forwards start, result, error and stop events to the page. endRecorder instead
 * answers through the callback stored by the latest onAction once recognition stops, so
 * mReturnCallback must be set before endRecorder runs.
 */
package com.bridania.atp.core.hybrid.actions

import android.Manifest
import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import app.speech.RecognitionListener
import app.speech.SpeechManager
import com.baidu.homework.common.ui.widget.HybridWebView
import com.bridania.atp.activity.web.WebActivity
import com.bridania.atp.utils.showTwoButtonDialog
import com.bridania.atp.views.LifecycleObserverAdapter
import com.syronix.widget.CacheHybridWebView
import com.dradenor.annotation.FeAction
import com.dradenor.permission.PermissionCheck
import org.json.JSONException
import org.json.JSONObject

/**
 * App语音识别录音Action
 */
@FeAction(name = "app_voiceRecognition")
class AppVoiceRecogAction : BaseBusinessAction() {

  /**
   * Codes the page sends as "operCode"; value() gives the number that onAction compares, e.g.
   * operCode 1 selects stopRecog.
   */
  enum class OperCode(var operCodeValue: Int) :
      AppVoiceRecogAction.Value<Int> {
    startRecog(0), stopRecog(1);

    override fun value(): Int {
      return operCodeValue
    }
  }

  interface Value<T> {
    fun value(): T
  }

  companion object {

    /**
     * 没有权限错误码
     */
    const val ERROR_CODE_NO_PERMISSION_DENIED = 4001

    /**
     * 没有网络错误码
     */
    const val ERROR_CODE_NO_NET_CONNECT = 4002

    /**
     * 已关闭链接错误码
     */
    const val ERROR_CODE_CLOSE_LINK = 4003
  }

  /**
   * Holds the callback of the most recent onAction; a later call replaces it, and endRecorder
   * replies through whichever one is stored.
   */
  private var mReturnCallback: HybridWebView.ActionCallback? = null

  private var mJsonObject: JSONObject? = null

  /**
   * Adds the listener before calling stop() so that the stop event is received, then replies
   * {"result":0} to the page.
   */
  private fun endRecorder() {
    SpeechManager.apply {
      addListener(object : RecognitionListener {
        override fun onStart() = Unit
        override fun onRecording(volume: Int) = Unit
        override fun onResult(isLast: Boolean, text: String, confidence: String, utterance: String) = Unit
        override fun onError(errNo: Int, errMsg: String) = Unit
        override fun onStop() {
          val jsonObject = JSONObject()
          jsonObject.put("result", 0)
          mReturnCallback?.call(jsonObject)
        }
      })
      stop()
    }
  }

  /**
   * Calls the page's global onError with code 4001 when the microphone permission is refused.
   */
  private fun permissionDenied(webView: CacheHybridWebView) {
    webView.loadUrl("javascript:onError('$ERROR_CODE_NO_PERMISSION_DENIED','permissions denied')")
  }

  /**
   * 转义后可安全放入 JS 单引号字符串
   */
  private fun escapeJs(value: String): String {
    // Backslashes are doubled first, because running that step after the quote step would double
    // the backslashes it had just added; for example, it's becomes it\'s.
    return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
  }

  /**
   * Clearing the listener list first leaves this listener as the only one that forwards recognizer
   * events to the page.
   */
  private fun startRecorder(webView: CacheHybridWebView) {
    SpeechManager.apply {
      getListeners().clear()
      addListener(object : RecognitionListener {
        override fun onStart() {
          webView.loadUrl("javascript:onStart()")
        }

        override fun onRecording(volume: Int) = Unit

        override fun onResult(isLast: Boolean, text: String, confidence: String, utterance: String) {
          // isLast is placed inside quotes, so the page receives the text 'true' or 'false' and
          // not a boolean.
          webView.loadUrl("javascript:onResult('${escapeJs(text)}','$isLast','${escapeJs(text)}')")
        }

        override fun onError(errNo: Int, errMsg: String) {
          // Every recognizer error is reported with code 4002 and the escaped message; errNo is
          // not passed to the page.
          webView.loadUrl("javascript:onError('$ERROR_CODE_NO_NET_CONNECT','${escapeJs(errMsg)}')")
        }

        override fun onStop() {
          webView.loadUrl("javascript:onStop()")
        }
      })
      start()
    }
  }

  @Throws(JSONException::class)
  override fun onAction(activity: Activity, jsonObject: JSONObject, returnCallback: HybridWebView.ActionCallback) {
    // optInt returns 0 when "operCode" is missing, and 0 matches startRecog.
    val operCode = jsonObject.optInt("operCode")
    mJsonObject = jsonObject
    mReturnCallback = returnCallback

    // Only a WebActivity provides the web view used for replies; any other activity gets neither
    // an action nor a reply.
    if (activity is WebActivity) {
      val webView = activity.webView
      if (operCode == OperCode.startRecog.value()) {
        // An observer is added on each start request, so recognition is stopped and the listener
        // cleared when the activity is destroyed.
        activity.lifecycle.addObserver(object : LifecycleObserverAdapter() {
          override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            endRecorder()
            SpeechManager.setListener(null)
          }
        })

        // Without RECORD_AUDIO a dialog explains the need; tapping cancel, or denying the request
        // that follows, reports 4001 to the page.
        if (!PermissionCheck.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)) {
          activity.showTwoButtonDialog(
              "如需正常使用语音服务，需开启麦克风权限",
              "开启麦克风权限", "确认",
              {
                PermissionCheck.checkPermission(
                    activity,
                    {
                    },
                    {
                      permissionDenied(webView)
                    },
                    Manifest.permission.RECORD_AUDIO
                )
              },
              "取消",
              {
                permissionDenied(webView)
              }
          )
        } else {
          startRecorder(webView)
        }
      } else if (operCode == OperCode.stopRecog.value()) {
        endRecorder()
      }
    }

  }
}
