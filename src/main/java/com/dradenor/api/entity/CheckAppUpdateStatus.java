package com.dradenor.api.entity;

/** Plain holder for a newer version: its apk address and MD5, version name, tip and force flag (1 = must update). */
public class CheckAppUpdateStatus {
    public String apkUrl;
    public String md5;
    public String vcname;
    public String tipContent;
    public int forceUp;
}
