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

    public final void openTranslateSearch(Context context, Long l, Long l2, String str, String str2, String str3, Integer num, Integer num2) {
        // Only num2 == 2 opens the word page. A null or any other value opens the search page, and
        // only that page receives num.
        if (num2 == null || num2.intValue() != 2) {
            TranslateSearchActivity.Companion.launchFromHistory(context, l, l2, str, str2, str3, num);
        } else {
            TranslateWordActivity.Companion.startHistory(context, l, l2, str, str2, str3);
        }
    }

    public final void openTopicPage(Activity activity, String str, Boolean bool, String str2) {
        Class cls;
        // A null url always leads to TopicsUIActivity. Otherwise containing "pageType=game" decides
        // whether AIPartnerGameUI is used.
        if (str != null && str.contains("pageType=game")) {
            cls = AIPartnerGameUI.class;
        } else {
            cls = TopicsUIActivity.class;
        }
        // With a null activity the call does nothing.
        if (activity != null) {
            Intent intent = new Intent(activity, cls);
            intent.putExtra("url", str);
            // A Boolean resolves to the Serializable overload, so a null bool is stored without
            // unboxing.
            intent.putExtra("showInput", bool);
            intent.putExtra("topicEntry", str2);
            activity.startActivity(intent);
        }
    }
}
