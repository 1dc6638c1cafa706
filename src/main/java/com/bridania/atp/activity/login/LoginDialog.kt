/*
 * A dialog that shows the session's phone and account text and offers two ways to log in. One-key
 * login requires the agreement box and reports success to LoginCallback. On failure, as with the
 * other-number button, it opens PhoneGetCaptchaUI for a result under requestCode and calls the
 * callback's onDismiss. Closing the dialog is left to the callback, which the close icon also only
 * notifies.
 */
package com.bridania.atp.activity.login

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.LayoutInflater
import android.widget.Toast
import app.session.UserSession
import com.bridania.atp.core.user.login.LoginResultListener
import com.bridania.atp.databinding.DialogLoginViewBinding

/**
 * Offers one-key login with the prefetched masked number; "other number" (and a failed one-key
 * login) opens the SMS captcha screen under the dialog's request code.
 */
class LoginDialog(private val activity: Activity) : Dialog(activity) {

    interface LoginCallback {
        fun onResult(success: Boolean)

        /**
         * A default no-op, so callers may implement only onResult.
         */
        fun onDismiss() {}
    }

    private val binding = DialogLoginViewBinding.inflate(LayoutInflater.from(activity))
    private var loginCallback: LoginCallback? = null
    /**
     * This stays 0 unless setRequestCode runs before a tap; the activity gets it back in
     * onActivityResult.
     */
    private var requestCode = 0

    init {
        setContentView(binding.root)
        binding.firstTextView.text = UserSession.getPhone()
        binding.secondTextView.text = UserSession.getAccountKey()
        binding.imageView.setOnClickListener { loginCallback?.onDismiss() }
        binding.boldTextView.setOnClickListener { oneKeyLogin() }
        binding.fifthTextView.setOnClickListener { openCaptchaLogin() }
    }

    fun setLoginCallback(callback: LoginCallback?) {
        loginCallback = callback
    }

    fun setRequestCode(code: Int) {
        requestCode = code
    }

    private fun oneKeyLogin() {
        if (!binding.checkBox.isChecked) {
            // The agreement text itself is shown as the reason, and no login starts.
            Toast.makeText(activity, binding.thirdTextView.text, Toast.LENGTH_SHORT).show()
            return
        }
        UserSession.loginWithMobile(object : LoginResultListener {
            override fun loginResult(loginStatus: Int, loginMsg: String, loginData: String) {
                // Status 0 is success; any other status falls back to SMS login without reporting
                // a failure.
                if (loginStatus == 0) {
                    loginCallback?.onResult(true)
                } else {
                    openCaptchaLogin()
                }
            }
        })
    }

    private fun openCaptchaLogin() {
        activity.startActivityForResult(Intent(activity, PhoneGetCaptchaUI::class.java), requestCode)
        loginCallback?.onDismiss()
    }
}
