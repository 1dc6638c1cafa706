package com.bridania.atp.activity.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.widget.ImageView;

import com.bridania.atp.R;
import com.bridania.atp.activity.search.view.SimplePhotoCropView;
import com.dradenor.camera.util.IntentTransmitHelper;

import java.io.ByteArrayOutputStream;

/**
 * The crop screen of the camera (CameraModeLayout.CropIntentBuilder builds its intent): shows the
 * picture at INPUT_GET_IMAGE_PATH with a crop frame over it. Confirm cuts the framed part, scales it
 * to INPUT_GET_IMAGE_WIDTH, compresses it at INPUT_GET_IMAGE_QUAILITY and hands the bytes back to
 * the camera (request 1002) under RESULT_DATA_IMAGE_DATA / RESULT_DATA_BUNDLE; the camera opens the
 * search screen of its mode.
 */
public class PhotoCropActivity extends Activity {

    private Bitmap bitmap;
    private ImageView imageView;
    private SimplePhotoCropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_photo_crop);
        imageView = findViewById(R.id.photo_crop_image);
        cropView = findViewById(R.id.crop_view);
        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("INPUT_GET_IMAGE_PATH"));
        imageView.setImageBitmap(bitmap);
        // The frame starts on the whole picture, placed where the image view draws it.
        imageView.post(() -> {
            RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            cropView.setMaxRectFAndMatrix(bounds, imageView.getImageMatrix());
            cropView.initDefaultRect(bounds);
        });
        findViewById(R.id.cancel_tv).setOnClickListener(v -> finish());
        findViewById(R.id.photo_crop_confirm).setOnClickListener(v -> confirm());
    }

    private void confirm() {
        RectF rect = cropView.getCropRect();
        Bitmap cropped = Bitmap.createBitmap(bitmap, (int) rect.left, (int) rect.top, (int) rect.width(),
                (int) rect.height());
        int width = getIntent().getIntExtra("INPUT_GET_IMAGE_WIDTH", 0);
        if (width > 0 && cropped.getWidth() > width) {
            cropped = Bitmap.createScaledBitmap(cropped, width, cropped.getHeight() * width / cropped.getWidth(), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        cropped.compress(Bitmap.CompressFormat.JPEG, getIntent().getIntExtra("INPUT_GET_IMAGE_QUAILITY", 0), out);
        Intent data = new Intent();
        IntentTransmitHelper.setImageData(out.toByteArray(), data, "RESULT_DATA_IMAGE_DATA", "RESULT_DATA_BUNDLE");
        setResult(RESULT_OK, data);
        finish();
    }
}
