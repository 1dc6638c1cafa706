package update

import android.app.Activity
import app.AppContext
import com.baidu.homework.common.utils.DirectoryManager
import java.io.File

/**
 * Launch-time upkeep of the update module: update packages downloaded as "bridania-<version>.apk"
 * are deleted once that version (or a newer one) runs, so they do not pile up in the download
 * folder.
 */
object LaunchHelper {

    private const val PACKAGE_PREFIX = "bridania-"
    private const val PACKAGE_SUFFIX = ".apk"

    @JvmStatic
    fun prepare(activity: Activity) {
        val dir: File = DirectoryManager.getDirectory(DirectoryManager.DirType.DOWNLOAD) ?: return
        val running = AppContext.getVersionName()
        dir.listFiles()?.forEach { file ->
            val name = file.name
            if (file.isFile && name.startsWith(PACKAGE_PREFIX) && name.endsWith(PACKAGE_SUFFIX)) {
                val version = name.substring(PACKAGE_PREFIX.length, name.length - PACKAGE_SUFFIX.length)
                if (compareVersion(version, running) <= 0) {
                    file.delete()
                }
            }
        }
    }

    /** Compares dotted version names part by part as numbers; a missing part counts as 0. */
    private fun compareVersion(a: String, b: String): Int {
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrNull(i)?.toIntOrNull() ?: 0
            val y = pb.getOrNull(i)?.toIntOrNull() ?: 0
            if (x != y) return x.compareTo(y)
        }
        return 0
    }
}
