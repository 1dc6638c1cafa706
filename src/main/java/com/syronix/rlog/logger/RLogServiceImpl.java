/*
 * ARouter service at "/rlog/rlogService" that passes each event straight to EventLogger.send; its
 * init does nothing.
 */
package com.syronix.rlog.logger;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syronix.rlog.api.IRLogService;

import event.log.EventLogger;

@Route(path = "/rlog/rlogService")
public class RLogServiceImpl implements IRLogService {
    @Override
    public void logEvent(BaseEvent baseEvent) {
        EventLogger.send(baseEvent);
    }

    @Override
    public void init(Context context) {
    }
}
