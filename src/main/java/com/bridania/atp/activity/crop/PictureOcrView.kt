/*
 * Shows a preview of a picture, sends its bytes for text recognition and reports the recognized
 * text or the error. showWithResult shows the bitmap, makes the view visible and launches a
 * coroutine on the main dispatcher. That coroutine starts the countdown animation, awaits the
 * upload, and then either passes the text to the caller's callback or shows a toast and hides.
 * hide and onDetachedFromWindow share ocrJob and cancel it, so a pending request stops when the
 * panel closes or leaves the window.
 */
package com.bridania.atp.activity.crop

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bridania.atp.R
import app.search.SearchStatistics
import app.util.showToastForObject
import com.baidu.homework.common.statistics.StatisticsBase
import com.bridania.atp.activity.search.view.CountDownLoadingView
import com.bridania.atp.common.net.model.v1.OCRImg2Text
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import api.UpdateHeadApi

class PictureOcrView:RelativeLayout {
    var pictureImageView: ImageView? = null
    var closeImage: ImageView? = null
    var countDownLoadingView: CountDownLoadingView? = null

    var searchType: Int = 0

    /**
     * Handle to the latest recognition coroutine; each showWithResult call replaces it.
     */
    private var ocrJob: Job? = null

    /**
     * All three constructors call this. The layout is inflated into this view itself (attach is
     * true), so the findViewById lookups below find its children.
     */
    private fun inits() {
        LayoutInflater.from(context).inflate(R.layout.search_layout_innerpicter_text_suggestion_view, this, true)
        closeImage = findViewById(R.id.closeImage_id)
        pictureImageView = findViewById(R.id.picturePreviewImageView_id)
        countDownLoadingView = findViewById(R.id.loadingView)
        closeImage?.setOnClickListener{
            hide()
        }
    }

    constructor(context: Context):super(context){
        inits()
    }

    constructor(context: Context, attrs: AttributeSet?):super(context, attrs) {
        inits()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr) {
        inits()
    }


    private fun startLoading() {
        // The event is tagged with the statistic for searchType, so searchType should be set
        // before showWithResult is called.
        StatisticsBase.logEvent("H6R_003", "function_type", SearchStatistics.getStatistic(searchType))
        countDownLoadingView?.startAnimation()
    }

    private fun stopLoading() {
        countDownLoadingView?.stopAnimation()
    }

    fun hide() {
        // Cancelling first keeps a late result from firing the callback or a toast after the panel
        // is gone.
        ocrJob?.cancel()
        stopLoading()
        this.visibility = View.GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The coroutine scope is not tied to the view, so it is cancelled here to keep it from
        // outliving the view.
        ocrJob?.cancel()
    }

    fun showWithResult(bitmap: Bitmap, imageData: ByteArray, textCallBack: (String)->Unit){
        pictureImageView?.setImageBitmap(bitmap)
        this.visibility = View.VISIBLE
        // Runs on the main thread, so the callback, the toast and the visibility changes all touch
        // the UI safely.
        ocrJob = CoroutineScope(Dispatchers.Main).launch {
            startLoading()

            var ease = async {
                UpdateHeadApi.uploadFile(OCRImg2Text.Input.buildInput(), "image", imageData)
            }

            var result = ease.await()
            // On success the loading stops but the panel stays visible.
            result.data?.let {
                StatisticsBase.statEvent("H08_002")
                stopLoading()
                textCallBack(it.text)
            }

            // data and error are checked separately, so if both were set both branches would run.
            result.error?.let {
                showToastForObject(it.errorCode.errorInfo)
                hide()
            }

        }
    }
}
