package render

import com.homework.alrato.common.model.RenderModel

/** Answer of the ad server's render request for one loaded network ad. */
interface AdRenderCallback {
    fun requestSuccess(renderModel: RenderModel)

    fun requestError(code: Int, errorMsgModel: String)
}
