/*
 * On failure, nothing retries and the stored and published config stay as they were.
 */
package com.bridania.atp.common.config

import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import java.util.Objects

class AppInitErrorListener : Net.ErrorListener() {
    override fun onErrorResponse(error: NetError?) {
       Objects.toString(error?.cause)
    }
}
