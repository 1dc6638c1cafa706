/*
 * Holds the shared names and settings of the hybrid router: SharedPreferences file and keys,
 * bundled and cached file names, URL pieces, JSON field names of route modules, and a debug flag.
 */
package com.syronix.router;

import app.jalsaren.AppFlags;

/**
 * Fields without public are visible only inside com.syronix.router.
 */
public class Constants {

    /**
     * Pieces used to build page URLs: file suffix, default path and page marker.
     */
    static final String SUFFIX_URL = ".html";
    static final String DEFAULT_URL_PATH = "/static/hy";
    static final String FLAG_URL_ZYB = "page/";
    /**
     * SharedPreferences key and file name under which router state is stored.
     */
    static final String SP_KEY_ROUTER_VERSION = "router_version";
    static final String SP_FILE_NAME = "sp_router";
    /**
     * Same modifiers as the other fields, only written in a different order.
     */
    final static String ROUTER_UPDATE_VERSION_FILE_NAME = "router_update_version.txt";
    static final String SP_KEY_HYBRID_PRELOAD = "hybrid_preload_v3";
    /**
     * Scheme prefix, including the "://" separator.
     */
    static final String ROUTER_SCHEME = "zyb://";
    static final String SP_KEY_PERIOD = "period";
    static final String ROUTE_UPDATE_TIME = "update_time";
    static final String ROUTE_UPDATE_VERSION = "update_version";
    /**
     * JSON file names for route data and router configuration.
     */
    static final String FILE_NAME = "router_v3.json";
    static final String ROUTER_CONFIG = "router_config.json";
    //router plugin package root
    public static final String HYBRID_PLUGIN_ROOT_PACKAGE = "com.dradenor.annotation.plugin";
    //router feaction package root
    public static final String HYBRID_FEACTION_ROOT_PACKAGE = "com.dradenor.annotation";
    /**
     * Field names read from each route module's JSON entry.
     */
    static final String ROUTE_MODULE_URL = "url";
    static final String ROUTE_MODULE_PRIORITY = "priority";
    static final String ROUTE_MODULE_LEVEL = "level";
    static final String ROUTE_MODULE_DATA = "data";
    static final String ROUTE_MODULE_VERSION = "version";
    static final String ROUTE_MODULE_RESOURCES = "resources";
    static final String ROUTE_MODULE_MODULES = "modules";
    static final String ROUTE_MODULE_DURATION = "duration";
    /**
     * Holds the same string as ROUTE_UPDATE_TIME, so both names refer to the one key text.
     */
    static final String ROUTE_MODULE_UPDATE_TIME = "update_time";
    static final String ROUTE_MODULE_PREFIX_PATH = "prefix_path";
    static final String ROUTE_MODULE_OPEN_AFTER_DOWN = "open_after_down";
    static final String ROUTE_MODULE_HOST = "host";
    static final String ROUTE_MODULE_HASH = "hash";
    static final String ROUTE_MODULE_DIFF_URL = "diff_url";
    /**
     * Each download URL field has a matching hash field: diff_url with diff_hash, br_url with
     * br_hash.
     */
    static final String ROUTE_MODULE_BR_URL = "br_url";
    static final String ROUTE_MODULE_BR_HASH = "br_hash";
    static final String ROUTE_MODULE_DIFF_HASH = "diff_hash";
    static final String SP_KEY_RECORD_LIST = "sp_recordList";
    static final String ROUTE_ERR_NO = "errNo";
    static final String TAG = "HYBRID_SDK";
    /**
     * Read once from AppFlags when the class is initialised; it does not follow later changes to
     * that flag.
     */
    static final boolean DEBUG = AppFlags.isDebug();
    //缓存当前版本信息
    public static final String LAST_VERSION_NAME = "HYBRID_LAST_VERSION_NAME";
    public static final String LAST_VERSION_CODE = "HYBRID_LAST_VERSION_CODE";
    /**
     * Fallback int value of -1, named as the SharedPreferences default.
     */
    static final int SP_DEFAULT_INT = -1;
    static final String SP_KEY_SWITCH_ROUTER_HOST = "switch_router_host";
    //缓存  插件配置
    public static final String HYBRID_PLUGIN_SP_CACHE_KEY = "SP_HYBRID_PLUGIN_CACHE";
    //插件map key
    public static final String HYBRID_PLUGIN_SP_KEY_MAP = "HYBRID_PLUGIN_MAP";
    /**
     * SharedPreferences key for the environment mode.
     */
    static final String SP_KEY_ENV_MODE = "sp_env_mode";
    /**
     * Public key for the debug switch about showing a web page's real URL.
     */
    public static final String SP_DEBUG_WEB_PAGE_REALURL_ENABLE = "sp_debug_web_page_realurl_enable";
    static final int REQUEST_PERIOD = 5;
    static final int MODULE_RESOURCE_DOWNLOAD_AT_ONCE = 1;
}
