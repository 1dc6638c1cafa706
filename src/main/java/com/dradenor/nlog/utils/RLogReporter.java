/*
 * Sends application error and state events to an IRLogService, looked up once through
 * ServiceFactory when the single shared instance is built. If that lookup throws or yields null,
 * every later report call does nothing. Exceptions from building or sending an event go to
 * ExceptionReporter and are not rethrown.
 */
package com.dradenor.nlog.utils;

import com.syronix.rlog.api.IRLogService;
import com.syronix.rlog.logger.AppErrorEvent;
import com.syronix.rlog.logger.AppStateEvent;
import com.syronix.rlog.logger.CommonBaseEvent;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.router.ServiceFactory;

public class RLogReporter {

    public static RLogReporter getInstance() {
        return SInstanceHolder.sInstance;
    }
    /**
     * The JVM initializes this holder, and so builds the reporter, only on the first getInstance
     * call, and only once even under concurrent calls.
     */
    public static final class SInstanceHolder {
        static final RLogReporter sInstance = new RLogReporter();

        private SInstanceHolder() {}
    }

    private RLogReporter() {
        try {
            mIRLogService = ServiceFactory.getService(IRLogService.class);
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }

    /**
     * This initializer runs before the constructor body, so its null does not overwrite the
     * looked-up service. The field is typed Object and cast at each use.
     */
    private Object mIRLogService = null;

    public void doRLogError(String errorStage, int errorTypeValue, String ext1, String ext2, String errorReason, String content) {
        try {
            if (mIRLogService != null) {
                CommonBaseEvent event = new AppErrorEvent(errorStage, errorTypeValue);
                event.setExt1(ext1);
                event.setExt2(ext2);
                event.setContent(content);
                event.setErrorReason(errorReason);
                ((IRLogService) mIRLogService).logEvent(event);
            }
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }

    public void doRLogStat(String stateStage, String ext1, String ext2) {
        try {
            if (mIRLogService != null) {
                CommonBaseEvent event = new AppStateEvent(stateStage);
                event.setExt1(ext1);
                event.setExt2(ext2);
                ((IRLogService) mIRLogService).logEvent(event);
            }
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }
}
