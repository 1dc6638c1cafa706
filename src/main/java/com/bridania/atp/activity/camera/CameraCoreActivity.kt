/*
 * Host activity that puts a CameraFragment into its container and hands it the whole launching
 * intent as an argument. It forwards activity results to that fragment by hand and tells
 * CameraHelper when the activity finishes. onCreate must set the layout before initView runs,
 * because the fragment goes into a view from that layout.
 */
package com.bridania.atp.activity.camera

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.ui.blur.CameraHelper
import app.util.logChat
import com.baidu.homework.common.utils.StatusBarUtils
import com.bridania.atp.R
import com.bridania.atp.activity.index.fragment.CameraFragment

class CameraCoreActivity : FragmentActivity() {
    private var cameraFragment: CameraFragment? = null

    private fun initView() {
        logChat("initView")
        StatusBarUtils.setTransparentStatusBar(this)
        val beginTx = supportFragmentManager.beginTransaction()
        // The whole launching intent goes to the fragment under CameraArguments.KEYS.getIntentKey().
        cameraFragment = CameraFragment.newInstance(bundleOf(CameraArguments.KEYS.getIntentKey() to intent))
        cameraFragment?.let {
            beginTx.replace(R.id.main_container, it, "CameraFragment")
        }
        // commitNow runs the transaction synchronously, so the fragment is attached when initView
        // returns; the AllowingStateLoss form avoids an exception if state was saved.
        beginTx.commitNowAllowingStateLoss()
    }

    override fun finish() {
        super.finish()
        // CameraHelper is told only after super.finish() has run.
        CameraHelper.onActivityFinish(this)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logChat("onActivityResult requestCode = $requestCode ,resultCode = $resultCode ")
        // Results reach the fragment through the held reference; this is a no-op if initView never
        // ran.
        cameraFragment?.onActivityResult(requestCode, resultCode, data)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logChat("onCreate")
        setContentView(R.layout.activity_main)
        // The replace targets R.id.main_container, which must already be in the view hierarchy
        // when the commit runs.
        initView()
    }
}
