/*
 * Answers the page's common request with a JSON object describing the app, device, network and
 * session, delivered through the action callback. Each field is read fresh from app, device and
 * display helpers on every call. The id, channel and token values go through the image URL
 * encoder, and two carrier fields are mapped through the static tables below. Any JSONException
 * stops filling and hands the page an empty object instead.
 */
package com.bridania.atp.core.hybrid.actions;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import app.AppContext;
import app.network2.ApiConfig;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.ImageUrlUtil;
import com.baidu.homework.common.utils.NetworkUtils;
import com.bridania.atp.utils.DeviceUtils;
import com.bridania.atp.utils.DimensionUtils;
import com.bridania.atp.utils.UserAgentProvider;
import com.dradenor.annotation.FeAction;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ticket.DpTicketProvider;

@FeAction(name = "common")
public class CommonWebAction extends WebAction {

    private String getDefaultUserAgentString(Context context) {
        return UserAgentProvider.INSTANCE.getUserAgent(context);
    }

    /**
     * Ordered carrier names whose list index becomes the ca field: the unknown entry gives 0, and
     * the three named carriers give 1 to 3.
     */
    public static final List<String> pns = Arrays.asList("未知", "中国移动", "中国联通", "中国电信");
    /**
     * Maps a carrier name to the networkid field. A name absent from this map yields null.
     */
    private static final Map<String, Integer> carrierNetworkIds = new HashMap<String, Integer>() {{
        put("未知", 0);
        put("中国移动", 7012);
        put("中国联通", 70121);
        put("中国电信", 70123);
    }};

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.ActionCallback actionCallback) {
        // With no callback nothing is computed, since there is no way to return the result.
        if (actionCallback != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("cuid", ImageUrlUtil.encode(AppContext.getAdid()));
                json.put("appId", "chatatp");
                String channel = AppContext.getChannel();
                json.put("channel", ImageUrlUtil.encode(channel));
                json.put("token", ImageUrlUtil.encode(Net.TOKEN));
                json.put("vc", AppContext.getVersionCode());
                // Reports off when disconnected, otherwise wifi or mobile depending on whether the
                // connection is Wi-Fi.
                json.put("nt", NetworkUtils.isConnected() ? (NetworkUtils.isWifiConnected() ? "wifi" : "mobile") : "off");
                json.put("vcname", AppContext.getVersionName());
                json.put("os", "android");
                json.put("sdk", Build.VERSION.SDK_INT);
                String aid = DeviceUtils.getAndroidId();
                json.put("devid", aid);
                String deviceType = String.valueOf(DeviceUtils.getCachedType());
                json.put("devt", deviceType);
                json.put("brand", Build.BRAND);
                json.put("device", Build.DEVICE);
                json.put("gt", "2"); // GT_ANDROID = "2";
                String carrierName = DeviceUtils.getProviderName();
                // A carrier name missing from the list, including null, makes indexOf return -1,
                // so ca becomes the string -1.
                json.put("ca", String.valueOf(pns.indexOf(carrierName)));
                String width = String.valueOf(DimensionUtils.getScreenWidth());
                json.put("width", width);
                String height = String.valueOf(DimensionUtils.getScreenHeight());
                json.put("height", height);
                String density = String.valueOf(DimensionUtils.getDensity());
                json.put("density", density);
                String devicemodel = Build.MODEL;
                json.put("devicemodel", devicemodel);
                String ua = getDefaultUserAgentString(AppContext.getApplication());
                json.put("ua", ua);
                String conn = NetworkUtils.getConnectionType();
                json.put("conn", conn);
                // The provider name is read again here. An unknown name gives null, and
                // JSONObject.put with a null value leaves networkid out of the result.
                Integer networkid = carrierNetworkIds.get(DeviceUtils.getProviderName());
                json.put("networkid", networkid);
                json.put("pkgname", AppContext.getApplication().getPackageName());
                // Orientation is always sent as 0, and idfa below as the string 0, whatever the
                // device state.
                json.put("screen_orientation", 0);
                // Unlike the density field above, this is read straight from the application's
                // display metrics as a float.
                float screenDensity = AppContext.getApplication().getResources().getDisplayMetrics().density;
                json.put("screen_density", screenDensity);
                String idfa = "0";
                json.put("idfa", idfa);
                String osVersion = Build.VERSION.RELEASE;
                json.put("os_version", osVersion);
                String host = ApiConfig.getBaseUrl();
                json.put("host", host);
                json.put("adid", ImageUrlUtil.encode(AppContext.getAdid()));
                json.put("Dp-Ticket", DpTicketProvider.getTicket());
                actionCallback.call(json);
            } catch (JSONException e) {
                e.printStackTrace();
                // On any JSONException the page still gets a reply: an empty object rather than a
                // partial one.
                actionCallback.call(new JSONObject());
            }
        }
    }
}
