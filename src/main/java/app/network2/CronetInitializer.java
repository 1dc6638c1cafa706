/*
 * Configures and switches on the Cronet engine for OkHttp: HTTP DNS for a fixed set of domains, a
 * per-process cache directory, and error and log callbacks. CronetConfig.init runs first, before
 * every other CronetConfig setting.
 */
package app.network2;

import com.baidu.homework.common.utils.ProcessUtils;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.nlog.statistics.Statistics;

import java.io.File;
import java.util.Random;

import app.AppContext;

import okhttp3.cronet.ErrorCallback;
import okhttp3.cronet.CronetHooks;
import okhttp3.cronet.Cronet;
import okhttp3.cronet.CronetConfig;

/**
 * 初始化Cronet引擎
 */
public class CronetInitializer {
    /**
     * 初始化
     */
    public static void initCronet() {
        CronetConfig.init(AppContext.getApplication());

        // HttpDns
        int randomNum = new Random().nextInt(2);
        StringBuilder hostDomain = new StringBuilder();
        if (randomNum == 0) {
            hostDomain.append("203.0.113.10");
            hostDomain.append(";");
            hostDomain.append("203.0.113.11");
        } else {
            hostDomain.append("203.0.113.11");
            hostDomain.append(";");
            hostDomain.append("203.0.113.10");
        }

        // Domains are joined with ';' into the single string that setHttpDns takes.
        String domain = "bcebos.com";
        domain += ";cdnhost.example";
        domain += ";studyappcc.example";
        domain += ";workhub.example";
        domain += ";nettwo.example";
        domain += ";netone.example";
        CronetConfig.setHttpDns(domain, "https://httpdns.netone.example/dns-query{?dns}", hostDomain.toString());

        Cronet.setEnabled(true);
        Cronet.setForced(true);

        // Cronet缓存目录
        File cache = new File(AppContext.getApplication().getFilesDir(), "cronet-cache-" + ProcessUtils.getProcessName(AppContext.getApplication()));
        // The process name in the directory keeps each process's cache apart; if mkdirs fails,
        // setCacheDir is skipped.
        if (!cache.exists()) {
            cache.mkdirs();
        }
        if (cache.exists()) {
            CronetConfig.setCacheDir(cache.getAbsolutePath());
        }

        //设置监控
        CronetConfig.setErrorCallback(new ErrorCallback() {
            //cronet错误回调
            @Override
            public void onError(Throwable t) {
                // Errors go to ExceptionReporter, and log events are forwarded to Statistics as
                // nlog events.
                ExceptionReporter.report(t);
            }

            //cronet日志上传
            @Override
            public void onLog(String key, String[] data) {
                // 将数据上传到nlog
                Statistics.INSTANCE.onNlogStatEvent(key, data);
            }
        });
        // Installs hooks with no overridden methods.
        CronetConfig.setHooks(new CronetHooks() {
        });

    }
}
