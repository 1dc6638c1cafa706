/*
 * Router-registered OaidProvider whose three methods forward their arguments unchanged to the
 * provider returned by OaidProviderFactory.getOaidProvider().
 */
package com.dradenor.oaid.impl;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dradenor.oaid.OaidCallack;
import com.dradenor.oaid.OaidProvider;
import com.dradenor.oaid.OaidRequestClient;
import com.dradenor.router.annotation.ServiceImpl;

@ServiceImpl(OaidProvider.class)
public class OaidProviderRouteImpl implements OaidProvider {
    @Override
    public void setClient(OaidRequestClient client) {
        // The factory is asked again on each call; no provider is cached in this class.
        OaidProviderFactory.getOaidProvider().setClient(client);
    }

    @Override
    public void preRequestPermission(Activity activity, String title, String permissionContent) {
        OaidProviderFactory.getOaidProvider().preRequestPermission(activity, title, permissionContent);
    }

    @Override
    public void request(Context context, @NonNull OaidCallack callback) {
        OaidProviderFactory.getOaidProvider().request(context, callback);
    }
}
