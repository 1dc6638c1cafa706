/*
 * Rewrites an ad's serialized JSON so it carries uniform adOwner, appName, packageName and
 * downLoadUrl fields. normalize serializes the ad, asks findMaterialObject for the material object
 * inside the original ad, and reads its ext, app_channel_info and ad_info sections. Each output
 * field takes the first non-blank value from an ordered list of candidate keys. Text that is not a
 * JSON object comes back unchanged, and any exception yields null.
 */
package com.alrato.ylh.util;

import com.homework.alrato.common.tool.AdContentStringifier;

import java.util.Iterator;

import kotlin.ranges.RangesKt;

import kotlin.text.StringsKt;

import kotlin.sequences.SequencesKt;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.Result;

import kotlin.collections.CollectionsKt;

public final class YlhMaterialContentNormalizer {
    public static final YlhMaterialContentNormalizer INSTANCE = new YlhMaterialContentNormalizer();

    // Locates the JSON object carrying "ext" or "app_channel_info", parsing strings and searching arrays
    private final JSONObject findMaterialObject(Object root) {
        // A JSONObject is returned as-is without checking for the marker keys; only array elements
        // are filtered by them.
        if (root instanceof JSONObject) {
            return (JSONObject) root;
        }
        Object parsed = null;
        if (root instanceof String) {
            // Unparseable text gives null instead of throwing.
            try {
                parsed = new JSONObject((String) root);
            } catch (Throwable e) {
                parsed = ResultKt.createFailure(e);
            }
            return (JSONObject) (parsed instanceof Result.Failure ? null : parsed);
        }
        if (root instanceof JSONArray) {
            // The sequence is lazy, so elements are resolved recursively only until the first
            // match; nested arrays and JSON strings inside the array are searched the same way.
            Iterator map = SequencesKt.map(CollectionsKt.asSequence(RangesKt.until(0, ((JSONArray) root).length())),
                    i -> findMaterialObject$lambda$1(root, (int) i)).iterator();
            Object found = null;
            while (true) {
                if (!map.hasNext()) {
                    break;
                }
                Object candidate = map.next();
                JSONObject json = (JSONObject) candidate;
                if (json.has("ext") || json.has("app_channel_info")) {
                    found = candidate;
                    break;
                }
            }
            return (JSONObject) found;
        }
        return null;
    }

    /**
     * Returns the first argument that is neither null nor whitespace-only, so argument order sets
     * the priority; null when none qualifies.
     */
    private final String firstNotBlank(String... values) {
        for (String value : values) {
            if (value != null && !StringsKt.isBlank(value)) {
                return value;
            }
        }
        return null;
    }

    private final String optNotBlank(JSONObject json, String name) {
        // optString yields an empty string for a missing key, so absent and blank values both
        // become null here.
        String value = json.optString(name);
        if (StringsKt.isBlank(value)) {
            return null;
        }
        return value;
    }

    public final String normalize(Object ad) {
        String normalized = null;
        try {
            String content = AdContentStringifier.toJson(ad);
            if (content == null) {
                return null;
            }
            Object parsed = null;
            try {
                parsed = new JSONObject(content);
            } catch (Throwable e) {
                parsed = ResultKt.createFailure(e);
            }
            JSONObject json = (JSONObject) (parsed instanceof Result.Failure ? null : parsed);
            if (json == null) {
                return content;
            }
            // Searched in the original ad, not the serialized copy, so an ad that is not a
            // JSONObject, String or JSONArray gives no material and every candidate below is null.
            JSONObject material = findMaterialObject(ad);
            JSONObject ext = material != null ? material.optJSONObject("ext") : null;
            // The nested ext.app_channel_info wins; the top-level app_channel_info is only a
            // fallback.
            JSONObject appChannelInfo = ext != null ? ext.optJSONObject("app_channel_info") : null;
            if (appChannelInfo == null) {
                appChannelInfo = material != null ? material.optJSONObject("app_channel_info") : null;
            }
            // ad_info prefers the top level and falls back to ext2.ad_info.
            JSONObject adInfo = material != null ? material.optJSONObject("ad_info") : null;
            if (adInfo == null) {
                JSONObject ext2 = material != null ? material.optJSONObject("ext2") : null;
                adInfo = ext2 != null ? ext2.optJSONObject("ad_info") : null;
            }
            // Cleared before lookup so that, when no candidate is found, the output lacks these
            // keys rather than keeping old values; downLoadUrl is not cleared.
            json.remove("adOwner");
            json.remove("appName");
            json.remove("packageName");
            String advertiserName = adInfo != null ? optNotBlank(adInfo, "advertiser_name") : null;
            String advertiser = adInfo != null ? optNotBlank(adInfo, "advertiser") : null;
            String corporationName = adInfo != null ? optNotBlank(adInfo, "corporation_name") : null;
            String extAdvertiserName = ext != null ? optNotBlank(ext, "advertiser_name") : null;
            String extCorporationName = ext != null ? optNotBlank(ext, "corporation_name") : null;
            String authorName = appChannelInfo != null ? optNotBlank(appChannelInfo, "author_name") : null;
            // Priority runs from ad_info's advertiser_name, advertiser and corporation_name,
            // through ext, to app_channel_info's author_name and developer_name.
            String adOwner = firstNotBlank(advertiserName, advertiser, corporationName, extAdvertiserName, extCorporationName, authorName, appChannelInfo != null ? optNotBlank(appChannelInfo, "developer_name") : null);
            // For example, with ext holding a whitespace-only appname and app_name Demo, appName
            // becomes Demo because the blank candidate is skipped.
            String appName = firstNotBlank(ext != null ? optNotBlank(ext, "appname") : null, ext != null ? optNotBlank(ext, "app_name") : null, ext != null ? optNotBlank(ext, "real_app_name") : null, appChannelInfo != null ? optNotBlank(appChannelInfo, "app_name") : null);
            String packageName = firstNotBlank(ext != null ? optNotBlank(ext, "packagename") : null, ext != null ? optNotBlank(ext, "package_name") : null, ext != null ? optNotBlank(ext, "pkg_name") : null, ext != null ? optNotBlank(ext, "app_package_name") : null);
            // Only the download URL falls back to the material object's own top level after the
            // ext keys.
            String downloadUrl = firstNotBlank(ext != null ? optNotBlank(ext, "pkgurl") : null, ext != null ? optNotBlank(ext, "download_url") : null, ext != null ? optNotBlank(ext, "app_download_url") : null, ext != null ? optNotBlank(ext, "apk_url") : null, material != null ? optNotBlank(material, "download_url") : null);
            if (adOwner != null) {
                json.put("adOwner", adOwner);
            }
            if (appName != null) {
                json.put("appName", appName);
            }
            if (packageName != null) {
                json.put("packageName", packageName);
            }
            if (downloadUrl != null) {
                json.put("downLoadUrl", downloadUrl);
            }
            // An object left with no keys returns null rather than empty object text.
            JSONObject nonEmpty = json.length() > 0 ? json : null;
            if (nonEmpty != null) {
                normalized = nonEmpty.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return normalized;
    }

    private static final JSONObject findMaterialObject$lambda$1(Object root, int index) {
        return INSTANCE.findMaterialObject(((JSONArray) root).opt(index));
    }

    private YlhMaterialContentNormalizer() {
    }
}
