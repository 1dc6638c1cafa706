package photosearch;

import android.content.Context;
import android.content.Intent;

/**
 * Entry to the photo-search result screen (the homework check, search.fuse.CorrectSearchActivity),
 * named by class name because that screen is built on its own. The image bytes wait in imageData
 * for the screen, as the intent carries only the INPUT_IMG_DATA flag.
 */
public final class PhotoSearchActivity {

    public static final String SEARCH_ACTIVITY = "com.bridania.atp.activity.search.fuse.CorrectSearchActivity";

    public static byte[] imageData;

    private PhotoSearchActivity() {
    }

    public static Intent createIntent(Context context, byte[] imageBytes, int shootType, int searchFrom, String sourceTag) {
        Intent intent = new Intent();
        intent.setClassName(context, SEARCH_ACTIVITY);
        imageData = imageBytes;
        intent.putExtra("INPUT_IMG_DATA", true);
        intent.putExtra("INPUT_SHOOT_TYPE", shootType);
        intent.putExtra("INPUT_SEARCH_FROM", searchFrom);
        intent.putExtra("INPUT_SOURCE_TAG", sourceTag);
        return intent;
    }
}
