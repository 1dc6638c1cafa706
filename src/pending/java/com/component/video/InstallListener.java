/*
 * Receives the result of the player core install and settles PlayerCoreInstaller. On either
 * success or error it sets the installed flag, answers each queued InstallCallback with true or
 * false, clears the queue and logs the outcome. Progress reports are ignored.
 */
package com.component.video;

import com.baidu.cyberplayer.sdk.l_2;

/*内核安装回调方法*/
class InstallListener implements l_2.c_2 {
    final PlayerCoreInstaller owner;

    public InstallListener(PlayerCoreInstaller owner) {
        this.owner = owner;
    }

    @Override
    public void onInstallError(int installType, int errorType, String errorMessage) {
        // The flag is set before the loop, so a callback registered through addCallback from now
        // on is answered at once rather than queued and then lost by the clear below.
        PlayerCoreInstaller.getInstalledFlag(owner).set(true);
        for (PlayerCoreInstaller.InstallCallback cb : PlayerCoreInstaller.getCallbacks(owner)) {
            cb.onInstalled(false);
        }
        PlayerCoreInstaller.getCallbacks(owner).clear();
        com.baidu.mobads.container.l.g_2.e("DuMedia", "onInstallError." + "installType: " + installType + ", errorType: " + errorType + ", detail:" + errorMessage);
    }

    @Override
    public void onInstallProgress(int installType, int progress) {

    }

    @Override
    public void onInstallSuccess(int installType, String coreVer) {
        // Follows the same order as the error path, with true as the answer.
        PlayerCoreInstaller.getInstalledFlag(owner).set(true);
        for (PlayerCoreInstaller.InstallCallback cb : PlayerCoreInstaller.getCallbacks(owner)) {
            cb.onInstalled(true);
        }
        PlayerCoreInstaller.getCallbacks(owner).clear();
        com.baidu.mobads.container.l.g_2.e("DuMedia", "onInstallSuccess." + "installType: " + installType + ", coreVer:" + coreVer);

    }

}
