/*
 * Turns search response models into per-item JSON strings and pulls idx or loc values out of
 * result lists. Both builders wrap each result item in a JSONObject. Its "data" key holds the
 * item's Gson serialization, next to the response's chatId, its userMode under "isAdult", and the
 * caller's picFrom. The collectors map a result list to strings in list order. updatePageInfoAdult
 * later rewrites the "isAdult" key of strings already built, so every stored item must be a JSON
 * object string.
 */
package app.search2

import com.bridania.atp.activity.search.entity.SearchResult
import com.bridania.atp.common.net.model.v1.WholeSearch
import com.bridania.atp.common.net.model.v1.WholeSearchResult
import com.dradenor.gson.GsonUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * 搜索相关 JSON 构建与解析工具类
 */
object SearchJsonUtils {

    /** 从 WholeSearch 响应中构建搜索结果 JSON 字符串列表 */
    @JvmStatic
    fun buildSearchItemJsonList(
        wholeSearch: WholeSearch,
        picFrom: Int
    ): List<String> = ArrayList<String>().apply {
        // The output keeps the order of resultList, and an empty list gives an empty output list.
        val itemProviderIds = wholeSearch.resultList
        for (item in itemProviderIds) {
            val itemBean = JSONObject()
            itemBean.put("chatId", wholeSearch.chatId)
            itemBean.put("data", GsonUtils.toJson(item))
            itemBean.put("isAdult", wholeSearch.userMode)
            itemBean.put("picFrom", picFrom)
            // Stamps are written only when positive, so a stamp of 0 or less leaves the key out
            // rather than storing 0.
            if (item.photoStamp > 0L) {
                itemBean.put("photoStamp", item.photoStamp)
            }
            if (item.questionStamp > 0L) {
                itemBean.put("questionStamp", item.questionStamp)
            }
            add(itemBean.toString())
        }
    }

    /** 从 WholeSearchResult 中构建搜索结果 JSON 字符串列表 */
    @JvmStatic
    fun buildSearchResultJsonList(
        response: WholeSearchResult,
        picFrom: Int,
        idx: Int,
        multiIndex: Int
    ): List<String> = ArrayList<String>().apply {
        val itemProviderIds = response.resultList
        // "position" is the zero-based index in resultList, so the third item gets position 2.
        itemProviderIds.forEachIndexed { index, item ->
            GsonUtils.toJson(item)
            val itemBean = JSONObject()
            itemBean.put("chatId", response.chatId)
            itemBean.put("data", GsonUtils.toJson(item))
            itemBean.put("isAdult", response.userMode)
            itemBean.put("picFrom", picFrom)
            itemBean.put("position", index)
            // Only items whose idx equals the requested idx get "idx" and "multiIndex". With idx
            // 5, an item of idx 5 gets both keys and an item of idx 3 gets neither. A null item
            // fails this check and is still added without them.
            if (item != null && item.idx == idx) {
                itemBean.put("idx", idx)
                itemBean.put("multiIndex", multiIndex)
            }
            add(itemBean.toString())
        }
    }

    /** 从 WholeSearch.resultList 收集 idx 字符串列表 */
    @JvmStatic
    fun collectIdxFromSearch(resultList: List<WholeSearch.ResultListItem>): List<String> =
        ArrayList<String>().apply {
            for (item in resultList) {
                // idx goes through toString, so a numeric idx comes out as its decimal text, one
                // entry per item in list order.
                add(item.idx.toString())
            }
        }

    /** 从 WholeSearchResult.resultList 收集 idx 字符串列表 */
    @JvmStatic
    fun collectIdxFromSearchResult(resultList: List<WholeSearchResult.ResultListItem>): List<String> =
        ArrayList<String>().apply {
            for (item in resultList) {
                add(item.idx.toString())
            }
        }

    /** 从 WholeSearch.resultList 收集 loc 列表 */
    @JvmStatic
    fun collectLocFromSearch(resultList: List<WholeSearch.ResultListItem>): List<String> =
        ArrayList<String>().apply {
            for (item in resultList) {
                // loc values are added as they are, in list order.
                add(item.loc)
            }
        }

    /** 从 WholeSearchResult.resultList 收集 loc 列表 */
    @JvmStatic
    fun collectLocFromSearchResult(resultList: List<WholeSearchResult.ResultListItem>): List<String> =
        ArrayList<String>().apply {
            for (item in resultList) {
                add(item.loc)
            }
        }

    /** 更新 SearchResult 搜索结果的 isAdult 字段 */
    @JvmStatic
    @Throws(JSONException::class)
    fun updatePageInfoAdult(searchResult: SearchResult, userMode: Int) {
        // The model field is set first, and then every stored string is rewritten to match it.
        searchResult.userMode = userMode
        searchResult.items.forEachIndexed { index, item ->
            val itemBean = JSONObject(item)
            itemBean.put("isAdult", userMode)
            // Writing back by index replaces each entry in place, so the list keeps its size and
            // order.
            searchResult.items[index] = itemBean.toString()
        }
    }
}
