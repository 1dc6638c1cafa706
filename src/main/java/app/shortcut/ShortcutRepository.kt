/*
 * Fetches the shortcut entry list over the network and hands it to one callback that takes a list
 * and a code. loadShortcuts posts a ShortcutListRequest and pairs it with a success listener and
 * an error listener that wrap the same callback. On success the callback gets the response's
 * shortcut list and code 0; on error it gets null and the error number.
 */
package app.shortcut

import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.bridania.atp.common.config.AppInitConfigBean
import com.bridania.atp.common.config.ShortcutBean
import app.AppContext
import app.net.config.NetConfigManager

/**
 * [ShortcutRepository]
 * @desc 快捷入口
 *
 */
class ShortcutRepository {

    /**
     * 加载快捷入口列表
     */
    fun loadShortcuts(listener: (List<ShortcutBean>?, Int) -> Unit) {
        // A null list with code 0 can come from either path: a success with a null body or list,
        // or an error that has no error number.
        Net.post(AppContext.application, ShortcutListRequest(),
            ShortcutSuccessListener(listener),
            ShortcutErrorListener(listener))
    }

    /**
     * 数据请求 - 快捷入口列表
     *
     */
    class ShortcutListRequest : InputBase() {

        private val path = "/quickai/app/shortcut/list"

        init {
            // The response is parsed as an AppInitConfigBean, but only its shortcutList is read.
            __aClass = AppInitConfigBean::class.java
            __url = path
            __pid = ""

            __method = 0
            __forceMethod = true
        }

        override fun getParams(): MutableMap<String, Any>? {
            return hashMapOf()
        }

        override fun toString(): String {
            return NetConfigManager.encryptString(__pid) + path + "?"
        }

    }

    class ShortcutSuccessListener(private val listener: (List<ShortcutBean>?, Int) -> Unit) :
        Net.SuccessListener<AppInitConfigBean>() {

        override fun onResponse(bean: AppInitConfigBean?) {
            listener(bean?.shortcutList, 0)
        }
    }

    class ShortcutErrorListener(private val listener: (List<ShortcutBean>?, Int) -> Unit) :
        Net.ErrorListener() {

        override fun onErrorResponse(e: NetError?) {
            // Falls back to 0 when the error, its code or its number is null.
            val errno = e?.errorCode?.errorNo ?: 0
            listener(null, errno)
        }
    }
}
