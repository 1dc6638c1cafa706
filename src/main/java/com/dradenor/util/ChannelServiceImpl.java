/*
 * Serves AdReportSource by returning the ad report URL held by TrackerAppCompat.
 */
package com.dradenor.util;

import androidx.annotation.NonNull;

import com.dradenor.infra.nlog_compat.TrackerAppCompat;
import com.dradenor.router.annotation.ServiceImpl;

import app.tracking2.AdReportSource;

@ServiceImpl(AdReportSource.class)
public class ChannelServiceImpl implements AdReportSource {
    @NonNull
    @Override
    public String getAdReportUrl() {
        return TrackerAppCompat.getADREPORTURL();
    }
}
