/*
 * Holds one JSON config document made of plain top-level keys plus conditional values: ".groups"
 * maps a group name to key/value pairs, and ".rules" lists ordered condition sets that each select
 * a group. load parses the document and indexes the keys that have conditional values. resolve and
 * getIntWithParams call findGroup, which runs matchCondition on each rule to pick a group or else
 * the top level. putCondition hashes a condition set into a group name and prepends a rule. One
 * static VariableResolver substitutes ${ref} placeholders in rule values for every instance.
 */
package player.config;

import util.BaseAdAdapter;
import util.HashUtils;

import android.text.TextUtils;

import com.baidu.cyberplayer.sdk.c_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConfigSource extends BaseConfigSource {
	public JSONObject groups;
	// 条件映射组数据
	public JSONArray rules;
	/**
	 * Every key that appears in any group; findGroup skips rule matching for keys outside this
	 * set.
	 */
	public Set<String> conditionKeys = new HashSet<String>();
	// 条件分组Hash的缓存，避免每次都需要重复计算
	public Map<String, String> groupCache = new HashMap<String, String>();
	public JSONObject root;
	public String rawJson;
	/**
	 * Shared by all instances, so its key resolver and cache are global and its methods are
	 * synchronized.
	 */
	public final static VariableResolver resolver = new VariableResolver();

	public interface KeyResolver {
		String resolve(String ref);
	}

	public static class VariableResolver {
		public KeyResolver keyResolver;
		public Map<String, String> vc = new HashMap<String, String>();

		public synchronized String resolveVariables(String value) {
			if (keyResolver == null) {
				return value;
			}
			// Strings without '$', and all strings while no key resolver is set, are returned
			// unchanged and not cached.
			if (value.indexOf('$') == -1) {
				return value;
			}

			// Results are cached per input string, and setKeyResolver does not clear this cache.
			String ret = vc.get(value);
			if (ret != null) {
				return ret;
			}

			final Pattern pattern = Pattern.compile("\\$\\{([^}]*)\\}");
			Matcher matcher = pattern.matcher(value);
			StringBuffer sb = new StringBuffer();
			while (matcher.find()) {
				String key = matcher.group(1);
				// Example: "${foo}_x" with foo resolving to "10" becomes "10_x". A null result
				// leaves that placeholder text as it was, and quoteReplacement keeps '$' and '\'
				// in resolved values literal.
				String v = keyResolver.resolve(key);
				if (v != null) {
					v = Matcher.quoteReplacement(v);
					matcher.appendReplacement(sb, v);
				}
			}
			matcher.appendTail(sb);
			vc.put(value, sb.toString());
			if (c_2.h()) {
				c_2.f("PlayerConfigManager", "#tag# " + "PlayerConfigManager" + " | Eval_Condition: " + value + " -> " + vc.get(value));
			}
			return vc.get(value);
		}

		public synchronized void setKeyResolver(KeyResolver keyResolver) {
			this.keyResolver = keyResolver;
		}

	}

	public static final void setKeyResolver(KeyResolver keyResolver) {
		resolver.setKeyResolver(keyResolver);
	}

	public JsonConfigSource(String name) {
		super(name);
	}

	@Override
	public String resolve(String key, String defVal, Map<String, String> conditions) {
		if (root != null) {
			String group = findGroup(key, conditions);
			// No matching group means the top-level value is used. optString gives "" for missing
			// keys, which counts as absent.
			if (TextUtils.isEmpty(group)) {
				String ret = root.optString(key);
				logEval(key, ret, group, conditions);
				if (!TextUtils.isEmpty(ret)) {
					return ret;
				}
			} else if (groups != null) {
				JSONObject gg = groups.optJSONObject(group);
				if (gg != null) {
					String ret = gg.optString(key);
					logEval(key, ret, group, conditions);
					if (!TextUtils.isEmpty(ret)) {
						return ret;
					}
				}
			}
		}
		return defVal;
	}

	public int getIntWithParams(String key, int defVal, Map<String, String> conditions) {
		if (root != null) {
			String group = findGroup(key, conditions);
			if (TextUtils.isEmpty(group)) {
				String ret = root.optString(key);
				// Same lookup as resolve but without logging; the raw string goes to
				// BaseAdAdapter.parseInt with defVal.
				return BaseAdAdapter.parseInt(ret, defVal);
			} else if (groups != null) {
				JSONObject gg = groups.optJSONObject(group);
				if (gg != null) {
					String ret = gg.optString(key);
					return BaseAdAdapter.parseInt(ret, defVal);
				}
			}
		}
		return defVal;
	}

	public final String findGroup(String key, Map<String, String> conditions) {
		try {
			// Rule matching runs only when conditions are given, rules and groups were loaded, and
			// the key has a conditional value somewhere.
			if (root != null && conditions != null && !conditions.isEmpty() && groups != null && rules != null && conditionKeys.contains(key)) {
				// Rules are tried in array order and the first whose conditions all match wins. A
				// rule with an empty condition object matches any non-empty condition map.
				for (int i = 0; i < rules.length(); i++) {
					JSONObject rule = rules.optJSONObject(i);
					String group = rule.optString(".group");
					JSONObject conditon = rule.optJSONObject(".conditions");
					if (!TextUtils.isEmpty(group) && conditon != null) {
						Iterator<String> it = conditon.keys();
						if (it == null) {
							continue;
						}

						boolean accepted = true;
						while (it.hasNext()) {
							String k = it.next();
							String v = conditon.optString(k);
							// Every rule condition must be present in the caller's map, while
							// extra caller entries are ignored.
							if (!conditions.containsKey(k)) {
								accepted = false;
								break;
							} else {
								String rv = conditions.get(k);
								if (!matchCondition(k, v, rv)) {
									accepted = false;
									break;
								}
							}
						}

						if (accepted) {
							return group;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Builds the group name by concatenating keys and values in insertion order and hashing the
	 * result; e.g. {vt:1, host:a} hashes "vt1hosta", so the same pairs in another order give a
	 * different group.
	 */
	public final String groupKey(LinkedHashMap<String, String> conditions) {
		StringBuilder sb = new StringBuilder();
		for (Entry<String, String> e : conditions.entrySet()) {
			sb.append(e.getKey());
			sb.append(e.getValue());
		}
		String key = sb.toString();
		if (groupCache.containsKey(key)) {
			return groupCache.get(key);
		}
		String hash = HashUtils.hash(key);
		groupCache.put(key, hash);
		return hash;
	}

	/**
	 * Accepts a JSONObject or a String, and other types fail the cast. Unparsable text returns
	 * early and keeps the previous root, groups and rules.
	 */
	public void load(Object json) {
		if (json != null) {
			if (json instanceof JSONObject) {
				root = (JSONObject) json;
			} else {
				rawJson = (String) json;
				try {
					root = new JSONObject(rawJson);
				} catch (Exception e) {
					return;
				}
			}

			if (root != null) {
				groups = root.optJSONObject(".groups");
				rules = root.optJSONArray(".rules");
				indexConditionKeys();
			}
		}
	}

	public final void logEval(String key, String value, String group_key, Map<String, String> conditions) {
		if (c_2.g()) {
			StringBuilder sb = new StringBuilder();
			if (conditions != null && conditions.size() > 0) {
				for (Entry<String, String> e : conditions.entrySet()) {
					sb.append(e.getKey() + ": " + e.getValue());
				}
			}
			String cond = sb.toString();
			c_2.a("PlayerConfigManager", "#tag# " + getName() + " | " + key + ": " + value + " | #group# " + group_key + " | #conditions# " + cond);
		}
	}

	/**
	 * Creates an empty root on first use so values can be recorded before any load.
	 */
	public void addCondition(String key, String value, LinkedHashMap<String, String> conditions) {
		if (root == null) {
			root = new JSONObject();
		}
		putCondition(root, key, value, conditions);
	}

	public final void putCondition(JSONObject root, String key, String value, LinkedHashMap<String, String> conditions) {
		if (root != null) {
			try {
				// Without conditions the value goes straight to the top level. With conditions it
				// is stored under the hashed group name and a matching rule is added.
				if (conditions != null && !conditions.isEmpty()) {
					JSONObject groups = null;
					if (root.has(".groups")) {
						groups = root.optJSONObject(".groups");
					} else {
						groups = new JSONObject();
					}

					String group = groupKey(conditions);
					JSONObject kv = null;
					if (groups.has(group)) {
						kv = groups.optJSONObject(group);
					} else {
						kv = new JSONObject();
					}
					kv.put(key, value);
					groups.putOpt(group, kv);
					root.putOpt(".groups", groups);

					JSONArray rules = null;
					if (root.has(".rules")) {
						rules = root.optJSONArray(".rules");
					} else {
						rules = new JSONArray();
					}

					JSONObject rule = new JSONObject();
					rule.put(".group", group);
					JSONObject conditonObj = new JSONObject();
					for (Entry<String, String> cond : conditions.entrySet()) {
						conditonObj.put(cond.getKey(), cond.getValue());
					}
					rule.putOpt(".conditions", conditonObj);
					// The new rule goes before all existing ones, so findGroup, which takes the
					// first match, prefers the newest rule.
					JSONArray ordered = new JSONArray();
					ordered.put(rule);
					for (int i = 0; i < rules.length(); i++) {
						ordered.put(rules.opt(i));
					}
					root.putOpt(".rules", ordered);
				} else {
					root.put(key, value);
				}
			} catch (Exception e) {

			}
		}
	}

	public final boolean matchCondition(String key, String ruleValue, String conditionValue) {
		if (!TextUtils.isEmpty(ruleValue) && !TextUtils.isEmpty(conditionValue)) {
			String el = resolver.resolveVariables(ruleValue);
			// For network_type, "mobile" on either side expands to "4g;5g" so it matches those
			// types.
			if (TextUtils.equals(key, "network_type")) {
				if (el.contains("mobile")) {
					el = el.replace("mobile", "4g;5g");
				}
				if (conditionValue.contains("mobile")) {
					conditionValue = conditionValue.replace("mobile", "4g;5g");
				}
			}

			// 规则值可以是分号分隔的列表，或者 start_end 形式的数值范围
			if ((";" + el + ";").contains(";" + conditionValue + ";")) {
				return true;
			} else if (conditionValue.matches("^[0-9]+(.[0-9]+)?$")) {
				String[] rangeNumbers = el.split("_");
				if (rangeNumbers == null || rangeNumbers.length != 2) {
					return false;
				} else {
					try {
						float start = Float.parseFloat(rangeNumbers[0]);
						float end = Float.parseFloat(rangeNumbers[1]);
						float c = Float.parseFloat(conditionValue);
						return c >= start && c <= end;
					} catch (Exception e) {
						return false;
					}
				}
			}
		}
		return false;
	}

	public String toJsonString() {
		if (root == null) {
			return null;
		}
		return root.toString();
	}

	public final void indexConditionKeys() {
		conditionKeys.clear();
		if (groups != null) {
			Iterator<String> groupIterator = groups.keys();
			if (groupIterator == null) {
				return;
			}
			while (groupIterator.hasNext()) {
				String group = groupIterator.next();
				JSONObject gg = groups.optJSONObject(group);
				Iterator<String> it = gg.keys();
				if (it == null) {
					continue;
				}
				while (it.hasNext()) {
					String key = it.next();
					conditionKeys.add(key);
				}
			}
		}
	}
}
