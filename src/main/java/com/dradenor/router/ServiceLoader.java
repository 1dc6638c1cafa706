/*
 * Registers seventeen service interfaces, each paired with its implementation class, on a
 * ServiceManager. The constructor runs loadServices straight away. It reads the elapsed-realtime
 * clock in nanoseconds before and after the call and keeps the difference in registerTime. Each
 * register call passes the interface first and the implementation second. The implementation
 * classes come from many packages, so each pair has to be listed here by hand.
 */
package com.dradenor.router;

import android.os.SystemClock;

import com.dradenor.util.ChannelServiceImpl;
import com.dradenor.util.ReferrerServiceImpl;

import app.jalsaren.JalsaRenService;

import app.tracking2.ActionLogger;
import tracking.CsjInterstitialListener;
import app.tracking2.NLogger;
import tracking.BitUtils;
import app.tracking2.ReferrerParamsProvider;
import app.tracking2.TrackerHost;
import app.tracking2.AdReportSource;

import trackingimpl.ActionLoggerImpl;
import trackingimpl.CsjInterstitialListenerImpl;
import trackingimpl.NLoggerImpl;
import trackingimpl.BitUtilsImpl;
import trackingimpl.TrackerHostImpl;

import router.FallbackRouteService;

import com.baidu.homework.permission.api.IPermissionCheckService;
import com.baidu.homework.share.ShareUtils;
import com.baidu.homework.share.ShareUtils_Impl;
import com.baidu.homework.voice.api.IVoiceEngineService;
import com.baidu.homework.voice.api.IVoiceRecordService;
import com.dradenor.permission.impl.PermissionCheckServiceImpl;
import com.dradenor.voice.impl.VoiceEngineServiceImpl;
import com.dradenor.voice.impl.VoiceRecordServiceImpl;
import com.dradenor.oaid.OaidProvider;
import com.dradenor.oaid.impl.OaidProviderRouteImpl;
import com.syronix.baseutil.AntispamServiceImpl;
import com.syronix.baseutil.api.IAntispamService;
import com.syronix.rlog.api.IRLogService;
import com.syronix.rlog.logger.IRLogInit;
import com.syronix.rlog.logger.RLogInitImpl;
import com.syronix.rlog.logger.RLogServiceImpl;

class ServiceLoader {
    /**
     * Time spent in loadServices during construction, in nanoseconds. elapsedRealtimeNanos is
     * monotonic, so changes to the wall clock cannot skew it.
     */
    final long registerTime;

    public ServiceLoader(ServiceManager serviceManager) {
        long start = SystemClock.elapsedRealtimeNanos();
        loadServices(serviceManager);
        long stop = SystemClock.elapsedRealtimeNanos();
        registerTime = stop - start;
    }

    /**
     * The method is public and can be called again. A second call is not timed, and it registers
     * every pair once more.
     */
    public void loadServices(ServiceManager manager) {
        // Every line below follows this pattern: the lookup interface first, then the class that
        // serves it.
        manager.register(JalsaRenService.class, FallbackRouteService.class);

        manager.register(ActionLogger.class, ActionLoggerImpl.class);

        manager.register(CsjInterstitialListener.class, CsjInterstitialListenerImpl.class);

        manager.register(NLogger.class, NLoggerImpl.class);

        manager.register(BitUtils.class, BitUtilsImpl.class);

        manager.register(TrackerHost.class, TrackerHostImpl.class);

        // AdReportSource is served by ChannelServiceImpl, which returns the tracker's ad report
        // URL.
        manager.register(AdReportSource.class, ChannelServiceImpl.class);

        // Provides vendor install-referrer parameters on Huawei, Honor and Vivo devices.
        manager.register(ReferrerParamsProvider.class, ReferrerServiceImpl.class);

        // Makes the ARouter-based lookup reachable through this same registry.
        manager.register(IARouterService.class, ARouterServiceImp.class);

        manager.register(ShareUtils.class, ShareUtils_Impl.class);

        manager.register(IVoiceEngineService.class, VoiceEngineServiceImpl.class);

        manager.register(IVoiceRecordService.class, VoiceRecordServiceImpl.class);

        manager.register(IPermissionCheckService.class, PermissionCheckServiceImpl.class);

        manager.register(IRLogService.class, RLogServiceImpl.class);

        manager.register(IRLogInit.class, RLogInitImpl.class);

        manager.register(OaidProvider.class, OaidProviderRouteImpl.class);

        manager.register(IAntispamService.class, AntispamServiceImpl.class);

    }
}
