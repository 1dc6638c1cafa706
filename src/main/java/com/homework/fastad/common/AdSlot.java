package com.homework.fastad.common;

import com.homework.alrato.model.AdPos;
import com.homework.alrato.model.CodePos;

/** One load of one code position: what is loaded, for which ad position, and since when. */
public class AdSlot {
    public CodePos adCodePos;
    public AdPos adPos;
    public long startLoadTime;

    public AdSlot(CodePos adCodePos, AdPos adPos) {
        this.adCodePos = adCodePos;
        this.adPos = adPos;
        this.startLoadTime = System.currentTimeMillis();
    }
}
