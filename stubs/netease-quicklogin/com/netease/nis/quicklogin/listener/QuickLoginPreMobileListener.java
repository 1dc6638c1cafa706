// Stand-in for the NetEase quick-login SDK's number-prefetch listener (see QuickLogin).
package com.netease.nis.quicklogin.listener;

public abstract class QuickLoginPreMobileListener extends QuickLoginListener {
}
