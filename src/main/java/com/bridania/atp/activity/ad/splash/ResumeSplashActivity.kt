package com.bridania.atp.activity.ad.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.splash.SplashAdManager
import app.splash.SplashPageListener
import com.bridania.atp.R

/**
 * The hot-start splash: opened over the app when it comes back from the background after the
 * slot_2 interval (ActivityLifecycleTracker2), it shows the slot_2 splash ad and closes when the
 * ad is done, skipped or fails.
 */
class ResumeSplashActivity : AppCompatActivity() {

    private val adController = SplashAdManager()
    private var closed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resume_splash)
        adController.setActivity(this)
        adController.setListener(object : SplashPageListener {
            override fun goNextByHandler(reason: Int) = close()

            override fun goNextImmediately() = close()

            override fun onSplashLoaded() {
            }

            override fun onSplashShown() {
            }
        })
        adController.requestAd("slot_2")
    }

    override fun onResume() {
        super.onResume()
        adController.onResume()
    }

    override fun onPause() {
        super.onPause()
        adController.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        adController.onDestroy()
    }

    private fun close() {
        if (closed) return
        closed = true
        finish()
        overridePendingTransition(0, 0)
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, ResumeSplashActivity::class.java)
    }
}
