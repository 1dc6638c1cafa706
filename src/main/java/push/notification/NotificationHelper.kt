/*
 * Reports whether the app's notifications are enabled, using NotificationManagerCompat on the
 * application context.
 */
package push.notification

import androidx.core.app.NotificationManagerCompat
import app.AppContext

object NotificationHelper {
    /**
     * 检查系统通知权限是否已开启
     * @return true: 已开启, false: 未开启
     */
    fun isNotificationEnabled(): Boolean {
        return try {
            val notificationManagerCompat = NotificationManagerCompat.from(
                AppContext.getApplication()
            )
            notificationManagerCompat.areNotificationsEnabled()
        } catch (t: Throwable) {
            // Any Throwable, errors included, reports true, so a failed check never reads as
            // disabled.
            true
        }
    }
}
