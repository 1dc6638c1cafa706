/*
 * Manages a horizontal strip of up to five selected image URIs, with an add button that opens an
 * image picker once storage permissions are held. setup must run first. It installs the layout
 * manager and an adapter whose listener handles removals, add clicks, permission results and
 * opening the picker fragment. Picked images come back through handleResult and are merged into
 * selectedUris. Every change refreshes the adapter and the count label. If the activity is not a
 * FragmentActivity, the photo area is hidden and no adapter is created.
 */
package app.alrato.feedback

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.homework.fastad.view.ImagePickerFragment
import com.homework.fastad.view.SelectedImagesAdapter
import com.dradenor.permission.PermissionCheck
import dialog.DialogHelper
import dialog.MessageDialog
import display.DensityUtils
import media.IntentUtils

class PhotoPickerHelper {

    /**
     * Removals index into this list by adapter position, and it is passed to the adapter on each
     * refresh.
     */
    val selectedUris = mutableListOf<Uri>()
    private var adapter: SelectedImagesAdapter? = null
    private var countText: android.widget.TextView? = null
    private var mustSelectText: String = ""

    fun setup(
        activity: Activity,
        photoRecyclerView: RecyclerView,
        photoLinearLayout: View,
        countView: android.widget.TextView?,
        mustSelect: String,
    ) {
        // The picker is added as a fragment, so any other activity gets no photo area; countText
        // and mustSelectText stay unset.
        if (activity !is FragmentActivity) {
            photoLinearLayout.visibility = View.GONE
            return
        }
        this.countText = countView
        this.mustSelectText = mustSelect

        photoRecyclerView.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

        val screenWidth = DensityUtils.screenWidth()
        // Fits five items across the screen after 48dp of padding. For example, a 1080px screen at
        // density 3 gives (1080 − 144) / 5 = 187px.
        val itemSize = (screenWidth - DensityUtils.dpToPx(48f)) / 5
        adapter = SelectedImagesAdapter(itemSize).also { imagesAdapter ->
            imagesAdapter.setImageActionListener(object : SelectedImagesAdapter.ImageActionListener {
                // This is stamped only when the picker actually opens, so a click stopped by
                // permissions does not start the one-second lockout.
                private var lastClickTime = 0L

                override fun onRemove(position: Int, uri: Uri) {
                    try {
                        // The position comes from the adapter. An out-of-range index is caught and
                        // printed, and the label still refreshes.
                        selectedUris.removeAt(position)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    updateCountText()
                }

                override fun onAddClick() {
                    val currentTime = System.currentTimeMillis()
                    // 1 秒内的重复点击忽略
                    if (currentTime - lastClickTime < 1000) return

                    // The click time is carried through the permission flow, so the lockout counts
                    // from the click and not from the grant.
                    checkPermissionAndOpen(currentTime)
                }

                private fun checkPermissionAndOpen(currentTime: Long) {
                    // Both the read and the write storage permission must be held; if not, both
                    // are requested.
                    if (!PermissionCheck.hasPermissions(
                            activity,
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                        )
                    ) {
                        PermissionCheck.checkPermission(activity, { permissions ->
                            onStoragePermissionGranted(activity, currentTime, permissions)
                        }, { permissions ->
                            onStoragePermissionDenied(activity, permissions)
                        }, "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                        )
                    } else {
                        openPicker(activity as FragmentActivity, currentTime)
                    }
                }

                private fun onStoragePermissionGranted(
                    activity: Activity,
                    currentTime: Long,
                    list: List<String>,
                ) {
                    // The grant callback re-checks both permissions, so the picker opens only when
                    // both are really held.
                    if (PermissionCheck.hasPermissions(
                            activity,
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                        )
                    ) {
                        openPicker(activity as FragmentActivity, currentTime)
                    }
                }

                private fun onStoragePermissionDenied(activity: Activity, list: List<String>) {
                    // Permanently denied permissions get a dialog that leads to the settings page;
                    // an ordinary denial only shows a toast.
                    if (PermissionCheck.hasAlwaysDeniedPermission(
                            activity,
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                        )
                    ) {
                        // No dialog is shown once the activity is finishing.
                        if (activity.isFinishing) return
                        val dialogButtons = DialogHelper()
                        val dialog: MessageDialog = dialogButtons.createMessageDialog(activity)
                        dialog.setTitle("温馨提示")
                        dialog.setMessage("获取存储权限失败，请在设置中打开权限。")
                        dialog.setCancelable(false)
                        dialog.setLeftButtonText("取消")
                        dialog.setRightButtonText("去设置")
                        dialog.setButtonListener(object : DialogHelper.DialogButtonListener {
                            override fun OnLeftButtonClick() {
                                dialogButtons.dismiss()
                            }

                            override fun OnRightButtonClick() {
                                dialogButtons.dismiss()
                                // If the settings page cannot be opened, a toast asks the user to
                                // grant the permission there.
                                try {
                                    PermissionCheck.launchSettingPage(activity, 100)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    DialogHelper.showToast("跳转失败，请去设置页面打开权限")
                                }
                            }
                        })
                        try {
                            dialog.show()
                        } catch (e: Exception) {
                        }
                    } else {
                        DialogHelper.showToast("获取应用相关权限失败，请重试或在设置中打开权限。")
                    }
                }

                private fun openPicker(activity: FragmentActivity, currentTime: Long) {
                    try {
                        // This caps the picker at the free slots: with 3 images selected, at most
                        // 2 more can be picked.
                        val availableSpace = 5 - selectedUris.size
                        val pickerFragment = ImagePickerFragment.newInstance(availableSpace) { intent ->
                            handleResult(intent)
                        }
                        // The fragment commit runs asynchronously, so startPicker is posted 100 ms
                        // later instead of being called at once.
                        activity.supportFragmentManager.beginTransaction().add(pickerFragment, "ImagePicker").commitAllowingStateLoss()
                        Handler(Looper.getMainLooper()).postDelayed({
                            startFragmentPicker(pickerFragment)
                        }, 100)
                        lastClickTime = currentTime
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                private fun startFragmentPicker(pickerFragment: ImagePickerFragment) {
                    try {
                        pickerFragment.startPicker()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }
        photoRecyclerView.adapter = adapter
    }

    fun handleResult(intent: Intent) {
        // A null result from extractUris throws here, before any merge.
        val newUris = IntentUtils.extractUris(intent)!!
        mergeUris(newUris)
    }

    fun mergeUris(newUris: List<Uri>) {
        // 最多保留 5 张
        val merged = (selectedUris + newUris).takeLast(5)
        // The list is refilled in place, so the adapter and the remove handler keep using the same
        // list object.
        selectedUris.clear()
        selectedUris.addAll(merged)
        updateCountText()
    }

    private fun updateCountText() {
        adapter?.setSelectedImages(selectedUris)
        // For example, with 2 images this shows "图片上传（2/5）" followed by the must-select text.
        countText?.text = "图片上传（${selectedUris.size}/5）$mustSelectText"
    }
}
