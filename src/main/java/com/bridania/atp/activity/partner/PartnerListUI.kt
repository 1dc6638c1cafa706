/*
 * Lets the user pick a partner, a voice model and a speech speed, preview the resulting voice, and
 * submit the choice. onCreate wires three grid lists and an avatar pager, then posts the partner
 * list request; the response fills both the partner grid and the pager and selects the first
 * partner whose bindStatus is 1. Choosing a partner, by grid tap or pager swipe, goes through
 * applyResult, which reloads the voice and speed lists for that partner and preselects its chosen
 * values. Tapping a voice or speed fetches a voice template and plays its URL through one shared
 * MediaPlayer, released whenever the partner changes or the activity is destroyed.
 */
package com.bridania.atp.activity.partner

import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import app.AppContext
import app.net.config.AppContextHolder
import app.session.UserSession
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.utils.StatusBarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bridania.atp.R
import com.bridania.atp.activity.index.PartnerListAdapter
import com.bridania.atp.activity.index.PartnerSpeedListAdapter
import com.bridania.atp.activity.index.PartnerVoiceListAdapter
import com.bridania.atp.activity.index.bean.PartnerListBean
import com.bridania.atp.activity.index.bean.PartnerVoiceTemplateBean
import com.bridania.atp.databinding.UiPartnerListBinding
import com.syronix.design.menu.decoration.GridSpacingItemDecoration
import display.DensityUtils
import app.util.loadImage
import app.util.showToastForObject

/**
 * 伙伴列表页.
 */
class PartnerListUI : AppCompatActivity() {
    /**
     * The single preview player; null when nothing is loaded, and releasePlayer runs before each
     * replacement.
     */
    private var player: MediaPlayer? = null
    /**
     * Set in onCreate; every access goes through safe calls.
     */
    private var binding: UiPartnerListBinding? = null

    /**
     * Each adapter is built on first access and starts with an empty list, which the network
     * responses fill later.
     */
    val partnerAdapter: PartnerListAdapter by lazy { createPartnerAdapter() }
    private val speechModelAdapter: PartnerVoiceListAdapter by lazy { createSpeechModelAdapter() }
    private val speechSpeedAdapter: PartnerSpeedListAdapter by lazy { createSpeechSpeedAdapter() }
    private val pagerAdapter: PartnerAvatarAdapter by lazy { createPagerAdapter() }

    private fun createPagerAdapter(): PartnerAvatarAdapter = PartnerAvatarAdapter(R.layout.item_avatar_center, arrayListOf())

    private fun createPartnerAdapter(): PartnerListAdapter = PartnerListAdapter(R.layout.item_partner_list, arrayListOf())

    private fun createSpeechSpeedAdapter(): PartnerSpeedListAdapter = PartnerSpeedListAdapter(R.layout.item_speech_speed, arrayListOf())

    private fun createSpeechModelAdapter(): PartnerVoiceListAdapter = PartnerVoiceListAdapter(R.layout.item_list_speech_model, arrayListOf())

    @SuppressLint("NotifyDataSetChanged")
    private fun setupRecyclerViews() {
        binding?.listOne?.run {
            layoutManager = GridLayoutManager(this@PartnerListUI, 2)
            adapter = partnerAdapter
            // Two columns, with a gap of 8dp converted to pixels for the current display.
            addItemDecoration(GridSpacingItemDecoration(2, DensityUtils.dpToPx(AppContextHolder.getContext(), 8f), false))
        }

        binding?.listThree?.run {
            layoutManager = GridLayoutManager(this@PartnerListUI, 2)
            adapter = speechModelAdapter
            addItemDecoration(GridSpacingItemDecoration(2, DensityUtils.dpToPx(AppContextHolder.getContext(), 8f), false))
        }

        binding?.listTwo?.run {
            // The speed list uses four columns, and its spacing decoration is given the same span
            // count.
            layoutManager = GridLayoutManager(this@PartnerListUI, 4)
            adapter = speechSpeedAdapter
            addItemDecoration(GridSpacingItemDecoration(4, DensityUtils.dpToPx(AppContextHolder.getContext(), 8f), false))
        }

        // 设定事件
        val onGridItemClickListener = OnItemClickListener { adapter, _, position ->
            val item: PartnerListBean.Result = adapter.getItem(position) as PartnerListBean.Result

            // Only a change of partner does any work, so tapping the already selected partner
            // neither stops the preview nor moves the pager.
            if (partnerAdapter.getSelected() != item) {
                // 需要更新内容
                applyResult(item)

                // 停止播放
                releasePlayer()

                // 移动中心轮播
                scrollToResult(item)
            }
        }

        partnerAdapter.setOnItemClickListener(onGridItemClickListener)

        // 设置 - 音色列表.
        speechModelAdapter.setOnItemClickListener { adapter, _, position ->
            val item: PartnerListBean.SpeechModel = adapter.getItem(position) as PartnerListBean.SpeechModel
            // Re-tapping the selected voice skips the refresh but still falls through to
            // fetchVoiceTemplate, so it replays the preview.
            if (speechModelAdapter.getSelected() != item) {
                speechModelAdapter.setSelected(item)
                speechModelAdapter.notifyDataSetChanged()
            }

            fetchVoiceTemplate()
        }

        // 设置 - 语速列表.
        speechSpeedAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as PartnerListBean.SpeechSpeed
            if (speechSpeedAdapter.getSelected() != item) {
                speechSpeedAdapter.setSelected(item)
                speechSpeedAdapter.notifyDataSetChanged()
            }

            fetchVoiceTemplate()
        }

        // 选定.
        binding?.nameOne?.setOnClickListener {
            // Disabled to block repeated submits. The submit callback enables it again, or at once
            // when no partner is selected.
            binding?.nameOne?.isEnabled = false

            // Null when no partner is selected, which sends control to the else branch.
            val userId: Int? = partnerAdapter.getSelected()?.id

            if (userId != null) {
                // A missing voice or speed is submitted as an empty string, whereas
                // fetchVoiceTemplate returns early in the same case.
                val speechModel: String = speechModelAdapter.getSelected()?.voiceModel ?: ""
                val speechSpeed: String = speechSpeedAdapter.getSelected()?.value ?: ""

                // 激活人伴侣
                submitBinding(userId, speechModel, speechSpeed) {
                    // Runs on success and on error alike, because submitBinding gives this same
                    // callback to both listeners; the response argument is ignored.
                    binding?.nameOne?.isEnabled = true
                    this@PartnerListUI.showToastForObject("设置成功")
                    UserSession.refreshUserInfo(null)
                    // 退出.
                    finish()
                }
            } else {
                binding?.nameOne?.isEnabled = true
            }
        }

        // Only the adapter is set here; the page change callback is registered later in onCreate.
        binding?.pager?.adapter = pagerAdapter
    }

    /**
     * 加载AI陪伴列表.
     */
    private fun loadPartnerList() {
        Net.post(this, PartnerListBean.PartnerListRequest.create(), object : Net.SuccessListener<PartnerListBean>() {
            override fun onResponse(response: PartnerListBean?) {
                // A null response or null list returns early, leaving every list empty.
                val result = response?.resultList ?: return
                // Each adapter gets its own mutable copy, so changing one list does not change the
                // other.
                partnerAdapter.setList(result.toMutableList())
                pagerAdapter.setList(result.toMutableList())
                // If no partner has bindStatus 1, nothing is selected and the voice and speed
                // lists stay empty.
                response.resultList?.firstOrNull { it.bindStatus == 1 }?.let {
                    applyResult(it)
                    // 滑动到中间.
                    scrollToResult(it)
                }
            }
        }, PartnerListErrorListener())
    }

    /**
     * 人声模型试听 - 播放声音.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun playAudio(audioUri: String) {
        // The template request is asynchronous and can return after the activity has closed;
        // starting playback then would create a player that onDestroy never releases.
        if (isDestroyed || isFinishing) return

        // Only one preview plays at a time; any earlier player is stopped and freed first.
        releasePlayer()

        try {
            player = MediaPlayer()
            player?.apply {
                setDataSource(audioUri)
                // The playing flag is set on whichever voice is selected when preparation
                // finishes, and playback starts only then.
                setOnPreparedListener { mp ->
                    speechModelAdapter.getSelected()?.let {
                        it.isPlaying = true
                        speechModelAdapter.notifyDataSetChanged()
                    }
                    mp.start()
                }
                setOnCompletionListener { _ ->
                    speechModelAdapter.getSelected()?.isPlaying = false
                    speechModelAdapter.notifyDataSetChanged()
                }
                // Loads the URL without blocking the UI thread; start happens in the prepared
                // listener above.
                prepareAsync()
            }
        } catch (e: Exception) {
            // A failed setup, such as a bad data source, is only logged, and no voice is marked as
            // playing.
            e.printStackTrace()
        }
    }

    /**
     * 获取音频模版接口
     */
    private fun fetchVoiceTemplate() {
        // All three selections are required; if any is missing, no request is sent and nothing
        // plays.
        val userId = partnerAdapter.getSelected()?.id ?: return
        val voiceModel = speechModelAdapter.getSelected()?.voiceModel ?: return
        val tts = speechSpeedAdapter.getSelected()?.value ?: return
        val voiceTemplateRequest = PartnerVoiceTemplateBean.Text2VoiceByTemplateRequest.create(userId, voiceModel, tts)

        Net.post(this, voiceTemplateRequest, object : Net.SuccessListener<PartnerVoiceTemplateBean>() {
            override fun onResponse(response: PartnerVoiceTemplateBean?) {
                // A null response or URL means no preview plays.
                val uri = response?.url ?: return
                playAudio(uri)
            }

        }, VoiceTemplateErrorListener())

    }

    /**
     * Clears only the playing flag on the selected voice; the player itself is left alone, so
     * callers follow this with releasePlayer.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun stopPlayback() {
        speechModelAdapter.getSelected()?.isPlaying = false
        speechModelAdapter.notifyDataSetChanged()
    }

    private fun releasePlayer() {
        try {
            // MediaPlayer.stop throws IllegalStateException in some states, for example before
            // preparation finishes; runCatching absorbs that so release still runs.
            runCatching { player?.stop() }
            player?.release()
            player = null
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun finish() {
        super.finish()
        // The exit slide is applied after super.finish, for every path that closes this screen.
        overridePendingTransition(0, R.anim.slide_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 声明Activity的动画过度效果.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.keep_still)

        super.onCreate(savedInstanceState)
        // 挂载binding
        binding = UiPartnerListBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // 将状态条设置为透明.
        StatusBarUtils.setTransparentStatusBar(this)
        // 设置状态条暗色(适用白色透明背景状态).
        StatusBarUtils.applyDarkMode(this@PartnerListUI)

        // Lists and pager are wired before the request is posted, so the response fills adapters
        // that are already attached.
        setupRecyclerViews()

        loadPartnerList()

        binding?.iconOne?.setOnClickListener { finish() }

        binding?.pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                try {
                    // Any exception from looking up or applying the page's item is only logged,
                    // and the cleanup below still runs.
                    applyResult(pagerAdapter.getItem(position))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                // Only positions 0 and 1 change the arrow image; any other position keeps the
                // previous one.
                when (position) {
                    0 -> {
                        binding?.iconTwo?.setImageResource(R.drawable.immerse_left)
                    }
                    1 -> {
                        binding?.iconTwo?.setImageResource(R.drawable.immerse_right)
                    }
                }

                // 终止
                stopPlayback()

                // 清理.
                releasePlayer()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()

        // 清理.
        releasePlayer()
    }

    private fun scrollToResult(item: PartnerListBean.Result) {
        // 定位
        val index = pagerAdapter.data.indexOfFirst { it.id == item.id }
        // Matches by id, so indexOfFirst yields -1 when no pager item has that id; false jumps to
        // the page without animation.
        this@PartnerListUI.binding?.pager?.setCurrentItem(index, false)
    }

    /**
     * 提交取值.
     */
    private fun submitBinding(userId: Int, speechModel: String, speechSpeed: String, callback: (PartnerBind?)->Unit) {
        // The callback receives the response on success, or null after the error toast.
        val bindRequest = PartnerBind.PartnerBindRequest.create(userId, speechModel, speechSpeed)

        // Uses the application context instead of this activity for the bind request.
        Net.post(AppContext.getApplication(), bindRequest, BindSuccessListener(callback), BindErrorListener(callback))
    }

    /**
     * Replaces the voice and speed lists with the given partner's own lists, preselects its saved
     * values, then marks the partner in the grid; a partner without customized info gets null
     * lists.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun applyResult(item: PartnerListBean.Result) {
        // 设置 - 音色
        // 设置 - 人声模型.
        bindSpeechModels(item, item.partnerCustomizedInfo?.speechModelList)

        // 设置 - 语速.
        bindSpeechSpeeds(item, item.partnerCustomizedInfo?.speechSpeedList)

        // 设置 - 陪伴.
        partnerAdapter.setSelected(item)

        // 刷新全部数据.
        partnerAdapter.notifyDataSetChanged()
    }

    /**
     * If no voice matches chosenSpeechModel, no voice is selected.
     */
    private fun bindSpeechModels(item: PartnerListBean.Result, lists: List<PartnerListBean.SpeechModel>?) {
        // 设置 - 人声模型.
        speechModelAdapter.setSelected(lists?.firstOrNull { it.voiceModel == item.chosenSpeechModel })

        // 更新列表.
        speechModelAdapter.setList(lists?.toMutableList())
    }


    /**
     * If no speed matches chosenSpeechSpeed, no speed is selected.
     */
    private fun bindSpeechSpeeds(item: PartnerListBean.Result, lists: List<PartnerListBean.SpeechSpeed>?) {
        // 设置 - 语速.
        speechSpeedAdapter.setSelected(lists?.firstOrNull {
            // Matched by equal value strings; for example, with values "1.0" and "1.5" and
            // chosenSpeechSpeed "1.5", the second entry is selected.
            it.value == item.chosenSpeechSpeed
        })

        // 更新列表.
        speechSpeedAdapter.setList(lists?.toMutableList())
    }

    /**
     * 伙伴轮播 - 半身像.
     */
    private class PartnerAvatarAdapter(id: Int, data: MutableList<PartnerListBean.Result>) : BaseQuickAdapter<PartnerListBean.Result, BaseViewHolder>(id, data) {
        /**
         * Loading is skipped when the holder has no avatar view or the item has no half-body image
         * URL.
         */
        override fun convert(holder: BaseViewHolder, item: PartnerListBean.Result) {
            val avatar = holder.getViewOrNull<ImageView>(R.id.avatar)
            avatar?.let {
                item.halfBodyShotWithNoBG?.let { avatarUri ->
                    avatar.loadImage(context, avatarUri, 0)
                }
            }
        }
    }

}
