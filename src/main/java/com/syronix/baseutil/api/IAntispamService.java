package com.syronix.baseutil.api;

import android.content.Context;

import java.util.List;
import java.util.Map;

/** The anti-spam (sign) service, registered under the route /baseutil/baseutilService. */
public interface IAntispamService {
    void init(Context context);

    String getRandomKeyFromBaseUtil();

    String getSignFromBaseUtil(List<String> data);

    boolean isBaseUtilInitSuccess();

    void resetAntispam(Map<String, String> extra);
}
