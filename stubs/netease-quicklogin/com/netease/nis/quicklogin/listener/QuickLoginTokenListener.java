// Stand-in for the NetEase quick-login SDK's token listener (see QuickLogin).
package com.netease.nis.quicklogin.listener;

public abstract class QuickLoginTokenListener extends QuickLoginListener {
}
