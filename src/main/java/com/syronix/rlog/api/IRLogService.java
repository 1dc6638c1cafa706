package com.syronix.rlog.api;

import com.dradenor.router.IService;
import com.syronix.rlog.logger.BaseEvent;

/** RLog: logs app error and state events. */
public interface IRLogService extends IService {
    void logEvent(BaseEvent baseEvent);
}
