/*
 * Derives a URL's resource path, module name, mime type and module hash once at construction;
 * isValid requires all four to be non-empty.
 */
package com.syronix.hybrid.interceptor

import com.syronix.router.RouterManager
import fm.AdLoadStrategy
import pj.MimeTypeResolver

class WebResourceModel(url: String) {

    val resourcePath: String = AdLoadStrategy.path(url)
    /**
     * Reads resourcePath, so it must stay declared after it, because properties initialize in
     * order.
     */
    val moduleName: String = AdLoadStrategy.moduleName(resourcePath)
    /**
     * Null lookups become empty strings, which isValid rejects.
     */
    val mimeType = MimeTypeResolver().resolve(url) ?: ""
    val moduleHash = RouterManager.instance().getModuleHashByModuleName(moduleName) ?: ""

    fun isValid(): Boolean {
        return mimeType.isNotEmpty() && moduleName.isNotEmpty() && moduleHash.isNotEmpty() && resourcePath.isNotEmpty()
    }
}
