package app.deeplink

import android.net.Uri
import com.bridania.atp.activity.index.fragment.chat.bean.EventCallPhone

class PhoneCallRouter : UriRouter.UriHandler {
    override fun handle(uri: Uri) {
        yn.c_2.c().k(EventCallPhone())
    }
}
