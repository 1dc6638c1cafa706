/*
 * Requests runtime permissions with the app's own dialogs and also stores the privacy-agreement
 * flags. requestPermissions chooses between running the granted listener, showing the app's
 * permission dialog, or starting a system request alongside an explanatory PermissionDialog. It
 * decides using a stored per-permission "never requested" flag in SPUtils and an in-memory map
 * keyed by the first permission. checkPermissionsSilently skips the dialogs, flags and logging.
 * permissionDescriptions reads strings from ServiceLocator.appContext when the object initialises,
 * so that context must be set before first use.
 */
package com.bridania.atp.utils

import android.Manifest
import android.app.Activity
import app.util.isActivityAlive
import app.util.showPermissionDialog
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.utils.PreferenceUtils
import com.bridania.atp.R
import com.bridania.atp.core.perference.CommonPreference
import com.bridania.atp.di.ServiceLocator
import com.bridania.atp.views.PermissionDialog
import com.syronix.router.SPUtils
import com.dradenor.permission.PermissionCheck
import java.util.Arrays

object PermissionRequester {

    fun requestCameraPermission(
        activity: Activity,
        rationale: String,
        callback: () -> Unit
    ) {
        // Requests only CAMERA, and a denial is dropped by an empty listener.
        requestPermissions(
            activity,
            { callback.invoke() },
            { },
            Manifest.permission.CAMERA
        )
    }

    fun requestPermissions(
        activity: Activity?,
        grantedListener: () -> Unit,
        deniedListener: (() -> Unit)?,
        vararg permissions: String
    ) {
        // A null activity or an empty list returns without calling either listener.
        if (activity == null || permissions.isEmpty()) return

        val hasDenied = PermissionCheck.hasAlwaysDeniedPermission(activity, *permissions)
        // True while at least one of the permissions has never been requested
        var shouldShowRationale = false
        for (perm in permissions) {
            if (SPUtils.getBoolean("permission_request_$perm", true)) {
                shouldShowRationale = true
                break
            }
        }

        // Null until this process has started a request for the first permission. The map lives in
        // memory and resets with the process, while the SPUtils flags persist.
        val isRequested = permissionRequested[permissions[0]]

        StatisticsBase.logEvent(
            "HB7_022",
            100,
            "result", "p1=${Arrays.toString(permissions)},p2=$hasDenied,p3=$shouldShowRationale,p4=$isRequested"
        )

        // When every permission is already granted, all dialogs and flag updates are skipped.
        if (PermissionCheck.hasPermissions(activity, permissions)) {
            grantedListener.invoke()
            return
        }

        // Reached when some permission is always denied and every permission in the list has been
        // requested before.
        if (hasDenied && !shouldShowRationale) {
            activity.showPermissionDialog(deniedListener, *permissions)
            return
        }

        // A repeat request for the same first permission within one process goes straight to the
        // app's dialog instead of the system check.
        if (isRequested == true) {
            activity.showPermissionDialog(deniedListener, *permissions)
            return
        }

        // Only the first permission picks the explanation text. Without a table entry the dialog
        // is created but never shown, and it is shown only while the activity is alive.
        val mainPermission = permissions[0]
        val entity = permissionDescriptions[mainPermission]
        val dialog = PermissionDialog(activity)
        if (entity != null) {
            dialog.setData(entity)
            if (activity.isActivityAlive()) {
                dialog.show()
            }
        }

        // The flags are cleared before the system check starts, so later calls see these
        // permissions as already requested whatever the user answers.
        for (perm in permissions) {
            SPUtils.setBoolean("permission_request_$perm", false)
        }

        PermissionCheck.checkPermission(
            activity,
            { onPermissionsGranted(activity, dialog, grantedListener, it) },
            { onPermissionsDenied(activity, dialog, deniedListener, permissions, it) },
            *permissions
        )
        // Set after checkPermission returns and keyed only by the first permission, so a request
        // for CAMERA and RECORD_AUDIO marks only CAMERA.
        permissionRequested[mainPermission] = true
    }

    fun checkPermissionsSilently(
        activity: Activity?,
        grantedListener: () -> Unit,
        deniedListener: (() -> Unit)?,
        vararg permissions: String
    ) {
        if (activity == null || permissions.isEmpty()) return

        if (PermissionCheck.hasPermissions(activity, permissions)) {
            grantedListener.invoke()
            return
        }

        PermissionCheck.checkPermission(
            activity,
            { onGrantedResult(grantedListener, it) },
            { onDeniedResult(deniedListener, it) },
            *permissions
        )
    }

    private val permissionRequested = mutableMapOf<String, Boolean>()
    /**
     * The storage read and write permissions share one title and one message.
     */
    val permissionDescriptions = hashMapOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE to PermissionEntity(
            ServiceLocator.appContext.getString(R.string.any_question_storagePermission),
            ServiceLocator.appContext.getString(R.string.any_question_savePhotoMissingTip)
        ),
        Manifest.permission.READ_EXTERNAL_STORAGE to PermissionEntity(
            ServiceLocator.appContext.getString(R.string.any_question_storagePermission),
            ServiceLocator.appContext.getString(R.string.any_question_savePhotoMissingTip)
        ),
        Manifest.permission.CAMERA to PermissionEntity(
            ServiceLocator.appContext.getString(R.string.any_question_cameraRequestTitle2),
            ServiceLocator.appContext.getString(R.string.any_question_cameraFailed)
        ),
        Manifest.permission.RECORD_AUDIO to PermissionEntity(
            ServiceLocator.appContext.getString(R.string.any_question_microphonePermissionTitle),
            ServiceLocator.appContext.getString(R.string.any_question_microphoneMessage)
        ),
    )

    /**
     * Stores the under-age choice and marks the agreement as accepted, so needsPrivacyAgreement
     * returns false after this call.
     */
    fun setPrivacyAgreed(underAge: Boolean) {
        PreferenceUtils.setBoolean(CommonPreference.KEY_PRIVACY_UNDER_14, underAge)
        PreferenceUtils.setBoolean(CommonPreference.KEY_PRIVACY_AGREEMENT, true)
    }

    fun needsPrivacyAgreement(): Boolean {
        return !PreferenceUtils.getBoolean(CommonPreference.KEY_PRIVACY_AGREEMENT)
    }

    private fun onPermissionsGranted(activity: Activity, dialog: PermissionDialog, grantedListener: () -> Unit, permissions: List<String>) {
        if (activity.isActivityAlive()) {
            dialog.dismiss()
        }
        grantedListener.invoke()
    }

    /**
     * Dismisses the explanatory dialog first, then runs the denied listener. The app's dialog
     * follows only when one of the denied permissions is now always denied.
     */
    private fun onPermissionsDenied(activity: Activity, dialog: PermissionDialog, deniedListener: (() -> Unit)?, permissions: Array<out String>, deniedPermissions: List<String>) {
        if (activity.isActivityAlive()) {
            dialog.dismiss()
        }
        deniedListener?.invoke()
        if (PermissionCheck.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
            activity.showPermissionDialog(deniedListener, *permissions)
        }
    }

    private fun onGrantedResult(grantedListener: () -> Unit, permissions: List<String>) {
        grantedListener.invoke()
    }

    private fun onDeniedResult(deniedListener: (() -> Unit)?, permissions: List<String>) {
        deniedListener?.invoke()
    }

    data class PermissionEntity(
        val title: String,
        val content: String
    )
}
