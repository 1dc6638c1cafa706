package com.homework.alrato.util;

/** Why an ad did not load or show: an SDK or server code (numbers kept as text) and a message. */
public class LoadError {
    public final String code;
    public final String message;

    public LoadError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public LoadError(int code, String message) {
        this(String.valueOf(code), message);
    }

    public static LoadError create(String code) {
        return new LoadError(code, "");
    }

    @Override
    public String toString() {
        return "LoadError{code=" + code + ", message=" + message + "}";
    }
}
