package photosearch;

import android.content.Context;
import android.content.Intent;

/**
 * Entry to the photo-search result screen (the homework check, search.fuse.CorrectSearchActivity),
 * named by class name because that screen is not in the build yet. The extras are those of
 * app.bubble.CorrectSearchIntents.createIntent, which this should call once the screen joins; until
 * then the image bytes wait in imageData, as the intent carries only the INPUT_IMG_DATA flag.
 */
public final class PhotoSearchActivity {

    public static final String SEARCH_ACTIVITY = "com.bridania.atp.activity.search.fuse.CorrectSearchActivity";

    public static byte[] imageData;

    private PhotoSearchActivity() {
    }

    public static Intent createIntent(Context context, byte[] imageBytes, int searchFrom, int guideType, String unvarnishedJson) {
        Intent intent = new Intent();
        intent.setClassName(context, SEARCH_ACTIVITY);
        intent.putExtra("INPUT_IMG_DATA", true);
        imageData = imageBytes;
        intent.putExtra("INPUT_SEARCH_FROM", searchFrom);
        intent.putExtra("INPUT_GUIDE_TYPE", guideType);
        intent.putExtra("INPUT_UNVARNISHED_JSON", unvarnishedJson);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
