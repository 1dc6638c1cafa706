package app.jalsaren;

import android.app.Activity;

/**
 * The host's image fetching for hybrid pages: choose the image's source (camera, gallery, or ask)
 * for a request code, then upload the image that came back.
 */
public interface FetchImgHandler {
    void fetchImage(Activity activity, FetchImgToAppModel params, FetchImgCallback callback);

    void chooseImageSource(Activity activity, int sourceType, int requestCode, FetchImgToAppModel params,
                           FetchImgCallback callback);
}
