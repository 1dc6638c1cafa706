/*
 * A startup task that watches the whole app process and turns a copied invitation code into a
 * reward dialog. run registers a process-level observer. On each move to the foreground, the
 * clipboard is checked, and a matching code is posted to the invitation reward service once a
 * normal page is on top. A successful reply is marked as handled. If the link, the open page and
 * the show quota allow, a dialog is queued in DialogPriorityQueue and held in pendingInvitation
 * until the queue runs it. rewardGuideDialogs keeps a weak handle to the shown dialog so a later
 * reply can close it.
 */
package com.bridania.atp.utils

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.coroutineScope
import app.AppContext
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.statistics.StatisticsBase
import com.homework.launchmanager.task.Task
import com.bridania.atp.activity.GradeActivity
import com.bridania.atp.activity.GuideActivity
import com.bridania.atp.activity.SplashActivity
import com.bridania.atp.activity.web.WebActivity
import com.bridania.atp.common.net.model.v1.InvitationReward
import com.bridania.atp.dialog.RewardGuideDialog
import com.bridania.atp.di.ServiceLocator
import com.bridania.atp.manager.SpInvitationManager
import dialogqueue.DialogPriorityItem
import dialogqueue.DialogPriorityQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import reward.RewardGuideInfo

object ProcessLifecycleHelper : Task("ProcessLifecycleTask") {

    private val globalObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            val lifecycleOwner = ProcessLifecycleOwner.get()
            // Each onStart starts a new block, so every return to the foreground repeats the
            // check. The block runs only while the process is at least resumed.
            lifecycleOwner.lifecycle.coroutineScope.launchWhenResumed {
                delay(1000)
                var clipboardText: String = ClipboardUtils.getClipboardText()!!
                // Returns early for blank text, text that does not start with "KW" in any letter
                // case, or text that SpInvitationManager reports as matching. For example, "kw12"
                // goes on and "AB12" stops here.
                if (clipboardText.isBlank() || clipboardText.startsWith("KW", true)
                    .not() || SpInvitationManager.isClipboardContentMatch(
                        clipboardText
                    )
                ) {
                    return@launchWhenResumed
                }

                requestInvitationReward(clipboardText)
            }
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
        }
    }

    fun registerGlobalObserver() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(globalObserver)
    }

    override fun run() {
        val lifecycleOwner = ProcessLifecycleOwner.get()
        // Registration runs on the main dispatcher because Lifecycle.addObserver must be called on
        // the main thread.
        lifecycleOwner.lifecycle.coroutineScope.launch(context = Dispatchers.Main) {
            registerGlobalObserver()
        }

    }

    private suspend fun requestInvitationReward(clipboardText: String) {
        // Wait until a regular page is on top
        while (true) {
            // Checks every 800 ms with no time limit. It continues only when an activity exists,
            // is not a splash, guide or grade screen, and WebActivity is not active.
            if (AppContext.getCurrentActivity() == null || AppContext.getCurrentActivity() is SplashActivity || AppContext.getCurrentActivity() is GuideActivity || AppContext.getCurrentActivity() is GradeActivity || WebActivity.isActive) {
                delay(800)
            } else {
                break
            }
        }

        delay(200)

        // The error listener ignores failures, so saveClipboardContent is called only on success.
        Net.post(
            ServiceLocator.appContext,
            InvitationReward.Input.buildInput(clipboardText),
            InvitationRewardListener(clipboardText),
            InvitationErrorListener()
        )
    }

    private class InvitationRewardListener(private val clipboardText: String) :
        Net.SuccessListener<InvitationReward>() {
        override fun onResponse(response: InvitationReward?) {
            val spInvitationManager = SpInvitationManager
            //上报了就不再上报
            spInvitationManager.saveClipboardContent(clipboardText)
            // The clipboard text was saved above before this check, so a reply with a null or
            // blank link still counts as handled.
            if (response != null && response.link != null && response.link?.isNotBlank() == true) {

                var innerPageUrl: String? =
                    UrlPathExtractor.extractPathSegment(response.link, "/pages")

                // Nothing is shown when WebActivity.pagesUrl already equals the extracted "/pages"
                // segment.
                if (WebActivity.pagesUrl == innerPageUrl) {
                    return
                }

                // The quota is checked per activity id against the reply's popNum, and a show is
                // recorded below once the dialog appears.
                if (spInvitationManager.shouldShowInvitation(
                        AppContext.getApplication(),
                        response.activityId.toLong(), response.popNum
                    ).not()
                ) {
                    //已经弹过把次数用完了
                    return
                }


                val info = RewardGuideInfo(
                    inviteeType = response.inviteeType,
                    activityImage = response.coverImage,
                    avatar = response.avatar,
                    headerTitle = response.title,
                    subTitle = response.nickname,
                    link = response.link,
                    countdown = response.countDown
                )
                // Closes a reward dialog from an earlier reply that is still showing before the
                // new one is queued.
                rewardGuideDialogs["guide_reward"]?.get()?.let {
                    if (it.isShowing) it.dismiss()
                }
                // Runs at rank 9 when the queue reaches this item, and returns true after showing
                // the dialog.
                val queueItem = DialogPriorityItem(
                    9,
                    "开学活动"
                ) { item ->
                    pendingInvitation = null
                    // Removes every other rank-9 item, such as items queued by earlier replies, so
                    // only this one is shown.
                    DialogPriorityQueue.removeByRank(9)
                    // For example, inviteeType 3 gives "2" and 0 gives "1". The value is logged
                    // for both the show and the confirm events.
                    val showupType = if (response.inviteeType != 0) "2" else "1"
                    // lateinit lets the listener refer to the dialog before it is built. Its
                    // callbacks can only fire after show.
                    lateinit var dialog: RewardGuideDialog
                    val jumpBackListener = object : RewardGuideDialog.JumpBackListener {
                        override fun onConfirm() {
                            val intent =
                                WebActivity.createIntent(AppContext.getApplication(), info.link)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            // FLAG_ACTIVITY_NEW_TASK is added because the intent is built with the
                            // application context.
                            AppContext.getCurrentActivity().startActivity(intent)
                            dialog.dismiss()
                            rewardGuideDialogs.remove("guide_reward")?.clear()
                            StatisticsBase.logEvent("JF2_019", "showup_type", showupType)
                        }

                        override fun onDismiss() {
                            dialog.dismiss()
                            rewardGuideDialogs.remove("guide_reward")?.clear()
                        }

                    }

                    dialog = RewardGuideDialog(AppContext.getCurrentActivity(), info).apply {
                        setJumpBack(jumpBackListener)
                        // Reports the dismissal to the queue item, however the dialog was closed.
                        setOnDismissListener {
                            item.onDismissed()
                        }
                    }
                    dialog.show()
                    StatisticsBase.logEvent("JF2_018", "showup_type", showupType)
                    spInvitationManager.recordInvitationShow(
                        AppContext.getApplication(), response.activityId.toLong()
                    )
                    rewardGuideDialogs["guide_reward"] = WeakReference(dialog)
                    true
                }

                // The queue keeps only a weak reference, so the item is held here until its turn.
                pendingInvitation = queueItem
                // The item is queued behind a weak reference, so pendingInvitation is what keeps
                // it alive.
                DialogPriorityQueue.enqueue(WeakReference(queueItem))
            }
        }
    }

    private class InvitationErrorListener : Net.ErrorListener() {
        override fun onErrorResponse(error: NetError?) {
        }
    }

    /**
     * Uses only the key "guide_reward". A weak reference avoids keeping a closed dialog and its
     * activity alive.
     */
    private val rewardGuideDialogs = mutableMapOf<String, WeakReference<RewardGuideDialog>>()

    /**
     * Set to null when the item runs, and replaced by each newer queued reply.
     */
    private var pendingInvitation: DialogPriorityItem? = null

}
