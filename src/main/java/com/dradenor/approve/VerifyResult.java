package com.dradenor.approve;

/**
 * Outcome of a one-key login step: the code and message of the step, the session (zybss) a server
 * login gave, and the masked number and carrier a prefetch gave.
 */
public class VerifyResult {
    public int code;
    public String content;
    public String zybss;
    public boolean isNewUser;
    public String secureNum;
    public int operator;

    public VerifyResult(String zybss, boolean isNewUser) {
        this.zybss = zybss;
        this.isNewUser = isNewUser;
    }

    public VerifyResult(int code, String content) {
        this.code = code;
        this.content = content;
    }

    public VerifyResult(int code, String content, String secureNum, int operator) {
        this.code = code;
        this.content = content;
        this.secureNum = secureNum;
        this.operator = operator;
    }
}
