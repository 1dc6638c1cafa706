/*
 * Gathers small UI helpers: toast entry points, lazy and direct view lookup by id, dp to px
 * conversion through the app context, a two-value null guard, and AppContextProvider extensions
 * that fill a placeholder view. The placeholder helpers inflate an empty or error layout, or take
 * a given view. They set the image only for a nonzero resource and the text only when it is
 * non-empty. The inflating helpers then pass the view to showView.
 */
@file:JvmName("CommonKt")

package com.dradenor.camera.ext

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.IdRes

import com.dradenor.camera.R

import app.net.config.AppContextHolder

import display.AppContextProvider
import display.DensityUtils

/**
 * 通用
 */
fun toast(messageId: Int, duration: Int = Toast.LENGTH_SHORT) {
    AppContextHolder.getAppContext().getString(messageId)
}

fun toast(message: String, duration: Int = Toast.LENGTH_SHORT) {
}

/**
 * 根据id找到view
 * @see [Activity.id]
 */
inline fun <reified T : View> View.id(@IdRes id: Int) = lazy(LazyThreadSafetyMode.NONE) {
    // The lookup runs on first read, so reading the property before the hierarchy holds the id
    // caches null; NONE mode skips locking, so keep access on one thread.
    findViewById<T>(id)
}

inline fun <reified T : View> Activity.id(@IdRes id: Int) = lazy(LazyThreadSafetyMode.NONE) {
    // Read it only after setContentView, or the cached result is null.
    findViewById<T>(id)
}

/**
 * The cast is unchecked, so a view of another type surfaces where the result is used, not here.
 */
inline fun <T : View> Activity.bind(@IdRes id: Int): T = findViewById<View>(id) as T

inline fun <T : View> View.bind(@IdRes id: Int): T = findViewById<View>(id) as T

/**
 * 浮点数字转px
 */
fun Number.dp2px() = DensityUtils.dp2px(
    AppContextHolder.getAppContext(), this.toFloat()
)

/**
 * The block runs only when both values are non-null and gets them as non-null types; ifNotNull(a,
 * null) {} does nothing.
 */
inline fun <T1 : Any, T2 : Any> ifNotNull(p1: T1?, p2: T2?, bothNotNull: (T1, T2) -> Unit) {
    if (p1 != null && p2 != null) {
        bothNotNull(p1, p2)
    }
}

fun AppContextProvider.setCustomView(
    view: View,
    image: Int = 0,
    text: String? = null,
    subText: String?,
    buttonText: String?,
    buttonResId: Int,
    buttonColorId: Int,
    listener: View.OnClickListener?
) {

    // Zero is the no-image default, so the image view keeps the image from its layout.
    if (image != 0) {
        view.findViewById<ImageView>(R.id.common_iv_listview_image)
            ?.setImageResource(image)
    }
    // TextUtils.isEmpty treats null and "" alike, so the text view keeps its layout visibility
    // unless text has characters.
    if (!TextUtils.isEmpty(text)) {
        // The safe calls let a view without this id pass, skipping both visibility and text.
        view.findViewById<TextView>(R.id.tv_unified_background_text).apply {
            this?.visibility = View.VISIBLE
        }?.text = text
    }
}


fun AppContextProvider.showCustomEmptyView(
    context: android.content.Context,
    image: Int = 0,
    text: String? = null,
    subText: String?,
    buttonText: String?,
    buttonResId: Int,
    buttonColorId: Int,
    listener: View.OnClickListener?
) {
    // With a null parent, the root's layout params are not applied at inflation; showView decides
    // how the view is attached.
    val view = android.view.LayoutInflater.from(context)
        .inflate(R.layout.common_layout_listview_empty, null)
    if (image != 0) {
        view.findViewById<ImageView>(R.id.common_iv_listview_image)?.setImageResource(image)
    }
    if (!TextUtils.isEmpty(text)) {
        view.findViewById<TextView>(R.id.tv_unified_background_text).apply {
            this?.visibility = View.VISIBLE
        }?.text = text
    }

    showView(view)
}

fun AppContextProvider.showCustomErrorView(
    context: android.content.Context,
    image: Int = 0,
    text: String? = null,
    subText: String?,
    buttonText: String?,
    buttonResId: Int,
    buttonColorId: Int,
    listener: View.OnClickListener?
) {
    // Same filling as the empty view but from the error layout, so both layouts need these ids for
    // the image and text to appear.
    val view = android.view.LayoutInflater.from(context)
        .inflate(R.layout.common_layout_listview_error, null)
    if (image != 0) {
        view.findViewById<ImageView>(R.id.common_iv_listview_image)?.setImageResource(image)
    }
    if (!TextUtils.isEmpty(text)) {
        view.findViewById<TextView>(R.id.tv_unified_background_text).apply {
            this?.visibility = View.VISIBLE
        }?.text = text
    }

    showView(view)
}
