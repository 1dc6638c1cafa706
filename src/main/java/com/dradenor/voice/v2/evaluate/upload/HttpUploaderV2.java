package com.dradenor.voice.v2.evaluate.upload;

import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.upload.HttpUploader;
import com.dradenor.voice.v1.evaluate.upload.UploadUtil;

import org.json.JSONObject;

/**
 * Streaming HTTP upload of an evaluation to the V2 speech service, with the V2 parameters.
 */
public class HttpUploaderV2 extends HttpUploader {
    public HttpUploaderV2(RequestConfig config) {
        super(config);
    }

    @Override
    public JSONObject getEvalHttpParam() {
        return UploadUtil.getEvalParamV2(mConfig);
    }
}
