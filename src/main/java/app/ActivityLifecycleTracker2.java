package app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.common.utils.NetworkUtils;
import com.bridania.atp.activity.SplashActivity;
import com.bridania.atp.activity.ad.splash.ResumeSplashActivity;
import com.bridania.atp.common.config.AdBean;
import com.bridania.atp.utils.PushUriHandler;
import com.dradenor.camera.statics.PerformanceMonitors;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

import ad.splash.SplashAdConfig;
import logging.Logger2;

/**
 * Tracks live activities, the current activity and background time, and decides when to show the
 * resume splash.
 */
public class ActivityLifecycleTracker2
  implements Application.ActivityLifecycleCallbacks
{
  /**
   * Static, so it is shared by every tracker instance. Weak references keep the list from holding
   * activities alive.
   */
  public static LinkedList<WeakReference<Activity>> activityRefs = new LinkedList();
  public long lastBackgroundTime = 0L;
  public long leaveTime;

  /**
   * Takes the "leaveTime" intent extra only when present; otherwise the field keeps its value.
   */
  public final long readLeaveTime(Activity paramActivity)
  {
    if ((paramActivity != null) && (paramActivity.getIntent() != null) && (paramActivity.getIntent().hasExtra("leaveTime"))) {
      this.leaveTime = paramActivity.getIntent().getLongExtra("leaveTime", this.leaveTime);
    }
    return this.leaveTime;
  }

  /**
   * Falls back to 60000 ms when slot_2 has no bean or a negative interval. Example: background at
   * t and resume at t+61000 passes with the default.
   */
  public final boolean isAdIntervalPassed() {
    AdBean localAdBean = SplashAdConfig.INSTANCE.getSplashAdBean("slot_2");
    long intervalTime = localAdBean != null ? localAdBean.getIntervalTime() : 60000;
    if (intervalTime < 0) intervalTime = 60000;
    return System.currentTimeMillis() - this.lastBackgroundTime > intervalTime;
  }

  public final void showResumeSplash(Activity paramActivity) {
    if (!NetworkUtils.isNetworkConnected()) return;
    // A value of 0 means no background stop has been seen yet, so the first launch never shows the
    // resume splash.
    if ((this.lastBackgroundTime == 0L) || (!isAdIntervalPassed())) return;
    if (!isAdSlotConfigured()) return;

    if (!AppContext.getInstance().isMainProcess()) return;
    if ((paramActivity == null) || (paramActivity.isFinishing())) return;
    // Matching by simple name keeps a splash screen from opening the resume splash on top of
    // itself.
    if (paramActivity.getClass().getSimpleName().equals(SplashActivity.class.getSimpleName())) return;
    if (paramActivity.getClass().getSimpleName().equals(ResumeSplashActivity.class.getSimpleName())) return;

    Intent localIntent = ResumeSplashActivity.createIntent(paramActivity);
    try {
      if (PushUriHandler.canResolveIntent(paramActivity, localIntent)) {
        paramActivity.startActivity(localIntent);
        // Passing 0 and 0 turns off the transition animation.
        paramActivity.overridePendingTransition(0, 0);
      }
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  public final boolean isAdSlotConfigured() { AdBean localAdBean = SplashAdConfig.INSTANCE.getSplashAdBean("slot_2");
    if ((localAdBean == null) || (TextUtils.isEmpty(localAdBean.getPsId())) || (TextUtils.isEmpty(localAdBean.getSdkId()))) {
      return false;
    }
    return true;
  }

  public void onActivityCreated(Activity paramActivity, Bundle paramBundle)
  {
    activityRefs.add(new WeakReference(paramActivity));
  }

  public void onActivityDestroyed(Activity paramActivity)
  {
    if (!activityRefs.isEmpty()) {
      Iterator localIterator = activityRefs.iterator();
      while (localIterator.hasNext())
        if (((WeakReference)localIterator.next()).get() == paramActivity) {
          localIterator.remove();
          return;
        }
    }
  }

  public void onActivityPaused(Activity paramActivity)
  {
  }

  public void onActivityResumed(Activity paramActivity)
  {
    Activity localActivity = AppContext.getCurrentActivity();

    if ((paramActivity != null) && (localActivity != paramActivity))
    {
      this.leaveTime = -1L;
    }

    AppContext.setCurrentActivity(paramActivity);
    // Resuming the same activity that was current counts as a return from background and is
    // logged.
    if ((paramActivity != null) && (localActivity == paramActivity)) {
      Logger2.getLogger("UmengPush").debug("前后台切换");
    }
    PerformanceMonitors.calFirstActivePageLaunchTime(paramActivity);
  }

  public void onActivitySaveInstanceState(Activity paramActivity, Bundle paramBundle)
  {
  }

  public void onActivityStarted(Activity paramActivity)
  {
    AppContext.startedActivityCount++;
    readLeaveTime(paramActivity);
    this.leaveTime = -1L;
    // The resume splash is tried only when this is the first started activity (back from the
    // background).
    if (AppContext.startedActivityCount == 1) {
      showResumeSplash(paramActivity);
    }
  }

  public void onActivityStopped(Activity paramActivity) {
    AppContext.startedActivityCount--;
    if (AppContext.getCurrentActivity() == paramActivity) {
      // Uses the monotonic clock and is set only when the stopping activity is the current one.
      this.leaveTime = SystemClock.elapsedRealtime();
    }

    if ((paramActivity instanceof ZybBaseActivity)) {
      ((ZybBaseActivity)paramActivity).get(paramActivity.hashCode() + "");
    }

    if (AppContext.startedActivityCount == 0)
      this.lastBackgroundTime = System.currentTimeMillis();
  }
}
