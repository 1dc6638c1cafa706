package com.bridania.atp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.network2.ApiConfig;
import app.network2.AtpNetworkConfig;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.dradenor.lib.LibPreference;
import backend.HostRewrite;
import backend.LocalBackend;
import speechserver.SpeechServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start under Robolectric, its host here (not a test: it asserts nothing).
 * Robolectric creates App from the manifest (attachBaseContext, onCreate); this launches the launcher
 * activity, or the activity that handles the URI given as -Dstart.uri, and follows each activity the
 * app starts (accepting the first start's consent), then starts the same install again. For each screen it prints the activity and its visible texts, and writes a PNG to
 * target/screens/. The backend and speech stand-ins answer on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final int MAX_SCREENS = 12;

    @Test
    public void start() throws Exception {
        // The backend stand-in answers on this machine; the app's online host points at it.
        LocalBackend backend = LocalBackend.start();
        ApiConfig.Environment2.ONLINE.host = backend.baseUrl();
        PreferenceUtils.setBoolean(LibPreference.HTTPS, false);
        // Services with a domain of their own (sign-in, ad server ...) go to the app's host as well.
        AtpNetworkConfig.serviceDomains.clear();
        // The outside hosts the code names go to the stand-ins, as in the tests: the speech service's
        // to the speech stand-in; the passport, compliance service, ad exchange and tracker to the backend.
        int speech = new SpeechServer(0).getPort();
        for (String host : new String[]{"voice.example", "voice-api.example", "speech.example"}) {
            HostRewrite.to(host, speech);
        }
        for (String host : new String[]{"passport.studyapp.example", "service.example", "adx.nettwo.example", "nlog.trackhost.example"}) {
            HostRewrite.to(host, backend.port());
        }
        Application app = RuntimeEnvironment.getApplication();
        // The device is online (the app's network state gates voice input).
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        System.out.println("App: " + app.getClass().getName());
        File screens = new File("target/screens");
        screens.mkdirs();
        // Run 1 is a fresh install; run 2 starts the same install again (-Dstart.runs), as a later start.
        for (int run = 1; run <= Integer.getInteger("start.runs", 2); run++) {
            System.out.println("Run " + run);
            follow(app, firstIntent(app, System.getProperty("start.uri", "")), screens, run);
        }
    }

    /** Follows the activities the app starts from intent, accepting the first start's consent. */
    private static void follow(Application app, Intent intent, File screens, int run) throws Exception {
        for (int i = 1; intent != null && i <= MAX_SCREENS; i++) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("No activity handles " + intent);
                return;
            }
            Class<? extends Activity> type =
                    Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            Activity activity = launch(type, intent);
            Intent next = waitForNext(app, activity);
            // A first start asks for consent and shows the guide: the start accepts and pages on (the -Dstart.accept buttons, in turn).
            for (String name : System.getProperty("start.accept", "btn_next,third_text_view,nextButton,nextButton").split(",")) {
                if (next != null || name.isEmpty()) {
                    break;
                }
                if (click(app, activity, name)) {
                    System.out.println("  clicked " + name);
                    next = waitForNext(app, activity);
                }
            }
            View root = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println("Screen " + i + ": " + type.getName() + " " + texts);
            File png = new File(screens, String.format("%d-%02d-%s.png", run, i, type.getSimpleName()));
            writePng(root, png);
            System.out.println("  -> " + png);
            intent = next;
        }
    }

    /** Creates and shows the activity, its window getting focus before the first frame, as on a device (long before the splash animation ends). */
    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ShadowChoreographer.setPaused(true);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        activity.getWindow().getCallback().onWindowFocusChanged(true);
        ShadowChoreographer.setPaused(false);
        return activity;
    }

    /** Runs the main looper (and waits for the backend's answers) until the screen starts another, up to 10 s of waiting. */
    static Intent waitForNext(Application app, Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static boolean click(Application app, Activity activity, String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null) {
            view = activity.findViewById(id);
        }
        return view != null && view.isShown() && view.performClick();
    }

    private static Intent firstIntent(Application app, String uri) {
        if (uri.isEmpty()) {
            return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.setPackage(app.getPackageName());
        return view;
    }

    private static void collectTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static void writePng(View root, File file) throws Exception {
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
