/*
 * Mutable, serializable image record holding original and thumbnail addresses, sizes, a type and
 * an expiration time, all defaulting to empty or zero.
 */
package com.bridania.atp.common.net.model.v1.bean

import java.io.Serializable

class OrgImg: Serializable {
    var oid: String =""
    var originalUrl: String =""
    var height: Int = 0
    var width: Int = 0
    var expirationTime: Long = 0
    var thumbnailUrl: String =""
    var tnWidth:Int =0
    var tnHeight: Int =0
    var type: String =""
}
