/*
 * Ignores the link's contents and posts a call-phone event on the default EventBus.
 */
package app.deeplink

import org.greenrobot.eventbus.EventBus
import android.net.Uri
import com.bridania.atp.activity.index.fragment.chat.bean.EventCallPhone

class PhoneCallRouter : UriRouter.UriHandler {
    override fun handle(uri: Uri) {
        EventBus.getDefault().post(EventCallPhone())
    }
}
