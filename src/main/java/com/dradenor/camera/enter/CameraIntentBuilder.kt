package com.dradenor.camera.enter

import android.app.Activity
import android.content.Intent
import com.dradenor.camera.activity.CameraSDKBaseActivity
import com.dradenor.camera.entity.PhotoId
import com.dradenor.camera.entity.cameramode.ModeItem
import com.dradenor.camera.entity.cropconfig.BaseCropConfig

/**
 * Builds the intent of a camera SDK screen with a single mode: the mode item comes from the search
 * type and is then given the set values.
 */
class CameraIntentBuilder(private val activity: Activity, private val activityClass: Class<*>) {

    private var photoId: PhotoId? = null
    private var name: String? = null
    private var showGallery: Boolean? = null
    private var bottomTip: String? = null
    private var showPaperLayer: Boolean? = null
    private var cropConfig: BaseCropConfig? = null
    private var searchType: Int = 0

    fun photoId(photoId: PhotoId) = apply { this.photoId = photoId }

    fun name(name: String) = apply { this.name = name }

    fun showGallery(showGallery: Boolean) = apply { this.showGallery = showGallery }

    fun bottomTip(bottomTip: String) = apply { this.bottomTip = bottomTip }

    fun showPaperLayer(showPaperLayer: Boolean) = apply { this.showPaperLayer = showPaperLayer }

    fun cropConfig(cropConfig: BaseCropConfig) = apply { this.cropConfig = cropConfig }

    fun searchType(searchType: Int) = apply { this.searchType = searchType }

    fun build(): Intent {
        val modeItem: ModeItem = CameraEnterUtil.getModeItemFromSearchType(searchType)
        photoId?.let { modeItem.photoId = it }
        name?.let { modeItem.name = it }
        showGallery?.let { modeItem.showGallery = it }
        bottomTip?.let { modeItem.bottomTip = it }
        showPaperLayer?.let { modeItem.showPaperOverLay = it }
        val intent = Intent(activity, activityClass)
        intent.putParcelableArrayListExtra(CameraSDKBaseActivity.INPUT_MODEITEM_LIST, arrayListOf(modeItem))
        intent.putExtra(CameraSDKBaseActivity.INPUT_LOCATION_POSITION, modeItem.id)
        cropConfig?.let { intent.putExtra(CameraSDKBaseActivity.INPUT_CROP_CONFIG, it) }
        return intent
    }
}
