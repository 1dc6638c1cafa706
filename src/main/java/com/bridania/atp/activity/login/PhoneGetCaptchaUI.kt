/*
 * Runs SMS login with two layouts in one activity. The phone layout asks for a code for the typed
 * number; on success, setContentView swaps to the check layout, whose input view hands the entered
 * code to loginWithSmsCode. A successful login notifies the login callback held in UserSession,
 * sets RESULT_OK and finishes. A failure shows the server's message under the code input.
 */
package com.bridania.atp.activity.login

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.session.UserSession
import com.bridania.atp.core.user.login.LoginErrorListener
import com.bridania.atp.core.user.login.LoginResultListener
import com.bridania.atp.databinding.UiCheckCaptchaBinding
import com.bridania.atp.databinding.UiPhoneGetCaptchaBinding

/**
 * SMS login: the phone step asks the server for a code, the check step logs in with the four
 * digits typed. A login reports success to the callback UserSession kept and returns RESULT_OK.
 */
class PhoneGetCaptchaUI : AppCompatActivity() {

    /**
     * Set when apply is tapped; sendCaptcha, the check layout's label and the login call all read
     * it.
     */
    private var phone = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = UiPhoneGetCaptchaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivFinish.setOnClickListener { finish() }
        binding.tvApply.setOnClickListener {
            if (!binding.checkView.isChecked) {
                Toast.makeText(this, binding.tvAgreementTip.text, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Spaces are stripped, so "12 34 56" becomes "123456"; an empty field requests a code
            // for an empty number.
            phone = binding.etPhone.text?.toString()?.replace(" ", "") ?: ""
            sendCaptcha()
        }
    }

    private fun sendCaptcha() {
        UserSession.getCaptcha(phone, object : LoginErrorListener {
            override fun onError(errno: Int, msg: String) {
                // Code 0 means the code was sent.
                if (errno == 0) {
                    showCheckStep()
                } else {
                    Toast.makeText(this@PhoneGetCaptchaUI, msg, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun showCheckStep() {
        val binding = UiCheckCaptchaBinding.inflate(layoutInflater)
        // Replacing the content view drops the phone layout's views; its binding is not used
        // again.
        setContentView(binding.root)
        binding.tipView.text = phone
        binding.verifyCodeInputView.mResultListener = { code ->
            UserSession.loginWithSmsCode(phone, code, object : LoginResultListener {
                override fun loginResult(loginStatus: Int, loginMsg: String, loginData: String) {
                    if (loginStatus == 0) {
                        // The callback comes through a reference that may already be cleared; then
                        // only RESULT_OK reports the success.
                        UserSession.getLoginCallbackRef()?.get()?.onResult(true)
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        binding.tipViewBad.text = loginMsg
                        binding.tipViewBad.visibility = View.VISIBLE
                    }
                }
            })
        }
    }
}
