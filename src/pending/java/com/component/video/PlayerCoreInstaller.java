/*
 * Holds one process-wide installer that starts the player core install and lets callers wait for
 * its outcome. addCallback answers at once once the install has ended, and otherwise queues the
 * callback. initCore finds the core ready, starts the install with InstallListener as its result
 * handler, or fails; each of these endings sets the installed flag and answers the queue.
 * PlayerOptions and PlayerConfigProvider give the core the application context and a fixed JSON
 * configuration.
 */
package com.component.video;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.cyberplayer.sdk.j_2;
import com.baidu.cyberplayer.sdk.l_2;
import com.baidu.mobads.container.util.IDManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class PlayerCoreInstaller {

    public interface InstallCallback {
        void onInstalled(boolean success);
    }

    private static final PlayerCoreInstaller instance = new PlayerCoreInstaller();

    /**
     * Means the install has ended, whether it succeeded or failed. Nothing in this code sets it
     * back to false.
     */
    private final AtomicBoolean installed = new AtomicBoolean(false);
    /**
     * Copy-on-write, so InstallListener and answerQueued can iterate over it while other threads
     * add callbacks.
     */
    private final CopyOnWriteArrayList<InstallCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Accessors for InstallListener, which settles this installer from outside the class.
     */
    public static AtomicBoolean getInstalledFlag(PlayerCoreInstaller installer) {
        return installer.installed;
    }

    public static CopyOnWriteArrayList<InstallCallback> getCallbacks(PlayerCoreInstaller installer) {
        return installer.callbacks;
    }

    public static PlayerCoreInstaller getInstance() {
        return instance;
    }

    public void addCallback(InstallCallback cb) {
        if (null == cb) {
            return;
        }
        if (installed.get()) {
            // After the install has ended, the answer is read again from l_2.c() and not taken
            // from a stored result.
            cb.onInstalled(l_2.c());
        } else {
            callbacks.add(cb);
        }
    }

    /*Cyber Player 内核安装*/
    public void initCore(Context context) {
        try {
            // When l_2.c() already returns true, only marks the install as ended and answers
            // queued callbacks.
            if (l_2.c()) {
                installed.set(true);
                answerQueued(true);
                return;
            }

            // Uses the same empty-id fallback as BaiduGlobalOptions.getClientId.
            String cuid = IDManager.getInstance().a(context);
            if (TextUtils.isEmpty(cuid)) {
                cuid = BaiduGlobalOptions.DEFAULT_CLIENT_ID;
            }

            // The options are passed in before j_2.a starts the install.
            l_2.e(new PlayerOptions(context));

            final l_2.b_2 builder = new l_2.b_2();
            Map<String, String> configs = new HashMap<>();
            configs.put("cyber_log_turn_on", "1");
            builder.a(configs);
            builder.c(new InstallListener(this));
            // The outcome comes back through InstallListener, not through a return value.
            j_2.a(context, 1, cuid, builder.b());

        } catch (Throwable e) {
            // A failure here is printed, the install is marked as ended and queued callbacks get
            // false.
            e.printStackTrace();
            installed.set(true);
            answerQueued(false);
        }
    }

    /**
     * A callback is answered only if this loop removed it, so each queued entry gets one answer
     * even when two threads drain the list together. The snapshot iterator tolerates the removals.
     */
    private void answerQueued(boolean success) {
        for (InstallCallback cb : callbacks) {
            if (callbacks.remove(cb)) {
                cb.onInstalled(success);
            }
        }
    }

    public static class PlayerOptions extends k2.a_2 {

        private final Context context;

        public PlayerOptions(Context context) {
            this.context = context;
        }

        @Override
        public Context getAppContext() {
            // Returns null for a null context, and otherwise the application context instead of
            // the context that was passed in.
            if (null != this.context) {
                return this.context.getApplicationContext();
            }
            return null;
        }

        @Override
        public k2.h_2 getCyberPlayConfig() {
            // Returns a new provider on each call.
            return new PlayerConfigProvider();
        }

    }

    public static class PlayerConfigProvider implements k2.h_2 {
        private PlayerConfigProvider() {
        }

        @Override
        public String getConfigContent() {
            // Fixed JSON. Its ".rules" send URLs with an m3u8 or flv extension to the "flv" group
            // and all others to "default"; each group has its own downloader, reconnect and retry
            // timeouts.
            return "{\"enable_player_policy\":0,\"enable_player_config_downloader_cfg_item\":\"1\",\"need_full_path\":\"1\",\"throughput_io_sample_type\":\"4\",\"enable_buffer_control_in_downloader\":\"0\",\"support_range_request\":\"0\",\"need_hide_cache\":\"1\",\"downloader_priority_schedule_mode\":\"2\",\"downloader_cfg_item\":{\"reconnect_cfg\":{\"total_timeout\":80000,\"pre_render_total_timeout\":5000000,\"enable_4xx_rec\":1,\"4xx_rec_num\":30},\"retry_cfg\":{\"total_timeout\":10000}},\".groups\":{\"default\":{\"exp_host_support_pcdn\":\"1\",\"need_full_path\":\"0\",\"throughput_io_sample_type\":\"0\",\"enable_buffer_control_in_downloader\":\"1\",\"support_range_request\":\"1\",\"need_hide_cache\":\"1\",\"download_file_size_verify_mode\":\"2\",\"downloader_priority_schedule_mode\":\"1\",\"downloader_cfg_item\":{\"reconnect_cfg\":{\"total_timeout\":80000,\"pre_render_total_timeout\":5000000,\"enable_4xx_rec\":1,\"4xx_rec_num\":30},\"retry_cfg\":{\"total_timeout\":10000}},\"start_play_buffer_cfg\":{\"enable_buffering_fast_check\":1,\"high_water_mark_in_bytes\":2048000},\"video_bind_4g_mode\":\"1\",\"enable_s2h\":\"1\",\"exp_extractor_use_downloader_mp4\":\"0\"},\"flv\":{\"sample_queue_size\":\"9\",\"enable_http_403_reconnect\":\"1\",\"enable_http_404_reconnect\":\"0\",\"tcp_rw_timeout\":\"20000\",\"throughput_io_sample_type\":\"1\",\"downloader_cfg_item\":{\"reconnect_cfg\":{\"total_timeout\":1000,\"pre_render_total_timeout\":1000,\"disc_start_wait_total_t\":1000,\"disc_start_wait_disc_t\":900,\"disc_max_wait_time\":1000,\"default_rec_timeout\":10,\"enable_4xx_rec\":1,\"4xx_rec_num\":3,\"timeout_cache_thr\":200,\"disc_max_total_timeout\":3000,\"downgrade_force_ffmpeg\":1},\"retry_cfg\":{\"total_timeout\":5000,\"max_read_timeout_count\":2000,\"enable_check_wait_read\":1,\"enable_read_timeout_count\":1,\"wait_total_timeout\":2000,\"wait_max_time_thres\":2000,\"enable_ios_discon_read_to\":1,\"check_net_changed_time\":3000,\"check_net_recovery_time\":0,\"stop_retry_max_net_chg_time\":3000,\"stop_retry_net_chg_time_delta\":3000,\"stop_retry_max_disc_time\":0}}}},\".rules\":[{\".conditions\":{\"extension\":\"m3u8;flv\"},\".group\":\"flv\"},{\".conditions\":{},\".group\":\"default\"}]}";
        }

        @Override
        public String getConfigFileName() {
            return "";
        }
    }


}
