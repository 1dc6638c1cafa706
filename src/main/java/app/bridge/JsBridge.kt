/*
 * Builds a javascript: URL that calls a named window function only if that function exists. The
 * call receives either the params serialized as JSON or a raw data value.
 */
package app.bridge

import app.util.logDebug
import com.dradenor.gson.GsonUtils

object JsBridge {

    fun newBuilder(): CallBuilder {
        return CallBuilder()
    }

    class CallBuilder {
        private val script = StringBuilder("javascript:")
        private var method: String? = null
        private var data: Any? = null
        private val params: MutableMap<Any, Any?> = mutableMapOf()
        private var hasData = false;
        /**
         * Method "cb" with param a=1 gives javascript:if(window&&window.cb)window.cb({"a":1}).
         * Once setData has been called, data is appended through its toString instead of the
         * params JSON.
         */
        fun build(): String {
            val target = "if(window&&window.%s)window."
            return StringBuilder(script).append(String.format(target, method)).append(method).append("(").append(
                if (hasData) data else GsonUtils.toJson(params)
            ).append(")").toString().also { logDebug("build :: $it") }
        }

        /**
         * javascript:window.callback(data)
         */
        fun setMethod(method: String) = apply { this.method = method }

        /**
         * 参数
         */
        fun addParam(key: Any, value: Any?) = apply { params[key] = value }

        /** setMethod under the name most callers use. */
        fun action(method: String) = setMethod(method)

        /** addParam under the names most callers use. */
        fun param(key: Any, value: Any?) = addParam(key, value)

        fun put(key: Any, value: Any?) = addParam(key, value)

        /**
         * 如果设置了 data 会替换掉 addParam 的值
         */
        fun setData(data: Any?) = apply {
            // The flag decides the branch, not whether data is null, so setData(null) still
            // replaces the params.
            hasData = true
            this.data = data
        }
    }
}
