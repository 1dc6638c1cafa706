/*
 * Shows an image taken from the "imageUri" extra and waits for confirm. On confirm it decodes a
 * scaled bitmap on an IO coroutine and turns it into a base64 data URI. That string, errNo and
 * pageFrom go into JSON saved in HeadChoiceCache. Back on the main thread it returns result code
 * 201 with a "callBackName" extra and finishes.
 */
package com.bridania.atp.activity.imagepicker

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import animation.ImageUtils
import animation.ImageUtils2
import app.AppContext
import app.net.config.Pair2
import app.util.logChat
import cache.HeadChoiceCache
import com.baidu.homework.common.utils.BitmapUtils
import com.baidu.homework.common.utils.StatusBarUtils
import com.bridania.atp.R
import com.bridania.atp.utils.DisplayUtils
import com.bridania.atp.utils.ErrorJsonBuilder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImagePreviewActivity : AppCompatActivity() {

    private var imageUri = ""
    private var imageView: AppCompatImageView? = null
    private var backButton: TextView? = null
    private var confirmButton: TextView? = null
    /**
     * Defaults to 2 when the intent lacks "pageFrom"; it is copied unchanged into the result JSON.
     */
    private var pageFrom = 2
    private var loadingView: CenterCircleLoadingView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparentStatusBar(this)

        setContentView(R.layout.activity_image_preview)

        imageUri = intent.getStringExtra("imageUri") ?: ""
        pageFrom = intent.getIntExtra("pageFrom", 2)
        initView()
        loadImage()
    }

    private fun initView() {
        backButton = findViewById(R.id.tv_back)
        confirmButton = findViewById(R.id.tv_confirm)
        loadingView = findViewById(R.id.center_circle_loading)
        imageView = findViewById(R.id.iv_image_view)

        backButton?.setOnClickListener(this::onBackClick)
        confirmButton?.setOnClickListener(this::onConfirmClick)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onConfirmClick(view: View) {
        this@ImagePreviewActivity.logChat("start click")
        loadingView?.startLoading()
        // Each tap launches a fresh coroutine on Dispatchers.IO. Exceptions are handled only by
        // logging them, so the result and finish steps below are then not reached.
        val coroutine = CoroutineScope(Dispatchers.IO)
        coroutine.launch(CoroutineExceptionHandler { _, throwable ->
            this@ImagePreviewActivity.logChat(throwable.toString())
        }) {
            val application = AppContext.getApplication()
            // The decode is bounded by the screen width and height, unlike loadImage, which shows
            // the Uri directly.
            val bitmap = ImageUtils.decodeUriScaled(
                application,
                Uri.parse(imageUri),
                DisplayUtils.getScreenWidthWithContext(application),
                DisplayUtils.getScreenHeight(application),
                1024 * 1024
            )
            ImageUtils2.saveDebugBitmap(bitmap, "imagePreview.jpg")
            // Compression runs at quality 100. If the bitmap is null, the URI is logged and base64
            // stays an empty string.
            val base64 = bitmap?.let {
                val bytes = BitmapUtils.compressToBytes(it, 100)
                "data:image/jpg;base64,".plus(Base64.encodeToString(bytes, Base64.DEFAULT))
            } ?: kotlin.run {
                logChat("imageUri == $imageUri")
                ""
            }
            // errNo follows the decode: a bitmap gives 0, a null bitmap gives 1 together with an
            // empty base64.
            val json = ErrorJsonBuilder.buildErrorJson(
                Pair2("errNo", if (bitmap != null) 0 else 1),
                Pair2("base64", base64),
                Pair2("pageFrom", pageFrom)
            )
            // Switches to the main thread because the loading view and the activity result must be
            // touched there.
            withContext(Dispatchers.Main) {
                val intent = Intent().putExtra(
                    "callBackName",
                    "chatBgImgJson"
                )
                // The JSON travels through the cache, not the intent. The intent only names
                // "chatBgImgJson", so the caller reads the data from HeadChoiceCache.
                HeadChoiceCache.cache.saveJson(json)
                logChat("end crop")
                loadingView?.stopLoading()
                setResult(201, intent)
                finish()
            }
        }
    }

    fun loadImage() {
        imageView?.setImageURI(Uri.parse(imageUri))
    }
}
