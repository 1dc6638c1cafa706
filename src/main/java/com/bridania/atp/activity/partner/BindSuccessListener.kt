/*
 * Passes a successful partner bind response, which may be null, straight to the supplied callback.
 */
package com.bridania.atp.activity.partner

import com.baidu.homework.common.net.Net

class BindSuccessListener(private val callback: (PartnerBind?)->Unit): Net.SuccessListener<PartnerBind>() {
    override fun onResponse(response: PartnerBind?) {
        callback.invoke(response)
    }
}
