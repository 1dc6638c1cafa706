package app.ui.blur

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.net.config.AppContextHolder
import app.search2.ModeItemRegistry
import com.bridania.atp.activity.camera.CameraArguments
import com.bridania.atp.activity.camera.CameraCoreActivity
import com.bridania.atp.activity.camera.head.CameraHeadActivity
import com.bridania.atp.activity.search.extra.BaseModeItem

/**
 * The one way into (and back to) the camera. Each entry opens CameraCoreActivity with the camera
 * modes, the mode to start in, the source type and the source JSON (its gtParams go along with the
 * search), under CameraArguments.KEYS.
 */
object CameraHelper {

    /** Mode types, as keyed in ModeItemRegistry. */
    const val MODE_PHOTO = 0
    const val MODE_SINGLE = 1
    const val MODE_WHOLE = 4
    const val MODE_CORRECT = 6
    const val MODE_TRANSLATE = 10
    const val MODE_SCAN_CODE = 11

    /** Source types the camera reads: 13 = add to mistake book, 14/15 = translate EN→ZH / ZH→EN. */
    const val SOURCE_WRONG_BOOK = 13

    /** Request code of the avatar camera (UserHeadChangeCameraAction checks it). */
    const val HEAD_CAMERA_REQUEST_CODE = 202

    /** The modes of the main camera, in tab order. */
    private val DEFAULT_MODES = intArrayOf(MODE_SINGLE, MODE_WHOLE, MODE_CORRECT, MODE_TRANSLATE, MODE_SCAN_CODE)

    fun createIntent(
        context: Context,
        mode: Int,
        sourceType: Int = 0,
        sourceTag: String? = null,
        remember: Boolean = false,
        modes: IntArray = DEFAULT_MODES
    ): Intent {
        val keys = CameraArguments.KEYS
        val items = ArrayList<BaseModeItem>()
        for (m in modes) {
            items.add(ModeItemRegistry.getModeItem(m))
        }
        return Intent(context, CameraCoreActivity::class.java).apply {
            putParcelableArrayListExtra(keys.getModeListKey(), items)
            putExtra(keys.getModeKey(), mode)
            putExtra(keys.getSourceTypeKey(), sourceType)
            putExtra(keys.getRememberKey(), remember)
            putExtra(keys.getSourceTagKey(), sourceTag)
        }
    }

    private fun start(activity: Activity?, intent: Intent) {
        val host = activity ?: AppContextHolder.getCurrentActivity()
        if (host != null) {
            host.startActivity(intent)
        } else {
            val context = AppContextHolder.getApplication()
            context.startActivity(Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    private fun open(activity: Activity?, mode: Int, sourceType: Int = 0, sourceTag: String? = null, remember: Boolean = false) {
        val context: Context = activity ?: AppContextHolder.getApplication()
        start(activity, createIntent(context, mode, sourceType, sourceTag, remember))
    }

    // ---- opening the camera ----

    /** The camera of the chat input: question search, the last used mode remembered. */
    fun openCamera(activity: Activity?) = open(activity, MODE_SINGLE, remember = true)

    fun openCameraForChat(activity: Activity?) = open(activity, MODE_SINGLE)

    fun openCameraWithMode(activity: Activity?, mode: Int) = open(activity, mode)

    /** H5 camera (core_cameraPhotograph): type is the source type, data the page's JSON. */
    fun openCamera(type: Int, data: String?) = open(null, MODE_SINGLE, type, data)

    fun openDirectSearch(activity: Activity?, data: String?) = open(activity, MODE_SINGLE, 0, data)

    fun openGeneralCamera(activity: Activity?, type: Int, data: String?) = open(activity, MODE_PHOTO, type, data)

    fun openModelRelevant(activity: Activity?, data: String?) = open(activity, MODE_SINGLE, 6, data)

    fun openTodayRelevant(activity: Activity?) = open(activity, MODE_SINGLE, 7)

    fun openSearchWithInstructions(activity: Activity?) = open(activity, MODE_WHOLE, 8)

    fun openQuestionBank(activity: Activity?, data: String?) = open(activity, MODE_SINGLE, 13, data)

    /** Deep link: the question camera. */
    fun openQuestionCamera(activity: Activity?) = open(activity, MODE_SINGLE)

    /** Deep link: the homework-check camera. */
    fun openCorrectCamera(activity: Activity?) = open(activity, MODE_CORRECT)

    /** Deep link: the book barcode scan. */
    fun openScanCode(activity: Activity?) = open(activity, MODE_SCAN_CODE)

    /** Deep link: the translate camera; sourceType 14/15 picks the direction, 0 keeps the saved one. */
    fun openTranslateCamera(activity: Activity?, sourceType: Int) = open(activity, MODE_TRANSLATE, sourceType)

    /** Deep link: the camera in its last used mode. */
    fun showDefaultCamera(activity: Activity?) = open(activity, MODE_SINGLE, remember = true)

    /** Deep link: the camera over the top activity. */
    fun showTopActivity(activity: Activity?) = open(activity, MODE_SINGLE)

    /** Deep link with a camera type: the mode of that type, the tag as the source JSON. */
    fun showCameraType(type: Int, sourceTag: String) = open(null, type, 0, sourceTag)

    /** A chat shortcut: the template's camera mode, its JSON as the source. */
    fun openTemplate(templateId: Int, content: String) = open(null, templateId, 0, content)

    // ---- leaving a result for the camera ----

    /** Back from a result screen: the camera again in the mode it came from. */
    fun backToCamera(activity: Activity, mode: Int, json: String?) {
        open(activity, if (mode > 0) mode else MODE_TRANSLATE, 0, json)
    }

    /** The translate-word screen's retake: back to the translate camera. */
    fun share(activity: Activity, mode: Int, json: String?) = backToCamera(activity, mode, json)

    /** The mistake book's retake: the camera for another question. */
    fun startCamera(activity: Activity, mode: Int, json: String?) {
        open(activity, if (mode > 0) mode else MODE_SINGLE, SOURCE_WRONG_BOOK, json)
    }

    fun returnToCamera(activity: Activity, json: String?) = startCamera(activity, 0, json)

    /** Back from the homework check: the homework-check camera. */
    fun onPageExit(activity: Activity, gtParams: String?) {
        open(activity, MODE_CORRECT, 0, gtParams)
    }

    /** The avatar camera, for a result (HEAD_CAMERA_REQUEST_CODE). */
    fun hideCamera(activity: Activity) {
        activity.startActivityForResult(Intent(activity, CameraHeadActivity::class.java), HEAD_CAMERA_REQUEST_CODE)
    }

    /** A camera screen closes: it slides away. */
    fun onExit(activity: Activity) {
        activity.overridePendingTransition(0, android.R.anim.fade_out)
    }

    fun onActivityFinish(activity: Activity) = onExit(activity)

    /** Opens a result screen the page asked for. */
    fun launchIntent(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }

    /** Opens a result screen from a page (tag names it in the log). */
    fun startCameraForResult(activity: Activity, intent: Intent, tag: String) {
        activity.startActivity(intent)
    }
}
