/*
 * Raw resource ids; icon, vacation and qcoin_invite match ShareIconSource's rawResId choices.
 */
package com.baidu.homework.share;

public final class R$raw {
    public static final int icon = 2131689473;
    public static final int qcoin_invite = 2131689477;
    public static final int vacation = 2131689479;
}
