/*
 * Holds three evaluation options with their defaults, exposes them through plain getters and
 * setters, and renders them for logging in toString.
 */
package com.dradenor.voice.v1.evaluate.news.config;

import com.dradenor.voice.v1.evaluate.Constant;

public class EvaluateConfig {

    /**
     * Defaults to 1; the setters store any int without range checks, and the same holds for phdet.
     */
    protected int syllable = 1;
    protected int phdet = 1;
    /**
     * Starts as NO_FILTER rather than null, so getRefTextFilterType returns null only after an
     * explicit setRefTextFilterType(null).
     */
    protected Constant.FilterTypeEnum refTextFilterType = Constant.FilterTypeEnum.NO_FILTER;


    public int getPhdet() {
        return phdet;
    }

    public Constant.FilterTypeEnum getRefTextFilterType() {
        return refTextFilterType;
    }

    public int getSyllable() {
        return syllable;
    }

    public void setPhdet(int phdet) {
        this.phdet = phdet;
    }

    public void setRefTextFilterType(Constant.FilterTypeEnum refTextFilterType) {
        this.refTextFilterType = refTextFilterType;
    }

    public void setSyllable(int syllable) {
        this.syllable = syllable;
    }

    @Override
    public String toString() {
        return "EvaluateConfig{"
                + "syllable=" + syllable
                + ", phdet=" + phdet
                + ", refTextFilterType=" + refTextFilterType
                + '}';
    }
}
