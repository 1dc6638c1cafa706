/*
 * Shows a full-screen guide dialog on a transparent background, with an image chosen by the
 * current user's partner template name. onCreate inflates the binding, offsets the window with a
 * negative vertical margin, binds the views and sets the shared shown flag. Dismissing the dialog
 * clears that flag, and onStart stretches the window to full screen.
 */
package com.bridania.atp.activity.index

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import com.bridania.atp.core.user.userinfo.UserinfoBean
import com.bridania.atp.databinding.UiFindGuideBinding
import app.session.UserSession

class FindGuideUIDialog(context: Context) : Dialog(context) {

    companion object {
        private var shown = false
    }

    private var binding: com.bridania.atp.databinding.UiFindGuideBinding? = null

    /**
     * Must be assigned before the dialog is created, because setupViews reads it from onCreate. A
     * missing key, including null when there is no user or partner, leaves the layout's default
     * image.
     */
    lateinit var templateImageMap: Map<String?, Int>;

    private fun setupViews() {
        // data bind
        val key: String? =
            (UserSession.getUserInfoLiveData()?.value as UserinfoBean?)
                ?.partner?.templateName
        templateImageMap[key]?.let {
            binding?.guideImage?.setImageResource(it)
        }

        binding?.let {
            val dialogRef = this
            it.contentLayout.setOnClickListener {
                dialogRef.dismiss()
            }
        }

        setOnDismissListener {
            shown = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UiFindGuideBinding.inflate(layoutInflater)
        binding?.root?.let {rootView ->
            this.setContentView(rootView)
        }

        // set no padding
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        // set margin top
        window?.let {
            val lp = it.attributes
            // verticalMargin is a fraction of the screen height, so -0.1 offsets the window
            // vertically by a tenth of the screen.
            lp?.verticalMargin = -0.1f
        }

        setupViews()
        // toggle visibility
        shown = true
    }

    override fun onStart() {
        super.onStart()
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        val params = window?.attributes
        // Re-assigning the attributes applies in-place edits, such as the vertical margin set in
        // onCreate.
        window?.attributes = params
    }
}
