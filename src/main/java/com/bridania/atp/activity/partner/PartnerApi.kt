/*
 * Wraps two partner network requests. Each is posted through Net with the application context, and
 * its outcome is reduced to a single callback value in which null stands for a failure. Binding
 * shows the error text as a toast before reporting null, while fetching the list reports null
 * silently.
 */
package com.bridania.atp.activity.partner

import toast.ToastHelper
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.bridania.atp.core.user.userinfo.UserinfoBean
import app.AppContext

class PartnerApi {
    fun bindPartner(partnerType: Int, callback: (PartnerBind?) -> Unit) {
        Net.post(AppContext.application, PartnerBind.PartnerBindRequest.create(partnerType),
            object : Net.SuccessListener<PartnerBind>() {
                override fun onResponse(response: PartnerBind?) {
                    callback(response)
                }
            },
            object : Net.ErrorListener() {
                override fun onErrorResponse(error: NetError?) {
                    // The toast appears only when the error carries non-empty text, and the
                    // callback receives null either way.
                    if (!error?.message.isNullOrEmpty()) ToastHelper.showToast(error?.message)
                    callback(null)
                }
            })
    }

    fun fetchPartnerList(callback: (List<UserinfoBean.PartnerBean>?) -> Unit) {
        Net.post(AppContext.application, PartnerList.PartnerListRequest.create(),
            object : Net.SuccessListener<PartnerList>() {
                override fun onResponse(response: PartnerList?) {
                    // A null response yields a null list, the same value the error path passes on.
                    callback(response?.resultList)
                }
            },
            object : Net.ErrorListener() {
                override fun onErrorResponse(error: NetError?) {
                    callback(null)
                }
            })
    }
}
