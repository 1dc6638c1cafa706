/*
 * Turns a picked channel item into a concrete share. It builds a fresh ShareNewDataModel from the
 * item, then branches on channel and content type to a QQ, QQ zone, WeChat, Xiaohongshu or Douyin
 * util, the clipboard, or a log line. For image shares on QQ, QQ zone and WeChat, the base64 image
 * in mShareImg is first written to one fixed photo file, and that file is then handed to the util.
 * Success reports go through reportShareBurialPoint. The QQ and Xiaohongshu paths report from
 * their completion callbacks, while the WeChat paths report right after sending. The object also
 * keeps iconResId, which is read on every model build, and the shareDestroyFollowed flow.
 */
package com.cyrebex.college.share.dxlibshare.manager

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.BitmapFactory
import android.util.Log
import com.baidu.homework.common.utils.BitmapUtils
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import com.cyrebex.college.share.dxlibshare.ShareInitManager
import com.cyrebex.college.share.dxlibshare.ShareNewChannel
import com.cyrebex.college.share.dxlibshare.ShareNewChannel.Companion.toShareNewChannel
import com.cyrebex.college.share.dxlibshare.ShareStatusListener
import com.cyrebex.college.share.dxlibshare.action.ShareChannelAction
import com.cyrebex.college.share.dxlibshare.bean.ShareChannel
import com.cyrebex.college.share.dxlibshare.bean.ShareChannelItem
import com.cyrebex.college.share.dxlibshare.bean.ShareNewDataModel
import com.cyrebex.college.share.dxlibshare.bean.ShareTypeEnum
import com.cyrebex.college.share.dxlibshare.utils.DYShareUtils
import com.cyrebex.college.share.dxlibshare.utils.PhotoFileUtils
import com.cyrebex.college.share.dxlibshare.utils.QqShareUtils
import com.cyrebex.college.share.dxlibshare.utils.ToastUtil
import com.cyrebex.college.share.dxlibshare.utils.WxShareUtils
import com.cyrebex.college.share.dxlibshare.utils.XHSShareUtil
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow

object ShareManager {
    /**
     * Created on first use, which is the first sendDestroyFollowed call.
     */
    private val mainScope: CoroutineScope by lazy<CoroutineScope> { MainScope() }
    private var mIconData: ByteArray? = null
    /**
     * Stays -1 until setIconResId is called, and is passed to getResData on every model build.
     */
    private var iconResId = -1
    /**
     * A default MutableSharedFlow has no replay or buffer, so emit suspends until current
     * collectors take the value, and a value emitted with no collectors is lost. Because the
     * property is a var, reassigning it redirects later emits away from existing collectors.
     */
    var shareDestroyFollowed = MutableSharedFlow<Boolean>()

    /**
     * Each call overwrites the same SHARE_IMG file at quality 80. The image branches read that
     * file back through getImageFile straight after, so both sides must use the same PhotoId.
     */
    private fun base64ToImage(shareDateModel: ShareNewDataModel) {
        val imgFile = getImageFile()
        val photoBitmap = PhotoFileUtils.base64ToBitmap(shareDateModel.mShareImg)
        PhotoFileUtils.writeToFile(photoBitmap, imgFile, 80)
    }

    /**
     * 复制到粘贴板
     * @param context
     * @param text
     */
    private fun copyToClipboard(context: Context, text: String) {
        // The clipboard service is fetched from whatever context is passed; here that is the
        // sharing activity.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "label" is only the clip's description; the pasted content is text.
        val clip = ClipData.newPlainText("label", text)
        clipboard.setPrimaryClip(clip)
    }

    private fun getImageFile(): File {
        return PhotoFileUtils.getPhotoFile(PhotoFileUtils.PhotoId.SHARE_IMG)
    }

    /**
     * Any exception from decoding or compressing (at quality 80) is swallowed here, so callers
     * never see a throw.
     */
    fun getResData(mImgResID: Int): ByteArray {
        // 解码失败时返回空数组
        return runCatching {
            val bitmap = BitmapFactory.decodeResource(ShareInitManager.application.resources, mImgResID)
            BitmapUtils.compressToBytes(bitmap, 80)
        }.getOrElse { byteArrayOf() }
    }

    /**
     * 获取分享DateModel数据
     */
    private fun getShareDataModel(shareChannelItem: ShareChannelItem): ShareNewDataModel {
        // A new model is built on every call. mShareImg is the first image of shareImgList ("" if
        // none) and tags always empty, and the icon comes from whatever iconResId holds at this
        // moment.
        val shareDateModel = ShareNewDataModel()
        shareDateModel.mIconUrl = shareChannelItem.shareIconUrl ?: ""
        shareDateModel.mIconData = getResData(iconResId)
        shareDateModel.mShareTitle = shareChannelItem.shareTitle
        shareDateModel.mShareSubTitle = shareChannelItem.shareText
        shareDateModel.mPageUrl = shareChannelItem.shareUrl
        shareDateModel.mShareFrom = shareChannelItem.shareFrom
        shareDateModel.mShareImg = shareChannelItem.shareImgList?.firstOrNull() ?: ""
        // Unlike mShareImg, this keeps the whole list and stays null when the item has none.
        shareDateModel.shareMultiPics = shareChannelItem.shareImgList
        shareDateModel.tags = emptyList()
        return shareDateModel
    }

    /**
     * 分享方式的处理，根据 ShareNewChannel  ShareTypeEnum 处理具体的分享操作
     */
    fun handleShareChannel(activity: Activity, shareChannelItem: ShareChannelItem) {
        // 根据主动方式的分享
        val channelEnum = shareChannelItem.shareChannelKey.toShareNewChannel()
        // 根据分享类型
        val contentType = ShareTypeEnum.fromStat(shareChannelItem.shareContentType)
        // 获取分享DateModel数据
        val shareDateModel = getShareDataModel(shareChannelItem)
        // For QQ, QQ zone, WeChat and timeline, content types other than WEB and IMG do nothing;
        // Xiaohongshu, Douyin and copy link ignore the content type.
        when (channelEnum) {
            ShareNewChannel.QQ -> {
                when (contentType) {
                    ShareTypeEnum.SHARE_TYPE_WEB -> {
                        // Success is reported only from onComplete; cancel, error and warning end
                        // the share silently.
                        QqShareUtils.shareUrlToQQ(
                            activity,
                            shareDateModel,
                            object : IUiListener{
                                override fun onComplete(response: Any?) {
                                    reportShareBurialPoint(shareDateModel, channelEnum)
                                }

                                override fun onCancel() {

                                }

                                override fun onError(error: UiError?) {

                                }

                                override fun onWarning(code: Int) {

                                }
                            })
                    }
                    ShareTypeEnum.SHARE_TYPE_IMG -> {
                        // The file must be written before getImageFile is passed on, or the util
                        // would read a stale or absent image.
                        base64ToImage(shareDateModel)
                        QqShareUtils.shareImgToQQ(
                            activity, getImageFile(), object : QqShareUtils.QQShareStatusListener {
                                override fun onComplete() {
                                    reportShareBurialPoint(shareDateModel, channelEnum)
                                }

                                override fun onError(msg: String) {
                                }

                                override fun onCancel() {
                                }
                            }
                        )
                    }
                    else -> {}
                }
            }

            ShareNewChannel.QQ_ZONE -> {
                when (contentType) {
                    ShareTypeEnum.SHARE_TYPE_WEB -> {
                        // Same reporting rule as the QQ web branch: only onComplete reports.
                        QqShareUtils.shareUrlToQzone(activity, shareDateModel,object : IUiListener{
                            override fun onComplete(response: Any?) {
                                reportShareBurialPoint(shareDateModel, channelEnum)
                            }

                            override fun onCancel() {

                            }

                            override fun onError(error: UiError?) {

                            }

                            override fun onWarning(code: Int) {

                            }
                        })
                    }
                    ShareTypeEnum.SHARE_TYPE_IMG -> {
                        // Same write-then-read order on the shared file as the QQ image branch.
                        base64ToImage(shareDateModel)
                        QqShareUtils.shareImageToQZone(
                            activity, getImageFile(), object : QqShareUtils.QQShareStatusListener {
                                override fun onComplete() {
                                    reportShareBurialPoint(shareDateModel, channelEnum)
                                }

                                override fun onError(msg: String) {
                                }

                                override fun onCancel() {
                                }
                            }
                        )
                    }
                    else -> {}
                }
            }

            ShareNewChannel.WE_CHAT -> {
                when (contentType) {
                    ShareTypeEnum.SHARE_TYPE_WEB -> {
                        // Reported as soon as the send call returns, without waiting for any
                        // result, unlike the QQ branches.
                        WxShareUtils.sendUrlToWx(WxShareUtils.ShareType.SESSION, shareDateModel)
                        reportShareBurialPoint(shareDateModel, channelEnum)
                    }
                    ShareTypeEnum.SHARE_TYPE_IMG -> {
                        base64ToImage(shareDateModel)
                        // Reads the file that base64ToImage just wrote.
                        WxShareUtils.sendImageToWx(WxShareUtils.ShareType.SESSION, getImageFile())
                        reportShareBurialPoint(shareDateModel, channelEnum)
                    }
                    else -> {}
                }
            }
            ShareNewChannel.TIME_LINE -> {
                when (contentType) {
                    ShareTypeEnum.SHARE_TYPE_WEB -> {
                        // Same as the session branch, but the share type is TIMELINE, and it also
                        // reports right after sending.
                        WxShareUtils.sendUrlToWx(WxShareUtils.ShareType.TIMELINE, shareDateModel)
                        reportShareBurialPoint(shareDateModel, channelEnum)
                    }
                    ShareTypeEnum.SHARE_TYPE_IMG -> {
                        base64ToImage(shareDateModel)
                        // The same image file is reused; only the share type differs from the
                        // session branch.
                        WxShareUtils.sendImageToWx(WxShareUtils.ShareType.TIMELINE, getImageFile())
                        reportShareBurialPoint(shareDateModel, channelEnum)
                    }
                    else -> {}
                }
            }
            ShareNewChannel.XIAOHONGSHU_SHARE -> {
                // Title and text come straight from the item rather than the model, and a null
                // image list is passed as an empty list.
                XHSShareUtil.shareImgToXHS(activity, shareChannelItem.shareTitle, shareChannelItem.shareText, true, object : ShareStatusListener {
                    override fun onShareSuccess(shareChannel: ShareChannel?) {
                        // Only success reports; the other four callbacks do nothing.
                        reportShareBurialPoint(shareDateModel, channelEnum)
                    }

                    override fun onShareCancel(shareChannel: ShareChannel?) {

                    }

                    override fun onShareCancelClick() {

                    }

                    override fun onShareChannelClick(shareChannel: ShareChannel?) {

                    }

                    override fun onShareFail(shareChannel: ShareChannel?, code: Int, msg: String?) {

                    }

                }, shareChannelItem.shareImgList ?: listOf())
            }
            ShareNewChannel.DOUYIN_SHARE -> {
                // Sets the static mShareFrom on ShareChannelAction before sharing; this branch
                // makes no success report itself.
                ShareChannelAction.mShareFrom = shareDateModel.mShareFrom
                if (!shareChannelItem.shareImgList.isNullOrEmpty()) {
                    // The list was just checked non-empty; a null text becomes "" and the last
                    // argument is an empty string.
                    DYShareUtils.shareToDouYin(activity, shareChannelItem.shareImgList!!, shareChannelItem.shareTitle, shareChannelItem.shareText ?: "", "")
                } else {
                    // With no images, nothing is shared and the user gets no feedback.
                    Log.e("ShareManager", "分享图片为空")
                }
            }
            ShareNewChannel.COPY_LINK -> {
                // A null or blank url only logs; no toast and no report are made.
                if(!shareChannelItem.shareUrl.isNullOrBlank()) {
                    copyToClipboard(activity, shareChannelItem.shareUrl!!)
                    // The copy itself is never reported as a share success.
                    ToastUtil.showToast(activity, "复制成功")
                }else {
                    Log.e("ShareManager", "分享链接为空")
                }
            }

            ShareNewChannel.NONE_CHANNEL -> {
                // An unknown key arrives here as NONE_CHANNEL, and only a log line is written.
                Log.e("ShareChannelAction", "异步分享渠道错误")
            }
        }
    }


    /**
     * 上报分享成功埋点
     */
    fun reportShareBurialPoint(shareDateModel: ShareNewDataModel, shareChannel: ShareNewChannel) {
        // A null mShareFrom is sent as ""; the channel is identified by its stat value.
        ShareInitManager.reportBurialPoint?.shareSuccess(shareDateModel.mShareFrom ?: "", shareChannel.stat)
    }

    fun sendDestroyFollowed() {
        // Emitting inside a launched coroutine lets callers fire this from non-suspending code,
        // and the call returns before the value is delivered.
        mainScope.launch {
            shareDestroyFollowed.emit(true)
        }
    }

    fun setIconResId(resId: Int){
        // Only affects models built after this call; earlier shares keep the icon they already
        // read.
        iconResId = resId
    }

}
