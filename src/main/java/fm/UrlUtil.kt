package fm

import android.net.Uri
import org.json.JSONObject

object UrlUtil {
    /**
     * Moves the query values of url into params (a value already in params is kept) and returns
     * url without its query, so the request builds the query from params alone.
     */
    @JvmStatic
    fun getQueryValueFromUrl(url: String, params: MutableMap<String, Any>): String {
        val uri = Uri.parse(url)
        val query = uri.encodedQuery
        if (query.isNullOrEmpty()) return url
        for (name in uri.queryParameterNames) {
            if (!params.containsKey(name)) {
                params[name] = uri.getQueryParameter(name) ?: ""
            }
        }
        return url.substring(0, url.indexOf('?'))
    }
}

/** Calls action with each key of this object and its value. */
inline fun JSONObject.forEachEntry(action: (String, Any) -> Unit) {
    val keys = keys()
    while (keys.hasNext()) {
        val key = keys.next()
        action(key, get(key))
    }
}
