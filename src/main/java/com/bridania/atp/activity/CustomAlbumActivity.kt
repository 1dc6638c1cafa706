/*
 * Lets the user pick one image from the device's MediaStore and hands its content URI back to the
 * calling activity. Once READ_EXTERNAL_STORAGE is granted, readAlbum fills allAlbumBeans on the IO
 * dispatcher, newest modification first. Back on the main thread, the screen either shows the
 * empty-state subtitle or binds a CustomAlbumAdapter over that same list. A tap on an item appends
 * it to selectedBeans and returns the first selected bean as a RESULT_OK intent, while a tap on
 * the title cancels.
 */
package com.bridania.atp.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.core.database.getStringOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.util.logChat
import com.baidu.homework.common.utils.StatusBarUtils
import com.bridania.atp.R
import com.bridania.atp.activity.CustomAlbumAdapter.CustomAlbumBean
import com.bridania.atp.activity.CustomAlbumAdapter.OnItemSelectListener
import com.bridania.atp.base.BaseActivity
import com.bridania.atp.databinding.ActivityCustomAlbumBinding
import com.bridania.atp.di.ServiceLocator
import com.bridania.atp.model.CustomAlbumViewModel
import com.bridania.atp.model.FileResult
import com.bridania.atp.utils.PermissionRequester
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

class CustomAlbumActivity : BaseActivity<CustomAlbumViewModel>(), View.OnClickListener, OnItemSelectListener {
    override fun getLayoutId(): Int = R.layout.activity_custom_album
    /**
     * Immersive mode follows isFullScreen, which starts as false.
     */
    override fun shouldUseImmersive(): Boolean = isFullScreen
    var isFullScreen = false
    lateinit var binding: ActivityCustomAlbumBinding
    var adapter: CustomAlbumAdapter? = null
    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first access must happen on a single thread;
     * here it happens in the permission callback.
     */
    val viewModel: CustomAlbumViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this, ServiceLocator.VMFactory
        )[CustomAlbumViewModel::class.java]
    }
    /**
     * Copy-on-write lets the background coroutine append while the main thread reads through the
     * adapter, without extra locking.
     */
    val allAlbumBeans = CopyOnWriteArrayList<CustomAlbumBean>()
    /**
     * Every tap appends, but only index 0 is returned, so the earliest tap wins even if more taps
     * land before finish.
     */
    val selectedBeans = CopyOnWriteArrayList<CustomAlbumBean>()

    override fun setLayout() {
        binding = ActivityCustomAlbumBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarColor2(this, Color.WHITE)
        StatusBarUtils.applyDarkMode(this)
        binding.titleText.setOnClickListener(this@CustomAlbumActivity)

        // The album is read only inside the grant callback; null is passed for the other callback.
        PermissionRequester.requestPermissions(this, {
            viewModel.viewModelScope.launch(Dispatchers.Default) {
                readAlbum()
                // Views are touched only after switching back to Main.
                withContext(Dispatchers.Main)
                {
                    // With an empty list no adapter is set, so onItemSelected cannot fire.
                    if (allAlbumBeans.isEmpty()) {
                        // 无图片时显示提示
                        binding.subtitleText.visibility = View.VISIBLE
                    } else {
                        adapter = CustomAlbumAdapter(this@CustomAlbumActivity, allAlbumBeans)
                        adapter?.setOnItemSelectListener(this@CustomAlbumActivity)
                        binding.albumList.adapter = adapter
                    }
                }
            }
        }, null, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    suspend fun handlePhoto() {
        withContext(Dispatchers.IO) {
        }
    }

    /**
     * The caller receives the URI as a string under the "imageUri" extra.
     */
    fun returnResult(fileResult: FileResult) {
        val avatarData = Intent().putExtra("imageUri", fileResult.fileUri.toString())
        this@CustomAlbumActivity.logChat("handleResultOk  --imageUri: ${fileResult.fileUri}")
        this.setResult(RESULT_OK, avatarData)
        finish()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onItemSelected(position: Int) {
        // The position indexes allAlbumBeans directly, because the adapter was built over that
        // same list.
        selectedBeans.add(allAlbumBeans[position])
        adapter?.notifyDataSetChanged()
        viewModel.viewModelScope.launch(Dispatchers.Default) {
            handlePhoto()
            withContext(Dispatchers.Main) {
                // For example, taps on items 3 and then 5 give selectedBeans [3, 5], and item 3 is
                // returned.
                returnResult(selectedBeans[0].convertToFileResult())
            }
        }
    }

    suspend fun readAlbum() {
        withContext(Dispatchers.IO) {
            logChat("readAlbum")
            // Sorting by DATE_MODIFIED descending puts the newest images first; a null cursor
            // leaves the list empty, which shows the subtitle.
            val cursor: Cursor? = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, queryColumns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " desc"
            )
            // use closes the cursor even if a row throws.
            cursor?.use {
                while (it.moveToNext()) {
                    // 查询数据
                    val id = it.getString(it.getColumnIndex(MediaStore.Images.Media._ID))
                    val data = it.getString(it.getColumnIndex(MediaStore.Images.Media.DATA))

                    val size = it.getLong(it.getColumnIndex(MediaStore.Images.Media.SIZE))
                    // The content URI is built from the row's _ID, so the id must parse as a Long.
                    val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id.toLong())
                    // MIME type and display name may come back null.
                    val mimeType = it.getStringOrNull(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE))
                    val displayName = it.getStringOrNull(it.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME))
                    val customAlbumBean = CustomAlbumBean(
                        id, data, size, fileUri = uri, mimetype = mimeType, fileName = displayName
                    )
                    // Rows are appended in cursor order, and the list is never cleared, so each
                    // run of readAlbum adds to it.
                    allAlbumBeans.add(customAlbumBean)
                }
            }
        }
    }

    /**
     * DATE_MODIFIED is projected for the sort order even though no row value is read from it.
     */
    val queryColumns = arrayOf(
        MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE,
        MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED,
    )

    companion object {}

    override fun onClick(v: View?) {
        // titleText is the only view registered with this listener; it finishes with
        // RESULT_CANCELED and no data.
        when (v?.id) {
            R.id.titleText -> {
                setResult(RESULT_CANCELED)
                finish()
            }
        }
    }
}
