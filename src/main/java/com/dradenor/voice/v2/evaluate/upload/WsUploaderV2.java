package com.dradenor.voice.v2.evaluate.upload;

import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.upload.UploadUtil;
import com.dradenor.voice.v1.evaluate.upload.WsUploader;

import org.json.JSONObject;

/**
 * WebSocket upload to the V2 speech service: same protocol as WsUploader, with the V2 request
 * parameters.
 */
public class WsUploaderV2 extends WsUploader {
    public WsUploaderV2(RequestConfig config) {
        super(config);
    }

    @Override
    public JSONObject getRecogParam() {
        return UploadUtil.getRecogParamV2(mConfig);
    }

    @Override
    public JSONObject getEvalParam() {
        return UploadUtil.getEvalParamV2(mConfig);
    }
}
