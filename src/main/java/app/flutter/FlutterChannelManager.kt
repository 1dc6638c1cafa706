/*
 * Holds the Flutter engine's channels and pushes native state to Dart over one method channel.
 * attachEngine must run first: it stores the engine and a main-thread Handler, then createChannels
 * builds one method channel and five event channels, with the Handler passed to each handler it
 * creates. registerObservers then ties user info, top margin, safe area and the hadGuideState
 * preference to the send methods, which do nothing while methodChannel is null. attachEngine and
 * registerObservers take effect once after success, and testChannel runs at most once.
 */
package app.flutter

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import app.chat.bridge.ViewportStateHub
import app.config.server.AppPreferences
import app.session.UserSession
import app.util.jsonToMap
import app.util2.Logger2
import com.bridania.atp.core.user.userinfo.UserinfoBean
import com.syronix.hybrid.util.NlogUtils
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

object FlutterChannelManager {

    // engine, main channels and their handlers
    var engine: FlutterEngine? = null
    var methodChannel: MethodChannel? = null
    var streamChannel: EventChannel? = null
    var methodHandler: FlutterMethodHandler? = null
    var streamHandler: FlutterStreamHandler? = null
    /**
     * Main-looper Handler created in attachEngine and given to each channel handler that
     * createChannels builds; createChannels dereferences it with !!.
     */
    var mainHandler: Handler? = null

    // additional event channels
    var audioChannel: EventChannel? = null
    var audioHandler: AudioStreamHandler? = null
    var bodyChannel: EventChannel? = null
    var bodyHandler: AudioStreamHandler2? = null
    var audioStreamChannel: EventChannel? = null
    var audioStreamHandler:AudioChannelHandler?=null
    var voiceChannel: EventChannel? = null


    /**
     * Set only after createChannels completes inside attachEngine; while true, attachEngine
     * returns at once and createChannels does nothing.
     */
    private var engineReady = false
    private var observersRegistered = false
    private var testDone = false

    /**
     * The bean only gates the call: a null bean sends nothing, otherwise the payload is the
     * session's stored user-info JSON turned into a map, which may be null.
     */
    fun sendUserInfo(bean: UserinfoBean?) {
        bean ?: return
        val userinfoObj: Map<String, Any?>? = UserSession.getUserInfoJson()?.let { it.jsonToMap() }
        methodChannel?.invokeMethod("updateUserInfo", userinfoObj, null)
    }

    fun sendTopMargin(height: Double) {
        // Heights of zero or below are dropped, so a margin of 0.0 never reaches Dart, while 24.0
        // is sent as {value: 24.0}.
        if (height > 0) methodChannel?.invokeMethod("setTopMargin", mapOf("value" to height), null)
    }

    fun sendSafeArea(safeArea: IntArray?) {
        safeArea?.let { methodChannel?.invokeMethod("safeArea", mapOf("value" to it), null) }
    }

    /**
     * Sends the current hadGuideState value under the key online; it runs from the listener added
     * in registerObservers.
     */
    fun sendNetworkChange() {
        val online = AppPreferences.hadGuideState.getValue()
        methodChannel?.invokeMethod("networkChange", mapOf("online" to online))
    }

    /**
     * Attaches the Flutter engine to the channel manager and creates communication channels
     *
     * @param engine The FlutterEngine instance to be used for communication
     */
    fun attachEngine(engine: FlutterEngine) {
        // A second attach after success is ignored, so the first engine and its channels stay in
        // place.
        if (engineReady) return

        try {
            // Initialize main handler using the main looper
            mainHandler = Handler(Looper.getMainLooper())

            // Store the engine reference
            this.engine = engine

            // Create all communication channels
            createChannels()

            // Set ready state only after successful creation
            engineReady = true
        } catch (e: Exception) {
            // Log the error
            e.printStackTrace()
            // Leaving the flag false lets a later attachEngine call try again.
            engineReady = false
        }
    }

    /**
     * Creates all required Flutter communication channels
     */
    fun createChannels() {
        // Precondition: engine and mainHandler are already set, as attachEngine does before
        // calling this; otherwise the !! dereferences throw.
        if (!engineReady) {
            // Main data channel for general communication
            methodChannel = MethodChannel(
                engine!!.dartExecutor.binaryMessenger,
                "com.bridania.atp/flutter/method"
            )
            methodHandler = FlutterMethodHandler(mainHandler!!)
            methodChannel?.setMethodCallHandler(methodHandler)

            // Event channels for reactive communication
            streamChannel = EventChannel(
                engine!!.dartExecutor.binaryMessenger,
                "com.bridania.atp/flutter/stream"
            )
            streamHandler = FlutterStreamHandler(mainHandler!!)
            streamChannel?.setStreamHandler(streamHandler)

            // Voice-related channel (reusing the stream handler)
            voiceChannel = EventChannel(
                engine!!.dartExecutor.binaryMessenger,
                "com.bridania.atp/flutter/stream/voice"
            )
            // The voice channel shares streamHandler with the stream channel, so both Dart streams
            // are served by the same handler instance.
            voiceChannel?.setStreamHandler(streamHandler)

            // Audio streaming channels with specific handlers
            audioChannel = EventChannel(
                engine!!.dartExecutor.binaryMessenger,
                "com.bridania.atp/flutter/audio"
            )
            audioHandler = AudioStreamHandler(mainHandler!!)
            audioChannel?.setStreamHandler(audioHandler)

            bodyChannel = EventChannel(
                engine!!.dartExecutor.binaryMessenger,
                "com.bridania.atp/flutter/streamBody"
            )
            bodyHandler = AudioStreamHandler2(mainHandler!!)
            bodyChannel?.setStreamHandler(bodyHandler)

            audioStreamChannel = EventChannel(
                engine!!.dartExecutor.binaryMessenger,
                "com.bridania.atp/flutter/audio/stream"
            )
            audioStreamHandler = AudioChannelHandler(mainHandler!!)
            audioStreamChannel?.setStreamHandler(audioStreamHandler)
        }

    }

    fun registerObservers(lifecycleOwner: LifecycleOwner) {
        if (observersRegistered) return
        try {
            UserSession.getUserInfoLiveData()?.observeSticky(true, lifecycleOwner
            ) { sendUserInfo(it) }
            ViewportStateHub.topMargin.observeSticky(true, lifecycleOwner
            ) { sendTopMargin(it) }
            ViewportStateHub.safeArea.observeSticky(true, lifecycleOwner
            ) { sendSafeArea(it) }
            AppPreferences.hadGuideState.addListener { sendNetworkChange() }
            observersRegistered = true
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the flag stays false, so a later call runs the registration again.
            observersRegistered = false
            Logger2.logInfo("FlutterChannelManager","registerObserver Error")
        }
    }

    fun testChannel() {
        if (testDone) return
        // The flag is set before the readiness check, so the test runs once even if the engine was
        // not ready at that moment.
        testDone = true

        // Both FlutterEngineHolder's creation flag and this object's engineReady must be true;
        // otherwise only a stat code and log line are sent.
        if (!FlutterEngineHolder.isEngineCreated() || !engineReady) {
            NlogUtils.statNlog("GP6_132")
            Logger2.logInfo("FlutterLog","FlutterChannel error for engine")
        } else {
            // The outcome of this empty-map call is reported through ChannelResultLogger.
            methodChannel?.invokeMethod(
                "testFlutterChannel",
                mapOf<String, Any>(),
                ChannelResultLogger()
            )
        }
    }
}
