/*
 * Combines six config sources into one lookup, checked in order: forced experiments, app options,
 * experiments, policy, app defaults and built-in defaults. getStringWithParams asks each source
 * with a sentinel default and returns the first real answer, and the int and long getters parse
 * that string. Conditions come from the shared params map or from buildUriParams. updateConfig
 * feeds experiment data to both experiment sources and switches ${ref} substitution on or off.
 */
package player.config;

import util.BaseAdAdapter;
import util.FileUtils;
import util.UriUtils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.cyberplayer.sdk.t0_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import api.PlayConfig;

import network.NetworkUtils;

public class PlayerConfig {

	public static PlayerConfig instance = new PlayerConfig();
	public List<ConfigSource> sources;
	public ForcedAbTestSource forcedAbTest;
	public JsonConfigSource defaults;
	public JsonConfigSource appDefaults;
	public int loadFlag;
	public JsonConfigSource policy;
	public JsonConfigSource appOptions;
	public AbTestSource abTest;
	public Map<String, String> params = new HashMap<String, String>();

	public PlayerConfig() {
		sources = new ArrayList<ConfigSource>();
		forcedAbTest = new ForcedAbTestSource("!ABTest");
		appOptions = new JsonConfigSource("AppOptions");
		abTest = new AbTestSource("ABTest");
		policy = new JsonConfigSource("Policy");
		appDefaults = new JsonConfigSource("AppDefaults");
		defaults = new JsonConfigSource("Defaults");

		// The add order is the lookup priority, so moving an entry changes which source wins.
		sources.add(forcedAbTest);
		sources.add(appOptions);
		sources.add(abTest);
		sources.add(policy);
		sources.add(appDefaults);
		sources.add(defaults);

		setupResolver(0);
		// setDefault writes into appOptions, so this value outranks experiments, policy and both
		// default sources; only a "!user_agent" experiment entry beats it.
		setDefault("user_agent", "dumedia/7.92.0.18");

	}

	public static PlayerConfig getInstance() {
		return instance;
	}

	public int getInt(String key, int defVal) {
		return getIntWithParams(key, defVal, params);
	}

	public int getIntWithParams(String key, int defVal, Map<String, String> conditions) {
		// The default is passed down as text so a missing key yields it back; e.g. getInt("x", 5)
		// with no source defining x parses "5" into 5.
		return BaseAdAdapter.parseInt(getStringWithParams(key, defVal + "", conditions), defVal);
	}

	public long getLong(String key, long defVal) {
		return getLongWithParams(key, defVal, params);
	}

	public long getLongWithParams(String key, long defVal, Map<String, String> conditions) {
		return BaseAdAdapter.parseLong(getStringWithParams(key, defVal + "", conditions), defVal);
	}

	public String getStringForUri(Uri uri, String key, String defVal) {
		return getStringWithParams(key, defVal, buildUriParams(uri));
	}

	public String getString(String key, String defVal) {
		return getStringWithParams(key, defVal, params);
	}

	public String getStringWithParams(String key, String defVal, Map<String, String> conditions) {
		if (sources != null && sources.size() > 0) {
			for (ConfigSource source : sources) {
				// Each source returns its default when it has nothing, so passing "#NULL#" lets
				// the loop tell a miss from a real value and move on to the next source.
				String ret = source.resolve(key, "#NULL#", conditions);
				if (!TextUtils.equals(ret, "#NULL#")) {
					return ret;
				}
			}
		}
		return defVal;
	}

	public final Map<String, String> buildUriParams(Uri uri) {
		String host = uri.getHost();
		String query = uri.getQuery();
		String vt = UriUtils.queryParam(query, "vt");
		String scenex = UriUtils.queryParam(query, "scenex");
		String path = uri.getPath();
		String ext = "";
		// The first of .m3u8, .flv and .mp4 found anywhere in the path wins; e.g. "/live/a.flv"
		// gives "flv".
		if (path.contains(".m3u8")) {
			ext = "m3u8";
		} else if (path.contains(".flv")) {
			ext = "flv";
		} else if (path.contains(".mp4")) {
			ext = "mp4";
		}
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		String h = hour + "";

		// network_type
		String network_type = NetworkUtils.getNetworkType(loadFlag);

		Map<String, String> params = new HashMap<String, String>();
		// Empty values are left out, so a rule that needs such a key cannot match.
		if (!TextUtils.isEmpty(host))
			params.put("host", host);

		if (!TextUtils.isEmpty(vt))
			params.put("vt", vt);

		if (!TextUtils.isEmpty(scenex))
			params.put("scenex", scenex);

		if (!TextUtils.isEmpty(ext))
			params.put("extension", ext);

		if (!TextUtils.isEmpty(h))
			params.put("time_hour", h);

		if (!TextUtils.isEmpty(network_type))
			params.put("network_type", network_type);

		return params;
	}

	public void setupResolver(int prop) {
		// Zero disables ${ref} substitution for all JsonConfigSource instances. Any other value
		// makes references resolve through this config's whole lookup chain.
		if (prop == 0) {
			JsonConfigSource.setKeyResolver(null);
		} else {
			JsonConfigSource.setKeyResolver(new ConfigEvaluatorAdapter(this));
		}
	}

	public void loadConfig(Context context) {
		if (context != null) {
			String content = readConfigContent(context);
			if (!TextUtils.isEmpty(content)) {
				setAppDefaults(content);
			}
		}
	}

	/**
	 * 纪录条件类型规则，写入 AppOptions 配置。
	 * 
	 * @param key
	 * @param value
	 * @param conditions
	 */
	public void recordCondition(String key, String value, LinkedHashMap<String, String> conditions) {
		if (appOptions != null) {
			appOptions.addCondition(key, value, conditions);
		}
	}

	public void updateConfig(Map<String, String> map) {
		if (map != null && map.size() > 0) {
			// The same map goes to both sources, and the forced one reads only "!"-prefixed keys.
			// The flag is read after loading so it reflects the new data.
			forcedAbTest.loadOverrides(map);
			abTest.loadOverrides(map);
			setupResolver(abTest.getInt("exp_enable_player_config_eval_condition", 0));
		}
	}

	public final String readConfigContent(Context context) {
		PlayConfig config = null;
		if (t0_2.e() != null) {
			config = t0_2.e().getCyberPlayConfig();
		}
		String configContents = "";
		if (config != null) {
			// Inline content takes priority, and the named asset file is read only when it is
			// empty. "" is returned when no play config exists.
			configContents = config.getConfigContent();
			if (TextUtils.isEmpty(configContents)) {
				String configFileName = config.getConfigFileName();
				if (!TextUtils.isEmpty(configFileName)) {
					configContents = FileUtils.readAssetFile(configFileName, context);
				}
			}
		}
		return configContents;
	}

	/**
	 * Returns the live map used as default conditions, so putParam changes affect every later
	 * getInt, getLong and getString call.
	 */
	public Map<String, String> getParams() {
		return params;
	}

	public void putParam(String key, String value) {
		params.put(key, value);
	}

	public String getJson() {
		if (appOptions != null) {
			return appOptions.toJsonString();
		}
		return null;
	}

	public void setAppDefaults(String content) {
		if (!TextUtils.isEmpty(content)) {
			appDefaults.load(content);
		}
	}

	/**
	 * 设置默认值配置
	 */
	public void setDefault(String key, String defVal) {
		recordCondition(key, defVal, null);
	}

}
