/*
 * Builds intents that open CorrectSearchActivity, either to start a search from an image or to
 * show a stored result. The image bytes are not put into the intent: createIntent stores them in
 * the static imageData and sets only a true flag under INPUT_IMG_DATA, so the activity must read
 * the static field. The result intents carry a chat id and an image URL instead, and the longer
 * overload adds two indexes.
 */
package app.bubble;

import android.content.Context;
import android.content.Intent;

import com.bridania.atp.activity.search.fuse.CorrectSearchActivity;

public final class CorrectSearchIntents {
    /**
     * Shared by every caller and overwritten on each createIntent call, so two searches started
     * back to back share the second one's image.
     */
    public static byte[] imageData;

    public static final CorrectSearchIntents INSTANCE = new CorrectSearchIntents();

    public static final Intent createIntent(Context context, byte[] imageByte, int searchFrom, int guideType, String unvarnishedJson) {
        Intent intent = new Intent(context, CorrectSearchActivity.class);
        // Only a marker; the image itself travels through imageData on the next line.
        intent.putExtra("INPUT_IMG_DATA", true);
        imageData = imageByte;
        intent.putExtra("INPUT_SEARCH_FROM", searchFrom);
        intent.putExtra("INPUT_GUIDE_TYPE", guideType);
        intent.putExtra("INPUT_UNVARNISHED_JSON", unvarnishedJson);
        // Lets the activity start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Unlike createIntent, this adds no FLAG_ACTIVITY_NEW_TASK and leaves imageData untouched.
     */
    public static final Intent createResultIntent(Context context, Long chatId, String imgUrl, int searchFrom) {
        Intent intent = new Intent(context, CorrectSearchActivity.class);
        intent.putExtra("INPUT_CHAT_ID", chatId);
        intent.putExtra("INPUT_IMG_URL", imgUrl);
        intent.putExtra("INPUT_SEARCH_FROM", searchFrom);
        return intent;
    }

    /**
     * Same as the shorter overload, plus the INPUT_IDX and INPUT_MULTI_IDX extras.
     */
    public static final Intent createResultIntent(Context context, Long chatId, String imgUrl, int searchFrom, int idx, int multiIdx) {
        Intent intent = new Intent(context, CorrectSearchActivity.class);
        intent.putExtra("INPUT_CHAT_ID", chatId);
        intent.putExtra("INPUT_IMG_URL", imgUrl);
        intent.putExtra("INPUT_SEARCH_FROM", searchFrom);
        intent.putExtra("INPUT_IDX", idx);
        intent.putExtra("INPUT_MULTI_IDX", multiIdx);
        return intent;
    }
}
