/*
 * Describes a filter request and its result. FilterRequest carries user, app and scene values,
 * turns them into request parameters in getParams, and renders the same values as a full URL in
 * toString. The outer class is the type the request names through __aClass.
 */
package com.homework.alrato.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.INoProguard;
import com.baidu.homework.common.utils.ImageUrlUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.net.config.NetConfigManager;

import ad.config.DebugConfig;

public class ComplianceFilter implements Serializable, INoProguard {
    /**
     * Neither field is assigned in this class, so both stay 0 unless filled elsewhere.
     */
    public long filter;
    public long isBlackFilter;

    public static class FilterRequest extends InputBase {
        public final String appId;
        public final int scene;
        public final String sceneName;
        public final String uid;

        public FilterRequest(String str, String str2, int i, String str3) {
            // Uses the same path that toString appends, so the two must change together.
            this.__aClass = ComplianceFilter.class;
            this.__url = "/hegui/api/filter";
            this.__pid = "";
            this.__method = 1;
            this.uid = str;
            this.appId = str2;
            this.scene = i;
            this.sceneName = str3;
        }

        public static FilterRequest create(String uid, String appId, int scene, String sceneName) {
            return new FilterRequest(uid, appId, scene, sceneName);
        }

        @Override // com.baidu.homework.common.net.model.v1.common.InputBase
        public Map<String, Object> getParams() {
            HashMap hashMap = new HashMap();
            // A null or empty uid is left out rather than sent blank. appId and sceneName are put
            // even when null, and channel and source are always 1.
            if (this.uid != null && !this.uid.isEmpty()) {
                hashMap.put("uid", this.uid);
            }
            hashMap.put("appId", this.appId);
            hashMap.put("channel", 1);
            hashMap.put("source", 1);
            hashMap.put("scene", Integer.valueOf(this.scene));
            hashMap.put("sceneName", this.sceneName);
            return hashMap;
        }

        @Override // com.baidu.homework.common.net.model.v1.common.InputBase
        public String toString() {
            StringBuilder sb = new StringBuilder();
            String host = NetConfigManager.getHost2();
            String baseUrl = "https://service.example";
            // The second base is used only in a debug build whose configured host contains
            // ".testhost.". A null host keeps the default base.
            if (DebugConfig.INSTANCE.isDebug() && host != null && host.contains(".testhost.")) {
                baseUrl = "https://service-dev.testhost.example";
            }
            sb.append(baseUrl);
            sb.append("/hegui/api/filter");
            sb.append("?");
            // This mirrors getParams. With uid "42" the query starts "?&uid=42", and with no uid
            // it starts "?&appId=".
            if (this.uid != null && !this.uid.isEmpty()) {
                sb.append("&uid=");
                sb.append(this.uid);
            }
            sb.append("&appId=");
            sb.append(ImageUrlUtil.encode(this.appId));
            sb.append("&channel=1&source=1");
            sb.append("&scene=");
            sb.append(this.scene);
            sb.append("&sceneName=");
            sb.append(ImageUrlUtil.encode(this.sceneName));
            return sb.toString();
        }
    }
}
