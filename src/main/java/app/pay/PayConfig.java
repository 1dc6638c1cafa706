/*
 * Stores which payment channels and options are enabled, as one shared instance reached through
 * getInstance; PayManager reads the support flags before each start call and PayCommon reads
 * testMode. Setters return this so they can be chained after PayCommon.init.
 */
package app.pay;

import app.payutil.AppLog;

public class PayConfig {

    /**
     * 是否启动测试模式
     */
    public boolean testMode            = false;
    /**
     * Only aliSupported and weixinSupported have enable methods; the other flags change only by
     * writing the public fields directly.
     */
    public boolean unionPaySupported   = false;
    public boolean aliSupported        = false;
    public boolean qqSupported        = false;
    public boolean weixinSupported     = false;
    public boolean jdSupported         = false;
    public String  urlScheme = "";

    public PayConfig() {
    }

    public static PayConfig getInstance() {
        return PayConfig.PayConfigHolder.INSTANCE;
    }

    public PayConfig enableAliSupport() {
        AppLog.log("paySdk addAliSupport");
        aliSupported = true;
        return this;
    }
    public PayConfig enableWeixinSupport() {
        AppLog.log("paySdk addWeiXinSupport");
        weixinSupported = true;
        return this;
    }

    public String getUrlScheme() {
        return urlScheme;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public boolean isAliSupported() {
        return aliSupported;
    }

    public boolean isJdSupported() {
        return jdSupported;
    }

    public boolean isQqSupported() {
        return qqSupported;
    }

    public boolean isWeixinSupported() {
        return weixinSupported;
    }

    public PayConfig setTestMode(boolean testMode) {
        AppLog.log(testMode ? "开启测试模式" : " 关闭测试");
        this.testMode = testMode;
        return this;
    }

    public PayConfig setUrlScheme(String urlScheme) {
        this.urlScheme = urlScheme;
        return this;
    }

    public static class PayConfigHolder {
        /**
         * Created on first access to PayConfigHolder; objects built with the public constructor
         * are separate and are not read by PayManager.
         */
        public static PayConfig INSTANCE = new PayConfig();
    }

}
