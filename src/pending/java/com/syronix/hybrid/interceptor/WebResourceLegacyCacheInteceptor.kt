/*
 * Serves a request from a legacy tar module found by the model's module name and hash, building
 * the response with the mime type, the stream and the tag "tar"; a missing module or path lets the
 * chain proceed.
 */
package com.syronix.hybrid.interceptor

import com.syronix.common.web.WebResourceResponse
import com.syronix.hybrid.cache.TarModuleManager

class WebResourceLegacyCacheInteceptor(private val model: WebResourceModel) : WebResourceInterceptor {
    override fun intercept(chain: WebResourceInterceptor.Chain): WebResourceResponse? {
        TarModuleManager.getLegacyTarModule(model.moduleName, model.moduleHash)
            ?.getInputStream(model.resourcePath)?.let {
                // This return leaves intercept from inside the inline let, so proceed below is
                // skipped.
                return ExtendedWebResourceInterceptorUtil.createCrossDomainWebResourceResponse(model.mimeType, it, "tar")
            }
        return chain.proceed(chain.request())
    }
}
