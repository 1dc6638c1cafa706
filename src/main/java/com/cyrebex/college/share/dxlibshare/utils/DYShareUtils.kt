/*
 * Shares a set of images to the Douyin app through the Douyin open SDK. initDYSharedSdk has to run
 * first so that DouYinOpenSDK.getDouYinApi can return a client. shareToDouYin then checks install
 * and share support, turns each input string into something the SDK can load, and builds and sends
 * a Share.Request. Local files and decoded base64 images are exposed as FileProvider content URIs,
 * while http(s) URLs pass through as they are.
 */
package com.cyrebex.college.share.dxlibshare.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.baidu.homework.common.utils.DirectoryManager
import com.bytedance.sdk.open.aweme.adapter.openevent.OpenTrackerManager
import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.base.MixObject
import com.bytedance.sdk.open.aweme.base.ShareParam
import com.bytedance.sdk.open.aweme.base.TitleObject
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig
import com.bytedance.sdk.open.aweme.share.Share
import com.cyrebex.college.share.dxlibshare.ShareInitManager
import com.cyrebex.college.share.dxlibshare.activity.DouYinEntryActivity
import douyinsdk.DouYinOpenSDK
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object DYShareUtils {

    const val PACKAGE_NAME_DOUYIN = "com.ss.android.ugc.aweme"
    const val PACKAGE_NAME_DYLITE = "com.ss.android.ugc.aweme.lite"
    const val PACKAGE_NAME_LIVE = "com.ss.android.ugc.live"
    const val STORAGE_FILE_PRE = "/storage/emulated"
    const val DATA_FILE_PRE = "/data/data"
    const val HTTP_PRE = "http"
    const val CAPTURE_PHOTO_NAME = "_capture_photo.jpg"

    /**
     * Initializes DouYinOpenSDK with appId as the client key and automatic tracking on; run it
     * before shareToDouYin.
     */
    @JvmStatic
    fun initDYSharedSdk(context: Context, appId: String) {
        val config = DouYinOpenSDKConfig.Builder()
            .context(context)
            .clientKey(appId)
            .autoStartTracker(true)
            .build()
        DouYinOpenSDK.initialize(config)
        OpenTrackerManager.d()
    }

    /**
     * @param mediaList 图片集合，每一个元素是本地文件路径、base64编码或Url都可
     */
    @JvmStatic
    fun shareToDouYin(
        activity: Activity,
        mediaList: List<String>,
        shortTitle: String = "",
        longTitle: String = "",
        pageUrl: String = "",
        vararg tags : String
    ) {
        // Each call starts its own coroutine scope on the main thread, not tied to the activity's
        // lifecycle.
        CoroutineScope(Dispatchers.Main + SupervisorJob()).launch {
            val douYin = DouYinOpenSDK.getDouYinApi(activity)
            // If getDouYinApi returns null, the install and version checks are skipped and the
            // final share call does nothing, so the user sees no message.
            douYin?.apply {
                if (!isAppInstalled) {
                    ToastUtil.showToast(
                        ShareInitManager.application, "你没有安装抖音哦"
                    )
                    return@launch
                }
                if (!isAppSupportShare || !supportsShare()) {
                    ToastUtil.showToast(ShareInitManager.application, "抖音版本太低，无法分享，请先升级抖音")
                    return@launch
                }
            }
            val request = Share.Request()
            var mediaContent = MediaContent()
            val mixObject = MixObject()


            // Entries are converted concurrently on the IO dispatcher; awaitAll returns results in
            // input order, and an entry that cannot be used yields an empty string.
            val results = mediaList.map {
                async {
                    withContext(Dispatchers.IO) {
                        var result = ""
                        when {
                            it.lowercase().startsWith(HTTP_PRE) -> {
                                result = it
                            }
                            // Only these absolute prefixes count as local paths. Any other
                            // string is decoded as base64.
                            it.startsWith(STORAGE_FILE_PRE)||
                                    it.startsWith(DATA_FILE_PRE) || it.startsWith("/data/user") -> {
                                val file = File(it)
                                // A missing or zero-length file gives an empty string instead of a
                                // URI.
                                result = if (file.exists() && file.length() > 0) {
                                    shareWithProvider(
                                        ShareInitManager.application, file
                                    )
                                } else {
                                    ""
                                }
                            }
                            else -> {
                                val file = copyBase64ToImage(it)
                                result =
                                    if (file.exists() && file.length() > 0) shareWithProvider(ShareInitManager.application,
                                        file) else ""
                            }
                        }
                        result
                    }

                }
            }.awaitAll()
            // Empty strings are dropped, so three inputs with one unreadable leave two paths; if
            // none succeed, the request is still sent with an empty list.
            mixObject.mMediaPaths = ArrayList(results.filter { it != "" })
            mixObject.isImageAlbum = true
            mediaContent.mMediaObject = mixObject
            request.d = mediaContent

            request.i = ""
            // Only empty tags are removed, e.g. ("a", "", "b") becomes [a, b].
            val hashtagsNoNull = tags.filter { it != "" }
            request.c = ArrayList(hashtagsNoNull)
            // Titles and page URL are attached only when longTitle is non-blank; a shortTitle or
            // pageUrl passed with a blank longTitle is ignored.
            if (longTitle.isNotBlank()) {
                val shareParam = ShareParam()
                shareParam.shareDailyH5Path = pageUrl
                val titleObject = TitleObject()
                //长标题
                titleObject.title = longTitle
                //短标题
                titleObject.shortTitle = shortTitle
                shareParam.titleObject = titleObject
                request.j = shareParam
            }
            request.k = true //是否显式指定跳转到后面对应的callerLocalEntry
            request.callerLocalEntry = DouYinEntryActivity::class.java.canonicalName
            douYin?.share(request)
        }
    }

    /**
     * Makes a content URI under ShareInitManager.fileProviderAuth and grants read access to the
     * PACKAGE_NAME_DOUYIN, PACKAGE_NAME_DYLITE and PACKAGE_NAME_LIVE packages, so whichever one
     * handles the share can open the file; returns the URI string, or an empty string when context
     * is null.
     */
    private fun shareWithProvider(
        context: Context?,
        file: File,
    ): String {
        return if (null != context) {
            val uri = FileProvider.getUriForFile(
                context, ShareInitManager.fileProviderAuth, file
            )
            context.grantUriPermission(
                PACKAGE_NAME_DYLITE, uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION,
            )
            context.grantUriPermission(
                PACKAGE_NAME_DOUYIN, uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION,
            )
            context.grantUriPermission(
                PACKAGE_NAME_LIVE, uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION,
            )

            "$uri"

        } else {
            ""
        }
    }

    /**
     * The file name is the MD5 of the whole base64 string plus CAPTURE_PHOTO_NAME, so the same
     * image maps to the same temp file and is rewritten on each share; 80 is passed to
     * writeToFile.
     */
    fun copyBase64ToImage(base64Img: String): File {
        val md5 = Md5Util.getMd5(base64Img)
        val capturePhotoFile = File(DirectoryManager.getDirectory(DirectoryManager.DirType.TMP), "$md5$CAPTURE_PHOTO_NAME")
        val bitmap = PhotoFileUtils.base64ToBitmap(base64Img)
        PhotoFileUtils.writeToFile(
            bitmap,
            capturePhotoFile,
            80,
        )
        return capturePhotoFile
    }

}
