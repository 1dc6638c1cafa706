/*
 * Provides the update dialog's content: a close button and a DownloadProgressBarNew that starts
 * the APK download when tapped. setUpDate must run before that tap, since the file name and URL
 * come from versionInfo and dismissal goes through dialogUtil. Download callbacks drive the bar
 * through setProgress; on success the dialog is dismissed and UpdateChecker.installApk runs on the
 * saved file. isClosed silences callbacks after the user closes, and isDownLoading, set once the
 * downloader reports its start, ignores further taps.
 */
package com.bridania.atp.core.update.newupdate

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.utils.FileUtils
import com.baidu.homework.common.utils.DirectoryManager
import com.bridania.atp.utils.FileDownloader
import com.dradenor.api.entity.CheckAppUpdateStatus
import com.dradenor.camera.R
import dialog.DialogHelper
import java.io.File
import app.update.UpdateChecker
import app.util.showToastForObject

@SuppressLint("ViewConstructor")
class UpdateDialogViewNew @JvmOverloads constructor(context: Context, layoutId: Int = R.layout.dialog_update_layout_new) : LinearLayout(context), View.OnClickListener {

    private var mCloseImage: ImageView? = null
    private var mProgressBar: DownloadProgressBarNew? = null
    private var versionInfo: CheckAppUpdateStatus? = null
    private var isClosed = false
    private var isDownLoading = false
    private var dialogUtil: DialogHelper?=null

    init {
        initView(layoutId)
        initListener()
    }

    private fun initView(layoutId: Int) {
        inflate(context, layoutId, this)

        mCloseImage = findViewById(R.id.close_image)
        // The bar's id comes from a different R class than close_image; onClick matches it against
        // that same class, so both must change together.
        mProgressBar = findViewById(com.alrato.csj.R.id.progress_bar)
    }

    private fun initListener() {
        mCloseImage?.setOnClickListener(this)
        mProgressBar?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.close_image ->  //关闭
                closeDialog()

            com.alrato.csj.R.id.progress_bar ->  //下载
                if (!isDownLoading)
                    downloadApkAndInstall()

        }
    }

    //点击进度条开始下载
    private fun downloadApkAndInstall() {
        StatisticsBase.statEvent("HDF_003")

        // Requires mounted external storage and an app-specific external files dir; otherwise a
        // toast is shown and nothing is downloaded.
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState() || context.getExternalFilesDir(null) == null) {
            context.showToastForObject(context.getString(R.string.tip_sdcard_mount_failed))
            return
        }

        FileUtils.ensureDir(DirectoryManager.getDirectory(DirectoryManager.DirType.DOWNLOAD))

        // With versionInfo unset the name becomes bridania-null.apk and a null URL is passed to
        // the downloader.
        val pathName = "bridania-${versionInfo?.vcname}.apk"
        val outFile = File(DirectoryManager.getDirectory(DirectoryManager.DirType.DOWNLOAD), pathName)

        FileDownloader.download(outFile, versionInfo?.apkUrl,object : FileDownloader.DownloadListener2 {
            override fun onStart() {
                isDownLoading = true
            }
            override fun onProgress(progress: Int) {
                // Once the dialog is closed, progress updates are dropped so the bar stops
                // changing.
                if (isClosed)
                    return

                setProgress(progress)
            }

            override fun onResult(result: Boolean) {
                if (!isClosed){
                    isDownLoading = false
                    // A failed download only clears isDownLoading, so the next tap on the bar
                    // starts a new download; no message is shown.
                    if (!result) return
                    StatisticsBase.statEvent("HDF_005")
                    dialogUtil?.dismiss()
                    // setProgress(100) puts the bar in its full-gradient state with the label
                    // reading 100%.
                    setProgress(100)
                    if (!UpdateChecker.installApk(context, outFile)) {
                        showToastForObject("安装失败～～")
                    }
                }
            }
        })
    }

    private fun closeDialog() {
        StatisticsBase.statEvent("HDF_004")

        dialogUtil?.dismiss()
        // isClosed is never reset, so a download already started is not cancelled here but its
        // progress and result are ignored from now on.
        isClosed = true
    }

    ///点击立即升级后的进度条
    fun setProgress(progress: Int){
        mProgressBar?.setProgress(progress)
    }

    fun setCloseImageVisible(visible:Int){
        mCloseImage?.visibility = visible
    }

    /**
     * Supplies the version name and URL used by the download and the dialog helper that
     * closeDialog and a successful download dismiss.
     */
    fun setUpDate(appStatus: CheckAppUpdateStatus, dialogUtil: DialogHelper) {
        this.versionInfo = appStatus
        this.dialogUtil = dialogUtil
    }
}
