package app.flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bridania.atp.activity.partner.topics.AIPartnerGameUI;
import com.bridania.atp.activity.partner.topics.TopicsUIActivity;
import com.bridania.atp.activity.search.translate.TranslateSearchActivity;
import com.bridania.atp.activity.search.translate.TranslateWordActivity;

public final class NavigationHelper {
    public static final NavigationHelper instance = new NavigationHelper();

    public final void openTranslateSearch(Context context, Long chatId, Long sessionId, String orgImg, String resultImg, String orgOid, Integer translateMode, Integer translateType) {
        // Only translateType == 2 opens the word page. A null or any other value opens the search
        // page, and only that page receives translateMode.
        if (translateType == null || translateType.intValue() != 2) {
            TranslateSearchActivity.Companion.launchFromHistory(context, chatId, sessionId, orgImg, resultImg, orgOid, translateMode);
        } else {
            TranslateWordActivity.Companion.startHistory(context, chatId, sessionId, orgImg, resultImg, orgOid);
        }
    }

    public final void openTopicPage(Activity activity, String url, Boolean showInput, String topicEntry) {
        Class cls;
        // A null url always leads to TopicsUIActivity. Otherwise containing "pageType=game" decides
        // whether AIPartnerGameUI is used.
        if (url != null && url.contains("pageType=game")) {
            cls = AIPartnerGameUI.class;
        } else {
            cls = TopicsUIActivity.class;
        }
        // With a null activity the call does nothing.
        if (activity != null) {
            Intent intent = new Intent(activity, cls);
            intent.putExtra("url", url);
            // A Boolean resolves to the Serializable overload, so a null showInput is stored
            // without unboxing.
            intent.putExtra("showInput", showInput);
            intent.putExtra("topicEntry", topicEntry);
            activity.startActivity(intent);
        }
    }
}
