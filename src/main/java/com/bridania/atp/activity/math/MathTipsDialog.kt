/*
 * Shows a non-cancelable two-button prompt whose texts come from a JSON object and reports which
 * button was tapped. Callers chain setParams and setResultCallback and then call show(); onCreate
 * inflates the binding and calls updateViews, which fills the texts, picks the icon and wires both
 * buttons. The shared isTipsShowing flag is raised in onCreate and lowered by the dismiss
 * listener.
 */
package com.bridania.atp.activity.math

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.bridania.atp.R
import com.bridania.atp.core.user.userinfo.UserinfoBean
import com.bridania.atp.databinding.UiMathTipsBinding
import org.json.JSONObject
import app.session.UserSession

class MathTipsDialog(context: Context) : Dialog(context) {

    private var resultCallback: ((result: Boolean) -> Unit)? = null
    private var binding: UiMathTipsBinding? = null
    private var title = ""
    private var content = ""
    private var leftText = ""
    private var rightText = ""

    fun setResultCallback(callback: (result: Boolean) -> Unit): MathTipsDialog {
        resultCallback = callback
        return this
    }

    /**
     * optString yields an empty string for a missing key, so an absent field leaves its label
     * blank.
     */
    fun setParams(params: JSONObject): MathTipsDialog {
        this.title = params.optString("title")
        this.content = params.optString("content")
        this.leftText = params.optString("leftText")
        this.rightText = params.optString("rightText")
        return this
    }

    /**
     * Before onCreate the binding is null and every call here does nothing. leftText goes to
     * titleText and answers false, rightText goes to subtitleText and answers true, and both then
     * dismiss.
     */
    fun updateViews() {
        binding?.titleLabel?.text = title
        binding?.labelText?.text = content
        binding?.titleText?.text = leftText
        binding?.subtitleText?.text = rightText
        val data = UserSession.getUserInfoLiveData()
        val user = data?.getValue() as UserinfoBean?
        val session = user?.partner
        val templateName = session?.templateName
        // A missing user, partner or template name falls to the else branch.
        if (templateName == "问问") {
            binding?.iconImage?.setImageResource(R.drawable.ic_wenwen)
        } else {
            binding?.iconImage?.setImageResource(R.drawable.ic_babyya)
        }
        binding?.titleText?.setOnClickListener {
            resultCallback?.invoke(false)
            dismiss()
        }
        binding?.subtitleText?.setOnClickListener {
            resultCallback?.invoke(true)
            dismiss()
        }
        // With back and outside touches disabled, the two buttons or an explicit dismiss are the
        // only ways to close it.
        this.setCancelable(false)
        this.setCanceledOnTouchOutside(false)
        this.setOnDismissListener {
            isTipsShowing = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UiMathTipsBinding.inflate(layoutInflater)
        binding?.root?.let {
            setContentView(it)
        }
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        updateViews()
        isTipsShowing = true
    }

    companion object {

        // True while a tips dialog is on screen
        var isTipsShowing = false



    }

}
