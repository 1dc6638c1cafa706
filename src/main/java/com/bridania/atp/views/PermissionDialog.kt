/*
 * Full-width dialog pinned to the top of the screen that explains why one permission is requested.
 * `data` must be set before the dialog is shown, because onCreate reads it once.
 */
package com.bridania.atp.views

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.bridania.atp.databinding.LayoutPermissionDialogBinding
import com.bridania.atp.utils.PermissionRequester

class PermissionDialog(context: Context) : Dialog(context) {

    @JvmField
    var data: PermissionRequester.PermissionEntity? = null
    fun setData(data: PermissionRequester.PermissionEntity) {
        this.data = data
    }

    @JvmField
    var binding: LayoutPermissionDialogBinding? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutPermissionDialogBinding.inflate(
            layoutInflater
        )
        binding?.let {
            setContentView(it.root)
        }
        // With no data the dialog dismisses itself while creating, and its texts stay unset.
        if (data == null) {
            dismiss()
        }
        data?.let {
            // The title is the entity's title followed by a fixed suffix.
            binding?.titleText?.text = "${it.title}访问权限使用说明"
            binding?.contentText?.text = it.content
        }
    }

    /**
     * A transparent window background lets the layout's own shape show, and a dim of 0 leaves the
     * screen behind it undarkened.
     */
    override fun onStart() {
        super.onStart()
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.attributes?.gravity = Gravity.TOP
        window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.setDimAmount(0f)
    }

}
