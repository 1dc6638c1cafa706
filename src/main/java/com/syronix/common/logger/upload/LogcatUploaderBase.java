package com.syronix.common.logger.upload;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public abstract class LogcatUploaderBase {

    /**
     * TypeToken subclass that captures HashMap<String, String>, so Gson can read the generic type
     * at runtime.
     */
    class StringMapTypeToken extends TypeToken<HashMap<String, String>> {
    }
}
