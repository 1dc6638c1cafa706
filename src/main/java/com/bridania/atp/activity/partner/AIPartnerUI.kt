/*
 * Lets the user pick one AI partner from a horizontal list and bind to it. Partners come from
 * AiPartnerViewModel.mData, and the item flagged as selected becomes selectedPartner, its name is
 * shown and its intro clip is played from assets. Confirm either closes at once when that partner
 * is already bound, or asks the view model to bind it. A non-null bindResult then refreshes the
 * user session and finishes with RESULT_OK, carrying the PartnerBind under "data". The "canBack"
 * extra decides whether close and back are allowed and whether analytics report "modify" or
 * "first". A new MediaPlayer is built on every selection and released on stop and destroy.
 */
package com.bridania.atp.activity.partner

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.utils.StatusBarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bridania.atp.R
import com.bridania.atp.activity.partner.adapter.AiPartnerAdapter
import com.bridania.atp.databinding.UiAiPartnerBinding
import com.bridania.atp.di.ServiceLocator

import app.session.UserSession

class AIPartnerUI : AppCompatActivity() {

    private lateinit var mBinding: UiAiPartnerBinding
    private var surfaceTexture: SurfaceTexture? = null
    private var mediaPlayer: MediaPlayer? = null
    private var selectedPartner: AiPartnerAdapter.AiPartnerItem? = null
    private var lastClickTime: Long = 0
    // 选择状态统计值: 可返回时为 modify, 否则为 first
    private var selectStatus: String? = null
    /**
     * Built through ServiceLocator.VMFactory on first use; ViewModelProvider hands back the same
     * instance across configuration changes.
     */
    private val viewModel: AiPartnerViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, ServiceLocator.VMFactory)[AiPartnerViewModel::class.java]
    }

    private val adapter: AiPartnerAdapter by lazy { AiPartnerAdapter() }

    private var canBack: Boolean = true

    /**
     * Keys are matched against a partner's personRes. A partner whose personRes matches neither
     * key yields a null descriptor, which is still passed on to setDataSource.
     */
    private val audioFiles = mapOf(
        "快快" to "partner/audio_kk.mp3",
        "问问" to "partner/audio_ww.mp3"
    )
    /**
     * 音频播放记录
     * K: 伙伴的 personRes, V: 是否播放过
     */
    private val playedAudios = mutableMapOf<String, Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_hold)
        super.onCreate(savedInstanceState)
        this.mBinding = UiAiPartnerBinding.inflate(layoutInflater)
        this.setContentView(mBinding.root)

        StatusBarUtils.setTransparentStatusBar(this)
        StatusBarUtils.applyDarkMode(this)
        // A missing intent or missing extra both default to true, so the screen can be closed
        // unless the caller passes false.
        this.canBack = this.intent?.getBooleanExtra("canBack", true) ?: true
        this.initView()
        this.initSelectStatus()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initView(){
        this.mBinding.list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        this.mBinding.list.adapter = this.adapter
        this.adapter.setOnItemClickListener { adapter, view, position ->
            this.onPartnerItemClick(adapter, view, position)
        }

        // Both observers use the activity as lifecycle owner, so their callbacks stop when the
        // activity is destroyed.
        this.viewModel.mData.observe(this) { this.onPartnersLoaded (it) }

        this.viewModel.loadData()

        this.viewModel.bindResult.observe(this) { this.onBindResult(it) }

        this.mBinding.text2.setOnClickListener { this.onConfirmClick(it) }

        this.mBinding.image1.visibility = if (canBack) View.VISIBLE else View.GONE
        this.mBinding.image1.setOnClickListener { this.onCloseClick(it) }

    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.push_up_exit)
    }

    /**
     * playAudio is false only when the user taps the muted speaker; this bypasses the
     * already-played check in onAudioPrepared.
     */
    private fun selectPartner(partner: AiPartnerAdapter.AiPartnerItem, playAudio: Boolean = true) {
        this.selectedPartner = partner
        this.mBinding.text1.text = partner.name
        this.playSelectedAudio(playAudio)
    }

    private fun playSelectedAudio(playAudio: Boolean) {
        // Releasing the old player first means switching partners never leaves two clips playing.
        this.releasePlayer()
        try {
            this.mediaPlayer = MediaPlayer()
            val afd: AssetFileDescriptor? = this.selectedPartner?.personRes?.let {
                this.audioFiles[it]
            }?.let { this.assets.openFd(it) }
            // The asset descriptor can be closed right after setDataSource returns, and the
            // finally block closes it even if setDataSource throws.
            try {
                this.mediaPlayer?.setDataSource(afd?.fileDescriptor, afd?.startOffset ?: 0, afd?.length ?: 0)
            } finally {
                afd?.close()
            }
            this.mediaPlayer?.setOnPreparedListener { this.onAudioPrepared(playAudio, it) }
            this.mediaPlayer?.setOnCompletionListener {
                this.onAudioCompleted(it)
            }
            // Preparation is asynchronous. Playback starts in onAudioPrepared, which reads
            // selectedPartner at that later moment rather than at call time.
            this.mediaPlayer?.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onAudioPrepared(playAudio: Boolean, mp: MediaPlayer) {
        val key = this.selectedPartner?.personRes ?: return
        // 自动播放时, 播放过该音频就直接暂停
        if (this.playedAudios[key] == true && playAudio) {
            mp.start()
            mp.pause()
            mp.seekTo(0)
            this.showVoiceOffIcon()
            return
        }

        mp.start()
        this.showVoiceOnIcon()

        this.playedAudios[key] = true
    }

    private fun onAudioCompleted(mp: MediaPlayer?) {
        this.showVoiceOffIcon()
    }

    private fun showVoiceOnIcon() {
        this.mBinding.image2.setImageResource(R.drawable.icon_voice_on)
        this.mBinding.image2.setOnClickListener {
            this.onVoiceOnClick(it)
        }
    }

    private fun showVoiceOffIcon() {
        this.mBinding.image2.setImageResource(R.drawable.icon_voice_off)
        this.mBinding.image2.setOnClickListener {
            this.onVoiceOffClick(it)
        }
    }

    /**
     * stop() moves the player to its stopped state, where start() is not allowed. That is why the
     * off-icon handler rebuilds the player through selectPartner.
     */
    private fun onVoiceOnClick(view: View) {
        this.mediaPlayer?.stop()
        this.showVoiceOffIcon()

        StatisticsBase.onSampledEvent("HB4_003", 100,
            "ai_select_status",this.selectStatus,
            "ai_voice_button","1",
            "ai_role", this.selectedPartner?.templateName ?: "")
    }

    private fun onVoiceOffClick(view: View) {
        this.selectedPartner?.let { this.selectPartner(it, false) }

        StatisticsBase.onSampledEvent("HB4_003", 100,
            "ai_select_status",this.selectStatus,
            "ai_voice_button","0",
            "ai_role", this.selectedPartner?.templateName ?: "")
    }
    private fun initSelectStatus() {
        this.selectStatus = if (this.canBack) "modify" else "first"

        StatisticsBase.onSampledEvent("HB4_002", 100,
            "ai_select_status",this.selectStatus)
    }

    private fun onPartnerItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Every flag is cleared before the tapped item is set, so at most one item is marked
        // selected; notifyDataSetChanged then redraws all rows.
        for (item in this.adapter.data) {
            item.isSelectedState = false
        }
        val data = adapter.getItem(position)
        val partner = data as? AiPartnerAdapter.AiPartnerItem
        if (partner != null) {
            partner.isSelectedState = true
            adapter.notifyDataSetChanged()
            this.selectPartner(partner)

            StatisticsBase.onSampledEvent("HB4_004", 100,
                "ai_select_status",this.selectStatus,
                "ai_role", this.selectedPartner?.templateName ?: "")

        }
    }

    private fun onPartnersLoaded(list: List<AiPartnerAdapter.AiPartnerItem>) {
        this.adapter.setList(list.toMutableList())
        // For a non-empty list the view model has already flagged one item, so it is autoplayed
        // here. An empty list selects nothing.
        val defaultSelected = list.firstOrNull {
            it.isSelectedState
        }
        if (defaultSelected != null) {
            this.selectPartner(defaultSelected)
        }
    }

    private fun onBindResult(data: PartnerBind?) {
        // A null result is ignored and the screen stays open.
        if (data == null) return

        UserSession.refreshUserInfo(null)

        val intent = Intent()
        intent.putExtra("data", data)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun onConfirmClick(view: View) {
        // Taps within 1000 ms of the last accepted tap are dropped: taps at t=0 and t=800 ms send
        // one bind request. The time is stamped and the event is logged even when no partner is
        // selected.
        if (System.currentTimeMillis() - this.lastClickTime <= 1000) {
            return
        }
        this.lastClickTime = System.currentTimeMillis()
        val partner = this.selectedPartner
        if (partner != null) {
            // An already bound partner needs no request, so the screen finishes without setting a
            // result.
            if (partner.isBindState) {
                finish()
            } else {
                val selectedId = partner.id
                viewModel.bindPartner(selectedId)
            }
        }

        StatisticsBase.onSampledEvent("HB4_005", 100,
            "ai_select_status",this.selectStatus,
            "ai_role", this.selectedPartner?.templateName ?: "")
    }

    private fun onCloseClick(view: View) {
        finish()

        StatisticsBase.onSampledEvent("HB4_006", 100,
            "ai_role", this.selectedPartner?.templateName ?: "")
    }

    override fun onBackPressed() {
        // With canBack false, back is ignored and the close button is hidden, so confirm is the
        // only way out.
        if (canBack) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        this.releasePlayer()
        this.surfaceTexture?.release()
    }

    /**
     * Releasing on stop silences the clip once the screen is hidden; the next selection builds a
     * new player.
     */
    override fun onStop() {
        super.onStop()
        this.releasePlayer()
    }

    /**
     * stop() throws in states such as idle, so it is guarded, while release() may be called from
     * any state. Setting the field to null makes later calls do nothing.
     */
    private fun releasePlayer() {
        try {
            this.mediaPlayer?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        this.mediaPlayer?.release()
        this.mediaPlayer = null
    }

    companion object

}
