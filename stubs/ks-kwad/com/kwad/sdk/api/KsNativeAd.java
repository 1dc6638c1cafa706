// Stand-in for the KS (Kuaishou) ad SDK, com.kwad.sdk, which is not served: only the members the app calls; it loads no ad.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import java.util.Map;

public interface KsNativeAd {
    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);
        void onAdShow(KsNativeAd ad);
        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
    }

    int getECPM();
    void setBidEcpm(long bidEcpm, long highestLossEcpm);
    void reportAdExposureFailed(int status, Object reportInfo);
    void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews, AdInteractionListener listener);
    void reportAdVideoPlayStart();
    void reportAdVideoPlayEnd();
}
