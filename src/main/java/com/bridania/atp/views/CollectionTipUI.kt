/*
 * A dialog that inflates its layout through view binding onto a transparent window and dismisses
 * itself when its text is tapped.
 */
package com.bridania.atp.views

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.bridania.atp.databinding.UiCollectionTipsBinding

class CollectionTipUI(context: Context) : Dialog(context) {
    var binding: UiCollectionTipsBinding? = null
    companion object{
        /**
         * Shared by all instances: the first onCreate sets it to true, and nothing in this class
         * sets it back.
         */
        var shown = false
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UiCollectionTipsBinding.inflate(layoutInflater)
        binding?.root?.let { setContentView(it) }
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        initViews()
        shown = true
        // Tapping the text closes the dialog.
        binding?.text?.setOnClickListener {
            dismiss()
        }
    }


    fun initViews() {

    }


}
