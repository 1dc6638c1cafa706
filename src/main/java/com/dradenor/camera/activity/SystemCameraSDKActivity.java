package com.dradenor.camera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.bridania.atp.utils.FileUtils;
import com.dradenor.camera.entity.PhotoId;
import com.dradenor.camera.util.CameraUtil;
import com.dradenor.camera.util.PhotoFileUtils;

import java.io.File;

/**
 * The camera SDK's screen over the system camera and gallery: the picture taken or picked lands in
 * the photo file of its PhotoId, and the caller gets RESULT_OK with that file's uri, or
 * RESULT_CANCELED when none came.
 */
public class SystemCameraSDKActivity extends Activity {

    private static final String EXTRA_PHOTO_ID = "photoId";
    private static final String EXTRA_GALLERY = "gallery";
    private static final int REQUEST_SYSTEM = 1;

    public static Intent startCameraIntent(Context context, PhotoId photoId) {
        return new Intent(context, SystemCameraSDKActivity.class).putExtra(EXTRA_PHOTO_ID, photoId.name());
    }

    public static Intent startGalleryIntent(Context context, PhotoId photoId) {
        return startCameraIntent(context, photoId).putExtra(EXTRA_GALLERY, true);
    }

    private File photoFile() {
        return PhotoFileUtils.getPhotoFile(PhotoId.valueOf(getIntent().getStringExtra(EXTRA_PHOTO_ID)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent system;
        if (getIntent().getBooleanExtra(EXTRA_GALLERY, false)) {
            system = new Intent(Intent.ACTION_PICK).setType("image/*");
        } else {
            system = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.INSTANCE.getFileUri(this, photoFile()))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivityForResult(system, REQUEST_SYSTEM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int result = resultCode;
        if (resultCode == RESULT_OK && getIntent().getBooleanExtra(EXTRA_GALLERY, false)) {
            try {
                if (data == null || data.getData() == null) {
                    throw new IllegalStateException("no picture picked");
                }
                CameraUtil.copyGalleryImage(this, data.getData(), photoFile());
            } catch (IllegalStateException e) {
                result = RESULT_CANCELED;
            }
        }
        setResult(result, new Intent().setData(Uri.fromFile(photoFile())));
        finish();
    }
}
