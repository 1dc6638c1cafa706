package com.alrato.hc;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import app.lifecycle.AdAdapter;
import callback.AdSizeConfig;
import com.homework.alrato.model.AdPos;
import com.homework.alrato.model.CodePos;
import com.homework.alrato.util.BiddingTokenCallback;

/**
 * Test double of one ad network's feed adapter, which AdapterFactory makes for the code positions
 * of network "hc" (API rendering): the code positions in FILLS load an ad, the others report no
 * fill, each answer coming after the load as a network's would. LOADED and SHOWN record what the
 * dispatch asked for.
 */
public class HcHalfFlowExpressAdapter extends AdAdapter {
    public static final Set<String> FILLS = new CopyOnWriteArraySet<>();
    public static final List<String> LOADED = new CopyOnWriteArrayList<>();
    public static final List<HcHalfFlowExpressAdapter> SHOWN = new CopyOnWriteArrayList<>();

    public HcHalfFlowExpressAdapter(SoftReference<Activity> activity, AdSizeConfig listener, AdPos adPos, CodePos codePos) {
        super(activity, listener, adPos, codePos);
    }

    @Override
    protected void doLoadAD() {
        LOADED.add(codePos.codePosId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (FILLS.contains(codePos.codePosId)) {
                handleSucceed();
            } else {
                handleFailed("4001", "no fill");
            }
        });
    }

    @Override
    protected void doShowAD() {
        SHOWN.add(this);
        handleExposure();
    }

    @Override
    protected void doDestroy() {
    }

    @Override
    public void getBiddingToken(CodePos codePos, BiddingTokenCallback callback) {
        callback.onToken("");
    }
}
