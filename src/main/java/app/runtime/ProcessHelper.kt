/*
 * Reports whether the current process is the main one.
 */
package app.runtime

import android.content.Context
import com.baidu.homework.common.utils.ProcessUtils

object ProcessHelper {
    var processName: String = ""

    fun isMainProcess(context: Context): Boolean {
        val processName = ProcessUtils.getCurrentProcessName(context)
        // A colon marks a secondary process. Otherwise the name must equal the package name.
        if (processName.contains(":")) {
            return false
        }
        return processName == context.packageName
    }
}
