/*
 * A debug dialog that builds a URL from two text fields when confirmed and stores it in
 * InstantTrackerConfig.instantTrackerUrl. It then reports true to the callback and closes. Cancel
 * reports false and closes. The callback must be set with setCallback before a click, or the
 * result goes unreported.
 */
package com.bridania.atp.activity.debug

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.bridania.atp.databinding.DialogConfigInstantTrackerBinding
import debug.InstantTrackerConfig

class ConfigInstantTrackerDialog(context: Context) : Dialog(context) {

    private var binding: DialogConfigInstantTrackerBinding? = null

    private var callback: ((Boolean) -> Unit)? = null

    fun setCallback(callback: (Boolean) -> Unit) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is saved inside apply before its root is handed over, so the listener lines
        // below already find both buttons.
        setContentView(DialogConfigInstantTrackerBinding.inflate(layoutInflater).apply {
            binding = this
        }.root)
        binding?.firstButton?.setOnClickListener(this::onCancelClick)
        binding?.secondButton?.setOnClickListener(this::onConfirmClick)
    }

    private fun onConfirmClick(view: View) {
        val ip = binding?.firstEditText?.text?.toString()
        val port = binding?.secondEditText?.text?.toString()
        val url = "http://$ip:$port/app_test"
        InstantTrackerConfig.instantTrackerUrl = url
        callback?.invoke(true)
        dismiss()
    }

    private fun onCancelClick(view: View) {
        callback?.invoke(false)
        dismiss()
    }
}
