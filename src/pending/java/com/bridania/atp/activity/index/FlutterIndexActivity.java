/*
 * A Flutter activity that starts on "/mainPage" and keeps the Dart side in step with the user's
 * info. After the base onCreate has set up the channels, it observes UserManager's sticky
 * user-info data. On each change it sends the stored user-info JSON, converted to a map, over the
 * method channel as "updateUserInfo". The lifecycle overrides wrap their super calls in
 * ActivityAgent.onTrace start and end markers.
 */
package com.bridania.atp.activity.index;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.bridania.atp.common.mvvm.StickyLiveData;
import com.bridania.atp.core.user.UserManager;
import com.bridania.atp.core.user.userinfo.UserinfoBean;
import com.bridania.atp.ktx.KtxUtils;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import org.json.JSONObject;

public final class FlutterIndexActivity extends FlutterBaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        ActivityAgent.onTrace("com.bridania.atp.activity.index.FlutterIndexActivity", "onCreate", true);
        // Must run before the observer is registered, so that getMethodChannel is already set when
        // the first sticky value arrives.
        super.onCreate(bundle);
        StickyLiveData<UserinfoBean> userInfoData = UserManager.INSTANCE.getUserInfoLiveData();
        if (userInfoData != null) {
            // Passes this activity as the lifecycle owner, so delivery follows this activity's
            // lifecycle.
            userInfoData.observeSticky(true, (LifecycleOwner) this, new Observer<UserinfoBean>() {
                @Override
                public final void onChanged(UserinfoBean bean) {
                    onUserInfoChanged(FlutterIndexActivity.this, bean);
                }
            });
        }
        ActivityAgent.onTrace("com.bridania.atp.activity.index.FlutterIndexActivity", "onCreate", false);
    }

    // Pushes the current user info to the Flutter side.
    private static final void onUserInfoChanged(FlutterIndexActivity activity, UserinfoBean userinfoBean) {
        // The bean passed in is ignored; the JSON is read again from UserManager. If that JSON is
        // null, the call is sent with a null map.
        JSONObject userInfoJson = UserManager.INSTANCE.getUserInfoJson();
        Map<String, Object> map = null;
        if (userInfoJson != null) {
            map = KtxUtils.toMap(userInfoJson);
        }
        MethodChannel methodChannel = activity.getMethodChannel();
        // Returns without sending if the channel is not set up yet.
        if (methodChannel == null) {
            return;
        }
        // All three callbacks are empty, so any result, error or missing Dart handler is ignored.
        methodChannel.invokeMethod("updateUserInfo", map, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void notImplemented() {
            }
        });
    }

    @Override
    public String getEngineRoute() {
        // Read by the base onCreate and passed to obtainEngine, so the engine starts on this route
        // instead of "/".
        return "/mainPage";
    }

    @Override
    public void onRestart() {
        ActivityAgent.onTrace("com.bridania.atp.activity.index.FlutterIndexActivity", "onRestart", true);
        super.onRestart();
        ActivityAgent.onTrace("com.bridania.atp.activity.index.FlutterIndexActivity", "onRestart", false);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.bridania.atp.activity.index.FlutterIndexActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.bridania.atp.activity.index.FlutterIndexActivity", "onResume", false);
    }

    @Override
    public void onStart() {
        ActivityAgent.onTrace("com.bridania.atp.activity.index.FlutterIndexActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("com.bridania.atp.activity.index.FlutterIndexActivity", "onStart", false);
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        ActivityAgent.onTrace("com.bridania.atp.activity.index.FlutterIndexActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(z);
    }
}
