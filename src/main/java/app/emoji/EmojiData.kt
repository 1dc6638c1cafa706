package app.emoji

import androidx.annotation.DrawableRes

/**
 * [EmojiData]
 * @desc 表情包
 *
 */
data class EmojiData(

    //表情文字
    val emojiName: String,

    @DrawableRes
    //表情图片
    val emojiIcon: Int
)
