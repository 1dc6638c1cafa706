/*
 * Creates a Flutter engine, keeps it in FlutterEngineCache under engineCacheKey, and reports once
 * whether creation succeeded. createEngine starts Dart at the /mainPage route and registers the
 * proxy_webview platform view factory; getEngine reads the engine back from the cache.
 */
package app.flutter

import android.content.Context
import app.util2.Logger2
import com.syronix.hybrid.util.NlogUtils
import ralmevia.RalmeViaFactory
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor

object FlutterEngineHolder {
    val engineCacheKey = "flutter_engine_main"
    private const val dartEntrypointRoute = "/mainPage"
    private var engineCreated = false
    private var statReported = false
    var startTimeMillis = 0L

    fun createEngine(context: Context) {
        val originFlutterEngine = FlutterEngineCache.getInstance().get(engineCacheKey)
        // An engine already cached under the key ends the call without touching engineCreated or
        // startTimeMillis.
        if (originFlutterEngine != null) return
        try {
            startTimeMillis = System.currentTimeMillis()
            FlutterEngine(context.applicationContext).apply {
                // The initial route is set before the Dart entrypoint runs, since Flutter reads it
                // at startup.
                navigationChannel.setInitialRoute(dartEntrypointRoute)
                dartExecutor.executeDartEntrypoint(
                    DartExecutor.DartEntrypoint.createDefault()
                )
                val platformViewsController = platformViewsController
                platformViewsController.registry
                    .registerViewFactory("proxy_webview", RalmeViaFactory())
                FlutterEngineCache.getInstance().put(engineCacheKey, this)
                engineCreated = true
            }
        } catch (e: Throwable) {
            // Any Throwable leaves the flag false, which reportEngineStatus then reports as
            // failure.
            engineCreated = false
        }
    }

    fun isEngineCreated(): Boolean {
        return engineCreated
    }

    fun getEngine(): FlutterEngine? {
        return FlutterEngineCache.getInstance().get(engineCacheKey)
    }

    fun reportEngineStatus() {
        // Only the first call reports; later calls return even if engineCreated has changed since.
        if (statReported) return
        if (engineCreated) {
            NlogUtils.statNlog("GP6_121")
            Logger2.logInfo("FlutterLog","FlutterEngine Success")
        } else {
            NlogUtils.statNlog("GP6_128")
            Logger2.logInfo("FlutterLog","FlutterEngine error")
        }
        statReported = true
    }
}
