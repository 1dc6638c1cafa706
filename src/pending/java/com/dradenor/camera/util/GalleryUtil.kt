/*
 * Gates gallery access behind the read and write external-storage permissions.
 * startSelectedImagesActivity opens AlbumUtil's picker with the fuse_gallery_anim_in enter
 * animation, going through noSDCardDialog and then PermissionCheck when the permissions are
 * missing. getFirstImage restricts the shared SelectionSpec to images, loads media with
 * AlbumMediaCollection and passes the first row's Uri, or null, to its callback. noSDCardDialog
 * maps its two buttons to a Boolean callback, and outcomes reach callers through CallBack objects
 * rather than return values.
 */
package com.dradenor.camera.util

import android.Manifest
import android.app.Activity
import android.database.Cursor
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.yanzhenjie.permission.Action
import com.zhihu.matisse.internal.entity.Album
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.internal.model.AlbumMediaCollection
import com.dradenor.camera.R
import com.dradenor.permission.CallBack
import com.dradenor.permission.PermissionCheck
import dialog.DialogHelper
import media.MimeType
import selection.SelectionSpec

object GalleryUtil {
    @JvmStatic
    fun startSelectedImagesActivity(activity: Activity, size: Int, resultCode: Int, callback: CallBack<Boolean?>) {
        // A size of 0 or 1 selects single mode; for example, size 1 gives isSingle true.
        startSelectedImagesActivity(activity, size, resultCode, size <= 1, callback)
    }
    @JvmStatic
    fun startSelectedImagesActivity(activity: Activity, size: Int, resultCode: Int, isSingle: Boolean = false, callback: CallBack<Boolean?>) {
        // With both storage permissions granted the picker opens directly, and callback is not
        // called on this path.
        if (PermissionCheck.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlbumUtil.selectedImagesActivity(activity, size, resultCode, false, isSingle, "去检查")
            activity.overridePendingTransition(R.anim.fuse_gallery_anim_in, 0)
        } else {
            // Otherwise the dialog decides: confirm requests the permissions, and a grant opens
            // the picker and reports true, while denial or cancel reports false.
            noSDCardDialog(activity, object : CallBack<Boolean?> {
                override fun call(status: Boolean?) {
                    if (status == true) {
                        PermissionCheck.checkPermission(activity, object : Action<List<String>> {
                            override fun onAction(data: List<String>?) {
                                AlbumUtil.selectedImagesActivity(activity, size, resultCode, false, isSingle, "去检查")
                                activity.overridePendingTransition(R.anim.fuse_gallery_anim_in, 0)
                                callback.call(true)
                            }
                        }, object : Action<List<String>> {
                            override fun onAction(data: List<String>?) {
                                callback.call(false)
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    } else {
                        callback.call(false)
                    }
                }
            })
        }
    }

    /**
     * 获取第一张图像
     *
     * @param context context
     */
    @JvmStatic
    fun getFirstImage(context: FragmentActivity, callbacks: CallBack<Uri?>) {
        if (PermissionCheck.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The image-only settings are written to the shared SelectionSpec instance before the
            // media load starts.
            SelectionSpec.getInstance().mimeTypeSet = MimeType.ofImage()
            SelectionSpec.getInstance().mediaTypeExclusive = true
            SelectionSpec.getInstance().showSingleMediaType = true
            val albumMediaCollection = AlbumMediaCollection()
            val album = Album((-1).toString(), Uri.parse(""), "", 0)
            albumMediaCollection.c(context, object : AlbumMediaCollection.AlbumMediaCallbacks {
                override fun onAlbumMediaLoad(cursor: Cursor?) {
                    // A null, empty or closed cursor yields null; otherwise the Item built from
                    // row 0 supplies the Uri.
                    if (cursor != null && cursor.count > 0 && !cursor.isClosed) {
                        cursor.moveToPosition(0)
                        val item = Item.leftButton(cursor)
                        val uri = item.b()
                        callbacks.call(uri)
                    } else {
                        callbacks.call(null)
                    }
                    // Called after the callback on both the found and the empty path.
                    albumMediaCollection.d()
                }

                override fun onAlbumMediaReset() {}
            })
            albumMediaCollection.b(album, false)
        } else {
            // Without permission it reports null at once and never asks for it.
            callbacks.call(null)
        }
    }
    @JvmStatic
    fun noSDCardDialog(activity: Activity, callback: CallBack<Boolean?>) {
        // The right button reports true and the left false, each dismissing the dialog first.
        val dialogUtil = DialogHelper()
        dialogUtil.messageDialog(activity)
            .title("开启存储权限")
            .message("如需选取照片用于搜索答疑，请开启存储权限")
            .rightButton("确认")
            .leftButton("取消")
            .clickListener(object : DialogHelper.DialogButtonListener {
                override fun OnLeftButtonClick() {
                    dialogUtil.dismiss()
                    callback.call(false)
                }
                override fun OnRightButtonClick() {
                    dialogUtil.dismiss()
                    callback.call(true)
                }
            })
            .show()
    }
}
