/*
 * Shows a loading GIF chosen by the current user's partner template name.
 */
package com.bridania.atp.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.bridania.atp.utils.GlideUtils
import com.bridania.atp.utils.PartnerAssetUris
import app.session.UserSession

@SuppressLint("AppCompatCustomView")
class LoadingView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ImageView(
    context, attrs
) {

    // Keys are template names, and values are asset paths resolved through PartnerAssetUris.
    private val mGifRes = mapOf(
        "快快" to "partner/loading_kk.gif",
        "问问" to "partner/loading_ww.gif"
    )

    // Runs once at construction. An unknown template or missing user info leaves the image unset,
    // and later session changes don't swap the GIF.
    init {
        var gifPath = ""
        UserSession.getUserInfoLiveData()?.value?.partner?.templateName?.let {
            mGifRes[it]?.let { path ->
                gifPath = path
            }
        }
        if (gifPath.isNotEmpty()) {
            PartnerAssetUris.getAssetUriFromPath(gifPath)?.apply {
                GlideUtils.INSTANCE.loadGif(this@LoadingView, this)
            }
        }
    }
}
