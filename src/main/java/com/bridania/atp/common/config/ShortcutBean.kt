package com.bridania.atp.common.config

import androidx.annotation.Keep

/**
 * One shortcut tool of the chat input, as the init config and the shortcut list send it.
 * templateType says what a tap does; templateObj carries its target.
 */
@Keep
data class ShortcutBean(
    val id: Int?,
    val name: String?,
    val iconUrl: String?,
    val bgColor: String?,
    val borderColor: String?,
    val fontColor: String?,
    val bgImageUrl: String?,
    val hotSpotIcon: String?,
    val hotSpotIconUrl: String?,
    val canMark: Boolean?,
    val templateType: Int?,
    val templateObj: TemplateObj?
) {
    @Keep
    data class TemplateObj(
        val id: String?,
        val h5Type: String?,
        val h5Url: String?,
        val schemeUrl: String?
    )
}
