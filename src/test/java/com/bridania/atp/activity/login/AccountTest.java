/*
 * Tests sign-in state held by the UserSession singleton against LocalBackend, with privacy consent
 * preset and the passport host rewritten to the backend's port. start runs the app's init, and
 * waitFor polls a condition by idling the main looper and sleeping in real time, so that network
 * replies and main-thread posts both progress. The tests cover restoring a stored uss, logging out
 * (including with the server unreachable), SMS login from home and from the login dialog, and
 * choosing a grade. They also cover the personal recommendation switch, login web actions
 * dispatched straight to WebActivity, the four-digit code input, and a server-ended chat stream
 * that forces a logout.
 */
package com.bridania.atp.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.bridania.atp.R;
import com.bridania.atp.activity.web.WebActivity;
import com.bridania.atp.activity.GradeActivity;
import com.bridania.atp.activity.index.IndexActivity;
import com.bridania.atp.activity.settings.PersonalRecommendationActivity;
import com.bridania.atp.core.perference.CommonPreference;
import com.bridania.atp.core.user.UserInfoPreference;
import com.bridania.atp.utils.PersonalRecommendationUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.AppContext;
import app.core.PrefsFacade;
import app.flutter.FlutterChannelManager;
import app.network2.ApiConfig;
import io.flutter.plugin.common.EventChannel;
import java.util.Map;
import app.session.UserSession;
import backend.HostRewrite;
import backend.LocalBackend;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.dradenor.lib.LibPreference;

/** Account: the stored sign-in at start, SMS login (the carrier one-key login refused), the login web actions, logout, grade, personal recommendation. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Set in each setup; it supplies the base URL, the port and the log of request paths the tests
     * check.
     */
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start();
        ApiConfig.Environment2.ONLINE.host = backend.baseUrl();
        PreferenceUtils.setBoolean(LibPreference.HTTPS, false);
        // Consent is preset so that start's init is allowed to run.
        PreferenceUtils.setBoolean(CommonPreference.KEY_PRIVACY_AGREEMENT, true);
        // The passport service has its own host; the client's host rewrite sends it to the backend stand-in.
        HostRewrite.to("passport.studyapp.example", backend.port());
    }

    /** A start after the privacy consent: App's init runs its startup tasks. */
    private static void start() {
        AppContext.getInstance().startInitIfAllowed();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // This runs up to 100 rounds of 100 ms of looper time and a 50 ms sleep; if the condition
        // never holds it returns quietly and leaves the failure to the asserts that follow.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    @Test
    public void storedSignInIsRestoredAtStartAndLogoutClearsIt() throws Exception {
        // start restores the session from this stored uss. The names expected from the backend end
        // in the uss's last four digits, as in uss_13800005678 and user5678.
        PrefsFacade.setName(UserInfoPreference.KEY_PASSPORT_USS, "uss_13800005678");
        start();
        assertTrue(UserSession.INSTANCE.isLoggedIn());
        // With a null callback the refresh reports nothing, so the name is polled for.
        UserSession.INSTANCE.refreshUserInfo(null);
        waitFor(() -> UserSession.INSTANCE.getUname().equals("user5678"));
        assertEquals("user5678", UserSession.INSTANCE.getUname());

        // The list is thread-safe because the callback may run off the test thread.
        List<Integer> results = new CopyOnWriteArrayList<>();
        UserSession.INSTANCE.logout((code, msg) -> {
            results.add(code);
            // A Kotlin lambda called from Java must return Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        waitFor(() -> !results.isEmpty());
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        // Logout empties the stored uss and leaves no positive uid.
        assertEquals("", PrefsFacade.getName(UserInfoPreference.KEY_PASSPORT_USS));
        assertTrue(UserSession.INSTANCE.getUid() <= 0);
    }

    @Test
    public void logoutWhileTheServerIsUnreachableStillForgetsTheUser() throws Exception {
        PrefsFacade.setName(UserInfoPreference.KEY_PASSPORT_USS, "uss_13800005678");
        start();
        UserSession.INSTANCE.refreshUserInfo(null);
        waitFor(() -> UserSession.INSTANCE.getUname().equals("user5678"));
        assertEquals("user5678", UserSession.INSTANCE.getUname());

        // Nothing listens there: the user-info refresh that follows the sign-out fails.
        ApiConfig.Environment2.ONLINE.host = "http://127.0.0.1:1";
        List<Integer> results = new CopyOnWriteArrayList<>();
        UserSession.INSTANCE.logout((code, msg) -> {
            results.add(code);
            return kotlin.Unit.INSTANCE;
        });
        waitFor(() -> !results.isEmpty());
        // The callback's first code is nonzero, yet the local user is forgotten all the same.
        assertTrue("the refresh fails", results.get(0) != 0);
        assertEquals("", UserSession.INSTANCE.getUname());
        assertTrue(UserSession.INSTANCE.getUid() <= 0);
    }

    @Test
    public void smsLoginFromHomeStoresTheSessionAndOpensTheGradePicker() throws Exception {
        start();
        Application app = RuntimeEnvironment.getApplication();
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        List<Boolean> results = new CopyOnWriteArrayList<>();
        UserSession.INSTANCE.loginAndStoreCallback(home, "test", new LoginDialog.LoginCallback() {
            @Override
            public void onResult(boolean success) {
                results.add(success);
            }

            @Override
            public void onDismiss() {
            }
        });
        // The carrier gave no number (its one-key login refuses): the SMS screen opens.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PhoneGetCaptchaUI.class.getName(), next.getComponent().getClassName());

        Activity sms = Robolectric.buildActivity(PhoneGetCaptchaUI.class, next).setup().get();
        ((EditText) sms.findViewById(R.id.etPhone)).setText("138 0000 1234");
        ((CheckBox) sms.findViewById(R.id.check_view)).setChecked(true);
        sms.findViewById(R.id.tvApply).performClick();
        // The code input appears once the code request has been answered.
        waitFor(() -> sms.findViewById(R.id.verifyCodeInputView) != null);
        ((EditText) sms.findViewById(R.id.etCode)).setText("2468");
        waitFor(sms::isFinishing);

        assertTrue(backend.received.stream().anyMatch(p -> p.endsWith("/session/submit/saastokenlogintoken")));
        // The login callback is called exactly once, with true.
        assertEquals(List.of(true), results);
        assertEquals("uss_13800001234", UserSession.INSTANCE.getPassportUssOrLoad());
        assertEquals("user1234", UserSession.INSTANCE.getUname());
        // A signed-in user without a grade is asked for one.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(GradeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneKeyLoginRefusedFallsBackToSmsLogin() {
        start();
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        LoginDialog dialog = new LoginDialog(home);
        dialog.show();
        ((CheckBox) dialog.findViewById(R.id.check_box)).setChecked(true);
        dialog.findViewById(R.id.bold_text_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refused one-key login falls back to the SMS screen.
        assertEquals(PhoneGetCaptchaUI.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chosenGradeIsStoredWithTheUser() throws Exception {
        start();
        UserSession.INSTANCE.loginWithUss("uss_13800004321");
        waitFor(() -> UserSession.INSTANCE.getUid() > 0);
        GradeActivity grade = Robolectric.buildActivity(GradeActivity.class).setup().get();
        waitFor(() -> grade.findViewById(R.id.gradeView) != null);
        androidx.recyclerview.widget.RecyclerView list = grade.findViewById(R.id.gradeList);
        // Third grade: the third item of the first section's grid.
        androidx.recyclerview.widget.RecyclerView grid = list.getChildAt(1).findViewById(R.id.grid_item);
        grid.getChildAt(2).performClick();
        // Choosing the grade is stored with the user as grade 3, and the picker then finishes.
        waitFor(() -> UserSession.INSTANCE.getUserInfoLiveData().getValue().grade == 3);
        assertEquals(3, UserSession.INSTANCE.getUserInfoLiveData().getValue().grade);
        assertTrue(grade.isFinishing());
    }

    @Test
    public void personalRecommendationTurnedOffAfterConfirming() {
        PersonalRecommendationActivity settings = Robolectric.buildActivity(PersonalRecommendationActivity.class).setup().get();
        android.widget.CompoundButton toggle = settings.findViewById(R.id.switchView);
        // The switch starts checked, which means recommendation starts enabled.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        // The change takes effect only after the confirm button in the dialog is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertFalse(PersonalRecommendationUtils.isPersonalRecommendationEnabled());
        assertFalse(toggle.isChecked());
    }

    /** A call from the page, as its bridge hands it to the host; holds the reply the page gets. */
    private static String[] dispatch(WebActivity page, String action, String params) throws Exception {
        // A one-element array collects the result, while super.call still delivers it to the page
        // as usual.
        String[] reply = new String[1];
        page.dispatchWebAction(action, new JSONObject(params), new HybridWebView.ActionCallback(page.getWebView(), "cb") {
            @Override
            public void call(String result) {
                reply[0] = result;
                super.call(result);
            }
        });
        return reply;
    }

    private static JSONObject call(WebActivity page, String action, String params) throws Exception {
        String[] reply = dispatch(page, action, params);
        waitFor(() -> reply[0] != null);
        return new JSONObject(reply[0]);
    }

    private WebActivity openPage() {
        return Robolectric.buildActivity(WebActivity.class,
                WebActivity.createIntent(RuntimeEnvironment.getApplication(), backend.baseUrl() + "/page/user")).setup().get();
    }

    @Test
    public void pageLogsInBySmsIsAnsweredTheLoginStateLogsOutAndDeletesTheAccount() throws Exception {
        start();
        WebActivity page = openPage();
        // errNo 4 answers a signed-out check; after the SMS login the same action answers 0.
        assertEquals(4, call(page, "core_checkLogin", "{}").getInt("errNo"));
        assertEquals(0, call(page, "core_sendSMS", "{\"phone\":\"13800007777\"}").getInt("errNo"));
        assertEquals(0, call(page, "core_smsLogin", "{\"phone\":\"13800007777\",\"verCode\":\"1357\"}").getInt("errNo"));
        JSONObject state = call(page, "core_checkLogin", "{}");
        assertEquals(0, state.getInt("errNo"));
        assertEquals("user7777", state.getJSONObject("data").getString("uname"));
        assertEquals(0, call(page, "core_zhiji_logout", "{}").getInt("errNo"));
        assertFalse(UserSession.INSTANCE.isLoggedIn());

        // Deleting the account signs out too.
        UserSession.INSTANCE.loginWithUss("uss_13800007777");
        // The session is signed back in first so that there is an account to delete.
        assertEquals(0, call(page, "core_cancelAccount", "{}").getInt("errNo"));
        assertTrue(backend.received.stream().anyMatch(p -> p.endsWith("/session/submit/deleteaccount")));
        assertFalse(UserSession.INSTANCE.isLoggedIn());
    }

    @Test
    public void pageReLoginDropsTheExpiredSessionAndAnswersWhenSmsLoginReturns() throws Exception {
        start();
        UserSession.INSTANCE.loginWithUss("uss_13800003333");
        WebActivity page = openPage();
        // dispatch returns at once, and its reply stays null until the SMS screen returns a
        // result.
        String[] reply = dispatch(page, "core_atp_reLogin", "{\"loginfrom\":\"expired\"}");
        ShadowActivity.IntentForResult sms = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PhoneGetCaptchaUI.class.getName(), sms.intent.getComponent().getClassName());
        // The expired session is dropped before the SMS screen opens.
        assertFalse(UserSession.INSTANCE.isLoggedIn());

        // The user is signed in again, as the SMS screen would do, before its RESULT_OK reaches
        // the page.
        UserSession.INSTANCE.loginWithUss("uss_13800003333");
        shadowOf(page).receiveResult(sms.intent, Activity.RESULT_OK, null);
        waitFor(() -> reply[0] != null);
        assertEquals(0, new JSONObject(reply[0]).getInt("errNo"));
    }

    @Test
    public void captchaInputAnswersOnlyAFullFourDigitCode() {
        CaptchaInputView input = new CaptchaInputView(RuntimeEnvironment.getApplication());
        List<String> codes = new CopyOnWriteArrayList<>();
        input.setMResultListener(code -> {
            codes.add(code);
            return kotlin.Unit.INSTANCE;
        });
        EditText typed = input.findViewById(R.id.etCode);
        typed.setText("24");
        typed.setText("246");
        // Two or three digits produce nothing; only the fourth digit calls the listener, and only
        // once.
        assertTrue(codes.isEmpty());
        typed.setText("2468");
        assertEquals(List.of("2468"), codes);
    }

    @Test
    public void signedOutByTheServerAChatStreamAsksToLeaveAndLogsOut() throws Exception {
        start();
        UserSession.INSTANCE.loginWithUss("uss_13800002222");
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        List<String> errors = new CopyOnWriteArrayList<>();
        // The chat page's Dart side listens to a stream the server ends with 5994 (the account signed in elsewhere).
        FlutterChannelManager.INSTANCE.getStreamHandler().onListen(Map.of("type", "post", "requestId", "r1",
                "url", backend.baseUrl() + "/quickai/chat/stream", "params", Map.of("stubErrNo", "5994")), new EventChannel.EventSink() {
            @Override public void success(Object event) { }
            @Override public void error(String code, String message, Object details) { errors.add(code); }
            @Override public void endOfStream() { }
        });
        waitFor(() -> !errors.isEmpty());
        assertEquals(List.of("5994"), errors);
        // Confirming the dialog logs the user out and starts IndexActivity from home.
        ShadowDialog.getLatestDialog().findViewById(R.id.dia_confirm).performClick();
        waitFor(() -> !UserSession.INSTANCE.isLoggedIn());
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        assertEquals(IndexActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
