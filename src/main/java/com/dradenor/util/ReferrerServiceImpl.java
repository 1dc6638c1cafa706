/*
 * Builds the install-referrer pair for tracking. On Huawei or Honor devices it asks HuaWeiUtils,
 * and on Vivo devices it asks VivoUtils. A non-empty answer is tagged with a vendor source label.
 */
package com.dradenor.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.dradenor.router.annotation.ServiceImpl;
import com.dradenor.util.vendor.HuaWeiUtils;
import com.dradenor.util.vendor.VivoUtils;

import app.tracking2.ReferrerParamsProvider;

@ServiceImpl(ReferrerParamsProvider.class)
public class ReferrerServiceImpl implements ReferrerParamsProvider {
    @Override
    public Pair<String, String> getReferrerParams(Context context) {
        String ast = null;
        String asv = null;
        // Huawei is checked first, so a brand that matches both checks takes the Huawei path.
        if (DeviceHelper.isHuawei()) {
            asv = HuaWeiUtils.getInstallReferrerParams(context);
            if (!TextUtils.isEmpty(asv)) {
                ast = "huaweifb";
            }
        } else if (DeviceHelper.isVivo()) {
            asv = VivoUtils.getInstallReferrerParams(context);
            if (!TextUtils.isEmpty(asv)) {
                ast = "vivofb";
            }
        }
        // Returns null when the brand matches neither vendor or the vendor value is empty.
        // Otherwise it returns a Pair of label and value, for example ("vivofb", referrer text).
        return !TextUtils.isEmpty(ast) ? new Pair<>(ast, asv) : null;
    }
}
