package app.ui.blur

import android.app.Activity
import android.content.Intent
import com.bridania.atp.activity.CustomAlbumActivity

/**
 * The app's album for one picture: the picked image's uri comes back under "imageUri" with
 * GALLERY_REQUEST_CODE.
 */
object GalleryNavigator {

    /** Request code of the album (UserHeadChangeGalleryAction checks it). */
    const val GALLERY_REQUEST_CODE = 101

    fun openGallery(activity: Activity) {
        activity.startActivityForResult(Intent(activity, CustomAlbumActivity::class.java), GALLERY_REQUEST_CODE)
    }
}
