/*
 * Builds the ad log upload request. The constructor picks one of two hit-log paths from the type
 * and stores the content string. getParams sends that content together with the common parameters
 * from DebugConfig. toString renders the same data as an encrypted-pid, path and query string.
 */
package com.homework.fastad.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.INoProguard;
import com.baidu.homework.common.utils.ImageUrlUtil;
import com.homework.alrato.util.CodePosUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.net.config.NetConfigManager;

import ad.config.DebugConfig;

/**
 * 广告日志上报Model
 *
 */
public class ReportAdxLogModel implements Serializable, INoProguard {

    public static class AdHitLogRequest extends InputBase {
        public String content;

        public AdHitLogRequest(String content,int type) {
            this.__aClass = ReportAdxLogModel.class;
            this.__pid = "alrato";
            this.__method = 1;
            this.content = content;
            // Only type 1 selects the monitor path; 0, negatives and every other value use the log
            // path.
            if(type==1){
                this.__url = "/adxmonitor/log/hit";
            }else{
                this.__url = "/adxlog/log/hit";
            }
        }

        public static AdHitLogRequest create(String content,int type) {
            return new AdHitLogRequest(content,type);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("content", content);
            // The common parameters are added after content, so a common entry keyed "content"
            // would replace the log content.
            params.putAll(DebugConfig.INSTANCE.getCommonParams());
            return params;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(NetConfigManager.encryptString(__pid));
            sb.append(__url);
            // Appending "?" and then "&content=" yields "?&content=...", with the content encoded
            // by ImageUrlUtil first.
            sb.append("?");
            sb.append("&content=").append(ImageUrlUtil.encode(content));
            CodePosUtil.appendParams(sb, DebugConfig.INSTANCE.getCommonParams());
            return sb.toString();
        }
    }
}
