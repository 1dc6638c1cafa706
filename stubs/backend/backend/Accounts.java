/*
 * Part of the backend stand-in (LocalBackend): the account answers the app's sign-in needs, built
 * from the request. SMS code login gives a session token made from the phone number; user info is
 * the signed-in user of the ZYBUSS cookie (uid from the token, the grade last set for that user);
 * the grade list is the school grades the grade picker offers. Not part of the app.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Accounts {
    /** Grade of each session token, as set through /quickai/app/userinfo/update. */
    private final Map<String, Integer> grades = new ConcurrentHashMap<>();

    /** The data of an account path, or null for any other path. */
    JsonElement answer(String path, Map<String, String> params, String cookie) {
        String uss = cookieValue(cookie, "ZYBUSS");
        JsonObject data = new JsonObject();
        if (path.endsWith("/session/submit/saastokenlogin")) {
            data.addProperty("zybuss", "uss_" + params.get("phone"));
            data.addProperty("ticket", "");
            data.addProperty("isNewUser", 0);
        } else if (path.endsWith("/quickai/app/userinfo/update")) {
            if (uss != null && params.containsKey("grade")) {
                grades.put(uss, Integer.parseInt(params.get("grade")));
            }
        } else if (path.endsWith("/quickai/app/userinfo")) {
            if (uss != null) {
                String phone = uss.startsWith("uss_") ? uss.substring(4) : uss;
                data.addProperty("uid", Math.abs((long) uss.hashCode()) + 1);
                data.addProperty("uname", "user" + phone.substring(Math.max(0, phone.length() - 4)));
                data.addProperty("phone", phone);
                data.addProperty("grade", grades.getOrDefault(uss, 0));
                data.addProperty("hasPartner", 1);
            }
        } else if (path.endsWith("/quickai/tools/gradeList")) {
            data.addProperty("title", "选择年级");
            JsonArray sections = new JsonArray();
            sections.add(section("小学", new String[]{"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"}, 1));
            sections.add(section("初中", new String[]{"初一", "初二", "初三"}, 7));
            data.add("list", sections);
        } else {
            return null;
        }
        return data;
    }

    private static JsonObject section(String title, String[] labels, int firstValue) {
        JsonObject section = new JsonObject();
        section.addProperty("title", title);
        JsonArray items = new JsonArray();
        for (int i = 0; i < labels.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("label", labels[i]);
            item.addProperty("value", firstValue + i);
            items.add(item);
        }
        section.add("list", items);
        return section;
    }

    private static String cookieValue(String cookie, String name) {
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(name) && !pair[1].isEmpty()) {
                return java.net.URLDecoder.decode(pair[1], java.nio.charset.StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
