/*
 * Plain record whose properties are all nullable and mutable; instances are collected in
 * TaskBean.list and may nest one ResourceBitContent.
 */
package com.bridania.atp.model

import androidx.annotation.Keep

@Keep
data class InnerBean(
    var deviceType: Int?,
    var endTime: Int?,
    var iconOid: String?,
    var iconUrl: String?,
    var id: Int?,
    var name: String?,
    var populationId: Int?,
    var resourceBitContent: ResourceBitContent?,
    var resourceBitType: Int?,
    var sortIdx: Int?,
    var startTime: Int?,
    var status: Int?,
    var updateTime: Int?,
    var userCollectionFileName: String?,
    var userCollectionOid: String?,
    var user_type: Int?,
    var vcMax: Int?,
    var vcMin: Int?
)
