/*
 * Builds a platform view for Flutter that hosts a web view, handing it the creation arguments as a
 * parameter map.
 */
package ralmevia

import android.content.Context
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class RalmeViaFactory : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context?, viewId: Int, arg: Any?): PlatformView {
        context!!
        // Null arguments give null params. An argument that is not a map throws ClassCastException
        // here.
        val params = arg as MutableMap<String, Any?>?
        return RalmeViaPlatformView(context, params)
    }
}
