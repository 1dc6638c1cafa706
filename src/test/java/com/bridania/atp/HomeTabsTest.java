/*
 * Checks the home screen under Robolectric. The pager holds three pages, and tapping the tab bar's
 * thirdText view switches it to page index 1. The find guide dialog shows over home and closes
 * when its layout is tapped. Each test builds its own IndexActivity, and idle() runs the main
 * looper so that posted and delayed UI work is done before any assertion.
 */
package com.bridania.atp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.bridania.atp.activity.index.FindGuideUIDialog;
import com.bridania.atp.activity.index.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

/** Home: its three tabs (chat, find, user) and the tab bar switching them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * Moves the main looper's clock forward five seconds and runs every task due in that span,
     * including delayed ones, so tab setup and page switches have settled.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void homeHasItsThreeTabs() {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle();
        ViewPager2 pager = home.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getItemCount());
        home.findViewById(R.id.thirdText).performClick();
        idle();
        // The thirdText tab maps to pager index 1, not 2, so tab views and page indices are not
        // matched by their names; this assertion pins that mapping.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void findGuideShowsOverHomeAndGoesOnTap() {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        FindGuideUIDialog guide = new FindGuideUIDialog(home);
        // The guide is shown with an empty template image map, since the tap-to-close path needs
        // no images.
        guide.setTemplateImageMap(Collections.emptyMap());
        guide.show();
        assertTrue(guide.isShowing());
        // The tap lands on the guide's whole layout, the image's parent.
        ((View) guide.findViewById(R.id.guideImage).getParent()).performClick();
        // The assertion follows the click with no idle() between them, so the dismissal happens
        // inside the click handler itself.
        assertFalse(guide.isShowing());
    }
}
