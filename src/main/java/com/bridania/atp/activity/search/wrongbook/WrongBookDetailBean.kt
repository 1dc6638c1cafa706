/*
 * Holds one wrong-book detail record as a mutable, Java-serializable data class.
 */
package com.bridania.atp.activity.search.wrongbook

import androidx.annotation.Keep
import com.bridania.atp.common.net.model.v1.bean.OrgImg
import java.io.Serializable

@Keep
data class WrongBookDetailBean(
    var dpInfo: String?,
    var interceptCode: Int?,
    var interceptMsg: String?,
    var locs: List<String?>?,
    var orgImg: OrgImg?,
    var resultList: MutableList<Result?>?,
    var rotateAngle: Int?,
    var searchType: String?,
    var sid: String?
) : Serializable
