package com.dradenor.nlog.core;

public final class Constants {

    private Constants() {
    }

    /** Kind of an NLog event. */
    public enum ActionType {
        STATE
    }
}
