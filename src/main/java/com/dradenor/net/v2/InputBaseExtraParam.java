/*
 * Rewrites a request into the one an InputExtra describes. It computes the target URL from the
 * input, then picks GET, JSON POST, multipart file POST or form POST. For the non-JSON POST forms,
 * the query string moves out of the URL into the body. Headers and cookies come from the same
 * InputExtra.
 */
package com.dradenor.net.v2;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.CsjInterstitialListener;

import java.util.List;
import java.util.Map;
import java.util.Set;

import zyb.okhttp3.MediaType;
import zyb.okhttp3.MultipartBody;
import zyb.okhttp3.Request;
import zyb.okhttp3.RequestBody;

public class InputBaseExtraParam implements ExtraParam {
    static final MediaType JSON_TYPE = MediaType.get("application/json");
    static final MediaType POST_FORM_TYPE = MediaType.get("application/x-www-form-urlencoded");
    private final InputExtra inputExtra;

    public InputBaseExtraParam(InputExtra inputExtra) {
        this.inputExtra = inputExtra;
    }


    /**
     * 将从url中获取的查询参数添加到post body中
     */
    private void addParamsToMultipartBody(String url, MultipartBody.Builder multipartBodyBuilder) {
        // Each distinct query name becomes one text/plain part, and a name present without a value
        // is sent as an empty string. For example, a?x=1&y= yields part x with 1 and part y empty.
        final Uri uri = Uri.parse(url);
        final Set<String> names = uri.getQueryParameterNames();
        for (String name : names) {
            String value = uri.getQueryParameter(name);
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            multipartBodyBuilder.addFormDataPart(name, null, RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), value));
        }
    }

    private void addFileListToMultipartBody(IFilesProvider filesProvider, MultipartBody.Builder multipartBodyBuilder) {
        for (IFilesProvider.UploadPart uploadPart : filesProvider.files()) {
            uploadPart.addToMultipartBody(multipartBodyBuilder);
        }
    }

    private Request createPostFilesRequest(IFilesProvider provider, String inputUrl, Request.Builder requestBuilder) {
        PostUrlParseResult postUrlParseResult = PostUrlParseResult.parsePostUrl(inputUrl);
        // Files are added before the query parameters, so file parts come first in the body; the
        // posted URL has its query stripped.
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        addFileListToMultipartBody(provider, multipartBodyBuilder);
        addParamsToMultipartBody(inputUrl, multipartBodyBuilder);
        return requestBuilder.url(postUrlParseResult.postUrl).post(multipartBodyBuilder.build()).build();
    }

    static public class PostUrlParseResult {
        String postUrl;
        String postBody;

        public PostUrlParseResult(String postUrl, String postBody) {
            this.postUrl = postUrl;
            this.postBody = postBody;
        }

        static public PostUrlParseResult parsePostUrl(String inputUrl) {
            //post形式 需要把url中的参数放到post参数里
            int index = inputUrl.indexOf("?");
            String url = inputUrl;
            String postParams = "";
            if (index != -1) {
                postParams = inputUrl.substring(index + 1);
                url = inputUrl.substring(0, index);
            }
            return new PostUrlParseResult(url, postParams);
        }
    }

    private boolean isGet() {
        return inputExtra.isForceMethod() && inputExtra.getMethod() == 0;
    }

    private boolean isPostJson() {
        return inputExtra.isPostJson();
    }

    private boolean isPost() {
        // Unforced requests always take the POST path, so GET needs a forced method 0. A forced
        // method other than 0 or 1 reaches the exception in transform.
        if (!inputExtra.isForceMethod()) {
            return true; //默认post
        } else {
            return inputExtra.getMethod() == 1;
        }
    }

    /**
     * 是否启用了反爬, isRegularRequest() 为真时不启用
     */
    public boolean enableAntispam() {
        // A null inputExtra also yields false; the result changes how the input URL is built in
        // transform.
        return inputExtra != null && !inputExtra.getConfigHelper().isRegularRequest();
    }

    @NonNull
    @Override
    public List<String> getCookies() {
        return CsjInterstitialListener.getCookies(inputExtra.getDeserializeClassOrEmptyClass());
    }

    @Nullable
    @Override
    public Map<String, String> getHeader() {
        return inputExtra.getExtHeaders();
    }

    @NonNull
    @Override
    public Request transform(Request request) {
        final Request.Builder oldBuilder = request.newBuilder();

        final InputBase inputBase = inputExtra.getInput();
        // The URL is recorded on inputExtra before any branching, so every branch, GET included,
        // collects it.
        final String inputUrl = HttpUtil.getInputUrl(inputBase, enableAntispam());

        inputExtra.collectUrlParam(inputUrl);

        // GET is tested first; a forced 0 makes isPost false, so the two branches never overlap.
        if (isGet()) {
            return oldBuilder
                    .url(inputUrl)
                    .get()
                    .build();
        }

        if (isPost()) {
            // JSON takes precedence over files: an input that provides files but is flagged as
            // JSON is sent as JSON, with its query left in the URL.
            if (isPostJson()) {
                final RequestBody body = RequestBody.create(JSON_TYPE, inputExtra.getJsonBody());
                return oldBuilder
                        .url(inputUrl)
                        .post(body)
                        .build();
            } else if (inputBase instanceof IFilesProvider) {
                return createPostFilesRequest((IFilesProvider) inputBase, inputUrl, oldBuilder);
            } else {
                return createPostFormRequest(inputUrl, oldBuilder);
            }
        }
        throw new UnsupportedOperationException("current not support this type: " + inputExtra.getMethod() + " request");
    }

    public Request createPostFormRequest(String inputUrl, Request.Builder oldBuilder) {
        // The query string becomes the url-encoded body exactly as written, and the request goes
        // to the stripped URL.
        PostUrlParseResult postUrlParseResult = PostUrlParseResult.parsePostUrl(inputUrl);
        return oldBuilder
                .url(postUrlParseResult.postUrl)
                .post(RequestBody.create(POST_FORM_TYPE, postUrlParseResult.postBody))
                .build();
    }
}
