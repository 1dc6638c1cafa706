package com.dradenor.utils;

import com.dradenor.service.NLogService;

/**
 * Stats of the anti-spam (sign) checks.
 */
public class AntispamStatUtil {

    /** A request the server refused for its sign or data (errNo, url, server message, params). */
    public static void sendAntispamFail(int errNo, String url, String errMsg, String params) {
        NLogService.onNlogStatEvent("antispamFail", 100,
                "ec", Integer.toString(errNo),
                "eu", url,
                "em", errMsg,
                "ep", params);
    }
}
