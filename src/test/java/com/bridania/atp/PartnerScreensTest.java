/*
 * Opens pages served by a local backend in WebActivity and drives the app's native side as a page
 * would, through PageBridge calls or deep links. It then follows the started intents into the
 * partner, topic, game, math and comment screens and dialogs. setUp points the online host at the
 * backend over HTTP and initialises the user session. idle and waitFor run the main looper, open
 * checks and builds the next activity, and shown returns the latest dialog that is showing.
 * Replies to a page are read back as the last script loaded into its web view.
 */
package com.bridania.atp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.bridania.atp.activity.AbsFeMessageContainer;
import com.bridania.atp.activity.CommentSuccessDialog;
import com.bridania.atp.activity.FavorableCommentUIDialog;
import com.bridania.atp.activity.InputTransparentActivity;
import com.bridania.atp.activity.TopicsShareUI;
import com.bridania.atp.activity.math.MathTipsDialog;
import com.bridania.atp.activity.math.MathUI;
import com.bridania.atp.activity.partner.AIPartnerBindSuccessUI;
import com.bridania.atp.activity.partner.AIPartnerUI;
import com.bridania.atp.activity.partner.PartnerBind;
import com.bridania.atp.activity.partner.topics.AIPartnerGameUI;
import com.bridania.atp.activity.partner.topics.AddExperienceUI;
import com.bridania.atp.activity.partner.topics.TopicsUIActivity;
import com.bridania.atp.activity.web.WebActivity;
import com.bridania.atp.views.HandWriteBitmapView;
import com.dradenor.lib.LibPreference;
import com.syronix.common.web.WebView;
import com.syronix.page.fragment.BaseCacheHybridFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.deeplink.UriRouter;
import app.network2.ApiConfig;
import app.session.UserSession;
import backend.LocalBackend;

/** Partner, topic, game, math and comment screens, each opened by the page action or deep link that opens it in the app. */
@RunWith(RobolectricTestRunner.class)
public class PartnerScreensTest {

    private Application app;
    private LocalBackend backend;
    /**
     * The base page URL under /page/square; tests append query parameters or paths to it.
     */
    private String pageUrl;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start();
        ApiConfig.Environment2.ONLINE.host = backend.baseUrl();
        PreferenceUtils.setBoolean(LibPreference.HTTPS, false);
        app = RuntimeEnvironment.getApplication();
        pageUrl = backend.baseUrl() + "/page/square";
        // The session as the start sets it up once consent is given (CoreInitTask).
        UserSession.INSTANCE.init(app);
    }

    private static void idle() {
        // One second of looper time per call. Timed behaviour that needs longer, such as the
        // intimacy dialog closing, is advanced separately.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds, each one second of looper time plus 50 ms of real sleep, which is
        // about 5 s of real time. Unlike NetTest.waitUntil, it finishes by failing with the given
        // message if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** The page calls window.HybridNative.call(action, params, "cb") in the given web view. */
    private static void pageCalls(WebView view, String action, String params) {
        PageBridge.call(view, action, params);
        // The idle lets any dialog or activity start posted by the action run before the test
        // looks for it.
        idle();
    }

    private WebActivity openPage() {
        return Robolectric.buildActivity(WebActivity.class, WebActivity.createIntent(app, pageUrl)).setup().get();
    }

    private static <T extends Activity> T open(Class<T> type, Intent next) {
        // Fails with a readable message when no activity was started, and checks that the intent
        // targets the expected class before building the activity from that very intent.
        assertNotNull(type.getSimpleName() + " opens", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static Dialog shown() {
        // Only the most recently created dialog is returned, so an older dialog that is still open
        // is not what this helper checks.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog shows", dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void childWindowActionOpensTopicChatWithItsPageAndInput() {
        WebActivity page = openPage();
        // topicId=7 is put into the page URL, and the assertion below expects it in the first URL
        // loaded by the message fragment's web view.
        String topic = pageUrl + "?pageType=learn&topicId=7";
        pageCalls(page.getWebView(), "openChildWindow", "{\"url\":\"" + topic + "\",\"roleType\":2}");
        TopicsUIActivity screen = open(TopicsUIActivity.class, shadowOf(page).getNextStartedActivity());
        idle();
        AbsFeMessageContainer messages =
                (AbsFeMessageContainer) screen.getSupportFragmentManager().findFragmentByTag("TopicsMessageFragment");
        assertNotNull(messages);
        assertTrue(messages.getWebView().getFirstUrl(), messages.getWebView().getFirstUrl().contains("topicId=7"));
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("CommonChatInputFragment"));
    }

    @Test
    public void gameDeepLinkOpensGameChatWithItsInput() {
        WebActivity page = openPage();
        // The deep link is routed with no activity passed in, and the test reads the resulting
        // start from the open page's shadow.
        UriRouter.INSTANCE.route(Uri.parse("app://host/game?gameId=12"));
        AIPartnerGameUI game = open(AIPartnerGameUI.class, shadowOf(page).getNextStartedActivity());
        idle();
        AbsFeMessageContainer messages =
                (AbsFeMessageContainer) game.getSupportFragmentManager().findFragmentByTag("AIPartnerGameMessageUI");
        String loaded = messages.getWebView().getFirstUrl();
        // The loaded URL must carry both pageType=game and the link's gameId=12.
        assertTrue(loaded, loaded.contains("pageType=game") && loaded.contains("gameId=12"));
        assertNotNull(game.getSupportFragmentManager().findFragmentByTag("AIPartnerGameChatInputFragment"));
    }

    @Test
    public void mathPageAsksTipsDialogAndGetsTheAnswer() {
        Intent intent = new Intent(app, MathUI.class).putExtra("url", pageUrl + "?grade=3");
        MathUI math = Robolectric.buildActivity(MathUI.class, intent).setup().get();
        idle();
        // Before any recording, the tip view is GONE.
        assertEquals("the recording tip waits for a recording", View.GONE, math.findViewById(R.id.tipView).getVisibility());
        WebView view = ((BaseCacheHybridFragment) math.getSupportFragmentManager().findFragmentByTag("MathFragment")).getWebView();
        pageCalls(view, "showMathTips", "{\"title\":\"Keep going?\",\"leftText\":\"No\",\"rightText\":\"Yes\"}");
        Dialog tips = shown();
        assertTrue(tips instanceof MathTipsDialog);
        assertEquals("Keep going?", ((TextView) tips.findViewById(R.id.tv_title)).getText().toString());
        // Tapping subtitle_text closes the dialog and answers the page, and the reply script read
        // back must contain errNo 0.
        tips.findViewById(R.id.subtitle_text).performClick();
        idle();
        assertFalse(tips.isShowing());
        assertTrue(PageBridge.lastJs(view), PageBridge.lastJs(view).contains("\"errNo\":0"));
    }

    @Test
    public void handWritingDrawsNothingInItsSkippedArea() {
        Intent intent = new Intent(app, MathUI.class).putExtra("url", pageUrl + "?grade=3");
        MathUI math = Robolectric.buildActivity(MathUI.class, intent).setup().get();
        WebView view = ((BaseCacheHybridFragment) math.getSupportFragmentManager().findFragmentByTag("MathFragment")).getWebView();
        pageCalls(view, "showHandWriteView", "{\"show\":true}");
        HandWriteBitmapView board = math.findViewById(R.id.handWriteView);
        // The skipped area is board-local (0,0) to (100,100), passed as a mutable list.
        board.setSkipTouchRect(new ArrayList<>(List.of(new Rect(0, 0, 100, 100))));
        // A stroke from 10 to 60 starts inside the skipped area, while one from 110 to 160 starts
        // and stays outside it.
        stroke(math, board, 10, 60);
        assertTrue("a stroke that starts in the skipped area draws nothing", board.isEmpty());
        stroke(math, board, 110, 160);
        assertFalse("one that starts outside it draws", board.isEmpty());
    }

    /** A finger drawn through the window from (from, from) to (to, to) of the board. */
    private static void stroke(Activity screen, View board, int from, int to) {
        int[] at = new int[2];
        // Board coordinates become window coordinates by adding the board's window location. x and
        // y get the same offset value, so each stroke runs diagonally.
        board.getLocationInWindow(at);
        long time = SystemClock.uptimeMillis();
        int[][] steps = {{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, to}, {MotionEvent.ACTION_UP, to}};
        for (int[] step : steps) {
            // All three events share one timestamp, with metaState 0.
            MotionEvent event = MotionEvent.obtain(time, time, step[0], at[0] + step[1], at[1] + step[1], 0);
            // The events are dispatched from the decor view rather than straight to the board, so
            // the window's normal touch routing and any intercepting parents take part.
            screen.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    @Test
    public void choosePartnerActionBindsTheChosenPartnerAndShowsTheBoundSheet() throws Exception {
        WebActivity page = openPage();
        pageCalls(page.getWebView(), "openChoosePartner", "{}");
        // The picker is started for a result, so its intent is taken from the for-result record;
        // the same intent is handed back to receiveResult below.
        Intent next = shadowOf(page).getNextStartedActivityForResult().intent;
        AIPartnerUI picker = open(AIPartnerUI.class, next);
        TextView name = picker.findViewById(R.id.text12);
        // text12 showing "partner 1" means the backend's partner list has loaded. The failure
        // message includes the received paths to help diagnose a timeout.
        waitFor("the partners are loaded: " + backend.received, () -> "partner 1".contentEquals(name.getText()));
        picker.findViewById(R.id.text22).performClick();
        // Tapping text22 sends the bind request, and the picker finishes once that is done.
        waitFor("the bind is sent", picker::isFinishing);
        assertTrue(backend.received.contains("/quickai/app/partner/bind"));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's OK result and data are delivered back to the page. Only after that does the
        // bound sheet show, titled with the chosen partner's name.
        shadowOf(page).receiveResult(next, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        Dialog sheet = shown();
        assertTrue(sheet instanceof AIPartnerBindSuccessUI);
        assertEquals("bound partner 1", ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The page asks for the comment box; the comment is typed and sent. Returns the page's last javascript. */
    private String commentFromPage(String comment) throws Exception {
        WebActivity page = openPage();
        // The commentId c9 travels through to the script sent back to the page, where the callers
        // check for it.
        pageCalls(page.getWebView(), "handleCommentInput", "{\"commentId\":\"c9\"}");
        FragmentActivity input = open(InputTransparentActivity.class, shadowOf(page).getNextStartedActivity());
        // The input screen asks /quickai/comment/conf for its settings before the box is used.
        waitFor("the comment settings are asked for", () -> backend.received.contains("/quickai/comment/conf"));
        idle();
        // The input activity's first fragment holds the comment box: inputText gets the comment,
        // and clicking frameLayout3 sends it.
        View box = input.getSupportFragmentManager().getFragments().get(0).getView();
        ((EditText) box.findViewById(R.id.inputText)).setText(comment);
        box.findViewById(R.id.frameLayout3).performClick();
        idle();
        // String.valueOf turns a missing script into "null", so the callers' contains checks fail
        // instead of throwing.
        return String.valueOf(PageBridge.lastJs(page.getWebView()));
    }

    @Test
    public void commentInputSendsTheTypedCommentToThePage() throws Exception {
        // Logging in with a uss value lets the send go through; the signed-out case follows in the
        // next test.
        UserSession.INSTANCE.loginWithUss("uss_13800006666");
        String js = commentFromPage("nice answer");
        assertTrue(js, js.contains("nativeSendCommentMessage") && js.contains("nice answer") && js.contains("c9"));
    }

    @Test
    public void commentInputSignedOutAsksToLogInAndSendsNothing() throws Exception {
        String js = commentFromPage("nice answer");
        // Signed out, the send shows the login_first toast and no nativeSendCommentMessage script
        // reaches the page.
        assertEquals(app.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
        assertFalse(js, js.contains("nativeSendCommentMessage"));
    }

    @Test
    public void commentSuccessActionShowsTheRewardAndItsLinkOpensAPage() {
        WebActivity page = openPage();
        // A growthValue of "5" is expected to show as "+5". Tapping textView4 opens jumpUrl in a
        // WebActivity and closes the dialog.
        pageCalls(page.getWebView(), "commentSuccess", "{\"growthValue\":\"5\",\"tipText\":\"Thanks\",\"jumpUrl\":\"" + pageUrl + "?rules=1\"}");
        Dialog dialog = shown();
        assertTrue(dialog instanceof CommentSuccessDialog);
        assertEquals("+5", ((TextView) dialog.findViewById(R.id.fontTextView)).getText().toString());
        dialog.findViewById(R.id.textView4).performClick();
        // The start is read from the application's shadow rather than the page's.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void favorableCommentActionShowsTheRatingDialog() throws Exception {
        WebActivity page = openPage();
        pageCalls(page.getWebView(), "showFavorableComment", "{\"url\":\"" + pageUrl + "\"}");
        // The dialog waits its turn in the app's dialog queue, which runs on its own thread.
        waitFor("the rating dialog shows", () -> ShadowDialog.getLatestDialog() instanceof FavorableCommentUIDialog);
        // shown() also asserts that the rating dialog is actually showing and not merely created.
        shown();
    }

    @Test
    public void favorableCommentAfterItsPageClosedLetsTheNextOneShow() throws Exception {
        WebActivity closed = openPage();
        // The call is made with no idle and the page finishes straight away, so the queued
        // dialog's turn comes after its page is gone.
        PageBridge.call(closed.getWebView(), "showFavorableComment", "{\"url\":\"" + pageUrl + "\"}");
        closed.finish();
        // Its turn comes with no live page: nothing shows, and the queue goes on to the next one.
        for (int i = 0; i < 30; i++) {
            // 30 rounds give the queue's thread about 1.5 s of real time and 30 s of looper time
            // to reach and pass the closed page's item.
            idle();
            Thread.sleep(50);
        }
        // No rating dialog appears for the closed page, and the next one must still be able to
        // show.
        assertFalse(ShadowDialog.getLatestDialog() instanceof FavorableCommentUIDialog);
        WebActivity page = openPage();
        pageCalls(page.getWebView(), "showFavorableComment", "{\"url\":\"" + pageUrl + "\"}");
        waitFor("the next rating dialog shows", () -> ShadowDialog.getLatestDialog() instanceof FavorableCommentUIDialog);
        // Closed, so the queue is free again.
        shown().dismiss();
        idle();
    }

    @Test
    public void shareActionShowsTheCountAndAnswersTheChosenTarget() {
        WebActivity page = openPage();
        // shareNum 120 is expected to show as the text "120" in magicTextView.
        pageCalls(page.getWebView(), "showShareDialog", "{\"shareNum\":120}");
        Dialog share = shown();
        assertTrue(share instanceof TopicsShareUI);
        assertEquals("120", ((TextView) share.findViewById(R.id.magicTextView)).getText().toString());
        // Tapping imageView3 answers the page with a script containing type 2.
        share.findViewById(R.id.imageView3).performClick();
        idle();
        assertTrue(PageBridge.lastJs(page.getWebView()), PageBridge.lastJs(page.getWebView()).contains("\"type\":2"));
    }

    @Test
    public void intimacyActionShowsTheDialogThatClosesItself() {
        WebActivity page = openPage();
        pageCalls(page.getWebView(), "showIntimacy", "{\"userImg\":\"" + pageUrl + "/u.png\",\"aiImg\":\"\",\"numImg\":\"\"}");
        Dialog dialog = shown();
        assertTrue(dialog instanceof AddExperienceUI);
        // Three seconds of looper time lets the dialog's own timer run, after which it must no
        // longer be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(dialog.isShowing());
    }
}
