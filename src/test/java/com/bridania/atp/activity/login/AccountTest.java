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

import com.bridania.atp.R;
import com.bridania.atp.activity.GradeActivity;
import com.bridania.atp.activity.index.IndexActivity;
import com.bridania.atp.activity.settings.PersonalRecommendationActivity;
import com.bridania.atp.core.perference.CommonPreference;
import com.bridania.atp.core.user.UserInfoPreference;
import com.bridania.atp.utils.PersonalRecommendationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.AppContext;
import app.core.PrefsFacade;
import app.network2.ApiConfig;
import app.session.UserSession;
import backend.LocalBackend;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.dradenor.lib.LibPreference;
import com.dradenor.net.OkHttpClientFactory;
import zyb.okhttp3.Request;

/** Account: the stored sign-in at start, SMS login (the carrier one-key login refused), logout, grade, personal recommendation. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static boolean rewriting;
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start();
        ApiConfig.Environment2.ONLINE.host = backend.baseUrl();
        PreferenceUtils.setBoolean(LibPreference.HTTPS, false);
        PreferenceUtils.setBoolean(CommonPreference.KEY_PRIVACY_AGREEMENT, true);
        if (!rewriting) {
            rewriting = true;
            // The passport service has its own host; the client's host rewrite sends it to the backend stand-in.
            int port = backend.port();
            OkHttpClientFactory.getInstance().registerObserver(builder -> builder.addInterceptor(chain -> {
                okhttp3.Request request = chain.request().delegate();
                if (!request.url().host().startsWith("passport.")) {
                    return chain.proceed(chain.request());
                }
                okhttp3.HttpUrl url = request.url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
                return chain.proceed(new Request(request.newBuilder().url(url).build()));
            }));
        }
    }

    /** A start after the privacy consent: App's init runs its startup tasks. */
    private static void start() {
        AppContext.getInstance().startInitIfAllowed();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    @Test
    public void storedSignInIsRestoredAtStartAndLogoutClearsIt() throws Exception {
        PrefsFacade.setName(UserInfoPreference.KEY_PASSPORT_USS, "uss_13800005678");
        start();
        assertTrue(UserSession.INSTANCE.isLoggedIn());
        UserSession.INSTANCE.refreshUserInfo(null);
        waitFor(() -> UserSession.INSTANCE.getUid() > 0);
        assertEquals("user5678", UserSession.INSTANCE.getUname());

        List<Integer> results = new CopyOnWriteArrayList<>();
        UserSession.INSTANCE.logout((code, msg) -> {
            results.add(code);
            return kotlin.Unit.INSTANCE;
        });
        waitFor(() -> !results.isEmpty());
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        assertEquals("", PrefsFacade.getName(UserInfoPreference.KEY_PASSPORT_USS));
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
        waitFor(() -> sms.findViewById(R.id.verifyCodeInputView) != null);
        ((EditText) sms.findViewById(R.id.etCode)).setText("2468");
        waitFor(sms::isFinishing);

        assertTrue(backend.received.stream().anyMatch(p -> p.endsWith("/session/submit/saastokenlogintoken")));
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
        waitFor(() -> UserSession.INSTANCE.getUserInfoLiveData().getValue().grade == 3);
        assertEquals(3, UserSession.INSTANCE.getUserInfoLiveData().getValue().grade);
        assertTrue(grade.isFinishing());
    }

    @Test
    public void personalRecommendationTurnedOffAfterConfirming() {
        PersonalRecommendationActivity settings = Robolectric.buildActivity(PersonalRecommendationActivity.class).setup().get();
        android.widget.CompoundButton toggle = settings.findViewById(R.id.switchView);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertFalse(PersonalRecommendationUtils.isPersonalRecommendationEnabled());
        assertFalse(toggle.isChecked());
    }
}
