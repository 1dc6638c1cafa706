package com.dradenor.infra.steprecorder;

public final class R {
    private R() {
    }
}
