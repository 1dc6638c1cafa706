// Stand-in for the QQ open SDK's (com.tencent.tauth) result listener; the SDK can't be had.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
