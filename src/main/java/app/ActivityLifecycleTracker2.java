/*
 * Tracks activity lifecycle events to count started activities, remember when the app went to the
 * background and, on return to the foreground, open a resume splash screen when an ad slot is
 * configured and enough time has passed. onActivityStarted and onActivityStopped maintain
 * AppContext.startedActivityCount and lastBackgroundTime, which showResumeSplash and
 * isAdIntervalPassed then read. onActivityResumed records the current activity in AppContext, and
 * onActivityStopped compares against it to stamp leaveTime. None of this state moves unless the
 * callbacks are registered with the Application.
 */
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

public class ActivityLifecycleTracker2
  implements Application.ActivityLifecycleCallbacks
{
  /**
   * Weak references to created activities that are not yet destroyed. The list is static, so all
   * tracker instances share it, and the references are weak so listed activities can still be
   * collected.
   */
  public static LinkedList<WeakReference<Activity>> activityRefs = new LinkedList();
  /**
   * Wall-clock millis when the started-activity count last fell to zero. The value 0 means the app
   * has not yet gone to the background, and that blocks the resume splash.
   */
  public long lastBackgroundTime = 0L;
  /**
   * Elapsed-realtime stamp set when the current activity stops. It is reset to -1 on each start
   * and whenever a different activity resumes.
   */
  public long leaveTime;

  /**
   * Takes the "leaveTime" long extra from the activity's intent when it is present. Otherwise the
   * field's current value is kept and returned.
   */
  public final long readLeaveTime(Activity activity)
  {
    if ((activity != null) && (activity.getIntent() != null) && (activity.getIntent().hasExtra("leaveTime"))) {
      this.leaveTime = activity.getIntent().getLongExtra("leaveTime", this.leaveTime);
    }
    return this.leaveTime;
  }

  /**
   * True when more wall-clock time than the slot's interval has passed since lastBackgroundTime. A
   * missing bean or a negative interval falls back to 60000 ms. Example: with an interval of
   * 30000, going to the background at T and checking at T+45000 gives 45000 > 30000, so the result
   * is true.
   */
  public final boolean isAdIntervalPassed() {
    AdBean adBean = SplashAdConfig.INSTANCE.getSplashAdBean("slot_2");
    long intervalTime = adBean != null ? adBean.getIntervalTime() : 60000;
    if (intervalTime < 0) intervalTime = 60000;
    return System.currentTimeMillis() - this.lastBackgroundTime > intervalTime;
  }

  /**
   * Each guard returns silently. The splash opens only if the device is online, the app is back
   * from a background stay longer than the interval, the slot has its ids, this is the main
   * process and the activity is not finishing.
   */
  public final void showResumeSplash(Activity activity) {
    if (!NetworkUtils.isNetworkConnected()) return;
    if ((this.lastBackgroundTime == 0L) || (!isAdIntervalPassed())) return;
    if (!isAdSlotConfigured()) return;

    if (!AppContext.getInstance().isMainProcess()) return;
    if ((activity == null) || (activity.isFinishing())) return;
    // Class names are compared so that neither splash screen launches the resume splash on top of
    // itself.
    if (activity.getClass().getSimpleName().equals(SplashActivity.class.getSimpleName())) return;
    if (activity.getClass().getSimpleName().equals(ResumeSplashActivity.class.getSimpleName())) return;

    Intent intent = ResumeSplashActivity.createIntent(activity);
    try {
      // The activity is started only if the intent resolves. Zero transition animations open the
      // splash without a visible switch, and any launch exception is printed rather than thrown.
      if (PushUriHandler.canResolveIntent(activity, intent)) {
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Requires a bean with both a non-empty ps id and a non-empty sdk id.
   */
  public final boolean isAdSlotConfigured() { AdBean adBean = SplashAdConfig.INSTANCE.getSplashAdBean("slot_2");
    if ((adBean == null) || (TextUtils.isEmpty(adBean.getPsId())) || (TextUtils.isEmpty(adBean.getSdkId()))) {
      return false;
    }
    return true;
  }

  public void onActivityCreated(Activity activity, Bundle savedInstanceState)
  {
    activityRefs.add(new WeakReference(activity));
  }

  public void onActivityDestroyed(Activity activity)
  {
    // Removes only the first entry whose referent is this exact activity, then stops.
    if (!activityRefs.isEmpty()) {
      Iterator iterator = activityRefs.iterator();
      while (iterator.hasNext())
        if (((WeakReference)iterator.next()).get() == activity) {
          iterator.remove();
          return;
        }
    }
  }

  public void onActivityPaused(Activity activity)
  {
  }

  public void onActivityResumed(Activity activity)
  {
    // Read before setCurrentActivity so the previous current activity can be compared: a different
    // activity resets leaveTime, and the same one logs a debug message.
    Activity currentActivity = AppContext.getCurrentActivity();

    if ((activity != null) && (currentActivity != activity))
    {
      this.leaveTime = -1L;
    }

    AppContext.setCurrentActivity(activity);
    if ((activity != null) && (currentActivity == activity)) {
      Logger2.getLogger("UmengPush").debug("前后台切换");
    }
    PerformanceMonitors.calFirstActivePageLaunchTime(activity);
  }

  public void onActivitySaveInstanceState(Activity activity, Bundle outState)
  {
  }

  public void onActivityStarted(Activity activity)
  {
    // A count of 1 after incrementing means the app went from no started activities to one.
    AppContext.startedActivityCount++;
    readLeaveTime(activity);
    this.leaveTime = -1L;
    // The resume splash is tried only when this is the first started activity (back from the
    // background).
    if (AppContext.startedActivityCount == 1) {
      showResumeSplash(activity);
    }
  }

  public void onActivityStopped(Activity activity) {
    // Stamps leaveTime only when the stopping activity is the one last resumed.
    AppContext.startedActivityCount--;
    if (AppContext.getCurrentActivity() == activity) {
      this.leaveTime = SystemClock.elapsedRealtime();
    }

    if ((activity instanceof ZybBaseActivity)) {
      ((ZybBaseActivity)activity).get(activity.hashCode() + "");
    }

    // A count of zero means no activity is started, so the wall-clock time is kept for the next
    // isAdIntervalPassed check.
    if (AppContext.startedActivityCount == 0)
      this.lastBackgroundTime = System.currentTimeMillis();
  }
}
