/*
 * Supplies the app-specific hooks of NetConfigBase: hosts, per-service base URLs, login and tips
 * cookies, extra request parameters, error handling and an OkHttp client for storage. Host and
 * service URLs come from ApiConfig; encryptString looks a service up in serviceDomains and hands
 * the chosen URL to ApiConfig.resolveServiceUrl. Cookie writing is scoped through findCookieDomain
 * over cookieDomains, and saveCookie and setExpiredCookies each repeat their work once for
 * "fastwrite.example". The client from getStorage runs addDpTicketHeader on every request. Several
 * overrides return their input unchanged or do nothing.
 */
package app.network2;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.RequestHandle;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.core.HWNetwork;
import com.baidu.homework.common.net.core.HWRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.CommonCookies;
import com.baidu.homework.common.utils.ImageUrlUtil;
import com.baidu.homework.common.utils.NumberParseUtils;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.bridania.atp.core.perference.CommonPreference;
import com.bridania.atp.core.user.userinfo.UserinfoInput;
import com.bridania.atp.utils.DialogUtilsKtKt;
import com.bridania.atp.utils.UserAgentProvider;
import com.syronix.baseutil.BaseUtil;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.host.HostSwitchManager;
import com.dradenor.log.SLog;
import com.dradenor.net.OkHttpClientFactory;
import com.dradenor.trace.SLogTimeTraceFactory;
import com.dradenor.trace.TimeTrace;
import com.syronix.common.web.WebCookieManager;

import app.AppContext;
import app.flutter.IndexNavigator;
import app.net.config.AppContextHolder;
import app.net.config.NetConfigBase;
import app.session.UserSession;
import app.util.AndroidKt;
import crypto.CryptoManager;
import storage.Storage;
import ticket.DpTicketProvider;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zyb.okhttp3.Interceptor;
import zyb.okhttp3.OkHttpClient;
import zyb.okhttp3.Request;
import zyb.okhttp3.Response;

public class AtpNetworkConfig extends NetConfigBase {

    /**
     * Maps a service name to its domain for encryptString; a service not listed falls back to the
     * main host.
     */
    public final static Map<String, String> serviceDomains = new HashMap<>();
    /**
     * Checked in order by findCookieDomain, first match wins; the dot in the suffix test keeps
     * "stagehost.example" and "stagehostcc.example" distinct.
     */
    public final static List<String> cookieDomains = new ArrayList<>();

    static {
        serviceDomains.put("saas-passport", "passport.studyapp.example");
        serviceDomains.put("antispam", "guard.studyapp.example");
        serviceDomains.put("userinfra", "guard.studyapp.example");
        serviceDomains.put("autotrack", "autotrack.workhub.example");
        serviceDomains.put("saas-msg", "msg.studyapp.example");
        serviceDomains.put("resource", "resourceserver.netone.example");
        serviceDomains.put("alrato", "adx.nettwo.example");

        cookieDomains.add("stagehost.example");
        cookieDomains.add("stagehostcc.example");
        cookieDomains.add("studyapp.example");
        cookieDomains.add("sitebuilder.example");
        cookieDomains.add("workhub.example");
        cookieDomains.add("webhub.example");
        cookieDomains.add("nettwocc.example");
        cookieDomains.add("photoq.example");
        cookieDomains.add("netone.example");
        cookieDomains.add("nettwo.example");
        cookieDomains.add("campusq.example");
        cookieDomains.add("fastwrite.example");
    }

    public AtpNetworkConfig() {
        super();
        if (AppContextHolder.isDebug()) {
            String host = ApiConfig.getBaseUrl();
            if (host.contains("docker")) {
                String ip = host.substring(host.indexOf("//") + 2);
                HostSwitchManager.setConfigHost(ip);
            }

        }
    }


    @Override
    public String signRequest(RequestHandle request, String params) {
        return super.signRequest(request, params);
    }


    /**
     * 处理登陆cookies
     */
    @Override
    public void saveCookie(String domain) {
        SLog.i("setCookies", "processLoginCookie ---" + domain);
        // Domains outside cookieDomains get no cookies at all, and the fastwrite repeat is skipped
        // too.
        String cookieDomain = findCookieDomain(domain);
        if (cookieDomain != null) {
            TimeTrace timeTrace = SLogTimeTraceFactory.countByMilliseconds("processLoginCookie", true);
            String uss = UserSession.INSTANCE.getPassportUssOrLoad();
            String zjussCookie;
            String zybussCookie;
            // Without a USS both session cookies are written with a past expiry, which deletes
            // them; with one, an expired Secure ZJUSS is written first and then the new values.
            if (TextUtils.isEmpty(uss)) {
                zjussCookie = "ZJUSS=;expires=Thu, 01-Jan-1970 00:00:10 GMT";
                zybussCookie = "ZYBUSS=;expires=Thu, 01-Jan-1970 00:00:10 GMT";
            } else {
                setExpiredCookies(domain, cookieDomain);
                zjussCookie = "ZJUSS=" + uss;
                zybussCookie = "ZYBUSS=" + uss;
            }

            try {
                // The suffix scopes each cookie to the whole registrable domain, e.g. "ZJUSS=" +
                // uss + ";path=/;domain=studyapp.example;".
                String zjussVal = zjussCookie + cookieDomain;
                String zybussVal = zybussCookie + cookieDomain;
                SLog.i("setCookie", "first host: %s", domain);
                WebCookieManager.getInstance().setCookie2(domain, zjussVal);
                WebCookieManager.getInstance().setCookie2(domain, zybussVal);
            } catch (Throwable e) {
                // 捕获异常
            }

            List<String> extras = new ArrayList<>();
            extras.addAll(Arrays.asList(CommonCookies.DEFAULTS));
            extras.add("feSkinName=skin-gray");
            boolean usingFeTips = HWNetwork.isEnableTips();
            boolean usingNewFeTips = PreferenceUtils.getBoolean(CommonPreference.KEY_TIPS2);
            String tipsCookie = "__tips__=1";
            // "__tips__=1" when the old tips switch is on, whatever the new one says; "__tips__=2"
            // only when just the new preference is on; an expired "__tips__=1" when both are off.
            if (usingFeTips || usingNewFeTips) {
                if (!usingFeTips && usingNewFeTips) {
                    tipsCookie = "__tips__=2";
                }
            } else {
                tipsCookie += ";expires=Thu, 01-Jan-1970 00:00:10 GMT";
            }
            extras.add(tipsCookie);
            int tipsNo = PreferenceUtils.getInt(CommonPreference.KEY_TIPSNO);
            String tipsNoCookie = "__tipsno__=" + tipsNo;
            // A tips number of zero or less is written already expired rather than sent.
            if (tipsNo <= 0) {
                tipsNoCookie += ";expires=Thu, 01-Jan-1970 00:00:10 GMT";
            }
            extras.add(tipsNoCookie);

            try {

                for (String extra : extras) {
                    extra += cookieDomain;
                    SLog.i("setCookie", "final host: %s, Cookie: %s", domain, extra);
                    WebCookieManager.getInstance().setCookie2(domain, extra);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            timeTrace.end();

            // The nested call has domain equal to "fastwrite.example", so it does not recurse
            // again; it still needs that domain to match cookieDomains, which the list provides.
            if (!"fastwrite.example".equals(domain)) {
                saveCookie("fastwrite.example");
            }
        }
    }


    /**
     * No per-request preparation is done here.
     */
    @Override
    public void prepareRequest(InputBase in, HWRequest<?> request) {

    }

    @Override
    public String decryptString(String data) {
        return CryptoManager.getInstance().decrypt(data);
    }

    @Override
    public String getAppKey() {
        return "main.studyapp.example";
    }

    @Override
    public <T> T wrapValue(T value) {
        return value;
    }

    @Override
    public String getHost() {
        return ApiConfig.getBaseUrl();
    }

    /**
     * The online host's domain: the current host is valid while it lies on it.
     */
    @Override
    public String getBackupHost() {
        // Always the host part of the online URL, "main.studyapp.example", whatever environment is
        // selected.
        return URI.create(ApiConfig.Environment2.ONLINE.host).getHost();
    }

    @Override
    public String getRandomKeyFromBaseUtil() {
        return BaseUtil.getRandomKey();
    }

    @Override
    public String getSignFromBaseUtil(List<String> data) {
        return BaseUtil.getSign(data);
    }

    @Override
    public void onVolleyError(RequestHandle request, ErrorCode errorCode) {
        // On a signature error, time is resynced from the request's "kakorrhaphiophobia" parameter
        // when present, else from elapsed realtime, then crypto is reset; any throwable is
        // reported, not rethrown.
        if (errorCode == ErrorCode.ANTISPAM_SIGNERR) {
            try {
                long timediff = SystemClock.elapsedRealtime();
                Map<String, String> params = request.getParams();
                if (params.containsKey("kakorrhaphiophobia")) {
                    String timeStr = params.get("kakorrhaphiophobia");
                    timediff = NumberParseUtils.parseLong(timeStr);
                }
                BaseUtil.syncTime(timediff);
                CryptoManager.getInstance().reset();
                return;
            } catch (Throwable e) {
                ExceptionReporter.report(e);
                return;
            }
        }
        // Error number 5994 opens a dialog on the foreground activity whose confirm button logs
        // out and opens the index screen; without an activity nothing happens, and the second
        // button has an empty label and no action.
        if (errorCode.getErrorNo() == 5994) {

            Activity currentActivity = AppContext.getCurrentActivity();
            if (null != currentActivity) {
                DialogUtilsKtKt.showTwoButtonDialog(
                        currentActivity,
                        "用户无权限",
                        "账号已退出",
                        "确认",
                        () -> {
                            UserSession.INSTANCE.logout(null);
                            IndexNavigator.INSTANCE.openIndex(currentActivity);
                            return null;
                        },
                        "",
                        () -> null
                );

            }

        }
    }

    @Override
    public void appendParams(InputBase in, ArrayList<String> cookieList, StringBuilder out) {

        // The USS is sent for UserinfoInput requests even when logged out, and for every request
        // once logged in; it goes into the cookie list raw and into the query string through
        // ImageUrlUtil.encode.
        if (in instanceof UserinfoInput || UserSession.INSTANCE.isLoggedIn()) {
            String uss = UserSession.INSTANCE.getPassportUssOrLoad();
            if (!TextUtils.isEmpty(uss)) {
                cookieList.add("ZJUSS=" + uss);
                out.append("&ZJUSS=");
                out.append(ImageUrlUtil.encode(uss));
            }
        }
    }

    @Override
    public boolean isBaseUtilInitSuccess() {
        return BaseUtil.isInitSuccess();
    }

    @Override
    public <T> T decorateValue(T value, boolean onlyInCacheKey) {
        return value;
    }

    @Override
    public void reportRequestTiming(String url, int statusCode, long requestStartTime, long currentTimeMillis) {

    }

    @Override
    public void registerTypes(Type token, List<String> dcls) {
        // Adds cookie strings to dcls: both session cookies when a USS exists, "__tips__=2" when
        // the new tips preference is on, and the tips number only when positive.
        String uss = UserSession.INSTANCE.getPassportUssOrLoad();
        if (!TextUtils.isEmpty(uss)) {
            dcls.add("ZJUSS=" + ImageUrlUtil.encode(uss));
            dcls.add("ZYBUSS=" + ImageUrlUtil.encode(uss));
        }
        if (PreferenceUtils.getBoolean(CommonPreference.KEY_TIPS2)) {
            dcls.add("__tips__=2");
        }
        int tipsno = PreferenceUtils.getInt(CommonPreference.KEY_TIPSNO);
        if (tipsno > 0) {
            dcls.add("__tipsno__=" + tipsno);
        }
    }

    @Override
    public Map<String, String> getCommonParams() {
        return ApiConfig.getCommonParams();
    }

    @Override
    public Storage getStorage() {
        // Each call builds a new client from the factory's builder, with addDpTicketHeader added
        // as an application interceptor.
        Interceptor interceptor = this::addDpTicketHeader;
        OkHttpClient.Builder builder = OkHttpClientFactory.getInstance().createClientBuilder();
        builder.addInterceptor(interceptor);

        OkHttpClient okHttpClient = builder.build();
        return new BaseAdAdapter(okHttpClient);
    }

    @Override
    public String encryptString(String service) {
        String host = getHost();
        String scheduleUrl;
        String domain = "";

        if (serviceDomains.containsKey(service)) {
            domain = serviceDomains.get(service);
            if (domain == null || domain.contains("main.studyapp.example")) {
                scheduleUrl = host;
            } else {
                scheduleUrl = "https://" + domain;
            }
        } else {
            scheduleUrl = host;
        }

        return ApiConfig.resolveServiceUrl(scheduleUrl, domain, service);
    }

    /**
     * Matches the domain itself or any subdomain, e.g. "m.studyapp.example" gives
     * ";path=/;domain=studyapp.example;", while "xstudyapp.example" matches nothing because the
     * suffix needs a dot.
     */
    public final String findCookieDomain(String domain) {
        if (domain == null) {
            return null;
        }
        for (String cookieDomain : cookieDomains) {
            if (domain.equals(cookieDomain) || domain.endsWith("." + cookieDomain)) {
                return ";path=/;domain=" + cookieDomain + ";";
            }
        }
        return null;
    }



    @NonNull
    public final Response addDpTicketHeader(@NonNull Interceptor.Chain chain) throws IOException {

        // The header value "true", in any case, keeps the caller's User-Agent; otherwise it is
        // replaced. The marker header itself stays on the request.
        String v = chain.request().header("User-Agent-Forbid-Replace");
        final boolean notUseUa = "true".equalsIgnoreCase(v);

        Request.Builder builder = chain.request().newBuilder();
        if (!notUseUa) {
            builder.removeHeader("User-Agent").addHeader("User-Agent", UserAgentProvider.INSTANCE.getUserAgent(AppContextHolder.getContext()));
        }

        final String dpTicket = DpTicketProvider.getTicket();

        // addHeader appends, so a Dp-Ticket header already on the request is kept alongside the
        // new one.
        builder.addHeader("Dp-Ticket", dpTicket);
        AndroidKt.logChat(this, "Dp-Ticket added");

        return chain.proceed(builder.build());
    }




    /**
     * Writes an expired Secure ZJUSS for the domain and then once for "fastwrite.example"; any
     * throwable is ignored, so a failure stops the chain silently.
     */
    public final void setExpiredCookies(String domain, String cookieDomain) {
        try {
            String expiredZjuss = "ZJUSS=; Secure; expires=Thu, 01-Jan-1970 00:00:10 GMT" + cookieDomain;
            SLog.i("setCookie", "host: %s, Cookie: %s", domain, expiredZjuss);
            WebCookieManager.getInstance().setCookie2(domain, expiredZjuss);

            if (!"fastwrite.example".equals(domain)) {
                setExpiredCookies("fastwrite.example", cookieDomain);
            }
        } catch (Throwable t) {
            // 捕获异常
        }
    }
}
