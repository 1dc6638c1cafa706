/*
 * Sets up the share library on a background task: default icon, file provider authority, four
 * platform SDK keys, then a jump callback that opens pages and a reporting callback that logs
 * statistics events. initShare only queues this work through AsyncRunner, so the callbacks are
 * registered some time after it returns. release unregisters both callbacks on ShareInitManager.
 */
package share2

import android.content.Intent
import app.AppContext
import com.baidu.homework.common.statistics.StatisticsBase
import com.bridania.atp.R
import com.bridania.atp.activity.web.WebActivity
import com.bridania.atp.views.dialog.LogoActivityDialog
import com.cyrebex.college.share.dxlibshare.IReportBurialPoint
import com.cyrebex.college.share.dxlibshare.ShareInitManager
import com.cyrebex.college.share.dxlibshare.manager.ShareDialogManager
import task.AsyncRunner
import task.BackgroundTask

object ShareInitializer {

    fun release() {
        // Undoes only the two callback registrations; the platform inits done in ShareInitTask are
        // left in place.
        with(ShareInitManager) {
            unRegisterJumpUrlCallBack()
            unRegisterReportBurialPoint()
        }
    }

    fun initShare() {
        AsyncRunner.execute(ShareInitTask())
    }

    private class ShareInitTask : BackgroundTask() {

        override fun work() {
            val packageName = AppContext.getApplication().packageName

            with(ShareInitManager) {
                initDefaultIcon(R.drawable.share_ic_app_logo)

                // The authority is the package name plus .fileprovider, so com.example.app gives
                // com.example.app.fileprovider.
                initFileProvider("$packageName.fileprovider")

                //抖音开放平台
                initDouYin(AppContext.getApplication(), "YOUR_DOUYIN_CLIENT_KEY")
                //小红书开放平台
                initXHS(AppContext.getApplication(), "YOUR_XHS_APP_KEY")

                //微信
                initWxShare(AppContext.getApplication(), "YOUR_WECHAT_APP_ID")
                //QQ
                initQQShare(AppContext.getApplication(), "YOUR_QQ_APP_ID")

                registerJumpUrlCallBack(ShareJumpCallback())
                registerReportBurialPoint(ShareReportCallback())
            }

        }

        private class ShareJumpCallback : ShareDialogManager.IJumpCallBack {
            /**
             * 同步的跳转
             */
            override fun onJump(url: String, vararg params: String) {
                // A blank URL opens nothing, but the event below is still logged for every
                // synchronous jump.
                if (!url.isBlank()) {
                    AppContext.getApplication().startActivity(
                        WebActivity.createIntent(AppContext.getApplication(), url).apply {
                            // The activity is started from the application context, which has no
                            // task of its own, so a new task flag is needed.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    )
                }

                StatisticsBase.logEvent("I17_079")
            }

            /**
             * 异步的跳转
             */
            override fun onAsyncJump(url: String) {
                // Opens the URL in LogoActivityDialog rather than WebActivity, and unlike onJump
                // it logs no event.
                if (!url.isBlank()) {
                    AppContext.getApplication().startActivity(
                        LogoActivityDialog.createIntent(AppContext.getApplication(), url).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    )
                }
            }
        }

        private class ShareReportCallback : IReportBurialPoint {
            override fun clickSharePanel(vararg params: String) {
                StatisticsBase.logEventWithParams("I17_078", *params)
            }

            override fun clickShareReport(
                shareFrom: String,
                shareChannelKey: String,
                vararg params: String
            ) {
                // shareFrom and shareChannelKey are not forwarded; only the extra params reach the
                // event.
                StatisticsBase.logEventWithParams("I17_080", *params)
            }

            override fun shareSuccess(shareFrom: String, channelName: String, vararg params: String) {
                // Prepends key/value pairs, so shareFrom home and channel qq log as shareFrom,
                // home, type, qq, followed by params.
                StatisticsBase.logEventWithParams("I17_081", "shareFrom", shareFrom, "type", channelName, *params)
            }
        }
    }
}
