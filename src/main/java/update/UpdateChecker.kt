package update

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import app.AppContext
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.bridania.atp.common.net.model.v1.GetNewestVersionInfo

/**
 * Asks the server for the newest version and, when it is newer than the installed one, offers it
 * in a dialog whose update button opens the download address.
 */
object UpdateChecker {

    /** The server has a newer version; the update dialog was offered. */
    const val CODE_HAS_UPDATE = 1

    /** The installed version is the newest. */
    const val CODE_NO_UPDATE = 0

    /** The request failed, or an automatic check already ran in this process. */
    const val CODE_FAILED = -1

    fun interface Callback {
        fun onResult(code: Int)
    }

    private var autoChecked = false

    /**
     * [isAuto] checks run at most once per process (the home screen asks on every resume);
     * [showNoUpdateTip] shows a toast when there is nothing newer.
     */
    @JvmStatic
    fun check(activity: Activity, isAuto: Boolean, showNoUpdateTip: Boolean, callback: Callback?) {
        if (isAuto) {
            if (autoChecked) {
                callback?.onResult(CODE_FAILED)
                return
            }
            autoChecked = true
        }
        Net.post(activity, GetNewestVersionInfo.Input.buildInput(),
            object : Net.SuccessListener<GetNewestVersionInfo>() {
                override fun onResponse(response: GetNewestVersionInfo?) {
                    if (response != null && response.vc > AppContext.getVersionCode()) {
                        showUpdateDialog(activity, response)
                        callback?.onResult(CODE_HAS_UPDATE)
                    } else {
                        if (showNoUpdateTip && !activity.isFinishing) {
                            Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show()
                        }
                        callback?.onResult(CODE_NO_UPDATE)
                    }
                }
            },
            object : Net.ErrorListener() {
                override fun onErrorResponse(error: NetError?) {
                    if (isAuto) {
                        autoChecked = false
                    }
                    callback?.onResult(CODE_FAILED)
                }
            })
    }

    private fun showUpdateDialog(activity: Activity, info: GetNewestVersionInfo) {
        if (activity.isFinishing || activity.isDestroyed) return
        AlertDialog.Builder(activity)
            .setTitle("发现新版本 " + info.version)
            .setMessage(info.versionAbstract)
            .setNegativeButton("以后再说", null)
            .setPositiveButton("立即更新") { _, _ ->
                if (!TextUtils.isEmpty(info.downloadUrl)) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            .show()
    }
}
