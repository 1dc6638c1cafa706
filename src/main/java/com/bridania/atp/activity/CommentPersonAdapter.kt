/*
 * Binds role entries showing either a circle-cropped image avatar loaded with Glide or, when no
 * avatar URL is given, a text placeholder holding the first two characters of the name.
 * Placeholders with a colour get a rounded GradientDrawable; those without restore the layout's
 * original background. Since rows are recycled, that original background is saved in a view tag
 * the first time the row is bound, before any replacement, so it can be put back later.
 */
package com.bridania.atp.activity

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.AppContext
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bridania.atp.R
import display.DensityUtils

class CommentPersonAdapter(layoutResId: Int, data: MutableList<CommentInputUI.RoleListData>?) :
    BaseQuickAdapter<CommentInputUI.RoleListData, BaseViewHolder>(
        layoutResId, data
    ) {

    /**
     * Parsed once, on first use.
     */
    private val defaultColorValue: Int by lazy { Color.parseColor("#CB73A1") }

    override fun convert(holder: BaseViewHolder, item: CommentInputUI.RoleListData) {
        val ivAvtar = holder.getViewOrNull<ImageView>(R.id.iv_account_avatar)
        if (TextUtils.isEmpty(item.userAvatar)) {
            ivAvtar?.setVisibility(View.GONE)
            val avatarContent =
                holder.getViewOrNull<FrameLayout>(R.id.avatar_content)
            // Saved only while the tag is empty, so the layout's own background is captured, never
            // a GradientDrawable set by an earlier bind.
            if (avatarContent != null && avatarContent.getTag(R.id.avatar_content) == null) {
                avatarContent.setTag(R.id.avatar_content, arrayOf(avatarContent.background))
            }
            avatarContent?.setVisibility(View.VISIBLE)
            if (!TextUtils.isEmpty(item.avatarBgColor)) {
                val shape = GradientDrawable()
                // A 22dp corner radius rounds the placeholder.
                shape.setCornerRadius(
                    DensityUtils.dp2px(
                        context, 22.0f
                    ).toFloat()
                )
                shape.setColor(parseColorOrDefault(item.avatarBgColor, getDefaultColor()))
                avatarContent?.background = shape
            } else {
                // Puts back the saved original background, or null if none was saved.
                avatarContent?.background =
                    (avatarContent?.getTag(R.id.avatar_content) as? Array<*>)?.get(0) as? Drawable
            }

            // "Alice" becomes "Al"; a null name passes null to setText.
            holder.setText(
                R.id.tv_account_name, item.userName?.take(2)
            )
        } else {
            ivAvtar?.setVisibility(View.VISIBLE)
            val avatarContent =
                holder.getViewOrNull<FrameLayout>(R.id.avatar_content)
            avatarContent?.setVisibility(View.GONE)

            if (ivAvtar != null) {
                // The application context keeps the load independent of any activity's lifecycle.
                Glide.with(AppContext.getApplication())
                    .load(item.userAvatar).circleCrop().into(
                        ivAvtar
                    )
            }
        }
        // Both branches show the full name under the avatar.
        holder.setText(
            R.id.tv_edit_tips, item.userName
        )
    }

    /**
     * An empty string returns the given default, while an unparseable one such as "#XYZ" makes
     * Color.parseColor throw and returns getDefaultColor() instead of the argument.
     */
    fun parseColorOrDefault(color: String?, defaultColor: Int): Int {
        return try {
            if (TextUtils.isEmpty(color)) defaultColor else Color.parseColor(color)
        } catch (e: Exception) {
            getDefaultColor()
        }
    }

    fun getDefaultColor(): Int {
        return defaultColorValue
    }
}
