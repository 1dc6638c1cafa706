/*
 * Extends WebResourceResponse with one extra read-only value, hitSrc, and passes the other six
 * constructor arguments unchanged to the base class.
 */
package com.syronix.hybrid.interceptor

import com.syronix.common.web.WebResourceResponse
import java.io.InputStream

class ExtendedWebResourceResponse(
    mimeType: String,
    encoding: String,
    statusCode: Int,//状态码
    reasonPhrase: String,//对应的状态信息
    responseHeaders: MutableMap<String, String>,//响应的header
    data: InputStream,
    val hitSrc: String
) : WebResourceResponse(mimeType, encoding, statusCode, reasonPhrase, responseHeaders, data)
