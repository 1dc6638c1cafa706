/*
 * Turns the server's partner list into adapter items and relays bind results to the screen through
 * LiveData. loadData asks PartnerApi for the list, and handlePartners maps each bean, makes sure
 * one item is selected and posts the list. bindPartner posts whatever the repository passes back,
 * null included, to bindResult. postValue is used, so the repository callbacks may run on any
 * thread.
 */
package com.bridania.atp.activity.partner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bridania.atp.R
import com.bridania.atp.activity.partner.adapter.AiPartnerAdapter
import com.bridania.atp.core.user.userinfo.UserinfoBean

class AiPartnerViewModel : ViewModel() {

    private val mutablePartners = MutableLiveData<List<AiPartnerAdapter.AiPartnerItem>>()
    val mData: LiveData<List<AiPartnerAdapter.AiPartnerItem>> = this.mutablePartners

    private val mutableBindResult = MutableLiveData<PartnerBind>()
    val bindResult: LiveData<PartnerBind> = this.mutableBindResult

    private val repository = PartnerApi()


    private fun postBindResult(data: PartnerBind?) {
        this.mutableBindResult.postValue(data)
    }

    fun bindPartner(selectedId: Int) {
        this.repository.bindPartner(selectedId) { this.postBindResult(it) }
    }

    private fun toPartnerItems(data: List<UserinfoBean.PartnerBean>): List<AiPartnerAdapter.AiPartnerItem> {
        return data.map {
           // A templateName of "快快" picks the kk drawables; any other name, null included, gets
           // the ww ones.
           val icon = if ("快快" == it.templateName) R.drawable.partner_kk else R.drawable.partner_ww
           val bottomImg = if ("快快" == it.templateName) R.drawable.icon_aipartner_bottom1 else R.drawable.icon_aipartner_bottom2
            AiPartnerAdapter.AiPartnerItem(
                it.id,
                it.bindStatus == 1,
                it.bindStatus == 1,
                icon,
                bottomImg,
                it.templateName,
                it.templateName,
                it.audioIntro,
                false,
                it.templateName ?: "")
        }
    }

    private fun handlePartners(data: List<UserinfoBean.PartnerBean>?) {
        if (data == null) return
        val partners = this.toPartnerItems(data)
        var selectedPartner = partners.find {
            return@find it.isSelectedState
        }
        // If no item arrived selected, the first one is chosen. For example, three partners with
        // none bound leave the first item in API order selected, while an empty list posts an
        // empty list with no selection.
        if (selectedPartner == null) {
            selectedPartner = partners.firstOrNull()
            selectedPartner?.isSelectedState = true
        }
        this.mutablePartners.postValue(partners)
    }

    fun loadData() {
        this.repository.fetchPartnerList { this.handlePartners(it) }
    }

}
