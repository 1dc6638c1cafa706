/*
 * Keeps one process-wide long connection through LcsNativeAPI. connect works out the user id,
 * serializes the config to JSON and does nothing if a connection is already up with identical
 * JSON. Otherwise it tears down any old connection, then registers the listener and config,
 * recreates the store file and launches. The connected flag and lastConfigJson are shared state
 * that only connect reads and writes. LcsCallbackListener logs SDK callbacks, forwards signal data
 * to Flutter and to web views, and records statistics for status values 1 and 0.
 */
package app.socket

import app.flutter.FlutterMethodSender
import app.net.config.AppContextHolder
import app.session.UserSession
import app.util2.Logger2
import sf.WebViewCacheManager
import com.bridania.atp.common.config.LCSConfig
import com.syronix.airclass.api.LcsListener
import com.syronix.airclass.api.LcsNativeAPI
import com.dradenor.gson.GsonUtils
import com.dradenor.nlog.statistics.Statistics
import java.io.File

/**
 * [WebSocketManager]
 * @desc 长连接管理
 *
 */
object WebSocketManager {

    private val TAG: String = "WebSocketManager"

    /**
     * This flag and lastConfigJson are set together, only after a successful launch.
     */
    private var connected: Boolean = false
    private var lastConfigJson = ""

    @JvmStatic
    fun getTag(): String {
        return TAG
    }

    /**
     * 开启长连接
     */
    fun connect(lcsConfig: LCSConfig) {
        val uid = lcsConfig.uid
        val config = lcsConfig.config
        if (config == null) {
            return
        }
        // Set before serializing, so the protocol version is part of the JSON compared below.
        config.protoVersion = 1
        // The user id is chosen in this order: a non-zero config.uId, then a non-zero
        // lcsConfig.uid, then the session user's uid, and finally 0.
        if (config.uId == 0L) {
            if (uid != 0L) {
                config.uId = uid
            } else {// 从用户信息中取 uid
                val userInfo =
                    UserSession.getUserInfoLiveData()?.value
                val userId = userInfo?.uid ?: 0L
                config.uId = userId
            }
        }
        val lcsConfigString = GsonUtils.toJson(config)
        // JSON of 10 characters or fewer never counts as a repeat, so a config that serializes to
        // "{}" relaunches on every call.
        if (connected
            && lcsConfigString.length > 10 && lastConfigJson == lcsConfigString
        ) {
            Logger2.logInfo(TAG, "已经配置过相同配置的长连接了")
            return
        }
        // Tearing down clears the flag first, so if the launch below throws, the manager is left
        // disconnected rather than claiming the old connection.
        if (connected) {
            LcsNativeAPI.destroy()
            connected = false
            Statistics.onNlogStatEventWithPercent("GP6_113", 100)
        }
        LcsNativeAPI.setListener(LcsCallbackListener())
        Logger2.logError("LcsNativeAPI", "setLcsListener")
        LcsNativeAPI.setSignalId(0)
        LcsNativeAPI.registerConfig(lcsConfigString)
        // connected becomes true and lastConfigJson changes only when every step in this block succeeds.
        try {
            // The file is deleted and created again, so each launch is given an empty file at the
            // same path.
            val absolutePath =
                AppContextHolder.getContext().filesDir.absolutePath + "/rust_socket"
            val file = File(absolutePath)
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            Logger2.logInfo(TAG, "absolutePath = $absolutePath")
            LcsNativeAPI.setStorePath(file.absolutePath)
            LcsNativeAPI.launch()
            connected = true
            lastConfigJson = lcsConfigString
        } catch (e: Exception) {
            Logger2.logError(TAG, "launch error: $e")
            e.printStackTrace()
        }
    }


    class LcsCallbackListener : LcsListener {
        /**
         * 长连上报的数据回调
         */
        override fun onDotCallback(channel: Int, data: String?) {
            Logger2.logInfo(getTag(), "lcsDotListener = source: $channel  , data: $data")
        }


        /**
         * 下发配置信息更新之后的回调
         */
        override fun onLcsCfgUpdate(channel: Int, cfgJson: String?) {
            Logger2.logInfo(getTag(), "onLcsCfgUpdate = cfgJson: $cfgJson")
        }

        /**
         * sdk的日志回调
         */
        override fun onLogCallback(level: Int, msg: String?) {
            Logger2.logInfo(getTag(), "lcsLogListener = msg: $msg")
        }

        /**
         * 信令触发后的回调
         */
        override fun onSignalDataCallback(source: Int, data: String?) {
            // Null payloads are only logged and are not forwarded.
            if (data != null) {
                FlutterMethodSender.sendSocketMessage(data)
                WebViewCacheManager.broadcastMessage(data)
            }
            Logger2.logInfo(getTag(), "lcsSignalDataCallback = source: $source  , data: $data")

        }


        /**
         * 连接状态回调
         */
        override fun onStatusCallback(status: Int, msg: String?) {
            Logger2.logInfo(
                getTag(),
                "lcsStatusListener = status: $status  , msg: $msg thread id:" + Thread.currentThread().name
            )
            // Status values other than 1 and 0 are only logged.
            when (status) {
                1 -> {
                    Statistics.onNlogStatEventWithPercent("GP6_101", 100)
                }

                0 -> {
                    Statistics.onNlogStatEventWithPercent("GP6_102", 100)
                }
            }
        }

    }
}
