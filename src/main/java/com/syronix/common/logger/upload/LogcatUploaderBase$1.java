package com.syronix.common.logger.upload;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Anonymous TypeToken subclass that captures HashMap<String, String>, so Gson can read the generic
 * type at runtime.
 */
class LogcatUploaderBase$1 extends TypeToken<HashMap<String, String>> {
    public LogcatUploaderBase$1(LogcatUploaderBase param) {
    }
}
