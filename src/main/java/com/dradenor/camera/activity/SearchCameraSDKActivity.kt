/*
 * Search camera screen that adds nothing beyond the base activity except two launch helpers.
 * openForSearch1 fills the intent by hand with four mode items and a start position, while
 * openForSearch goes through CameraIntentBuilder with the ASK photo id and a caller-given search
 * type.
 */
package com.dradenor.camera.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dradenor.camera.enter.CameraIntentBuilder
import com.dradenor.camera.entity.PhotoId
import com.dradenor.camera.entity.cameramode.FuseModeItem
import com.dradenor.camera.entity.cameramode.ModeItem
import com.dradenor.camera.entity.cameramode.MultipleModeItem
import com.dradenor.camera.entity.cameramode.SingleModeItem
import com.dradenor.camera.entity.cameramode.WholeModeItem

open class SearchCameraSDKActivity : CameraSDKBaseActivity() {

    companion object {

        fun openForSearch1(activity: Activity) {
            val intent = Intent(activity, SearchCameraSDKActivity::class.java)
            val modes = ArrayList<ModeItem>()
            modes.add(FuseModeItem())
            modes.add(SingleModeItem())
            modes.add(WholeModeItem())
            modes.add(MultipleModeItem())
            // The mode items travel as a parcelable list in the order they were added, with
            // FuseModeItem first, next to a starting position of 1.
            intent.putParcelableArrayListExtra("INPUT_MODEITEM_LIST", modes)
            intent.putExtra("INPUT_LOCATION_POSITION", 1)
            openWithAnim(activity, intent)
        }


        fun openForSearch(activity: Activity, searchType: Int) {
            val intent = CameraIntentBuilder(activity, SearchCameraSDKActivity::class.java)
                .photoId(PhotoId.ASK)
                .searchType(searchType)
                .build()

            openWithAnim(activity, intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
