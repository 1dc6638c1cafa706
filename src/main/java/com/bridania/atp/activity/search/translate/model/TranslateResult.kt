package com.bridania.atp.activity.search.translate.model

import androidx.annotation.Keep

/**
 * Response of /quickai/translate and /quickai/translate/exchange: the translated image of one
 * photo, with the chat it belongs to. Field names are the server's, parsed by name.
 */
@Keep
class TranslateResult {
    var chatId: Long = 0
    var sessionId: Long = 0
    // 1 English to Chinese, 2 Chinese to English
    var translateMode: Int = 0
    // nonzero: the photo looks like the other language, offer to switch
    var translateRemind: Int = 0
    var interceptCode: Int = 0
    var interceptMsg: String? = null
    var originalImage: OriginalImageDTO? = null
    var result: ResultDTO? = null

    @Keep
    class OriginalImageDTO {
        var originalUrl: String? = null
        var oid: String? = null
        var width: Int = 0
        var height: Int = 0
    }

    @Keep
    class ResultDTO {
        var img: ImgDTO? = null

        @Keep
        class ImgDTO {
            var originalUrl: String? = null
        }
    }
}
