package com.dradenor.infra.libcronetpackage;

public final class R {
    private R() {
    }
}
