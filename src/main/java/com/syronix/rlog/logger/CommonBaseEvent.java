package com.syronix.rlog.logger;

/** An RLog event of a stage, with two extra texts, a content and an error reason. */
public class CommonBaseEvent extends BaseEvent {
    protected final String eventName;
    protected String ext1;
    protected String ext2;
    protected String content;
    protected String errorReason;

    public CommonBaseEvent(String eventName) {
        this.eventName = eventName;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }
}
