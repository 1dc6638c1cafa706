/*
 * Serializable bean of four integer values with getters and setters, all starting at 0; nothing
 * ties correctNum, errorNum and correctRate together, so each must be set on its own.
 */
package com.bridania.atp.common.net.model.v1.bean;

import java.io.Serializable;

public final class StatisticsInfo implements Serializable {
    private int correctNum;
    private int correctRate;
    private int errorNum;
    private int isShow;

    public final int getCorrectNum() {
        return this.correctNum;
    }

    public final int getCorrectRate() {
        return this.correctRate;
    }

    public final int getErrorNum() {
        return this.errorNum;
    }

    /**
     * Returns the stored int as it is, not a boolean, so callers decide which values count as
     * shown.
     */
    public final int isShow() {
        return this.isShow;
    }

    public final void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public final void setCorrectRate(int correctRate) {
        this.correctRate = correctRate;
    }

    public final void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public final void setShow(int isShow) {
        this.isShow = isShow;
    }
}
