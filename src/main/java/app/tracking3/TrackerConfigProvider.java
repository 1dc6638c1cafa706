/*
 * Supplies tracker settings through the AppTrackerHost contract. Lifecycle hooks are empty and
 * isEnabled is fixed at true, while the getters return session values, AppContext.getAdid and
 * endpoint strings. Several endpoints are chosen by isTestMode, which checks again on every call,
 * so switching the API environment at runtime changes what later calls return.
 */
package app.tracking3;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baidu.homework.common.net.core.HWNetwork;
import com.dradenor.nlog.config.TrackerConfiguration;

import java.util.HashMap;

import app.AppContext;
import app.network2.ApiConfig;
import app.session.UserSession;
import app.tracking2.AppTrackerHost;
import debug.InstantTrackerConfig;

public class TrackerConfigProvider implements AppTrackerHost {

    public TrackerConfigProvider() {
    }

    @Override
    public void initialize(Context context) {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void setExtraParams(@Nullable HashMap<String, Object> lTrackerParams) {
    }

    @Override
    public void startTracking(Context context) {
    }

    @Override
    public void onFragmentShown(Fragment fragment) {
    }

    @Override
    public void onFragmentHidden(Fragment fragment) {
    }

    @NonNull
    @Override
    public String getAppKey() {
        // Returns the instant-tracker URL only when InstantTrackerConfig has instant tracking on;
        // otherwise an empty string.
        if (InstantTrackerConfig.INSTANCE.getInstantTracker()) {
            return InstantTrackerConfig.INSTANCE.getInstantTrackerUrl();
        }
        return "";
    }

    @Override
    public String getSessionId() {
        return UserSession.INSTANCE.getUname();
    }

    @Override
    public String getUid() {
        // String concatenation turns the uid into text, so a uid of 42 becomes "42".
        return UserSession.INSTANCE.getUid() + "";
    }

    @Override
    public String getPlatform() {
        return "catpAPP";
    }

    @NonNull
    @Override
    public String getCuid() {
        return AppContext.getAdid();
    }

    /**
     * True if any one check holds: a QA or debug build, an API host that lacks the production host
     * substring (so any non-production environment counts), or the network tips flag. Evaluation
     * short-circuits, so ApiConfig is not read on QA or debug builds.
     */
    public final boolean isTestMode() {
        return AppContext.isQaOrDebug() ||
                !ApiConfig.getEnvironment().host.contains("atp.apphost.example") ||
                HWNetwork.isEnableTips();
    }

    @Override
    public String getDeviceId() {
        // In test mode the rule path is appended to the current base URL, so it follows the
        // selected environment.
        if (isTestMode()) {
            return ApiConfig.getBaseUrl() + "/nlogRule.php";
        }
        return "https://nlog.trackhost.example/nlogtj/rule/zuoye_android_1.0.0.rule";
    }

    @Override
    public String getChannel() {
        if (isTestMode()) {
            return "https://nlog.trackhost.example/nlogtj/app_test";
        }
        return "https://nlog.trackhost.example/nlogtj/zhiji_app";
    }

    @Override
    public String getAppVersion() {
        if (isTestMode()) {
            return "https://nlog.trackhost.example/nlogtj/app_test";
        }
        return "https://nlog.trackhost.example/nlogtj/zhiji_app";
    }

    @NonNull
    @Override
    public String getReferrer() {
        return "https://nlog.trackhost.example/nlogtj/tool_test";
    }

    @NonNull
    @Override
    public TrackerConfiguration getTrackerConfig() {
        // A new configuration is built on each call with a production and a test URL template; its
        // test flag follows only the QA/debug check, not isTestMode, so a non-production API host
        // alone does not switch it.
        TrackerConfiguration tConfig = new TrackerConfiguration(
                "TRACKER_APP_ID",
                "https://stats.trackhost.example/stats/%s.json",
                "https://stats.trackhost.example/stats/%s.test.json"
        ).useTestConfigUrl(isTestConfigEnabled());
        return tConfig;
    }

    public boolean isTestConfigEnabled() {
        return AppContext.isQaOrDebug();
    }
}
