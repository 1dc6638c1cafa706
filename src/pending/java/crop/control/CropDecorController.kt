/*
 * Keeps a crop container and a bubble list, and reapplies scale and bubbles on refresh. refresh
 * hands [0, 1, 0] to a ResultCallback, whose lambda forwards to onCropScaleUpdate, then
 * invalidates the container. If setCropContainer was never called with a container, every update
 * does nothing.
 */
package crop.control

import android.content.Context
import app.net.config.ResultCallback
import com.homework.searchai.ui.draw.CropBubble
import com.homework.searchai.ui.draw.ImageDecorCropContainer

class CropDecorController(private val context: Context) {
    private var cropContainer: ImageDecorCropContainer? = null
    private var bubbles: ArrayList<CropBubble>? = null
    private val callback = ResultCallback<IntArray> { values -> onCropScaleUpdate(values) }

    fun onCropScaleUpdate(arr: IntArray) {
        // Only a leading 0 applies the update, and then arr needs at least two elements. With [0,
        // 1, 0] the scale becomes 1 and a non-empty bubble list is set again.
        if (arr[0] == 0) {
            cropContainer?.setImgScale(arr[1])
            if (!bubbles.isNullOrEmpty()) {
                cropContainer?.setBubbles(bubbles!!)
            }
        }
    }

    fun refresh() {
        callback.callback(intArrayOf(0, 1, 0))
        cropContainer?.invalidate()
    }

    fun setBubbles(list: ArrayList<CropBubble>?) {
        bubbles = list
    }

    fun setCropContainer(container: ImageDecorCropContainer?) {
        cropContainer = container
    }
}
