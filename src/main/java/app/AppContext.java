/*
 * Holds process-wide application state in static fields and drives app startup. attachApplication
 * stores the Application, creates the AppContextHolder config, and sets up preferences, the Cronet
 * config and the privacy context holder. startInitIfAllowed then runs doInit, which registers the
 * uid provider, prepares Cronet, sharing, WebView and Flutter, and runs the ordered startup task
 * list. Channel, adid, version code and version name are read lazily and cached, using
 * double-checked locks over volatile fields. ActivityLifecycleTracker2 writes the current activity
 * and the started count that getCurrentActivity and isAppForeground read.
 */
package app;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.util.ObjectsCompat;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.ProcessUtils;
import com.bridania.atp.core.perference.CommonPreference;
import com.bridania.atp.core.perference.DebugSharePreference;
import com.bridania.atp.utils.ProcessLifecycleHelper;
import com.bridania.atp.utils.PermissionRequester;
import com.bridania.atp.utils.WebViewDataDirCleaner;
import com.bridania.atp.utils.NodeStats;
import com.cyrebex.college.share.dxlibshare.ShareInitManager;
import com.dradenor.adid.ADidHelper;
import com.dradenor.camera.statics.PerformanceMonitors;
import com.dradenor.privacy.ContextHolder;
import com.dradenor.privacy.PackageManagerAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;

import app.net.config.AppContextHolder;
import app.network2.CronetInitializer;
import app.flutter.FlutterChannelManager;
import app.flutter.FlutterEngineHolder;
import app.flutter.FlutterSwitch;
import app.core.CoreContext;
import app.core.UidProvider;
import app.session.UserSession;
import debug.RandomCuidConfig;
import launcher.TaskDispatcher;
import app.startup.BuglyInitTask;
import app.startup.DeviceIdTask;
import app.startup.BaseParameterTask;
import app.startup.BaseNetStatisticsTask;
import app.startup.CoreInitTask;
import app.startup.BaseSdkInitTask;
import app.startup.BaseConfigTask;
import app.startup.ServiceInitTask;
import app.startup.PreloadingDataTask;
import app.startup.InitAntispamIfNeededTask;
import app.startup.DpSdkTask;
import app.startup.PushInitTask;
import app.startup.VoiceSdkInitTask;
import app.startup.ModuleInitTask;
import app.startup.LocalCrashLogTask;
import app.startup.PreTask;
import app.startup.AlraToTask;
import app.startup.TencentInstanceTask;
import app.startup.ComponentInitTask;
import app.startup.SearchAITask;
import app.startup.MsaSdkTask;

public class AppContext
{
  public static Application application;
  /**
   * Weak, so the stored activity can be collected; after that getCurrentActivity returns null.
   */
  public static WeakReference<Activity> currentActivityRef;
  /**
   * Started and not yet stopped activities, counted by ActivityLifecycleTracker2; read by
   * isAppForeground.
   */
  public static int startedActivityCount = 0;

  /**
   * Empty means the channel has not been read yet; getChannel fills it.
   */
  public static volatile String channel = "";
  /**
   * Null or empty means getAdid has not resolved it yet.
   */
  public static volatile String adid;
  /**
   * Together with the "0.0.0" version name, 0 is the sentinel meaning the value has not yet been
   * read from the package info.
   */
  public static volatile int versionCode = 0;

  public static volatile String versionName = "0.0.0";
  public static long appCreateTime;
  public static AppContext instance;
  public static DisplayMetrics displayMetrics;
  /**
   * False until doInit checks the process; isMainProcess reads this field.
   */
  public boolean mainProcess;
  /**
   * Set to true only at the very end of doInit.
   */
  public boolean initialized = false;
  public static AppContextHolder sdkConfig;
  public static long appStartElapsedTime;
  public static long initDuration;
  public static String processName;
  public static final Object channelLock = new Object();
  public static final Object adidLock = new Object();

  public static void setCurrentActivity(Activity activity)
  {
    currentActivityRef = new WeakReference(activity);
  }

  public static boolean isChannel(String channel) {
    return ObjectsCompat.equals(getChannel(), channel);
  }

  public static Application getApplication() {
    return application;
  }

  /**
   * Double-checked lock. The asset is read at most once, because readChannelFromAssets never
   * returns empty: it stores "nochannel" when the file is missing or blank, so later calls skip
   * the read.
   */
  public static String getChannel()
  {
    if (TextUtils.isEmpty(channel)) {
      synchronized (channelLock) {
        if (TextUtils.isEmpty(channel)) {
          channel = readChannelFromAssets();
        }
      }
    }
    if (TextUtils.isEmpty(channel)) {
      return "nochannel";
    }
    return channel;
  }

  /**
   * Reads the first line of the "channel" asset as UTF-8. On any Throwable both streams are closed
   * and the result falls back to "nochannel". Errors while closing are printed and ignored.
   */
  public static String readChannelFromAssets()
  {
    String channel = "";
    InputStream in = null;
    BufferedReader reader = null;
    try
    {
      in = application.getAssets().open("channel", 3);
      reader = new BufferedReader(new InputStreamReader(in, Charset.forName("UTF-8")));
      String cName = reader.readLine();
      if (cName != null) {
        channel = cName;
      }
      try
      {
        if (in != null)
          in.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }

      try
      {
        if (reader != null)
          reader.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    catch (Throwable t)
    {
      try
      {
        if (in != null)
          in.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();

      }
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return TextUtils.isEmpty(channel) ? "nochannel" : channel;
  }

  public static String getAdid()
  {
    // When the random-cuid option is on and yields a non-empty fake value, that value is cached
    // and returned without asking ADidHelper. Otherwise ADidHelper fills the field once.
    if (TextUtils.isEmpty(adid)) {
      synchronized (adidLock) {
        RandomCuidConfig utils = RandomCuidConfig.INSTANCE;
        if (utils.getRandomCuid()) {
          String fakeCuid = utils.getFakeRandomCuid();
          if (!TextUtils.isEmpty(fakeCuid)) {
            adid = fakeCuid;
            return adid;
          }
        }
        if (TextUtils.isEmpty(adid)) {
          adid = ADidHelper.INSTANCE.getADid(getApplication());
        }
      }
    }
    return adid;
  }

  /**
   * Cached on first call; this needs attachApplication to have set application first.
   */
  public static DisplayMetrics getDisplayMetrics() {
    if (displayMetrics == null) {
      displayMetrics = application.getResources().getDisplayMetrics();
    }
    return displayMetrics;
  }

  /**
   * Lazily created singleton; attachApplication and doInit run on this instance.
   */
  public static AppContext getInstance() {
    if (instance == null) {
      instance = new AppContext();
    }
    return instance;
  }

  public static Activity getCurrentActivity()
  {
    if (currentActivityRef == null) {
      return null;
    }
    return (Activity)currentActivityRef.get();
  }

  /**
   * On failure a fixed fallback code is stored and logged, so the package manager is not queried
   * again.
   */
  public static int getVersionCode()
  {
    if (versionCode == 0) {
      synchronized (AppContext.class) {
        if (versionCode == 0)
          try
          {
            versionCode = PackageManagerAdapter.getPackageInfo(application.getPackageManager(), application.getPackageName(), 128).versionCode;
          }
          catch (Exception e)
          {
            versionCode = 540;
            Log.e("chatatp", e.getMessage());
          }
      }
    }
    return versionCode;
  }

  /**
   * Follows the same pattern as getVersionCode, with "0.0.0" as the unread sentinel compared
   * ignoring case. A failure stores the fixed fallback name.
   */
  public static String getVersionName()
  {
    if (versionName.equalsIgnoreCase("0.0.0")) {
      synchronized (AppContext.class) {
        if (versionName.equalsIgnoreCase("0.0.0"))
          try {
            versionName = PackageManagerAdapter.getPackageInfo(application.getPackageManager(), application.getPackageName(), 128).versionName;
          } catch (Exception e) {
            versionName = "4.14.0";
            Log.e("chatatp", e.getMessage());
          }
      }
    }
    return versionName;
  }

  public static boolean isAppForeground() {
    return startedActivityCount > 0;
  }

  /**
   * Debug mode counts as active for one day after the stored timestamp, and 0 means it was never
   * set. Integer division truncates: 23 hours elapsed gives 0 days and true, while 30 hours gives
   * 1 day and false.
   */
  public static boolean isDebugModeActive()
  {
    long lastModified = PreferenceUtils.getLong(DebugSharePreference.KEY_IS_DEBUG);
    if (lastModified == 0L) {
      return false;
    }
    long currentTime = System.currentTimeMillis();
    long diff = currentTime - lastModified;
    long days = diff / 86400000L;
    return days < 1L;
  }

  /**
   * A version name ending in "_QA" in any letter case, or an active debug window, counts as QA or
   * debug.
   */
  public static boolean isQaOrDebug() {
    return (getVersionName().toUpperCase().endsWith("_QA")) || (isDebugModeActive());
  }

  public static boolean isReleased() {
    return true;
  }

  /**
   * Assigns the static application field through the instance. It must run before any getter that
   * reads application, such as getChannel or getVersionCode.
   */
  public void attachApplication(Application application)
  {
    this.application = application;
    sdkConfig = new AppContextHolder(application, new AppConfigProvider());

    initPreferences(application);
    initNetworkAndContext(application);
  }

  public boolean isInitialized() {
    return this.initialized;
  }

  /**
   * getUid reads UserSession.INSTANCE on every call instead of capturing the uid once.
   */
  public final void registerUidProvider() {
    CoreContext.init(getApplication(), new UidProvider()
    {
      public long getUid() {
        return UserSession.INSTANCE.getUid();
      }
    });
  }

  public boolean isMainProcess() {
    return this.mainProcess;
  }

  /**
   * While the privacy agreement is still needed, nothing in doInit runs and initialized stays
   * false.
   */
  public void startInitIfAllowed()
  {
    if (PermissionRequester.INSTANCE.needsPrivacyAgreement()) {
      return;
    }
    doInit();
  }

  /**
   * Runs in this order: the uid provider first, then timestamps and process detection, then SDK
   * setup, the Flutter engine, the task dispatcher, the cost report, and finally the initialized
   * flag.
   */
  public void doInit()
  {
    registerUidProvider();
    appStartElapsedTime = SystemClock.elapsedRealtime();
    processName = ProcessUtils.getProcessName(application);
    PerformanceMonitors.mAppOnCreateTime = System.currentTimeMillis();
    appCreateTime = System.currentTimeMillis();
    // l2 stays -1 outside the main process, and that later skips the cost report.
    long l2 = -1L;
    if (ProcessUtils.isMainProcess(application)) {
      l2 = SystemClock.elapsedRealtime();
      this.mainProcess = true;
    } else {
      this.mainProcess = false;
    }

    ContextHolder.setIsInitUserPrivacy(true, isQaOrDebug());

    CronetInitializer.initCronet();

    ShareInitManager.INSTANCE.initApplication(application);

    WebViewDataDirCleaner.INSTANCE.cleanupWebViewLocks();

    // The Flutter engine is created only in the main process with the switch on, and channels
    // attach only if creation succeeded.
    if ((FlutterSwitch.instance.isEnabled()) && (ProcessUtils.isMainProcess(application))) {
      FlutterEngineHolder holder = FlutterEngineHolder.INSTANCE;
      holder.createEngine(application);
      if (holder.isEngineCreated()) {
        FlutterChannelManager.INSTANCE.attachEngine(holder.getEngine());
      }
    }

    TaskDispatcher.Companion dispatcher = TaskDispatcher.Companion;
    // Dispatcher logging is on for non-release builds, or when the DEBUGSWITCH tag is loggable at
    // the given level.
    dispatcher.init(application).setLogEnabled(!AppContextHolder.isReleaseBuild() || Log.isLoggable("DEBUGSWITCH", 2));

    // Tasks are added in this order and start runs them; their scheduling is left to
    // TaskDispatcher.
    dispatcher.builder()
            .addTask(new BuglyInitTask())
            .addTask(new DeviceIdTask())
            .addTask(new BaseParameterTask())
            .addTask(new BaseNetStatisticsTask())
            .addTask(new CoreInitTask())
            .addTask(new BaseSdkInitTask())
            .addTask(new BaseConfigTask())
            .addTask(new ServiceInitTask())
            .addTask(new PreloadingDataTask())
            .addTask(new InitAntispamIfNeededTask())
            .addTask(new DpSdkTask())
            .addTask(new PushInitTask())
            .addTask(new VoiceSdkInitTask())
            .addTask(new ModuleInitTask())
            .addTask(new LocalCrashLogTask())
            .addTask(new PreTask())
            .addTask(new AlraToTask())
            .addTask(new TencentInstanceTask())
            .addTask(new ComponentInitTask())
            .addTask(new SearchAITask())
            .addTask(new MsaSdkTask())
            .addTask(ProcessLifecycleHelper.INSTANCE)
            .start();

    // initDuration is recorded only if the dispatcher reports finished right after start;
    // otherwise it keeps 0 from the static block.
    if (dispatcher.isFinished()) {
      initDuration = SystemClock.elapsedRealtime() - appStartElapsedTime;
    }

    // Reports the main-process init cost in ms, measured from l2. It is skipped outside the main
    // process and when the measured time is not positive.
    if ((this.mainProcess) && (l2 > 0L)) {
      long l3 = SystemClock.elapsedRealtime() - l2;
      if (l3 > 0L) {
        NodeStats.INSTANCE.reportCost(1, l3, "");
      }
    }
    this.initialized = true;
  }

  public void clearImageCache()
  {
    com.baidu.homework.common.net.Net.emptyImageCache();
  }

  /**
   * Opens the two preference files PreferenceUtils needs and touches the router cache
   * shared-preferences file.
   */
  public final void initPreferences(Application application)
  {
    PreferenceUtils.initPreference(application, CommonPreference.META_PREFERENCE_NAME);

    PreferenceUtils.initPreference(application, DebugSharePreference.KEY_ENV_LIST);

    application.getSharedPreferences("SP_AROUTER_CACHE", 0);
  }

  /**
   * Called from attachApplication, so the Cronet config and the privacy context exist before
   * doInit runs.
   */
  public final void initNetworkAndContext(Application application) {
    okhttp3.cronet.CronetConfig.init(application);

    ContextHolder.installAppContext(application);
  }

  static
  {
    processName = "";
    initDuration = 0L;
  }
}
