package app.weltenor

import app.AppContext
import com.dradenor.oaid.OaidHelper

/**
 * The device's advertising id (OAID) as the OAID provider last answered it; null until it has
 * answered.
 */
object BitUtils {
    @Volatile
    private var oaid: String? = null

    fun oaid(): String? {
        if (oaid == null) {
            OaidHelper.getOaidProvider().request(AppContext.getApplication()) { result ->
                oaid = result.getOAID()
            }
        }
        return oaid
    }
}
