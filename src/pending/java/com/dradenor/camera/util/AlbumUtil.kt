/*
 * Wraps the Matisse picker library for image selection. getFirstImage queries the device's images
 * through an AlbumMediaCollection and hands the first row's content Uri, or null, to a callback.
 * The two selectedImages methods build the same Matisse chain from an Activity or a Fragment host.
 * The result helpers read the picked paths or Uris back out of a result Intent. The object's init
 * registers a Pictures directory type with DirectoryManager the first time AlbumUtil is accessed.
 */
package com.dradenor.camera.util

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.baidu.homework.common.utils.DirectoryManager
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.Album
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.internal.entity.SelectionSpec
import com.zhihu.matisse.internal.model.AlbumMediaCollection
import com.dradenor.camera.R
import com.dradenor.permission.PermissionCheck
import fj.b_2

object AlbumUtil {
    /**
     * Authority handed to CaptureStrategy; for FileProvider Uris it has to match a provider the
     * app declares.
     */
    private const val SHOP_IMAGE_FILE_PROVIDER = "com.dradenor.parent.fileprovider"

    private val DIRECTORY_PICTURES = DirectoryManager.DirType("Pictures", -1)

    init {
        DirectoryManager.addDirectory(DIRECTORY_PICTURES)
    }

    /**
     * 拉取系统相册第一张图片
     */
    @JvmStatic
    fun getFirstImage(context: FragmentActivity, callbacks: (Uri?) -> Unit) {
        // If either storage permission is missing, the method returns without invoking callbacks,
        // so the caller receives neither a Uri nor null.
        if (PermissionCheck.hasPermissions(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            // Image-only filtering is set on SelectionSpec before the load is started below.
            SelectionSpec.getInstance().mimeTypeSet = MimeType.ofImage()
            SelectionSpec.getInstance().mediaTypeExclusive = true
            SelectionSpec.getInstance().showSingleMediaType = true
            val albumMediaCollection = AlbumMediaCollection()
            val album: Album =
                Album(
                    (-1).toString(),
                    Uri.parse(""),
                    "",
                    0
                )
            albumMediaCollection.onCreate(context,  object: AlbumMediaCollection.AlbumMediaCallbacks {
                override fun onAlbumMediaLoad(cursor: Cursor?) {
                    // A null, empty or closed cursor yields callbacks(null); otherwise row 0 is
                    // turned into an Item and its contentUri is passed on.
                    if (cursor != null && cursor.getCount() > 0 && !cursor.isClosed()) {
                        cursor.moveToPosition(0)
                        val item = Item.valueOf(cursor)
                        callbacks.invoke(item.contentUri)
                    } else {
                        callbacks.invoke(null)
                    }
                    // The collection is destroyed after the first result in both branches, so it
                    // does not outlive this one lookup.
                    albumMediaCollection.onDestroy()
                }

                override fun onAlbumMediaReset() {
                }
            })
            albumMediaCollection.load(album, false)
        }
    }

    @JvmStatic
    fun getPathsForResult(data: Intent): List<String>? {
        // Intent returns null when no list is stored under this key, so callers must handle a null
        // result.
        return data.getStringArrayListExtra(
            "extra_result_selection_path"
        )
    }

    @JvmStatic
    fun getUrisForResult(data: Intent): List<Uri> {
        // Unlike getPathsForResult, this is declared as a non-null List<Uri>.
        return Matisse.obtainResult(data)
    }

    /**
     * @param activity 调用界面
     * @param maxNum 最大可选图片数量
     * @param reqCode 请求码
     * @param isVertical 是否显示竖图 默认显示
     * @param isShowGif 是否显示动图 默认不显示
     */
    @JvmStatic
    @JvmOverloads
    fun selectedImagesActivity(activity: Activity, maxNum: Int, reqCode: Int, isVertical: Boolean = true, isShowGif: Boolean = false, applyBtnText: String = "确认") {
        // JvmOverloads generates Java overloads for the trailing defaults. isVertical, isShowGif
        // and maxNum go into the chain unchanged, and the grid size is resolved to pixels from the
        // host's Resources.
        Matisse.from(activity)
            .choose(MimeType.ofImage())
            .d(true)
            .b(isVertical)
            .k(isShowGif)
            .j(true)
            .captureStrategy(CaptureStrategy(true, SHOP_IMAGE_FILE_PROVIDER))
            .h(maxNum)
            .f(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
            .i(1)
            .imageEngine(b_2())
            .e(reqCode)
    }

    @JvmStatic
    @JvmOverloads
    fun selectedImagesFragment(fragment: Fragment, maxNum: Int, reqCode: Int, isVertical: Boolean = true, isShowGif: Boolean = false, applyBtnText: String = "确认") {
        // Builds the same chain as selectedImagesActivity; only the host passed to Matisse.from
        // and the Resources used for the grid size differ.
        Matisse.from(fragment)
            .choose(MimeType.ofImage())
            .d(true)
            .b(isVertical)
            .k(isShowGif)
            .j(true)
            .captureStrategy(CaptureStrategy(true, SHOP_IMAGE_FILE_PROVIDER))
            .h(maxNum)
            .f(fragment.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
            .i(1)
            .imageEngine(b_2())
            .e(reqCode)
    }
}
