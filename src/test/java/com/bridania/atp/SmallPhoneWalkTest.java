/*
 * Walks a fresh install through consent, guide and home tabs using synthetic taps only, with
 * native graphics so layout yields real sizes and positions. Every step goes through touch, which
 * first checks the whole window's clickable views and then sends a down and up event at the
 * target's centre. A control that is covered or lies outside the window therefore fails the walk.
 * StartApp.launch and waitForNext start each screen and wait for its next intent.
 */
package com.bridania.atp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ScrollingView;
import androidx.viewpager2.widget.ViewPager2;

import com.bridania.atp.activity.GuideActivity;
import com.bridania.atp.activity.index.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * A first start on a phone of 360 x 740 dp, followed by touch alone: consent, the teenager alert, the
 * guide, then each home tab. On each screen every control that has a click listener has a size and
 * lies on the screen, and each touch lands on the control it aims at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class SmallPhoneWalkTest {

    @Test
    public void firstStartByTouchReachesEachHomeTab() throws Exception {
        // Starts from the state freshInstall leaves, in which the consent and guide are expected.
        new StartPathTest().freshInstall();
        Application app = RuntimeEnvironment.getApplication();

        // The launcher intent's component names the first activity's class, which is loaded by
        // name.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = StartApp.launch(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        touch(splash.getWindow().getDecorView(), R.id.btn_next);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull("the teenager alert follows the consent", alert);
        touch(alert.getWindow().getDecorView(), R.id.third_text_view);
        Intent next = StartApp.waitForNext(app, splash);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = StartApp.launch(GuideActivity.class, next);
        next = null;
        // Presses nextButton up to three times and stops at the first press that starts an
        // activity, so a guide of one to three pages passes.
        for (int page = 0; next == null && page < 3; page++) {
            touch(guide.getWindow().getDecorView(), R.id.nextButton);
            next = shadowOf(guide).getNextStartedActivity();
        }
        assertNotNull("the guide's button ends the guide", next);
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());

        IndexActivity home = StartApp.launch(IndexActivity.class, next);
        ViewPager2 pager = home.findViewById(R.id.viewPager);
        // Each pair is a tab's control id and the pager item it should show. The order 1, 2, 0
        // makes every touch change the page.
        int[][] tabs = {{R.id.thirdText, 1}, {R.id.secondText, 2}, {R.id.linearContainer, 0}};
        for (int[] tab : tabs) {
            touch(home.getWindow().getDecorView(), tab[0]);
            assertEquals(tab[1], pager.getCurrentItem());
        }
    }

    /** Checks the screen's controls, then touches the centre of the one with this id. */
    private static void touch(View root, int id) {
        // Runs pending layout first, so sizes and positions are current.
        idle();
        checkControls(root, root);
        View control = root.findViewById(id);
        assertTrue(name(control) + " shows", control.isShown());
        Rect box = boxOnScreen(control);
        // Both events share one down time, and up follows 50 ms later as a short tap.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, box.exactCenterX(), box.exactCenterY(), 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, box.exactCenterX(), box.exactCenterY(), 0);
        // The events need the root's own coordinates, so its screen position is subtracted. A
        // centre at (180, 400) with the root at (0, 24) is sent as (180, 376).
        int[] rootAt = new int[2];
        root.getLocationOnScreen(rootAt);
        down.offsetLocation(-rootAt[0], -rootAt[1]);
        up.offsetLocation(-rootAt[0], -rootAt[1]);
        // Dispatching from the root rather than the control lets any view on top take the touch,
        // so the caller's assertion proves the aimed control was hit.
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        idle();
    }

    /** Each shown control with a click listener has a size and lies within the window. */
    private static void checkControls(View root, View view) {
        // A hidden view and its whole subtree are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view.hasOnClickListeners()) {
            Rect box = boxOnScreen(view);
            Rect window = boxOnScreen(root);
            assertTrue(name(view) + " has a size: " + box, box.width() > 0 && box.height() > 0);
            // Both boxes are in screen coordinates, so a control partly off the window fails here.
            assertTrue(name(view) + " " + box + " lies within " + window, window.contains(box));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // A page or row that its list has scrolled away is not on the screen by design.
                if (!(view instanceof ScrollingView) || Rect.intersects(boxOnScreen(view), boxOnScreen(child))) {
                    checkControls(root, child);
                }
            }
        }
    }

    private static Rect boxOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static String name(View view) {
        // Uses the id's entry name when the view has one, else its class name, for failure
        // messages.
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
    }

    private static void idle() {
        // One second of looper time per step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
