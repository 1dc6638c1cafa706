package com.dradenor.voice.v2.evaluate.upload;

import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.upload.HttpAudioRecogUploader;
import com.dradenor.voice.v1.evaluate.upload.UploadUtil;

import org.json.JSONObject;

/**
 * Streaming HTTP upload of a recognition to the V2 speech service, with the V2 parameters.
 */
public class HttpAudioRecogUploaderV2 extends HttpAudioRecogUploader {
    public HttpAudioRecogUploaderV2(RequestConfig config) {
        super(config);
    }

    @Override
    public JSONObject getRecogHttpParam() {
        return UploadUtil.getRecogParamV2(mConfig);
    }
}
