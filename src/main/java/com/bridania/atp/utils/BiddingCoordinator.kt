package com.bridania.atp.utils

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore

/**
 * Opens the system gallery to pick one image; the picked image's uri comes back to the activity's
 * onActivityResult under requestCode.
 */
object BiddingCoordinator {

    fun openGallery(activity: Activity?, requestCode: Int) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        activity?.startActivityForResult(intent, requestCode)
    }
}
