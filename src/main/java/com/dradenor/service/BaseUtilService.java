/*
 * Provides a single process-wide anti-spam service, built on the first call by loading a named
 * implementation class through reflection. When that class cannot be loaded or created, a fallback
 * instance is kept instead. The fallback does nothing in init and resetAntispam, returns empty
 * strings for the key and the sign, and reports that it is not initialised.
 */
package com.dradenor.service;

import android.content.Context;

import com.syronix.baseutil.api.IAntispamService;

import java.util.List;
import java.util.Map;

/**
 * Looks up the anti-spam service registered under /baseutil/baseutilService. Until its
 * implementation is in the build, an instance that reports "not initialised" stands in, so
 * requests go out unsigned.
 */
public class BaseUtilService {
    public static final String PATH = "/baseutil/baseutilService";
    private static final String IMPL = "com.syronix.baseutil.AntispamServiceImpl";

    /**
     * This field is volatile so that the lazy double-checked set in getSService publishes a fully
     * built instance to other threads.
     */
    private static volatile IAntispamService sService;

    public static IAntispamService getSService() {
        // Checking again inside the class lock stops two racing first calls from creating two
        // instances.
        if (sService == null) {
            synchronized (BaseUtilService.class) {
                if (sService == null) {
                    sService = load();
                }
            }
        }
        return sService;
    }

    private static IAntispamService load() {
        try {
            // The class needs a public no-argument constructor. Any Throwable, such as a missing
            // class or a failing constructor, selects the fallback, which is then kept for the
            // rest of the process.
            return (IAntispamService) Class.forName(IMPL).newInstance();
        } catch (Throwable e) {
            return new IAntispamService() {
                @Override
                public void init(Context context) {
                }

                @Override
                public String getRandomKeyFromBaseUtil() {
                    return "";
                }

                @Override
                public String getSignFromBaseUtil(List<String> data) {
                    return "";
                }

                @Override
                public boolean isBaseUtilInitSuccess() {
                    // Callers can recognise the fallback by this false.
                    return false;
                }

                @Override
                public void resetAntispam(Map<String, String> extra) {
                }
            };
        }
    }
}
