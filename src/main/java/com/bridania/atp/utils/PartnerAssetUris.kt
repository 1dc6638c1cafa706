/*
 * Turns partner image names into URIs under the asset-file prefix, using a fixed table of names
 * and paths.
 */
package com.bridania.atp.utils

import android.net.Uri

object PartnerAssetUris {

    /**
     * Looks the name up in partnerAssetPaths: "partner_setting_kk_gif" gives the asset
     * "partner/partner_setting_kk_gif.gif", and a name missing from the table returns null.
     */
    fun getPartnerAssetUri(name: String): Uri? {
        val assetPath = partnerAssetPaths[name]
        return if (assetPath != null) {
            Uri.parse("file:///android_asset/$assetPath")
        } else {
            null
        }
    }

    val partnerAssetPaths = mapOf(
        "partner_setting_kk_gif" to "partner/partner_setting_kk_gif.gif",
        "partner_setting_ww_gif" to "partner/partner_setting_ww_gif.gif",
        "partner_setting_kk_webp" to "partner/partner_setting_kk_webp.webp",
        "partner_setting_ww_webp" to "partner/partner_setting_ww_webp.webp",
    )

    /**
     * Builds the URI from any path without using the table.
     */
    fun getAssetUriFromPath(path: String): Uri {
        return Uri.parse("file:///android_asset/$path")
    }
}
