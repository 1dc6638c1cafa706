/*
 * Android extension helpers for fragment show, hide and lookup, app file directories, logging
 * under a shared tag, keyboard control, dp and px conversion, JSON-to-map conversion and image
 * loading. Toasts go from showToast or showToastForObject through showLayoutToast, which inflates
 * a layout with a message TextView. That view then goes into showCustomToast, which on pre-Q
 * devices wraps the toast's internal handler in SafeHandler before showing it. The lazy imageDir
 * and apkDir both use ServiceLocator.appContext and create their directories on first access.
 */
@file:JvmName("AndroidKt")

package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.core.content.getSystemService
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.AppContext
import app.log.tagged
import app.toast.ToastViewHelper
import com.bumptech.glide.Glide
import com.bridania.atp.R
import com.bridania.atp.di.ServiceLocator
import com.bridania.atp.utils.PermissionRequester
import com.bridania.atp.utils.showTwoButtonDialog
import com.dradenor.permission.PermissionCheck
import org.json.JSONObject
import java.io.File

val Any.className: String
    get() = javaClass.name


fun Fragment.showFragment() {
    // commitNow runs the transaction synchronously, so the fragment is shown when this returns;
    // any exception is only logged.
    try {
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.show(this)
            ?.commitNowAllowingStateLoss()
    } catch (e: Exception) {
        e.message?.let { logChat(it) }
    }
}

fun Fragment.hideFragment() {
    try {
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.hide(this)
            ?.commitNowAllowingStateLoss()
    } catch (e: Exception) {
        e.message?.let { logChat(it) }
    }
}

/**
 * If external storage is unavailable, the parent is null and the File resolves to just name.
 */
fun Context.externalFile(name: String): File = File(getExternalFilesDir(null)?.absoluteFile, name)

fun Context.internalFile(name: String): File = File(filesDir, name)


/**
 * Each directory is created on first access rather than at startup, and a failed mkdirs is not
 * reported.
 */
val imageDir by lazy { makeImageDir() }
val apkDir by lazy { makeApkDir() }

private fun makeImageDir() = ServiceLocator.appContext.internalFile("image").also {
    if (!it.exists()) it.mkdirs()
}

private fun makeApkDir() = ServiceLocator.appContext.externalFile("apk").also {
    if (!it.exists()) it.mkdirs()
}

fun Any.logChat(msg: String?) {
    "chatLog".tagged().debug(this.className + "-------" + msg)
}

fun logChatTag(tag: String, msg: String?) {
    "chatLog".tagged().debug(tag + "-------" + msg)
}

fun <T : Fragment> Fragment.findOrCreateChildFragment(
    tag: String,
    factory: (String) -> T
): T {
    // The cast is unchecked, so a fragment found under the tag is returned as T without verifying
    // its class; a newly created fragment is not added to any manager here.
    return childFragmentManager.findFragmentByTag(tag) as T? ?: factory.invoke(tag)
}

fun <T : Fragment> FragmentActivity.findOrCreateFragment(
    tag: String,
    factory: (String) -> T
): T {
    return supportFragmentManager.findFragmentByTag(tag) as T? ?: factory.invoke(tag)
}

/**
 * Walks down the ContextThemeWrapper chain to an Activity; any other wrapper type yields null.
 */
fun Context.unwrapActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextThemeWrapper -> baseContext.unwrapActivity()
    else -> null
}

fun Context?.isActivityAlive(): Boolean = this is Activity && !isDestroyed && !isFinishing

fun hookToastHandler(toast: Toast) {
    // 仅在 Android Q 以下替换 Toast 内部的 Handler
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return

    try {
        // Reflects into Toast's private mTN object and its mHandler, replacing the handler with a
        // SafeHandler on the same looper. A missing field or access error is swallowed, and the
        // toast keeps its original handler.
        val field = Toast::class.java.getDeclaredField("mTN")
        field.isAccessible = true
        val tn = field.get(toast) ?: return

        // TN 类内部有 mHandler
        val handlerField = tn.javaClass.getDeclaredField("mHandler")
        handlerField.isAccessible = true
        val handler = handlerField.get(tn) as? Handler ?: return

        handlerField.set(tn, SafeHandler(handler))
    } catch (_: Exception) {
    }
}

fun Fragment.showKeyboardForFragment() {
    activity?.showKeyboard()
}

fun Fragment.hideKeyboardForFragment() {
    activity?.hideKeyboard()
}

fun Activity.showKeyboard() {
    currentFocus?.let {
        getSystemService<InputMethodManager>()?.showSoftInput(it, 0)
    }
}

fun Activity.hideKeyboard() {
    (currentFocus ?: AppContext.getCurrentActivity()?.window?.decorView)?.let {
        getSystemService<InputMethodManager>()?.hideSoftInputFromWindow(it.windowToken, 0)
        if (Build.VERSION.SDK_INT < 36) {
            it.clearFocus()
        }
    }
}


fun Context.showToast(@LayoutRes layout: Int, msg: String?) {
    // Toasts are shown on the main thread, so calls from other threads are posted to this
    // context's main looper. A null message becomes an empty string.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        showLayoutToast(this, layout, msg ?: "")
    } else {
        Handler(mainLooper).post {
            showLayoutToast(this, layout, msg ?: "")
        }
    }
}


fun Number.dpToPx(): Number {
    val metrics = AppContext.application.resources.displayMetrics
    val density = metrics.density
    // An Int stays an Int, rounded by adding 0.5: 10 at density 2.75 gives 27.5 + 0.5, which is
    // 28. Other types return a Float that includes the same 0.5 offset.
    return if(this is Int) {
        (this.toFloat()*density+0.5f).toInt()
    } else {
        this.toFloat()*density+0.5f
    }
}

fun Number.pxToDp(): Number {
    val metrics = AppContext.application.resources.displayMetrics
    val density = metrics.density
    // Int results are truncated, not rounded: 29px at density 2.75 is 10.545, which gives 10.
    return if (this is Int) {
        (this.toFloat() / density).toInt()
    } else {
        (this.toFloat() / density)
    }
}

fun dpToPxNumber(dp: Number): Number = dp.dpToPx()

fun pxToDpNumber(px: Number): Number = px.pxToDp()

/**
 * Both add 0.5 for later truncation to Int, so the Float returned is half a pixel above the exact
 * value.
 */
fun spToPx(sp: Float,context: Context): Float = sp * context.resources.displayMetrics.scaledDensity + 0.5f
fun dpToPx(dp: Float,context: Context): Float = dp * context.resources.displayMetrics.density + 0.5f

/**
 * Shows the view as a toast placed at gravity center with a 1,1 offset. Any failure is printed
 * rather than thrown.
 */
fun showCustomToast(context: Context, root: View) {
    try {
        val toast = Toast(context.applicationContext)
        toast.setGravity(Gravity.CENTER, 1, 1)
        ToastViewHelper.prepare(root)
        toast.view = root
        toast.duration = 2000

        root.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        hookToastHandler(toast)
        toast.show()

    } catch (throwable: Throwable) {
        throwable.printStackTrace()
    }
}

private fun showLayoutToast(context: Context, @LayoutRes layout: Int, msg: String) {
    val v = View.inflate(context, layout, null)
    val text: TextView = v.findViewById(R.id.message)
    text.text = msg
    showCustomToast(context, v)
}

fun Activity.showPermissionDialog(callback: (() -> Unit)?, vararg permissions: String) {
    val permissionNames = StringBuilder()
    // Unknown permissions contribute an empty title, and the trailing separator is removed after
    // the loop.
    for (i in permissions.indices) {
        permissionNames.append(PermissionRequester.permissionDescriptions[permissions[i]]?.title ?: "")
        permissionNames.append("、")
    }
    permissionNames.deleteCharAt(permissionNames.length - 1)

    // The joined names fill both placeholders of the format string.
    val message = getString(R.string.gongxinbuCameraRecordAudioPermissionDialogTitle, permissionNames, permissionNames)

    showTwoButtonDialog(
        message,
        getString(R.string.gongxinbuQuitQuestion),
        "确认设置",
        { PermissionCheck.launchSettingPage(this, -1).also { callback?.invoke() } },
        "取消",
        { callback?.invoke() })
}

fun Intent.startActivityNewTask(context: Context) {
    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(this)
}

fun JSONObject.jsonToMap(): Map<String, Any?> {
    val map = mutableMapOf<String, Any?>()
    val keysIterator: Iterator<String> = keys()
    while (keysIterator.hasNext()) {
        val key = keysIterator.next()
        var value = opt(key)
        // Only nested JSONObjects are converted recursively. JSONArray values, including objects
        // inside them, stay as JSON types, and JSONObject.NULL is kept as is.
        if (value is JSONObject) {
            value = value.jsonToMap()
        }
        map[key] = value
    }
    return map
}

fun Any?.showToastForObject(message: String?) {
    // Uses the receiver when it is an Activity, otherwise the current activity; if there is none,
    // the toast is dropped.
    val activityContext = if (this is Activity) this else AppContext.getCurrentActivity()
    activityContext?.showToast(R.layout.gongxinbu_toast_layout, message)
}

fun ImageView.loadImage(context: Context, uri: String, placeHolder: Int) {
    // Glide is bound to the given context only while it is a live Activity. Otherwise it uses the
    // application context, so the load follows the application lifecycle.
    Glide.with(if (context.isActivityAlive()) context else ServiceLocator.appContext)
        .load(uri).placeholder(placeHolder).into(this)
}
