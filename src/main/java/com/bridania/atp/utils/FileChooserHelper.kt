/*
 * Answers a WebView file-chooser request by turning the page's accept types into a menu of camera,
 * gallery and file choices. onShowFileChooser parses the types into a bit mask (1 image, 4 other,
 * 15 any) and shows a list dialog. Each menu choice goes through a permission step: check first,
 * then an explanation dialog, then the system prompt. On success the matching picker starts under
 * REQUEST_CODE_OPENFILECHOOSER, so its result reaches the WebView. Refusals, a cancelled menu and
 * a dismissed menu call cancelFileChooser, which sends the WebView an empty result.
 */
package com.bridania.atp.utils

import app.util.isActivityAlive
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.webkit.MimeTypeMap
import app.AppContext
import app.net.config.ResultCallback
import debug.SheetItem
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.camera.activity.SystemCameraSDKActivity
import com.dradenor.camera.entity.PhotoId
import com.dradenor.permission.CallBack
import com.dradenor.permission.PermissionCheck
import dialog.DialogHelper
import listener.ItemListener
import logging.Logger2
import java.util.Arrays

/**
 * WebView文件选择器助手类
 * 处理相机、相册、文档选择等操作
 */
object FileChooserHelper {

    private val logger = Logger2.create("ZybWebFileChooser")

    /**
     * 打开相机
     */
    fun openCamera(activity: Activity, webView: HybridWebView) {
        // The callback runs at once if the permission is already held. Otherwise it runs only
        // after the explanation dialog and, if that is confirmed, the system prompt.
        requestCameraPermission(activity, ResultCallback { success ->
            onCameraPermissionResult(activity, webView, success)
        })
    }

    /**
     * 打开文档选择器
     */
    fun openDocumentChooser(activity: Activity, webView: HybridWebView, mimeTypes: List<String>?) {
        // A null or empty type list answers the page with an empty result instead of opening a
        // picker.
        if (!mimeTypes.isNullOrEmpty()) {
            requestStoragePermission(activity, ResultCallback { success ->
                onDocumentPermissionResult(activity, mimeTypes, webView, success)
            })
        } else {
            cancelFileChooser(webView)
        }
    }

    /**
     * 打开相册
     */
    fun openGallery(activity: Activity, webView: HybridWebView) {
        requestStoragePermission(activity, ResultCallback { success ->
            onGalleryPermissionResult(activity, webView, success)
        })
    }

    /**
     * 显示相机权限对话框
     */
    private fun showCameraPermissionDialog(activity: Activity, callback: CallBack<Boolean>) {
        // Each call creates a fresh DialogHelper, and the button listener dismisses that same
        // helper. The dialog cannot be cancelled, so one of the two buttons must decide the
        // callback's value.
        val dialogHelper = DialogHelper()
        val dialog = dialogHelper.messageDialog(activity)
            .message("如需正常使用搜索答疑、咨询客服、上传图片、问题反馈功能+，请开启相机权限")
            .leftButton("取消")
            .rightButton("确认")
            .title("开启相机权限")
            .cancelable(false)
            .canceledOnTouchOutside(false)
            .clickListener(object : DialogHelper.DialogButtonListener {
                override fun OnLeftButtonClick() {
                    dialogHelper.dismiss()
                    callback.call(false)
                }

                override fun OnRightButtonClick() {
                    dialogHelper.dismiss()
                    callback.call(true)
                }
            })
        dialog.show()
    }

    /**
     * 显示选择器列表对话框
     */
    fun showChooserDialog(activity: Activity, webView: HybridWebView, acceptType: Int, mimeTypes: List<String>) {
        // If the activity is no longer alive, the method returns without answering the WebView.
        if (!activity.isActivityAlive()) {
            return
        }
        // Item ids, not list positions, choose the action: 0 camera photo, 1 gallery, 2 camera
        // recording, 3 file. An acceptType other than 1, 2, 4, 5 or 15 leaves the list empty.
        val items = mutableListOf<SheetItem>()
        when (acceptType) {
            2 -> {
                items.add(SheetItem(2, "相机录制"))
                items.add(SheetItem(3, "选择文件"))
            }
            4 -> {
                items.add(SheetItem(3, "选择文件"))
            }
            1 -> {
                items.add(SheetItem(0, "相机拍摄"))
                items.add(SheetItem(1, "选择照片"))
            }
            5, 15 -> {
                items.add(SheetItem(0, "相机拍摄"))
                items.add(SheetItem(1, "选择照片"))
                items.add(SheetItem(3, "选择文件"))
            }
        }
        try {
            val dialogHelper = DialogHelper()
            val dialog = dialogHelper.listDialog(activity)
                .cancelText("取消")
                .listener(FileChooserMenuListener(dialogHelper, items, activity, webView, mimeTypes))
                .items(items)
                .show()
            // Back or outside-touch cancel answers the WebView with an empty result through
            // onChooserCancelled.
            dialog.setOnCancelListener { onChooserCancelled(webView, it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示存储权限对话框
     */
    private fun showStoragePermissionDialog(activity: Activity, callback: CallBack<Boolean>) {
        // This mirrors the camera dialog: it cannot be cancelled, the left button reports false
        // and the right button reports true.
        val dialogHelper = DialogHelper()
        val dialog = dialogHelper.messageDialog(activity)
            .title("开启存储权限")
            .message("如需正常使用搜索答疑、咨询客服、上传图片、上传文件、问题反馈功能+，请开启存储权限")
            .rightButton("确认")
            .leftButton("取消")
            .cancelable(false)
            .canceledOnTouchOutside(false)
            .clickListener(object : DialogHelper.DialogButtonListener {
                override fun OnLeftButtonClick() {
                    dialogHelper.dismiss()
                    callback.call(false)
                }

                override fun OnRightButtonClick() {
                    dialogHelper.dismiss()
                    callback.call(true)
                }
            })
        dialog.show()
    }

    /**
     * 取消文件选择器
     */
    fun cancelFileChooser(webView: HybridWebView) {
        // Result code 0 is Activity.RESULT_CANCELED. With null data, HybridWebView receives a
        // finished choice with nothing selected.
        webView.handleOnActivityResult(HybridWebView.REQUEST_CODE_OPENFILECHOOSER, 0, null)
    }

    /**
     * 处理文件选择请求
     */
    @JvmStatic
    fun onShowFileChooser(view: HybridWebView?, acceptTypes: Array<String>?) {
        // Arrays.toString accepts a null array and then logs "null".
        val typesString = Arrays.toString(acceptTypes)
        logger.info("acceptTypes: $typesString")
        val activity = AppContext.getCurrentActivity()
        // Without a live current activity or a view, the method returns without showing a menu or
        // answering the chooser.
        if (activity == null || activity.isFinishing || activity.isDestroyed || view == null) {
            return
        }
        
        val acceptTypeResult = parseAcceptTypes(acceptTypes)
        showChooserDialog(activity, view, acceptTypeResult.first, acceptTypeResult.second)
    }

    /**
     * 解析接受的文件类型
     */
    fun parseAcceptTypes(acceptTypes: Array<String>?): Pair<Int, List<String>> {
        val defaultAcceptType = 1
        val filteredTypes = acceptTypes?.filter { it.isNotEmpty() }
        
        try {
            if (filteredTypes.isNullOrEmpty()) {
                return Pair(defaultAcceptType, listOf("image/*"))
            }
            
            val mimeTypes = mutableListOf<String>()
            acceptTypes?.forEach {
                if (!TextUtils.isEmpty(it)) {
                    // Extensions such as ".pdf" are mapped to a MIME type, and unknown extensions
                    // are dropped. For example, [".xyz"] yields an empty list, acceptType 0, and
                    // therefore an empty menu.
                    if (it.startsWith(".")) {
                        val extension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.substring(1))
                        if (extension != null) {
                            mimeTypes.add(extension)
                        }
                    } else {
                        mimeTypes.add(it)
                    }
                }
            }
            
            var acceptType = 0
            for (mimeType in mimeTypes) {
                acceptType = if (mimeType.startsWith("image/")) {
                    acceptType or 1
                } else if (mimeType == "*/*") {
                    15
                } else {
                    acceptType or 4
                }
                if (acceptType == 15) {
                    break
                }
            }
            return Pair(acceptType, mimeTypes)
        } catch (e: Exception) {
            return Pair(defaultAcceptType, listOf("image/*"))
        }
    }

    /**
     * 打开文档选择器
     */
    fun openDocumentPicker(activity: Activity, mimeTypes: List<String>) {
        try {
            val mimeTypesArray = mimeTypes.toTypedArray()
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.type = "*/*"
            intent.putExtra("android.intent.extra.MIME_TYPES", mimeTypesArray)
            intent.addCategory("android.intent.category.OPENABLE")
            activity.startActivityForResult(intent, HybridWebView.REQUEST_CODE_OPENFILECHOOSER)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * 请求相机权限
     */
    private fun requestCameraPermission(activity: Activity, callback: ResultCallback<Boolean>) {
        // When the permission is already held, both dialogs are skipped. Otherwise the system
        // request runs only after the explanation dialog's confirm button.
        val hasPermission = PermissionCheck.hasPermissions(activity, "android.permission.CAMERA")
        if (hasPermission) {
            callback.callback(true)
        } else {
            showCameraPermissionDialog(activity, CallBack<Boolean> { onCameraPermissionRequested(activity, callback, it) })
        }
    }

    private fun onCameraPermissionRequested(activity: Activity, callback: ResultCallback<Boolean>, agree: Boolean) {
        if (agree) {
            // checkPermission takes a granted callback and a denied callback. Both reduce to a
            // boolean, and the denied list is ignored.
            PermissionCheck.checkPermission(
                activity,
                { onCameraGranted(callback, it) },
                { onCameraDenied(callback, it) },
                "android.permission.CAMERA"
            )
        } else {
            callback.callback(false)
        }
    }

    private fun onCameraGranted(callback: ResultCallback<Boolean>, deniedList: List<String>) {
        callback.callback(true)
    }

    private fun onCameraDenied(callback: ResultCallback<Boolean>, deniedList: List<String>) {
        callback.callback(false)
    }

    /**
     * 请求存储权限
     */
    private fun requestStoragePermission(activity: Activity, callback: ResultCallback<Boolean>) {
        // Read and write storage are checked together, and both must be held for the dialogs to be
        // skipped.
        val hasPermission = PermissionCheck.hasPermissions(
            activity,
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
        )
        if (hasPermission) {
            callback.callback(true)
        } else {
            // Declining the explanation dialog reports false without asking the system.
            showStoragePermissionDialog(activity, CallBack<Boolean> { onStoragePermissionRequested(activity, callback, it) })
        }
    }

    private fun onStoragePermissionRequested(activity: Activity, callback: ResultCallback<Boolean>, agree: Boolean) {
        if (agree) {
            PermissionCheck.checkPermission(
                activity,
                { onStorageGranted(callback, it) },
                { onStorageDenied(callback, it) },
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
        } else {
            callback.callback(false)
        }
    }

    private fun onStorageGranted(callback: ResultCallback<Boolean>, deniedList: List<String>) {
        callback.callback(true)
    }

    private fun onStorageDenied(callback: ResultCallback<Boolean>, deniedList: List<String>) {
        callback.callback(false)
    }

    /**
     * 相机权限结果处理
     */
    private fun onCameraPermissionResult(activity: Activity, webView: HybridWebView, hasPermission: Boolean) {
        if (hasPermission) {
            // The capture is tagged with PhotoId.WEBVIEW, and its result returns under the
            // WebView's chooser request code.
            val intent = SystemCameraSDKActivity.startCameraIntent(activity, PhotoId.WEBVIEW)
            activity.startActivityForResult(intent, HybridWebView.REQUEST_CODE_OPENFILECHOOSER)
        } else {
            cancelFileChooser(webView)
        }
    }

    /**
     * 相册权限结果处理
     */
    private fun onGalleryPermissionResult(activity: Activity, webView: HybridWebView, hasPermission: Boolean) {
        if (hasPermission) {
            // The gallery intent uses the same tag and request code as the camera, so the WebView
            // handles both results the same way.
            val intent = SystemCameraSDKActivity.startGalleryIntent(activity, PhotoId.WEBVIEW)
            activity.startActivityForResult(intent, HybridWebView.REQUEST_CODE_OPENFILECHOOSER)
        } else {
            cancelFileChooser(webView)
        }
    }

    /**
     * 文档权限结果处理
     */
    private fun onDocumentPermissionResult(
        activity: Activity,
        mimeTypes: List<String>,
        webView: HybridWebView,
        hasPermission: Boolean
    ) {
        if (hasPermission) {
            // Storage permission guards the document picker, and the mime list is passed through
            // unchanged.
            openDocumentPicker(activity, mimeTypes)
        } else {
            cancelFileChooser(webView)
        }
    }

    /**
     * 选择器取消处理
     */
    private fun onChooserCancelled(webView: HybridWebView, dialog: DialogInterface) {
        cancelFileChooser(webView)
    }

    /**
     * 文件选择器菜单项点击监听器
     */
    private class FileChooserMenuListener(
        private val dialogHelper: DialogHelper,
        private val items: List<SheetItem>,
        private val activity: Activity,
        private val webView: HybridWebView,
        private val mimeTypes: List<String>
    ) : ItemListener {
        
        /**
         * Dismissing the menu also answers the WebView with an empty result.
         */
        override fun dismiss() {
            dialogHelper.dismiss()
            cancelFileChooser(webView)
        }

        override fun onItemClick(view: View, position: Int) {
            dialogHelper.dismiss()
            // position indexes the same list given to items(), so the row maps back to its item
            // id. Any id without a branch below only closes the menu.
            val itemId = items[position].getItemId()
            when (itemId) {
                0 -> {
                    openCamera(activity, webView)
                }
                1 -> {
                    openGallery(activity, webView)
                }
                3 -> {
                    openDocumentChooser(activity, webView, mimeTypes)
                }
            }
        }
    }
}
