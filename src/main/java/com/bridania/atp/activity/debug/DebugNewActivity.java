/*
 * Builds a debug screen as a flat list of LoadOptions rows, made once in initItems and shown in a
 * RecyclerView whose clicks come back to onItemClick. Each row carries a numeric count, and
 * onItemClick switches on it to pick an action: flip a stored preference or manager flag, copy an
 * identifier to the clipboard, open another screen, or open an input or list dialog. Row state
 * lives in the LoadOptions objects, so each handler changes the row and then calls adapter.refresh
 * to redraw. One DialogHelper backs every dialog, and each confirm, cancel or selection handler
 * dismisses it. Environment changes go to ApiConfig, are saved in StartUpPrefs, and reload the
 * router list.
 */
package com.bridania.atp.activity.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppContext;
import app.config.LoadOptions;
import app.weltenor.WelteNorManager;
import app.net.config.NetConfigManager;
import app.network2.ApiConfig;
import app.network2.StartUpPrefs;
import app.session.UserSession;
import app.util.AndroidKt;
import jalsaren.JalsaRenManager;

import toast.ToastHelper;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.core.HWNetwork;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.DateUtils;
import com.homework.alrato.util.AlraToDebugActivity;
import com.bridania.atp.activity.debug.adapter.DebugBaseViewHolder;
import com.bridania.atp.activity.debug.adapter.DebugRecyclerAdapter;
import com.bridania.atp.activity.web.WebActivity;
import com.bridania.atp.core.perference.CommonPreference;
import com.bridania.atp.core.perference.DebugSharePreference;
import com.bridania.atp.utils.AppVersion;
import com.bridania.atp.utils.DialogUtilsKtKt;
import com.qq.e.R;
import com.syronix.design.test.MainTestActivity;
import com.syronix.page.activity.CompatTitleActivity;
import com.syronix.page.activity.debug.DebugHybridActivity;
import com.syronix.router.RouterManager;
import com.dradenor.doraemon.tracker.ZybTracker;
import com.dradenor.lib.LibPreference;

import debug.SheetItem;
import debug.InstantTrackerConfig;
import debug.RandomCuidConfig;

import dialog.DialogHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import listener.ItemListener;

import menu.MenuItem;

import okhttp3.cronet.Cronet;

import kotlin.Unit;

/**
 * Debug 模式下功能性的活动:
 * 目前主要集成了以下调试功能:
 * - 环境切换
 * - 开关设置
 * - 埋点测试
 * - 沙盒配置
 */
public class DebugNewActivity extends CompatTitleActivity implements DebugRecyclerAdapter.OnItemClickListener {

    public RecyclerView recyclerView;

    /**
     * Built in initRecyclerView over the same items list; every handler calls refresh on it after
     * changing a row.
     */
    public DebugRecyclerAdapter adapter;
    /**
     * Shared by every list and input dialog; the handlers call its dismiss rather than the
     * dialog's own.
     */
    public DialogHelper dialogs;
    /**
     * Rows in display order; onItemClick indexes this list by adapter position, so it must match
     * what setItems gave the adapter.
     */
    public List<LoadOptions> items;
    /**
     * Kept as a field only while initItems builds it, so its enabled state can be set before it is
     * added.
     */
    public LoadOptions tipsItem;
    /**
     * Kept so the environment dialog can rewrite this row's path to the new host after a switch.
     */
    public LoadOptions manualHostItem;
    /**
     * Kept so the tips toggle (count 8) can enable or disable it and refresh the sandbox number it
     * shows.
     */
    public LoadOptions sandboxItem;
    /**
     * Assigned and added in initItems; no handler here reads it again.
     */
    public LoadOptions hybridItem;

    public static Intent createIntent(Context context) {
        return new Intent(context, DebugNewActivity.class);
    }

    /**
     * Needs items filled first, which is why onCreate calls initItems before this.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.debug_recycler_view);
        adapter = new DebugRecyclerAdapter(this);
        adapter.setItems(items);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(DebugBaseViewHolder holder, int position) {
        // Drops positions outside the list, so a click from a stale or out-of-range adapter
        // position does nothing.
        if (position >= items.size() || position < 0) {
            return;
        }
        LoadOptions item = items.get(position);
        // Dispatch goes by the row's count and not its position, so rows added only under some
        // conditions (count 29) don't shift the other actions; unknown counts fall to default and
        // do nothing.
        switch (item.count) {
            case 41:
                // 已经开启了实时埋点测试
                if (PreferenceUtils.getBoolean(DebugSharePreference.KEY_INSTANT_TRACKER)) {
                    InstantTrackerConfig config = InstantTrackerConfig.INSTANCE;
                    config.setInstantTracker(false);
                    config.setInstantTrackerUrl("");
                    item.setVisible(false);
                    adapter.refresh();
                    return;
                }

                var dialog = new ConfigInstantTrackerDialog(this);
                // The dialog reports a Boolean, and onInstantTrackerResult changes the row only
                // when it is true.
                dialog.setCallback((r) -> onInstantTrackerResult(item, r));
                dialog.show();
                break;
            case 25:
                // Flips the router config flag and shows the new value on the row, so the row
                // always mirrors the value just written.
                boolean lastEnable = JalsaRenManager.getInstance().getRouterConfig().isForceOnline();
                JalsaRenManager.getInstance().getRouterConfig().setForceOnline(!lastEnable);
                item.setVisible(!lastEnable);
                adapter.refresh();
                break;
            case 42:
                // Refused while a user is logged in, because turning it on clears the session
                // below.
                if (UserSession.INSTANCE.isLoggedIn()) {
                    ToastHelper.show("请先退出登录");
                    return;
                }

                // The new value comes from the row's current flag, not from the config, so the row
                // and RandomCuidConfig must agree when this opens.
                var enable = !item.isVisible();
                var config = RandomCuidConfig.INSTANCE;
                config.setRandomCuid(enable);
                item.setVisible(enable);
                adapter.refresh();
                // 如果开关从关闭到开启, 切换cuid, 否则清除本地保存的cuid
                if (enable) {
                    UserSession.INSTANCE.clearAll();
                    config.setFakeRandomCuid(config.generateRandomCuid());
                } else {
                    config.setFakeRandomCuid("");
                }
                // The confirm button resets AppVersion state; the second button has empty text and
                // a callback that does nothing. Both lambdas return null to fit Kotlin's
                // Unit-returning function type.
                var dialogInstance = DialogUtilsKtKt.showTwoButtonDialog(
                        this,
                        "设置成功",
                        "提示",
                        "确认",
                        () -> {
                            AppVersion.INSTANCE.resetState();
                            return null;
                        },
                        "",
                        () -> null
                );
                if (dialogInstance != null) {
                    // Made non-cancelable so the dialog can only be closed through its buttons.
                    dialogInstance.cancelable(false);
                }
                break;
            case 43:
                AlraToDebugActivity.Companion.start(this);
                break;
            case 39:
                // Copies AppContext.getAdid() under the clip label "adid"; the "(fake)" suffix the
                // row may show is not copied.
                ClipboardManager manager39 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                manager39.setPrimaryClip(ClipData.newPlainText("adid", AppContext.getAdid()));
                AndroidKt.showToastForObject(this, "adid已经复制到粘贴板了！");
                break;
            case 31:
                showCronetDialog(item);
                break;
            case 30:
                ClipboardManager manager30 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                manager30.setPrimaryClip(ClipData.newPlainText("did", WelteNorManager.instance.getDid()));
                AndroidKt.showToastForObject(this, "did已经复制到粘贴板了！");
                break;
            case 29:
                boolean isDebugMode = item.isVisible();
                // Debug mode is stored as a timestamp, not a flag: turning it on writes
                // currentTimeMillis, turning it off writes 0. Example: a row shown off stores the
                // current time and then shows on.
                PreferenceUtils.setLong(DebugSharePreference.KEY_IS_DEBUG, isDebugMode ? 0 : System.currentTimeMillis());
                item.setVisible(!isDebugMode);
                adapter.refresh();
                break;
            case 28:
                boolean lastLog = PreferenceUtils.getBoolean(DebugSharePreference.KEY_ENABLE_TEST_LOG);
                // The row changes only after the tracker's success callback. That callback stores
                // the returned Boolean and reads it back into the row. On error a toast shows the
                // NetError, and the preference and row stay as they were.
                ZybTracker.INSTANCE.enableTest(!lastLog, new Net.SuccessListener<Boolean>() {
                    @Override
                    public void onResponse(Boolean aBoolean) {
                        PreferenceUtils.setBoolean(DebugSharePreference.KEY_ENABLE_TEST_LOG, aBoolean);
                        item.setVisible(PreferenceUtils.getBoolean(DebugSharePreference.KEY_ENABLE_TEST_LOG));
                        adapter.refresh();
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        AndroidKt.showToastForObject(DebugNewActivity.this, error.toString());
                    }
                });
                break;
            case 27:
                boolean isOpen = item.isVisible();
                // Stores 1 for on and 0 for off; initItems treats only 1 as on.
                PreferenceUtils.setInt(DebugSharePreference.KEY_PIGAI_DEBUG, !isOpen ? 1 : 0);
                item.setVisible(!isOpen);
                adapter.refresh();
                break;
            case 24:
                startActivity(DebugHybridActivity.createIntent(this));
                break;
            case 18:
                // Opens the test page and shows two toasts, the second with the adid. It also
                // opens an input dialog whose title and default text are the adid and whose
                // confirm does nothing but dismiss.
                startActivity(MainTestActivity.createMainTestIntent(this));
                AndroidKt.showToastForObject(this, "UXC deomo 代码已移除，需要请在代码中单独开启!");
                AndroidKt.showToastForObject(this, "" + AppContext.getAdid());
                showInputDialog(AppContext.getAdid(), "", AppContext.getAdid(), s -> {
                });
                break;
            case 17:
                startActivity(WebActivity.createIntent(this, "https://www.appsite.example/action.html"));
                break;
            case 12:
                // Prefills the last URL entered. Confirm saves the text as typed and opens it in
                // WebActivity without any checks.
                showInputDialog("输入您的url", "", PreferenceUtils.getString(DebugSharePreference.KEY_WEB_URL), et -> {
                    PreferenceUtils.setString(DebugSharePreference.KEY_WEB_URL, et.getText().toString());
                    startActivity(WebActivity.createIntent(this, et.getText().toString()));
                });
                break;
            case 11:
                boolean isSet = item.isVisible();
                // The row's flag is the current value, so the stored value and the row are both
                // set to its inverse.
                PreferenceUtils.setBoolean(DebugSharePreference.WEB_DEBUG, !isSet);
                item.setVisible(!isSet);
                adapter.refresh();
                break;
            case 8:
                // Flips KEY_TIPS and reads it back, so the row shows the stored value, not the
                // computed one.
                boolean status = PreferenceUtils.getBoolean(DebugSharePreference.KEY_TIPS);
                PreferenceUtils.setBoolean(DebugSharePreference.KEY_TIPS, !status);
                item.setVisible(PreferenceUtils.getBoolean(DebugSharePreference.KEY_TIPS));
                HWNetwork.setEnableTips(item.isVisible());
                // Turning tips off also resets the sandbox number to -1.
                if (!item.isVisible()) {
                    // 自动设tipsno为关闭
                    PreferenceUtils.setInt(CommonPreference.KEY_TIPSNO, -1);
                }
                // 控制沙盒选项
                sandboxItem.setCacheEnabled(item.isVisible());
                // The sandbox row shows the stored number as text; after tips are turned off it
                // reads "-1".
                sandboxItem.setPath(PreferenceUtils.getInt(CommonPreference.KEY_TIPSNO) + "");
                adapter.refresh();

                // Saves the cookie for the host of whatever environment is active now.
                NetConfigManager.saveCookie(ApiConfig.getEnvironment().host);
                break;
            case 9:
                // Only text made only of digits is decoded; empty text and anything else,
                // including the hint "2/3", store -1. Integer.decode reads a leading 0 as octal:
                // "3" gives 3 and "010" gives 8. "09" and values too large for an int throw
                // NumberFormatException and also fall back to -1.
                showInputDialog("沙盒测试", "2/3", "", (editText) -> {
                    String tipsno = editText.getText().toString();
                    int no = -1;
                    if (Objects.nonNull(tipsno) && !TextUtils.isEmpty(tipsno) && TextUtils.isDigitsOnly(tipsno)) {
                        try {
                            no = Integer.decode(tipsno);
                        } catch (NumberFormatException e) {
                            no = -1;
                        }
                    }
                    PreferenceUtils.setInt(CommonPreference.KEY_TIPSNO, no);
                    // The row is refreshed from the stored value, so it shows exactly what was
                    // saved.
                    item.setPath(PreferenceUtils.getInt(CommonPreference.KEY_TIPSNO) + "");
                    adapter.refresh();
                });
                break;
            case 6:
                boolean isHttps = PreferenceUtils.getBoolean(LibPreference.HTTPS);
                PreferenceUtils.setBoolean(LibPreference.HTTPS, !isHttps);
                // Besides flipping HTTPS, this records today's day of the year in FORCE_HTTP_DAY,
                // for example 32 on February 1.
                int nowDayOfYear = getDayOfYear();
                PreferenceUtils.setInt(LibPreference.FORCE_HTTP_DAY, nowDayOfYear);
                item.setVisible(PreferenceUtils.getBoolean(LibPreference.HTTPS));
                adapter.refresh();
                break;
            case 5:
                boolean isLastFromOpen = PreferenceUtils.getBoolean(DebugSharePreference.KEY_LASTFROM);
                PreferenceUtils.setBoolean(DebugSharePreference.KEY_LASTFROM, !isLastFromOpen);
                item.setVisible(PreferenceUtils.getBoolean(DebugSharePreference.KEY_LASTFROM));
                adapter.refresh();
                break;
            case 4:
                ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The uid is copied as the decimal string from String.valueOf, the same form the
                // row shows.
                ClipData clip = ClipData.newPlainText("uid", String.valueOf(UserSession.INSTANCE.getUid()));
                manager.setPrimaryClip(clip);
                AndroidKt.showToastForObject(this, "uid已经复制到粘贴板了！");
                break;
            case 3:
                ClipboardManager manager3 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the adid under the label "cuid"; as with count 39, any "(fake)" suffix on
                // the row is not copied.
                ClipData clip3 = ClipData.newPlainText("cuid", AppContext.getAdid());
                manager3.setPrimaryClip(clip3);
                AndroidKt.showToastForObject(this, "cuid已经复制到粘贴板了！");
                break;
            case 1:
                showEnvDialog(item);
                break;
            case 2:
                // Empty input is ignored and nothing changes.
                showInputDialog("手动输入测试环境", "", item.getPath(), (editText) -> {
                    if (!TextUtils.isEmpty(editText.getText())) {
                        // Writes the typed host into the ONLINE enum constant's field, which every
                        // reader of ONLINE.host sees, then selects ONLINE and saves both the name
                        // and the host.
                        ApiConfig.Environment2.ONLINE.host = editText.getText().toString();
                        ApiConfig.setEnvironment(ApiConfig.Environment2.ONLINE);
                        StartUpPrefs.getInstance().putString2("env", ApiConfig.Environment2.ONLINE.name());
                        StartUpPrefs.getInstance().putString2("env_host", ApiConfig.Environment2.ONLINE.host);

                        // The service host changed, so the current router list is downloaded again
                        // at once.
                        String routerName = JalsaRenManager.getInstance().getRouterInfo().getRouterName();
                        RouterManager.instance().debugDownloadRouterAtOnce(routerName);

                        item.setPath(ApiConfig.getBaseUrl());
                        // This path turns the www prefix and new_domain_config off. applyInput in
                        // the environment dialog sets the same host but turns them on.
                        ApiConfig.wwwPrefixEnabled = false;
                        StartUpPrefs.getInstance().putBoolean2("new_domain_config", false);
                        adapter.refresh();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * The three choices are at positions 0, 1 and 2. Position is also the value stored in
     * KEY_ENABLE_TEST_CRONET, and getCronetName maps it back to the same labels.
     */
    public final void showCronetDialog(LoadOptions item) {
        List<SheetItem> selectableItems = new ArrayList<>();
        selectableItems.add(new SheetItem(0, "默认"));
        selectableItems.add(new SheetItem(1, "开启"));
        selectableItems.add(new SheetItem(2, "关闭"));
        dialogs.listDialog(this).cancelText("取消").listener(new ItemListener() {
            @Override
            public void dismiss() {
                dialogs.dismiss();
            }

            @Override
            public void onItemClick(View v, int position) {
                switch (position) {
                    // Default restores Cronet from the two V1 preferences: HTTP enabled into
                    // setEnabled and WebSocket enabled into setForced.
                    case 0:
                        boolean cronetHttpEnabled = PreferenceUtils.getBoolean(CommonPreference.KEY_CRONET_HTTP_ENABLED_V1);
                        Cronet.setEnabled(cronetHttpEnabled);
                        boolean cronetWebsocketEnabled = PreferenceUtils.getBoolean(CommonPreference.KEY_CRONET_WEBSOCKET_ENABLED_V1);
                        Cronet.setForced(cronetWebsocketEnabled);
                        break;
                    case 1:
                        Cronet.setEnabled(true);
                        Cronet.setForced(true);
                        break;
                    case 2:
                        Cronet.setEnabled(false);
                        Cronet.setForced(false);
                        break;
                }
                // Stores the position and reads it back, so the row label shows the stored value.
                // Example: choosing position 2 stores 2, and the row reads "关闭".
                PreferenceUtils.setInt(DebugSharePreference.KEY_ENABLE_TEST_CRONET, position);
                int index = PreferenceUtils.getInt(DebugSharePreference.KEY_ENABLE_TEST_CRONET);
                String path = getCronetName(index);
                item.setPath(path);
                dialogs.dismiss();
                adapter.refresh();
            }
        }).items(selectableItems).show();
    }

    /**
     * Only a true result turns the live tracker on, marks the row and asks for a restart; false
     * leaves everything unchanged. Returns null because the caller expects a Kotlin Unit.
     */
    public final Unit onInstantTrackerResult(LoadOptions item, Boolean r) {
        if (r) {
            InstantTrackerConfig.INSTANCE.setInstantTracker(true);
            item.setVisible(true);
            adapter.refresh();
            AndroidKt.showToastForObject(this, "设置成功，请重新启动app");
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_recyclerview);
        getTitleBar().setVisibility(View.VISIBLE);
        // The title joins the app name with version name, version code and channel, for example
        // "App(1.2.0:120@store)".
        setTitle(getString(R.string.app_name) + "("
                + AppContext.getVersionName() + ":" + AppContext.getVersionCode() + "@" + AppContext.getChannel() + ")");
        // Rows must exist before initRecyclerView hands them to the adapter. dialogs is made last,
        // and only click handlers use it.
        initItems();
        initRecyclerView();
        dialogs = new DialogHelper();
    }

    /**
     * Reads the time from DateUtils.currentTime in the default Calendar time zone and returns a
     * day from 1 to 366.
     */
    public static int getDayOfYear() {
        long t = DateUtils.currentTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(t);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Rows are added in display order. The one-argument LoadOptions rows carry no count, so
     * clicking them reaches the default branch of onItemClick.
     */
    public final void initItems() {
        items = new ArrayList<>();
        items.add(new LoadOptions("环境设置"));
        items.add(new LoadOptions(ApiConfig.getEnvironment().name(), "", 1));
        manualHostItem = new LoadOptions("手动输入测试环境", ApiConfig.getBaseUrl(), 2);
        items.add(manualHostItem);
        var randomCuidConfig = RandomCuidConfig.INSTANCE;
        String cuid = AppContext.getAdid();
        // When random cuid is on, the row text gets the "(fake)" suffix. The same string is reused
        // for the ADID row below.
        if (randomCuidConfig.getRandomCuid()) {
            cuid = cuid + "(fake)";
        }
        items.add(new LoadOptions("CUID(点击复制到粘贴板)", cuid, 3));
        items.add(new LoadOptions("UID(点击复制到粘贴板)", String.valueOf(UserSession.INSTANCE.getUid()), 4));
        items.add(new LoadOptions("DID(点击复制到粘贴板)", WelteNorManager.instance.getDid(), 30));
        items.add(new LoadOptions("ADID(点击复制到粘贴板)", cuid, 39));
        hybridItem = new LoadOptions("hybrid调试页", PreferenceUtils.getString(DebugSharePreference.KEY_ROUTER), 24);
        items.add(hybridItem);
        items.add(new LoadOptions("开关设置"));

        // Only a stored 1 counts as on, which matches what count 27 writes.
        boolean pigai = PreferenceUtils.getInt(DebugSharePreference.KEY_PIGAI_DEBUG) == 1;
        items.add(new LoadOptions("批改全流程debug", "打开批改debug", true, 27, pigai));

        // The debug mode row exists only when ZYB_GUARD is set; without it the rows after it sit
        // one position earlier.
        if (PreferenceUtils.getBoolean(CommonPreference.ZYB_GUARD)) {
            boolean applicationDebug = AppContext.isDebugModeActive();
            items.add(new LoadOptions("打开debug模式", "打开debug模式", true, 29, applicationDebug));
        }

        boolean lastfromOpen = PreferenceUtils.getBoolean(DebugSharePreference.KEY_LASTFROM);
        items.add(new LoadOptions("lastfrom可视化工具打开", "是否启用lastfrom", true, 5, lastfromOpen));

        boolean https = PreferenceUtils.getBoolean(LibPreference.HTTPS);
        items.add(new LoadOptions("是否启用HTTPS", "启用HTTPS", true, 6, https));

        boolean webDebug = PreferenceUtils.getBoolean(DebugSharePreference.WEB_DEBUG);
        items.add(new LoadOptions("是否开启Web调试", "启用Web调试", true, 11, webDebug));

        boolean isNightWithoutTips = PreferenceUtils.getBoolean(CommonPreference.KEY_TIPS2);
        boolean openTips = PreferenceUtils.getBoolean(DebugSharePreference.KEY_TIPS);
        tipsItem = new LoadOptions("是否开启Tips测试", "启用tips", true, 8, openTips);
        // The tips row is disabled only when tips are off and KEY_TIPS2 is set. Once tips are on,
        // the row stays enabled.
        if (!openTips && isNightWithoutTips) {
            tipsItem.setCacheEnabled(false);
        }
        items.add(tipsItem);

        items.add(new LoadOptions("离线路由强制使用线上", "不使用本地缓存", true, 25,
                JalsaRenManager.getInstance().getRouterConfig().isForceOnline()));

        boolean logOpen = PreferenceUtils.getBoolean(DebugSharePreference.KEY_ENABLE_TEST_LOG);
        items.add(new LoadOptions("埋点测试开关", "打开埋点测试", true, 28, logOpen));

        var trackerConfig = InstantTrackerConfig.INSTANCE;
        items.add(new LoadOptions("埋点实时测试开关",
                trackerConfig.getInstantTrackerUrl(),
                true,
                41,
                trackerConfig.getInstantTracker()));
        sandboxItem = new LoadOptions("沙盒配置", PreferenceUtils.getInt(CommonPreference.KEY_TIPSNO) + "", 9);
        // Enabled from the network layer's current tips state. Count 8 keeps it in step when tips
        // are toggled.
        sandboxItem.setCacheEnabled(HWNetwork.isEnableTips());
        items.add(sandboxItem);
        items.add(new LoadOptions("WebView-Test", "easyTest", 12));
        items.add(new LoadOptions("Action Test", "action测试页", 17));
        items.add(new LoadOptions("打开UXC组件测试页面", "", 18));

        // Labels the row from the stored Cronet choice.
        String cronetName = getCronetName(PreferenceUtils.getInt(DebugSharePreference.KEY_ENABLE_TEST_CRONET));
        items.add(new LoadOptions("Cronet环境设置", cronetName, 31));
        var randomCuidEnabled = RandomCuidConfig.INSTANCE.getRandomCuid();
        items.add(new LoadOptions("随机cuid", "开启随机cuid需要退出登录并且重新启动app",
                true, 42, randomCuidEnabled));
        items.add(new LoadOptions("FastAd调试页面", "可打开FastAd聚合广告测试页面", 43));
    }

    /**
     * Maps the stored choice 0, 1 or 2 to its label; any other value, such as a never-set
     * preference, gives an empty label.
     */
    public final String getCronetName(int index) {
        switch (index) {
            case 0:
                return "默认";
            case 1:
                return "开启";
            case 2:
                return "关闭";
            default:
                return "";
        }
    }

    /**
     * Lists every Environment2 constant by name, followed by one last entry for the
     * new-environment route. Selection is matched by text, not position.
     */
    public final void showEnvDialog(LoadOptions item) {
        List<SelectableItem> selectableItems = new ArrayList<>();
        for (int i = 0; i < ApiConfig.Environment2.values().length; i++) {
            SelectableItem selectableItem = new SelectableItem();
            selectableItem.setText(ApiConfig.Environment2.values()[i].name());
            selectableItems.add(selectableItem);
        }
        SelectableItem ItemNewEnv = new SelectableItem();
        ItemNewEnv.setText("新环境方式");
        selectableItems.add(ItemNewEnv);

        dialogs.listDialog(this).cancelText("取消").listener(new ItemListener() {
            @Override
            public void dismiss() {
                dialogs.dismiss();
            }

            @Override
            public void onItemClick(View v, int position) {
                try {
                    String value = selectableItems.get(position).text;
                    // The new-environment entry opens the URL dialog. applyInput then runs on
                    // confirm with the EditText.
                    if (TextUtils.equals("新环境方式", value)) {
                        showUrlDialog("手动输入测试环境", "请输入域名标识", "", s -> {
                            applyInput(item, s);
                        });
                    } else {
                        // valueOf turns the shown name back into the constant. An
                        // IllegalArgumentException from this or the calls after it is caught below
                        // and shown as a toast.
                        ApiConfig.setEnvironment(ApiConfig.Environment2.valueOf(value));
                        StartUpPrefs.getInstance().putString2("env", selectableItems.get(position).text);

                        // 组件的host切换了，重新去拉取组件的列表
                        String routerName = JalsaRenManager.getInstance().getRouterInfo().getRouterName();
                        RouterManager.instance().debugDownloadRouterAtOnce(routerName);


                        // Picking a preset turns the www prefix and new_domain_config off, the
                        // opposite of applyInput.
                        ApiConfig.wwwPrefixEnabled = false;
                        StartUpPrefs.getInstance().putBoolean2("new_domain_config", false);
                        item.setName(selectableItems.get(position).text);
                        // The manual host row shows the host of the environment just chosen, so
                        // both rows agree.
                        manualHostItem.setPath(ApiConfig.getEnvironment().host);
                    }
                    dialogs.dismiss();
                    adapter.refresh();
                } catch (IllegalArgumentException e) {
                    AndroidKt.showToastForObject(DebugNewActivity.this, "没有对应的环境配置");
                }
            }

            // 以输入的域名标识作为线上环境的host
            public final void applyInput(LoadOptions item, EditText s) {
                if (!TextUtils.isEmpty(s.getText())) {
                    ApiConfig.Environment2.ONLINE.host = s.getText().toString();
                    ApiConfig.setEnvironment(ApiConfig.Environment2.ONLINE);
                    StartUpPrefs.getInstance().putString2("env", ApiConfig.Environment2.ONLINE.name());
                    StartUpPrefs.getInstance().putString2("env_host", ApiConfig.Environment2.ONLINE.host);

                    String routerName = JalsaRenManager.getInstance().getRouterInfo().getRouterName();
                    RouterManager.instance().debugDownloadRouterAtOnce(routerName);
                    ApiConfig.wwwPrefixEnabled = true;
                    StartUpPrefs.getInstance().putBoolean2("new_domain_config", true);
                    item.setPath(ApiConfig.getBaseUrl());
                    item.setName(ApiConfig.Environment2.ONLINE.name());
                    manualHostItem.setPath(ApiConfig.Environment2.ONLINE.host);
                    adapter.refresh();
                }
            }
        }).items(selectableItems).show();
    }

    /**
     * Inflates the shared message layout. The message view is used as an editable field, its
     * second button confirms and its first cancels, and both close through DialogHelper.
     */
    public void showInputDialog(String title, String hint, String defaultValue, final InputCallback callback) {
        View contentView = View.inflate(this, R.layout.dialog_msg_content, null);
        EditText et = (EditText) contentView.findViewById(com.alrato.ks.R.id.iknow_alert_dialog_content_message);
        TextView tvTitle = (TextView) contentView.findViewById(com.alrato.ks.R.id.iknow_alert_dialog_title_text);
        et.setHint(hint);
        et.setText(defaultValue);
        tvTitle.setText(title);

        // The callback gets the EditText itself and reads the text when confirm is tapped.
        contentView.findViewById(com.alrato.ks.R.id.iknow_alert_dialog_button2).setOnClickListener(v -> onManualInputConfirm(callback, et, v));
        contentView.findViewById(com.alrato.ks.R.id.iknow_alert_dialog_button1).setOnClickListener(v -> onManualInputCancel(v));

        dialogs.createBuilder(this).setView(contentView).show();
    }

    public final void onManualInputConfirm(InputCallback callback, EditText et, View v) {
        // The callback runs before dismiss, so it sees the text while the dialog is still open.
        callback.onInput(et);
        dialogs.dismiss();
    }

    public final void onManualInputCancel(View v) {
        dialogs.dismiss();
    }

    /**
     * Uses the same layout as showInputDialog, plus a visible tip line that previews the URL built
     * from the input.
     */
    public void showUrlDialog(String title, String hint, String defaultValue, final InputCallback callback) {
        View contentView = View.inflate(this, R.layout.dialog_msg_content, null);
        EditText et = (EditText) contentView.findViewById(com.alrato.ks.R.id.iknow_alert_dialog_content_message);
        TextView tvTitle = (TextView) contentView.findViewById(com.alrato.ks.R.id.iknow_alert_dialog_title_text);
        TextView tvUrlTips = (TextView) contentView.findViewById(R.id.dialog_tv_url_tip);
        tvUrlTips.setVisibility(View.VISIBLE);
        et.setHint(hint);
        et.setText(defaultValue);
        tvTitle.setText(title);

        // The scheme is read once when the dialog opens, so flipping HTTPS later does not change
        // the preview.
        boolean isHttps = PreferenceUtils.getBoolean(LibPreference.HTTPS);

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Rebuilt after every edit: scheme, the www- prefix, the trimmed input and a fixed
                // suffix. Until the first edit the tip keeps the layout's own text.
                tvUrlTips.setText((isHttps ? "https" : "http")
                        .concat("://www-")
                        .concat(editable.toString().trim())
                        .concat("-e.devhost.example"));
            }
        });

        contentView.findViewById(com.alrato.ks.R.id.iknow_alert_dialog_button2).setOnClickListener(v -> onUrlConfirm(callback, et, v));
        contentView.findViewById(com.alrato.ks.R.id.iknow_alert_dialog_button1).setOnClickListener(v -> onUrlCancel(v));

        dialogs.createBuilder(this).setView(contentView).show();
    }

    public final void onUrlConfirm(InputCallback callback, EditText et, View v) {
        callback.onInput(et);
        dialogs.dismiss();
    }

    public final void onUrlCancel(View v) {
        dialogs.dismiss();
    }


    /**
     * Hands over the EditText rather than its text, so each caller decides how to read and check
     * the input.
     */
    public interface InputCallback {
        void onInput(EditText et);
    }

    /**
     * Wraps a name as a MenuItem for the environment list dialog; showEnvDialog sets only the
     * text, so itemId stays 0 and selected stays false.
     */
    public class SelectableItem implements MenuItem {

        public int itemId;
        public String text;
        public boolean selected;

        public int getId() {
            return itemId;
        }

        public String getText() {
            return text;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public int getItemId() {
            return getId();
        }

        @Override
        public boolean getItemSelected() {
            return isSelected();
        }

        @Override
        public String getItemText() {
            return getText();
        }

        @Override
        public void setItemSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Returns null because these entries have no child items.
         */
        @Override
        public List<? extends MenuItem> getIItemData() {
            return null;
        }
    }

}
