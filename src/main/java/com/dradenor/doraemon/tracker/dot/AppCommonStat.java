package com.dradenor.doraemon.tracker.dot;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.dradenor.doraemon.utils.DoraemonPreference;
import com.dradenor.nlog.statistics.Statistics;
import com.dradenor.tp.ThreadUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The launch dot: "$STARTAPP$" with the device params, sent a while after the launch page is
 * created (not if it is destroyed before). It counts the launches in LAUNCH_FIRST_DOTTED, which
 * AppSecondStat reads to tell the second launch.
 */
public class AppCommonStat {
    private static final Executor sTaskExecutor = Executors.newSingleThreadExecutor();

    private final Context appContext;
    private final Runnable dotRunnable = new Runnable() {
        @Override
        public void run() {
            sTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    int launches = PreferenceUtils.getInt(DoraemonPreference.LAUNCH_FIRST_DOTTED);
                    if (launches < 2) {
                        PreferenceUtils.setInt(DoraemonPreference.LAUNCH_FIRST_DOTTED, launches + 1);
                    }
                    Statistics.onNlogStatEvent("$STARTAPP$", getAllParams(appContext, "").toArray(new String[0]));
                }
            });
        }
    };

    public AppCommonStat(Context ctx) {
        appContext = ctx.getApplicationContext();
    }

    public void onActivityCreate(Activity activity, long delayMillis) {
        ThreadUtils.postOnUiThreadDelayed(dotRunnable, delayMillis);
    }

    public void onActivityDestroy(Activity activity) {
        ThreadUtils.getUiThreadHandler().removeCallbacks(dotRunnable);
    }

    public static Executor getTaskExecutor() {
        return sTaskExecutor;
    }

    /** The device params of the launch dots, as key, value, key, value ... */
    public static List<String> getAllParams(Context context, String cipherOaid) {
        List<String> params = new ArrayList<>();
        params.add("oaid");
        params.add(cipherOaid);
        params.add("brand");
        params.add(Build.BRAND);
        params.add("model");
        params.add(Build.MODEL);
        params.add("osv");
        params.add(Build.VERSION.RELEASE);
        params.add("pkg");
        params.add(context == null ? "" : context.getPackageName());
        return params;
    }

    /** The OAID as it is sent: Base64, empty when there is none. */
    public static String getCipherOaid(String oaid) {
        if (TextUtils.isEmpty(oaid)) {
            return "";
        }
        return Base64.encodeToString(oaid.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
