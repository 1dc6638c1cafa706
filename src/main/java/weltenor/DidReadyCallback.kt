package weltenor

import android.content.Context
import app.weltenor.DidData

/** Told once the device id (did) is known. */
interface DidReadyCallback {
    fun onDidReady(context: Context, didData: DidData)
}
