package com.bridania.atp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager2.widget.ViewPager2;

import com.bridania.atp.activity.index.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Home: its three tabs (chat, find, user) and the tab bar switching them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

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
        assertEquals(1, pager.getCurrentItem());
    }
}
