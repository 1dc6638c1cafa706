/*
 * Lets a web page get an image from the gallery or the camera and uploads it, then reports the
 * upload data back to the page. action() picks the source, and both sources pass through a
 * permission check first. Each source then launches a system activity, and its result comes back
 * through onActivityResult under its own request code. There the image is copied or read,
 * compressed by ImageUtils2 and passed to submit(), which posts it through Net. Every answer to
 * the page goes through callback(). The camera path depends on photoFile, which
 * dispatchTakePictureIntent sets before the camera starts and onActivityResult reads afterwards.
 */
package com.bridania.atp.core.hybrid.actions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.bridania.atp.model.ImageUpload;
import com.bridania.atp.utils.BiddingCoordinator;
import com.bridania.atp.utils.FileUtils;
import com.bridania.atp.utils.PermissionRequester;
import com.dradenor.annotation.FeAction;
import com.dradenor.camera.util.CameraUtil;
import com.dradenor.permission.PermissionCheck;

import animation.ImageUtils2;

import dialog.DialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import listener.ItemListener;

import hybrid.ActionContext;

import menu.MenuItem;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "imageUpload")
public class ImageUploadAction extends BaseBusinessAction {
    /**
     * Owns the "uploading" waiting dialog, which submit() shows and both upload listeners dismiss.
     */
    private final DialogHelper dialogUtil = new DialogHelper();
    /**
     * Request codes that tell the two results apart in onActivityResult; they must differ from
     * each other.
     */
    private static final int REQUEST_GALLERY_CODE = 1001;
    private static final int REQUEST_CAMERA_CODE = 1002;

    /**
     * Target file for the camera's full-size output; it is overwritten on each camera launch and
     * read once the result returns.
     */
    private File photoFile;

    {
        // The picked or captured file comes back through onActivityResult, so the web view keeps this action.
        isNeedOnActiviyResult = true;
    }

    /**
     * Builds a unique name from the current time in milliseconds, for example
     * "tmp-1700000000000.jpg", so that successive picks do not overwrite each other.
     */
    private File createImageFile() {
        String imageFileName = "tmp-" + System.currentTimeMillis() + ".jpg";
        return FileUtils.INSTANCE.createTempFile(imageFileName);
    }

    /**
     * photoFile must be set before the camera starts, because onActivityResult finds the photo
     * only through this field.
     */
    private void dispatchTakePictureIntent() {
        photoFile = createImageFile();
        startSystemCamera(photoFile);
    }

    /**
     * Shows a two-item chooser: item 0 leads to startGallery and item 1 to startCamera. The dialog
     * is dismissed after either choice, and cancelling it sends nothing back to the page.
     */
    private void showSelectedDialog(Activity activity) {
        List<ListItemBean> items = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ListItemBean bean = new ListItemBean();
            bean.id = i;
            bean.text = i == 0 ? "图片" : "拍照";
            items.add(bean);
        }
        // This local DialogHelper, not the field, backs the chooser, and it is the one the
        // listener dismisses.
        DialogHelper dialogUtil = new DialogHelper();
        dialogUtil.listDialog(activity)
                  .cancelText("取消")
                  .listener(new ItemListener() {
                      @Override
                      public void dismiss() {
                          dialogUtil.dismiss();
                      }

                      @Override
                      public void onItemClick(View v, int position) {
                          if (position == 0) {
                              startGallery();
                          } else {
                              startCamera();
                          }
                          dialogUtil.dismiss();
                      }
                  })
                  .items(items)
                 .show();
    }

    private void startCamera() {
        // The camera opens only once the CAMERA permission is granted; a denial answers the page
        // with UNKNOWN_ERROR.
        PermissionCheck.checkPermission(getMActivity(), result -> dispatchTakePictureIntent(),
            result -> callback(
                ActionStatusCode.UNKNOWN_ERROR,
                null,
                true),
            new String[]{Manifest.permission.CAMERA}
        );
    }

    private void startGallery() {
        final FragmentActivity activity = getMActivity();
        // Without an activity the method returns without answering the page.
        if (activity == null) {
            return;
        }
        // If READ_EXTERNAL_STORAGE is missing, the gallery opens from the grant callback and a
        // denial answers UNKNOWN_ERROR. The early return keeps the gallery from being opened
        // twice.
        if (!PermissionCheck.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionRequester.INSTANCE.requestPermissions(activity, () -> {
                    BiddingCoordinator.INSTANCE.openGallery(getMActivity(), REQUEST_GALLERY_CODE);
                    return null;
                }, () -> {
                    callback(
                        ActionStatusCode.UNKNOWN_ERROR,
                        null,
                        true);
                    return null;
                }, Manifest.permission.READ_EXTERNAL_STORAGE
            );
            return;
        }
        BiddingCoordinator.INSTANCE.openGallery(getMActivity(), REQUEST_GALLERY_CODE);

    }

    /**
     * Passing an output URI makes the camera write the photo into the given file. The read and
     * write grant flags let the camera app use that file through the URI from FileUtils.
     */
    private void startSystemCamera(File file) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = FileUtils.INSTANCE.getFileUri(getMActivity(), file);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        getMActivity().startActivityForResult(cameraIntent, REQUEST_CAMERA_CODE);
    }

    /**
     * A null file produces no upload and no answer to the page.
     */
    private void submit(File file) {
        if (file != null) {
            dialogUtil.showWaitingDialog(getMActivity(), "上传中");
            ImageUpload.Input input = ImageUpload.Input.buildInput();
            Net.post(
                getMActivity(),
                input,
                file.getName(),
                file,
                new Net.SuccessListener<ImageUpload>() {
                    @Override
                    public void onResponse(ImageUpload response) {
                        dialogUtil.dismissWaitingDialog();
                        JSONObject data = new JSONObject();
                        // The page receives height, width, oid, originalUrl and thumbnailUrl with
                        // SUCCESS. If building this JSON throws, the error is only printed and the
                        // page gets no answer.
                        try {
                            data.put("height", response.height);
                            data.put("width", response.width);
                            data.put("oid", response.oid);
                            data.put("originalUrl", response.originalUrl);
                            data.put("thumbnailUrl", response.thumbnailUrl);
                            ImageUploadAction.this.callback(
                                ActionStatusCode.SUCCESS,
                                data,
                                true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        // Every upload error, of any kind, is reported to the page as NO_NETWORK.
                        dialogUtil.dismissWaitingDialog();
                        ImageUploadAction.this.callback(
                            ActionStatusCode.NO_NETWORK,
                            null,
                            true);
                    }
                }
            );
        }

    }

    @Override
    public void action(
        @Nullable ActionContext context,
        @Nullable JSONObject params,
        @Nullable HybridWebView.ActionCallback cb) throws JSONException {
        super.action(context, params, cb);
        // Missing params count as a missing type. Type 1 opens the camera and type 2 the
        // gallery; a missing or other type shows the chooser.
        int type = params != null ? params.optInt("type", 0) : 0;
        switch (type) {
            case 1:
                startCamera();
                return;
            case 2:
                startGallery();
                return;
            default:
                showSelectedDialog(getMActivity());
        }

    }

    @Override
    public void onActivityResult(
        Activity webActivity,
        HybridWebView webView,
        int requestCode,
        int resultCode,
        Intent data) {
        super.onActivityResult(webActivity, webView, requestCode, resultCode, data);
        // The gallery image is first copied into an app temp file, so that compression works on a
        // local file. A failed copy answers UNKNOWN_ERROR and stops there.
        if (requestCode == REQUEST_GALLERY_CODE && resultCode == Activity.RESULT_OK) {
            Uri selectedImageUri = data.getData();
            File tmp = createImageFile();
            try {
                CameraUtil.copyGalleryImage(webActivity, selectedImageUri, tmp);
            } catch (RuntimeException e) {
                callback(ActionStatusCode.UNKNOWN_ERROR, null, true);
                return;
            }
            // The gallery path passes 2048 for both dimensions, while the camera path below passes
            // 1024.
            File result = ImageUtils2.compressUriToFile(
                webActivity,
                FileUtils.INSTANCE.getFileUri(getMActivity(), tmp),
                2048,
                2048,
                100,
                500,
                false);
            submit(result);
        } else if (requestCode == REQUEST_CAMERA_CODE && resultCode == Activity.RESULT_OK) {
            // If the photo file is absent, nothing is uploaded and the page gets no answer.
            if ((photoFile != null && photoFile.exists())) {
                File result = ImageUtils2.compressUriToTmpFile(
                    webActivity,
                    FileUtils.INSTANCE.getFileUri(getMActivity(), photoFile),
                    photoFile.getAbsolutePath(),
                    1024,
                    1024,
                    100,
                    500,
                    false
                );
                submit(result);
            }

        } else {
            // A cancelled pick or capture, and any other request code, all answer UNKNOWN_ERROR.
            callback(ActionStatusCode.UNKNOWN_ERROR,
                null,
                true);
        }

    }
    /**
     * Chooser entry: id is the position set in showSelectedDialog and text is its label. Both
     * pairs of selection accessors read and write the same isSelected flag.
     */
    public static class ListItemBean implements MenuItem {
        public int id;
        public String text;
        private boolean isSelected = false;


        @Override
        public String getItemText() {
            return text;
        }

        public void setItemText(String s) {

        }

        @Override
        public List<? extends MenuItem> getIItemData() {
            return null;
        }

        @Override
        public void setItemSelected(boolean selected) {
            isSelected = selected;
        }

        @Override
        public boolean getItemSelected() {
            return isSelected;
        }

        @Override
        public int getItemId() {
            return id;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            this.isSelected = selected;
        }
    }
}
