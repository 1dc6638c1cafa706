/*
 * Shares an image-and-text note to Xiaohongshu through its share SDK. initXhsShareSDK registers
 * the app with SDK logging, a cache directory and the FileProvider authority. shareImgToXHS
 * resolves each image source (web URL, local file or Base64) on IO threads and drops any that
 * fail. It then checks whether the installed app can take notes and hands off to doShare. doShare
 * builds the XhsNote, starts the share and turns the SDK callbacks into ShareStatusListener calls
 * and optional toasts.
 */
package com.cyrebex.college.share.dxlibshare.utils

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.annotation.Keep

import com.baidu.homework.common.utils.DirectoryManager
import com.xingin.xhssharesdk.XhsShareSdkTools
import com.xingin.xhssharesdk.callback.XhsShareCallback
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback
import com.xingin.xhssharesdk.core.XhsShareSdk
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig
import com.xingin.xhssharesdk.model.sharedata.XhsImageInfo
import com.xingin.xhssharesdk.model.sharedata.XhsImageResourceBean
import com.xingin.xhssharesdk.model.sharedata.XhsNote
import com.cyrebex.college.share.dxlibshare.ShareInitManager
import com.cyrebex.college.share.dxlibshare.ShareStatusListener
import com.cyrebex.college.share.dxlibshare.bean.ShareChannel

import app.net.config.AppContextHolder

import logging.Logger2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.util.Locale

/**
 * 小红书图文分享工具
 */
@Keep
object XHSShareUtil {

    /**
     * Shared by the registration callback and the share callback, so both outcomes appear under
     * the same tag.
     */
    val commonLog = Logger2.getLogger("XHSShareUtil")

    /**
     * 初始化分享功能
     * @param context [Context]是Activity或者Application的Context对象
     */
    @JvmStatic
    fun initXhsShareSDK(context: Context, appId: String) {

        // The registration result is only logged. Neither success nor failure is passed back to
        // the caller.
        XhsShareSdk.registerApp(context, appId, XhsShareGlobalConfig()
            .setEnableLog(AppContextHolder.isLogEnabled()) // 是否输出小红书分享SDK日志
            .setCacheDirPath(DirectoryManager.getDirectory(DirectoryManager.DirType.TMP).path)  // 分享SDK本地文件的内部缓存目录
            .setFileProviderAuthority(ShareInitManager.fileProviderAuth),  // 宿主App的 FileProvider 的 "android:authorities"属性的值
            object : XhsShareRegisterCallback {
                override fun onSuccess() {
                    commonLog.info("onSuccess: 注册成功！")
                }

                override fun onError(errorCode: Int, errorMessage: String?, exception: Exception?) {
                    commonLog.info("onError: 注册失败！errorCode: $errorCode errorMessage: $errorMessage exception: $exception")
                }
            })
    }


    /**
     * 分享图文到小红书
     * @param context 发起分享的Activity
     * @param titleStr 图文笔记 标题
     * @param contentStr 图文笔记 内容
     * @param isHideToast 是否隐藏分享结果提示
     * @param listener 分享状态回调
     * @param shareImgList 图文笔记 图片地址（网络地址、本地文件地址或Base64图片）
     */
    @Keep
    @JvmStatic
    fun shareImgToXHS(
        context: Activity,
        titleStr: String?,
        contentStr: String?,
        isHideToast: Boolean = false,
        listener: ShareStatusListener?,
        shareImgList:List<String>
    ) {
        // A fresh scope is created for each call. Work starts on Main, so the listener calls and
        // doShare run on the main thread once the images are resolved.
        CoroutineScope(Dispatchers.Main + SupervisorJob()).launch {
            val imgPathList = mutableListOf<String>()
            // Each path is resolved in its own async block on IO. awaitAll returns the results in
            // input order, so the note keeps the caller's image order.
            val imgList = shareImgList.map { imgPath ->
                async {
                    withContext(Dispatchers.IO) {
                        val lowerCaseUrl = imgPath.lowercase(Locale.ROOT)
                        if (lowerCaseUrl.startsWith("http")) {
                            imgPath
                        } else if (imgPath.startsWith("/storage/emulated") || imgPath.startsWith("/data/data") || imgPath.startsWith("/data/user")) {
                            val file = File(imgPath)
                            if (file.exists() && file.length() > 0) {
                                file.path
                            } else ""
                        } else {
                            // Any other string is treated as Base64 and written to a file. For
                            // example, a data string whose copy ends up empty yields "".
                            val file = DYShareUtils.copyBase64ToImage(imgPath)
                            if (file.exists() && file.length() > 0) {
                                file.path
                            } else ""
                        }
                    }
                }
            }.awaitAll()
            // "" is the marker for a failed source. With inputs [url, missingFile], only url
            // survives.
            imgPathList.addAll(imgList.filter { it != "" })
            // If no image survives, a log line is written and the listener is told the share
            // failed. No toast is shown.
            if (imgPathList.isEmpty()) {
                Log.e("WebViewShareChannelAction", "分享图片数量不能为空")
                listener?.onShareFail(ShareChannel.XIAOHONGSHU_SHARE,-1,"分享图片数量不能为空")
            } else {
                // 检查是否可分享笔记
                val isSupportShareNoteResult = XhsShareSdkTools.isSupportShareNote(context)
                // 检查分享笔记结果。其内有错误码checkResultCode
                when (isSupportShareNoteResult.checkResultCode) {
                    -2 -> {
                        // 小红书当前版本不支持分享笔记
                        listener?.onShareFail(ShareChannel.XIAOHONGSHU_SHARE,-1,"您的小红书版本暂不支持分享")
                        // These toasts are shown even when isHideToast is true, because that flag
                        // only reaches doShare.
                        ToastUtil.showToast(ShareInitManager.application,"您的小红书版本暂不支持分享")
                    }
                    -1 -> {
                        // 设备没有安装小红书App
                        listener?.onShareFail(ShareChannel.XIAOHONGSHU_SHARE,-1,"未安装小红书APP")
                        ToastUtil.showToast(ShareInitManager.application,"你没有安装小红书哦")
                    }
                    else -> {
                        // 可以向小红书分享图文笔记
                        doShare(titleStr, contentStr, imgPathList, context, isHideToast, listener)
                    }
                }
            }
        }


    }


    /**
     * 拼接话题文字
     * @param tagList 话题文字集合
     */
    private fun concatTagString(tagList: List<String>?): String {
        // Null and empty lists both give "".
        return if (!tagList.isNullOrEmpty()) {
            // Tags are joined with single spaces and no trailing space. For example, ["a","b"]
            // gives "#a #b".
            tagList.mapIndexed { index, value ->
                "#$value${if (index != tagList.size - 1) " " else ""}"
            }.joinToString("")
        } else {
            ""
        }
    }

    /**
     * 拼接内容与话题文字
     */
    private fun concatContentAndTag(content: String, tagList: List<String>): String {
        // No separator is inserted, so content "hi" with tags ["x"] gives "hi#x".
        return content + concatTagString(tagList)
    }




    /**
     * 执行分享，跳转小红书
     */
    private fun doShare(titleStr: String?,contentStr: String?,shareImgList:List<String>,
                        activity:Activity,isHideToast: Boolean,listener: ShareStatusListener?
                        ) {
        // A null title or content is sent as "", not omitted.
        val noteContent = XhsNote()
        // 设置笔记标题
        noteContent.setTitle(titleStr?:"")
        // 设置笔记内容
        noteContent.setContent(contentStr?:"")
        // 设置笔记图片集
        val imgList = ArrayList<String>().apply {
            // Empty strings are dropped again, so doShare never builds a resource from "".
            shareImgList.forEach {
                if (it.isNotEmpty()) this.add(it)
            }
        }
        val imageList = imgList.map {
            // fromUrl is used for network addresses; local file paths are passed as a File.
            if (it.lowercase(Locale.ROOT).startsWith("http")) {
                XhsImageResourceBean.fromUrl(it)
            } else {
                XhsImageResourceBean(File(it))
            }
        }
        // toList hands the SDK a separate copy of the mapped list.
        noteContent.setImageInfo(XhsImageInfo(imageList.toList()))

        // Only the launch happens here. Whether the note was published is reported later through
        // the XhsShareCallback set next.
        XhsShareSdk.shareNote(activity, noteContent)

        // 设置分享回调
        XhsShareSdk.setShareCallback(object : XhsShareCallback {


            // The code treats errorCode -20400003 as a user cancel: it shows "已取消发布" unless
            // isHideToast is set and calls onShareCancel. Every other code is a failure, and the
            // SDK's code and message are passed through to onShareFail. Both branches are logged
            // with the sessionId.
            override fun onError(sessionId: String, errorCode: Int, errorMessage: String, exception: Throwable?) {
                if(errorCode == -20400003){
                    if (!isHideToast){
                        ToastUtil.showToast(ShareInitManager.application,"已取消发布")
                    }
                    listener?.onShareCancel(ShareChannel.XIAOHONGSHU_SHARE)
                }else{
                    if (!isHideToast){
                        ToastUtil.showToast(ShareInitManager.application,"发布失败")
                    }
                    listener?.onShareFail(ShareChannel.XIAOHONGSHU_SHARE,errorCode,errorMessage)
                }
                commonLog.info("分享图文到小红书失败！！！sessionId=$sessionId errorCode=$errorCode errorMessage=$errorMessage")
                exception?.printStackTrace()
            }

            // On success, the toast depends on isHideToast, while the log and onShareSuccess
            // always run.
            override fun onSuccess(sessionId: String?) {
                if (!isHideToast){
                    ToastUtil.showToast(ShareInitManager.application,"发布成功")
                }
                commonLog.info("分享图文到小红书成功！！！sessionId=$sessionId")
                listener?.onShareSuccess(ShareChannel.XIAOHONGSHU_SHARE)
            }
        })
    }

}
