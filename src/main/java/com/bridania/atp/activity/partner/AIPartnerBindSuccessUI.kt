/*
 * Shows a dialog confirming that an AI partner was bound, with round-cropped partner and user
 * avatars plus a title and subtitle taken from a PartnerBind. setBindData and setGotoChatCallback
 * must be called before the dialog is first shown, because the content is filled only once, inside
 * onCreate after the view binding is inflated. The close and go-to-chat buttons both end in
 * dismiss, and the dismiss listener then runs the optional dismissCallback and clears the shared
 * isShowing flag that onCreate set.
 */
package com.bridania.atp.activity.partner

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import coil.load
import coil.transform.CircleCropTransformation

import com.baidu.homework.common.statistics.StatisticsBase
import com.bridania.atp.databinding.UiAiPartnerBindSuccessBinding

class AIPartnerBindSuccessUI (context: Context) : Dialog(context) {

    private var gotoChatCallback: (() -> Unit)? = null
    private var dismissCallback: (() -> Unit)? = null

    private var bindData: PartnerBind? = null

    private var binding: UiAiPartnerBindSuccessBinding? = null

    /**
     * 设置点击跳转聊天的回调
     */
    fun setGotoChatCallback(callback: () -> Unit) = apply { this.gotoChatCallback = callback }

    fun setBindData(data: PartnerBind) = apply { this.bindData = data }

    fun setDismissCallback(dismiss: (() -> Unit)) {
        this.dismissCallback = dismiss
    }

    /**
     * Runs once from onCreate, after binding exists. If no data was set, the layout keeps its
     * default images and text, but the click and dismiss listeners are still attached.
     */
    private fun bindContent() {
        val data = this.bindData
        val bind = binding
        if (data != null) {
            // 伙伴头像
            if (!TextUtils.isEmpty(data.partnerAvatar) && bind != null) {
                bind.image3.let {
                    it.load(data.partnerAvatar) {
                        transformations(CircleCropTransformation())
                    }
                }
            }

            // 用户头像
            if (!TextUtils.isEmpty(data.userAvatar) && bind != null) {
                bind.image2.let {
                    it.load(data.userAvatar) {
                        transformations(CircleCropTransformation())
                    }
                }
            }
            // 设置文本信息
            bind?.tvTitle?.text = data.title
            bind?.text2?.text = data.subTitle

        }

        // 关闭按钮布局事件
        bind?.image1?.setOnClickListener{ this.onCloseClick(it) }

        // 跳转聊天按钮布局点击事件
        bind?.text1?.setOnClickListener{ this.onGoToChatClick(it) }

        // The dismiss listener fires on every dismissal, including a cancel, not only after the
        // two buttons, so isShowing is reset and dismissCallback runs on each path.
        setOnDismissListener { this.onDismiss(it) }
    }


    private fun onCloseClick(view: View) {
        dismiss()

        StatisticsBase.onSampledEvent("GP6_054", 100,
            "Button_Name","close")
    }

    private fun onGoToChatClick(view: View) {
        // The chat callback runs before dismiss, so it fires ahead of dismissCallback.
        this.gotoChatCallback?.invoke()
        dismiss()

        StatisticsBase.onSampledEvent("GP6_054", 100,
            "Button_Name","gotochat")
    }

    private fun onDismiss(di: DialogInterface?) {
        this.dismissCallback?.invoke()
        AIPartnerBindSuccessUI.isShowing = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = UiAiPartnerBindSuccessBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        this.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // verticalMargin is a fraction of the screen height, so -0.1 moves the window up by a
        // tenth of it from its gravity position.
        this.window?.attributes?.verticalMargin = -0.1f

        this.bindContent()

        AIPartnerBindSuccessUI.isShowing = true

        StatisticsBase.onSampledEvent("GP6_053", 100,
            "ai_role",bindData?.partnerTemplateName)

    }

    companion object{
        /**
         * One flag shared by all instances. It is set in onCreate and cleared in onDismiss.
         */
        var isShowing = false
    }

}
