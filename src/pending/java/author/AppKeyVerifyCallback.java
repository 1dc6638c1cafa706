/*
 * Handles the reply to an app key verification request made for an AuthorActivity. onStart and
 * onFinish call a_2 around the request, and every outcome is passed back through static methods of
 * AuthorActivity. On a successful reply, the value of JDPayAuthor.mBusiness decides whether a URL
 * from the reply goes to AuthorActivity.i. The flow then continues with AuthorActivity.n if a
 * fixed package is installed, or with AuthorActivity.k if it is not. Unsuccessful or unreadable
 * replies and request failures go to AuthorActivity.g with an error code.
 */
package author;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jdpaysdk.author.AuthorActivity;
import com.jdpaysdk.author.JDPayAuthor;
import com.jdpaysdk.author.d.a_2;
import com.jdpaysdk.author.protocol.VerifyAppKeyResponse;

import callback.RequestCallback;

import support.util.PackageChecker;

public class AppKeyVerifyCallback implements RequestCallback {
    public final AuthorActivity activity;

    public AppKeyVerifyCallback(AuthorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        a_2.b(this.activity);
    }

    @Override
    public void onFinish() {
        a_2.a();
    }

    @Override
    public void onSuccess(String result) {
        try {
            // If the result is null or empty, Gson returns null, and reading its error code below
            // then throws inside the try. Malformed JSON also throws, so both cases reach the
            // catch with an empty error code.
            VerifyAppKeyResponse verifyAppKeyResponse = new Gson().fromJson(result, VerifyAppKeyResponse.class);
            if (verifyAppKeyResponse != null && verifyAppKeyResponse.isSuccessful()) {
                // At most one URL is passed on: the jump URL for openAccount or the downgrade URL
                // for author, and only when that URL is non-empty. A null mBusiness throws here
                // and ends in the catch.
                if (JDPayAuthor.mBusiness.equals("openAccount") && verifyAppKeyResponse.getResultData() != null && !TextUtils.isEmpty(verifyAppKeyResponse.getResultData().getJumpUrl())) {
                    AuthorActivity.i(this.activity, verifyAppKeyResponse.getResultData().getJumpUrl());
                } else if (JDPayAuthor.mBusiness.equals("author") && verifyAppKeyResponse.getResultData() != null && !TextUtils.isEmpty(verifyAppKeyResponse.getResultData().getDownGradUrl())) {
                    AuthorActivity.i(this.activity, verifyAppKeyResponse.getResultData().getDownGradUrl());
                }
                // When the package is installed, the handling stops after AuthorActivity.n, and
                // neither the source parameter nor AuthorActivity.k is reached.
                if (PackageChecker.isPackageInstalled(this.activity, "com.jingdong.app.mall")) {
                    AuthorActivity.n(this.activity);
                    return;
                }
                if (JDPayAuthor.mBusiness.equals("openAccount")) {
                    // For openAccount, "&source=1" is appended to the string from AuthorActivity.e
                    // before it goes to AuthorActivity.i. Every business value then ends with
                    // AuthorActivity.k.
                    AuthorActivity.i(this.activity, AuthorActivity.e(this.activity) + "&source=1");
                }
                AuthorActivity.k(this.activity);
                return;
            }
            AuthorActivity.g(this.activity, verifyAppKeyResponse.getErrorCode());
        } catch (Exception e) {
            AuthorActivity.g(this.activity, "");
        }
    }

    @Override
    public void onFailure(String errorCode, String message) {
        // The request's error code is passed through unchanged.
        AuthorActivity.g(this.activity, errorCode);
    }
}
