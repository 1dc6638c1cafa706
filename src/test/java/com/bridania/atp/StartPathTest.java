/*
 * Drives the app's first start under Robolectric against LocalBackend over plain HTTP, beginning
 * each test with the privacy preferences cleared. One test takes the splash through its consent
 * button and the dialog that follows, then waits for the splash to hand off to the guide. Another
 * follows the clickable link in the consent text to the personal recommendation screen. The last
 * checks that opening the guide records it as seen and that paging through it reaches home. The
 * preferences live for the whole process, so the setup must reset them before every test.
 */
package com.bridania.atp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.bridania.atp.activity.GuideActivity;
import com.bridania.atp.activity.SplashActivity;
import com.bridania.atp.activity.index.IndexActivity;
import com.bridania.atp.activity.settings.PersonalRecommendationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import app.config.server.AppPreferences;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.bridania.atp.core.perference.CommonPreference;
import com.dradenor.lib.LibPreference;
import app.network2.ApiConfig;
import backend.LocalBackend;

/** The start path: App, Splash with privacy consent on first run, Guide once, then home. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /**
     * Runs before every test, so no test depends on consent that an earlier test gave in the same
     * process.
     */
    @Before
    public void freshInstall() throws Exception {
        // PreferenceUtils keeps each namespace's preferences for the process; a fresh install has none.
        PreferenceUtils.getPreferences(CommonPreference.KEY_PRIVACY_AGREEMENT.getNameSpace()).edit().clear().commit();
        // The app's host and scheme settings point it at the backend stand-in on this machine.
        ApiConfig.Environment2.ONLINE.host = LocalBackend.start().baseUrl();
        PreferenceUtils.setBoolean(LibPreference.HTTPS, false);
    }

    @Test
    public void firstRunAsksConsentThenShowsGuide() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Activity activity = splash.get();
        // This click only opens the alert; consent is given by the alert's third_text_view.
        activity.findViewById(R.id.btn_next).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull("teenager protection alert", alert);
        alert.findViewById(R.id.third_text_view).performClick();
        // The next screen is read through StartApp.waitForNext, and the assert below treats null
        // as the splash never going on.
        Intent next = StartApp.waitForNext(activity.getApplication(), activity);
        assertNotNull("splash goes on after consent", next);
        // On a fresh install the guide follows the splash, not home.
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void consentIntroductionLinksToPersonalRecommendation() {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView intro = activity.findViewById(R.id.content_tv);
        Spanned text = (Spanned) intro.getText();
        // The link is looked up over the first character of the personal recommendation phrase, so
        // exactly one ClickableSpan must cover that position.
        int start = text.toString().indexOf(activity.getString(R.string.personal_recommendation));
        ClickableSpan[] links = text.getSpans(start, start + 1, ClickableSpan.class);
        assertEquals(1, links.length);
        // Calling onClick with the TextView as its widget acts as a tap on the link; the started
        // intent is then read from the application's shadow.
        links[0].onClick(intro);
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(PersonalRecommendationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void guideEndsOnHomeAndIsShownOnce() {
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        // Setting up the guide marks it as shown before any tap, and that flag is what keeps it to
        // one showing.
        assertTrue(AppPreferences.INSTANCE.getHadGuide());
        // After two taps on nextButton the guide starts IndexActivity.
        guide.get().findViewById(R.id.nextButton).performClick();
        guide.get().findViewById(R.id.nextButton).performClick();
        Intent next = shadowOf(guide.get()).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
    }
}
