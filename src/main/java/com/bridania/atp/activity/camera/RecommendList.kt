/*
 * Serializable response model holding a list of recommended books, plus the request object for the
 * "/quickai/searchbook/recommendList" endpoint. The request sends no parameters, and its response
 * is parsed into RecommendList.
 */
package com.bridania.atp.activity.camera

import androidx.annotation.Keep
import app.net.config.NetConfigManager
import com.baidu.homework.common.net.model.v1.common.InputBase
import java.io.Serializable

@Keep
class RecommendList:Serializable {
    /**
     * Stays null until filled; every Book field is nullable too.
     */
    var bookList: List<Book>? = null
    @Keep
    data class Book (
        var bookId: String?,
        var coverPage: String?,
        var grade: String?,
        var subject: String?,
        var subjectId: Int?,
        var term: String?,
        var title: String?,
        var version: String?,
        var bgCoverPage: String?,
    )
    /**
     * The constructor is private, so create() is the only way to build one.
     */
    class RecommendListRequest private constructor():InputBase() {
        companion object {
            fun create(): RecommendListRequest {
                return RecommendListRequest()
            }
        }
        init {
            __aClass = RecommendList::class.java
            __url = "/quickai/searchbook/recommendList"
            __pid = ""
            __method = 0
            __forceMethod = true
        }

        /**
         * There are no query parameters; each call returns a new empty map.
         */
        override fun getParams(): MutableMap<String, Any> {
            return HashMap()
        }

        override fun toString(): String {
            // The encrypted __pid followed by the path and a trailing "?", with nothing after it
            // since there are no parameters.
            return NetConfigManager.encryptString(__pid) + "/quickai/searchbook/recommendList?"
        }

    }
}
