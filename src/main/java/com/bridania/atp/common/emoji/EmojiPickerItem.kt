package com.bridania.atp.common.emoji

import app.emoji.EmojiData

/** One row of the emoji picker: a section title or an emoji. */
sealed class EmojiPickerItem {
    data class TitleItem(val title: String) : EmojiPickerItem()
    data class EmojiItem(val emoji: EmojiData) : EmojiPickerItem()
}
