package com.homework.alrato.common.model;

import java.io.Serializable;

/** Facts a download ad must show about the app it offers. */
public class DownloadAppInfo implements Serializable {
    public String appName;
    public String appVersion;
    public String developerName;
    public String privacyUrl;
    public String permissionUrl;
    public String functionDescUrl;
}
