package com.dradenor.camera.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.dradenor.camera.R
import com.dradenor.camera.enter.CameraEnterUtil
import com.dradenor.camera.enter.EventDelegate
import com.dradenor.camera.entity.cameramode.ModeItem
import com.dradenor.camera.strategy.cameramode.BaseCameraStrategy

/**
 * Base of the camera SDK screens. The launching intent carries the modes
 * (INPUT_MODEITEM_LIST) and the id of the mode to open (INPUT_LOCATION_POSITION); each mode gets
 * the strategy its item names, and the opened one is currentStrategy.
 */
open class CameraSDKBaseActivity : FragmentActivity() {

    companion object {
        const val INPUT_MODEITEM_LIST = "INPUT_MODEITEM_LIST"
        const val INPUT_LOCATION_POSITION = "INPUT_LOCATION_POSITION"
        const val INPUT_CROP_CONFIG = "INPUT_CROP_CONFIG"

        /**
         * Opens the camera with the camera's fade-in.
         */
        @JvmStatic
        fun openWithAnim(activity: Activity, intent: Intent) {
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.abc_fade_in, 0)
        }
    }

    var strategyList: MutableList<BaseCameraStrategy> = mutableListOf()

    lateinit var currentStrategy: BaseCameraStrategy

    open fun getContentViewLayout(): Int {
        return R.layout.activity_camera_photo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val modeList: List<ModeItem>? = intent.getParcelableArrayListExtra(INPUT_MODEITEM_LIST)
        strategyList = CameraEnterUtil.handleStrategyList(modeList)
        currentStrategy = CameraEnterUtil.getStrategyFromStrategyList(
            strategyList, intent.getIntExtra(INPUT_LOCATION_POSITION, 0))
        setContentView(getContentViewLayout())
        EventDelegate.getInstance().onCameraActivityCreate(this, currentStrategy)
    }

    override fun onResume() {
        super.onResume()
        EventDelegate.getInstance().onCameraActivityResume(this, currentStrategy)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventDelegate.getInstance().onCameraActivityDestroy(this, currentStrategy)
    }
}
