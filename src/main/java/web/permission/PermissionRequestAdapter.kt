/*
 * Wraps an Android WebView PermissionRequest as PermissionRequest2, forwarding deny, grant and
 * getResources straight to it. Each member is marked for API 21, the level where PermissionRequest
 * exists.
 */
package web.permission

import android.os.Build
import android.webkit.PermissionRequest
import androidx.annotation.RequiresApi
import com.syronix.common.web.PermissionRequest2

class PermissionRequestAdapter(private val mPermissionRequest: PermissionRequest) : PermissionRequest2 {
    
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun deny() {
        mPermissionRequest.deny()
    }
    
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun grant(permissions: Array<String>) {
        // Grants only the listed resources, passing the array through unchanged.
        mPermissionRequest.grant(permissions)
    }
    
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun getResources(): Array<String> = mPermissionRequest.resources
}
