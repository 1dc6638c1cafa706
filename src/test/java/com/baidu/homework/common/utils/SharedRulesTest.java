/*
 * Checks shared helpers under Robolectric at xhdpi density: preference reads that fall back to
 * per-key defaults until a value is stored, directories made by kind, dp and pixel conversion, and
 * AsyncRunner running work on another thread and handing its result back to the main one. Before
 * each test an AppContextHolder is built around the test application, so every test starts with it
 * in place.
 */
package com.baidu.homework.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bridania.atp.core.perference.CommonPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.net.config.AppContextHolder;
import display.DensityUtils;
import task.AsyncRunner;

/** Rules the parts rest on: typed settings with defaults, the directory helper, density, the runner's threads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xhdpi")
public class SharedRulesTest {

    @Before
    public void holdApplication() {
        // As AppContext.attachApplication does at start.
        new AppContextHolder(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void settingsReadTheirDefaultUntilStored() {
        // Nothing is stored yet, so each key yields its own default: false, then -1 and 85 for the
        // two int keys rather than zero.
        assertFalse(PreferenceUtils.getBoolean(CommonPreference.KEY_PRIVACY_AGREEMENT));
        assertEquals(-1, PreferenceUtils.getInt(CommonPreference.KEY_IS_TABLET));
        assertEquals(85, PreferenceUtils.getInt(CommonPreference.PHOTO_QUALITY));

        PreferenceUtils.setBoolean(CommonPreference.KEY_PRIVACY_AGREEMENT, true);
        PreferenceUtils.setInt(CommonPreference.KEY_IS_TABLET, 1);
        assertTrue(PreferenceUtils.getBoolean(CommonPreference.KEY_PRIVACY_AGREEMENT));
        assertEquals(1, PreferenceUtils.getInt(CommonPreference.KEY_IS_TABLET));
        // Reading the raw file named META_PREFERENCE_NAME with the literal key and a false default
        // fails unless the value sits under exactly the constant's name in that file.
        assertTrue("stored under the constant's name in the key's namespace",
                RuntimeEnvironment.getApplication()
                        .getSharedPreferences(CommonPreference.META_PREFERENCE_NAME, 0)
                        .getBoolean("KEY_PRIVACY_AGREEMENT", false));
    }

    @Test
    public void directoriesAreCreatedByKindAndPlace() {
        File cache = DirectoryManager.getDirectory(DirectoryManager.DirType.CACHE);
        File image = DirectoryManager.getDirectory(DirectoryManager.DirType.IMAGE);
        assertTrue(cache.isDirectory());
        assertTrue(image.isDirectory());
        assertEquals("cache", cache.getName());
        assertEquals("image", image.getName());
        // assertNotSame only compares object identity; the equals check below compares the paths,
        // which is what shows the two parents are different places.
        assertNotSame("files and cache places differ", cache.getParentFile(), image.getParentFile());
        assertFalse(cache.getParentFile().equals(image.getParentFile()));
    }

    @Test
    public void densityRoundsDpToPixels() {
        assertEquals(2f, RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density, 0f);
        // The xhdpi qualifier gives density 2: 10.3 dp times 2 is 20.6 px, which the helper rounds
        // to 21 rather than truncating to 20.
        assertEquals(21, DensityUtils.dp2px(RuntimeEnvironment.getApplication(), 10.3f));
        // 10 px divided by density 2 gives 5 dp.
        assertEquals(5, DensityUtils.pxToDp(RuntimeEnvironment.getApplication(), 10));
    }

    @Test
    public void runnerWorksOffTheMainThreadAndPostsBackOnIt() throws Exception {
        Thread main = Thread.currentThread();
        AtomicReference<Thread> worker = new AtomicReference<>();
        AtomicReference<Thread> poster = new AtomicReference<>();
        AtomicReference<String> result = new AtomicReference<>();
        CountDownLatch worked = new CountDownLatch(1);
        AsyncRunner.execute(new AsyncRunner.AsyncWorker<String>() {
            @Override
            public String work() {
                worker.set(Thread.currentThread());
                worked.countDown();
                return "done";
            }

            @Override
            public void post(String value) {
                poster.set(Thread.currentThread());
                result.set(value);
            }
        });
        // The latch only covers work(); post() runs on the main thread, so the loop below idles
        // the main looper up to 50 times, 20 ms apart, until the result arrives.
        assertTrue(worked.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 50 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The test itself runs on the main looper's thread, so work() must see a different thread
        // and post() the same one.
        assertNotSame(main, worker.get());
        assertSame(main, poster.get());
        assertEquals("done", result.get());
    }
}
