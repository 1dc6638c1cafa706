/*
 * Serves experiment values from a flat string map, or from a JsonConfigSource built from that map
 * when it carries rule data. loadOverrides stores the map and calls buildSource, which switches
 * lookups to the JSON source only if the map has a ".rules" or ".groups" entry. Otherwise resolve
 * and getIntWithParams read the map directly.
 */
package player.config;

import util.BaseAdAdapter;

import android.text.TextUtils;

import com.baidu.cyberplayer.sdk.t0_2;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import api.SdkContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class AbTestSource extends BaseConfigSource {

	public HashMap<String, String> overrides;
	public JsonConfigSource jsonSource;

	public AbTestSource(String name) {
		super(name);
	}

	@Override
	public String resolve(String key, String defVal, Map<String, String> conditions) {
		SdkContext sdkContext = t0_2.e();
		if (sdkContext != null) {
			sdkContext.getAbTestInterface();
		}
		// A built JSON source takes over completely, and the plain map is not consulted even when
		// the JSON source lacks the key.
		if (jsonSource != null) {
			return jsonSource.resolve(key, defVal, conditions);
		}
		if (overrides != null) {
			String ret = overrides.get(key);
			// Empty values count as missing and fall through to the default.
			if (!TextUtils.isEmpty(ret)) {
				return ret;
			}
		}
		return defVal;
	}

	public int getInt(String key, int defVal) {
		return getIntWithParams(key, defVal, null);
	}

	public int getIntWithParams(String key, int defVal, Map<String, String> conditions) {
		SdkContext sdkContext = t0_2.e();
		if (sdkContext != null) {
			sdkContext.getAbTestInterface();
		}
		if (jsonSource != null) {
			return jsonSource.getIntWithParams(key, defVal, conditions);
		}
		if (overrides != null) {
			return BaseAdAdapter.parseInt(overrides.get(key), defVal);
		}
		return defVal;
	}

	/**
	 * 加载并存储所有的ABTEST的结果 (Map对象的Key为ABTEST名称，Value为对应的value)
	 * 
	 * @param obj：ABTEST结果的Map。
	 */
	@SuppressWarnings("unchecked")
	public void loadOverrides(Object obj) {
		// Only HashMap instances are accepted. Clearing jsonSource first means a new map without
		// rule entries falls back to plain map lookups.
		if (obj instanceof HashMap) {
			overrides = (HashMap<String, String>) obj;
			jsonSource = null;
			buildSource(overrides);
		}
	}

	public final void buildSource(HashMap<String, String> overrides) {
		if (overrides != null && overrides.size() > 0) {
			try {
				for (String key : overrides.keySet()) {
					// The outer loop only checks whether a rule entry exists. The inner loop then
					// copies every entry, parsing ".rules" as an array and ".groups" as an object.
					if (!TextUtils.equals(key, ".rules") && !TextUtils.equals(key, ".groups")) {
						continue;
					}

					JSONObject json = new JSONObject();
					for (Entry<String, String> entry : overrides.entrySet()) {
						String k = entry.getKey();
						String v = entry.getValue();
						if (TextUtils.equals(k, ".rules")) {
							json.put(k, new JSONArray(v));
						} else if (TextUtils.equals(k, ".groups")) {
							json.put(k, new JSONObject(v));
						} else {
							json.put(k, v);
						}
						jsonSource = new JsonConfigSource(getName());
						jsonSource.load(json);
					}
					break;
				}
			} catch (Exception e) {
			}
		}
	}
}
