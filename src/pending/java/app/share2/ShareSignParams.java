/*
 * Holds the values for signing a share request and writes them into a parameter map.
 * addSignedParams takes the MD5 of package name, secret and timestamp joined in that order and
 * puts it under token, together with package, timestamp, SDK version and app version. The secret
 * itself never enters the map, and keys already present are overwritten.
 */
package app.share2;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.xingin.xhssharesdk.XhsShareSdkTools;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * 分享签名参数（分享到小红书功能）
 */
public final class ShareSignParams {
    @NonNull
    public final String secret;
    @NonNull
    public final String packageName;
    @NonNull
    public final String appVersion;
    @NonNull
    public final String sdkVersion;
    @NonNull
    public final String timestamp;

    public ShareSignParams(
            @NonNull String secret, @NonNull String packageName, @NonNull String appVersion,
            @NonNull String sdkVersion, @NonNull String timestamp) {
        this.secret = secret;
        this.packageName = packageName;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.timestamp = timestamp;
    }

    @WorkerThread
    public void addSignedParams(@NonNull final HashMap shareParams) throws NoSuchAlgorithmException {
        String token = XhsShareSdkTools.md5(packageName + secret + timestamp);
        shareParams.put("app_package", packageName);
        shareParams.put("timestamp", timestamp);
        shareParams.put("token", token);
        shareParams.put("sdk_version", sdkVersion);
        shareParams.put("app_version", appVersion);
    }


}
