/*
 * Binds each tool item to a rounded title chip whose fill and 1 dp border colors come from the
 * item's color strings. The adapter passes layout id 0 and no data to its base. defaultColor must
 * be assigned before the first bind, because every empty or unparseable color reads it.
 */
package com.bridania.atp.activity.index.fragment.chat.input

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.widget.TextView
import com.bytedance.sdk.open.aweme.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import display.DensityUtils

/**
 * description: 首页输入框的工具适配器
 */
internal class InputToolAdapter protected constructor() : BaseQuickAdapter<InputToolViewModel.InputToolUiBean, BaseViewHolder>(0,null) {
    /**
     * Read only through parseColorOrDefault; reading it before assignment throws
     * UninitializedPropertyAccessException, and the catch there reads it again.
     */
    lateinit var defaultColor: Lazy<Int>
    fun parseColorOrDefault(colorValue: String?): Int {
        return try {
            // Empty strings become null, so they take the default instead of reaching parseColor.
            // For example, "" and null give defaultColor, and "#zz" throws inside parseColor and
            // also falls back.
            colorValue?.run { if (TextUtils.isEmpty(this)) null else colorValue }?.let { Color.parseColor(it) } ?: defaultColor.value
        } catch (e: Exception) {
            defaultColor.value
        }
    }


    override fun convert(holder: BaseViewHolder, item: InputToolViewModel.InputToolUiBean) {

        val title = holder.getViewOrNull<TextView>(R.id.tv_title)
        title?.text = item.title

        // The drawable is built only once per view. Its colors are updated on every bind.
        if (title?.background == null) {
            val shape = GradientDrawable()
            shape.cornerRadius = DensityUtils.dpToPx(context, 20F).toFloat()
            title?.background = shape
        }
        (title?.background as? GradientDrawable)?.let { shape ->
            shape.setColor(parseColorOrDefault(item.bgColor))
            shape.setStroke(
                DensityUtils.dpToPx(context, 1F),
                parseColorOrDefault(item.borderColor)
            )
        }
    }
}
