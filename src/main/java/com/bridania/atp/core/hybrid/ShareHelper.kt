/*
 * Starts shares by filling a ShareUtils.ShareParams builder and handing it to
 * ShareLauncher.shareDirectly. shareWithCallback wraps the caller's callback and passes its
 * listener into the parameters. Base64 images take a two-thread path: shareBase64ImageAsync runs
 * saveBase64ImageAndShare on an executor, which decodes the image and writes it to one fixed file
 * in the app's files directory, then posts shareLocalImage to the UI thread. Because the file name
 * is fixed, each base64 share overwrites the image written by the one before.
 */
package com.bridania.atp.core.hybrid

import android.app.Activity
import animation.ImageUtils
import app.AppContext
import com.baidu.homework.share.ShareUtils
import com.dradenor.tp.ThreadUtils
import executor.ExecutorFactory
import app.share.ShareHelper as ShareCallbackWrapper
import app.share.ShareLauncher
import java.io.File
import java.io.FileOutputStream

/**
 * 分享辅助：
 * 带回调的分享
 * 采用统一方式处理base64 图片
 */
object ShareHelper {

    fun shareWithCallback(
            activity: Activity,
            title: String,
            text: String,
            img: String,
            weiboSuffix: String,
            url: String,
            fileUrl: String,
            fileExtension: String,
            shareProgramId: String,
            shareProgramPath: String,
            shareProgramUrl: String,
            shareProgramImage: String,
            origin: String,
            typeList: List<Int>,
            shareStyle: Int,
            shareType: ShareUtils.ShareMode,
            returnCallback: ShareCallbackWrapper.ShareCallback
    ) {

        try {
            // The wrapper's listener, not returnCallback itself, is what reaches the share
            // parameters through imageUrlExtra.
            val shareReturnCallback = ShareCallbackWrapper(returnCallback)
            ShareLauncher.shareDirectly(ShareUtils.ShareParams().setActivity(activity)
                    .legacyUrl(title)
                    .flagHolder(text)
                    .extra(url)
                    .flag(fileUrl)
                    .linkUrl(fileExtension)
                    .enabled("""
                $title
                $weiboSuffix
                """.trimIndent())
                    .setExtra(origin)
                    .setImageUrl(img)
                    .iconSource(shareType)
                    .imageUrlExtra(shareReturnCallback.listener)
                    .modeValue(shareStyle)
                    .setTypeIds(typeList))
        } catch (e: Exception) {
            // Any failure while building or launching is printed and swallowed here; this catch
            // does not call returnCallback.
            e.printStackTrace()
        }
    }

    fun shareBase64ImageAsync(activity: Activity, title: String, text: String, img: String, weiboSuffix: String, url: String, fileExtension: String, origin: String, typeList: List<Int>) {
        // Decoding and the file write run on the executor, so the calling thread returns at once.
        ExecutorFactory.getExecutor().execute(Runnable { saveBase64ImageAndShare(img, activity, title, text, url, fileExtension, weiboSuffix, origin, typeList) })
    }

    @JvmStatic
    fun saveBase64ImageAndShare(base64Img: String, activity: Activity, title: String, text: String, shareUrl: String, extraRealLink: String, weiboText: String, shareId: String, typeList: List<Int>) {
        val fileData = ImageUtils.decodeBase64(base64Img)
        // Every call writes to the same base64img.jpg, so two shares running at once can overwrite
        // each other's image.
        val f = File(AppContext.getApplication().filesDir, "base64img.jpg")
        // If writing fails, the error is printed and no share is started.
        try {
            FileOutputStream(f).use { fos -> fos.write(fileData) }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        // The share is started on the UI thread only after the file has been fully written and
        // closed by use.
        ThreadUtils.runOnUiThread { shareLocalImage(activity, title, text, shareUrl, extraRealLink, weiboText, shareId, f, typeList) }
    }

    @JvmStatic
    fun shareLocalImage(activity: Activity, title: String, text: String, shareUrl: String, extraRealLink: String, weiboText: String, shareId: String, f: File, typeList: List<Int>) {
        // This path sets no result listener, uses mode SHARE_URL2IMG with style 2, and shares the
        // given local file as its image.
        ShareLauncher.shareDirectly(ShareUtils.ShareParams().setActivity(activity)
                .legacyUrl(title)
                .flagHolder(text)
                .extra(shareUrl)
                .linkUrl(extraRealLink)
                .enabled("""
                        $title
                        $weiboText
                        """.trimIndent())
                .setExtra(shareId)
                .imageUrl(f)
                .iconSource(ShareUtils.ShareMode.SHARE_URL2IMG)
                .modeValue(2)
                .imageFile(null)
                .setTypeIds(typeList))
    }
}
