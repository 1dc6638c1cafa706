/*
 * Turns recognizer JSON replies into text for two reply shapes: one with is_final and result.text
 * or result.partial, and one with result.final and a hypotheses array. Both methods also write the
 * shared static fields as side effects. isFinal holds the reply just parsed, audioUrl comes from
 * online_audio_url or is null, and firstResultTime is stamped on the first non-empty interim text.
 * Those fields reflect the latest call that reached them, and any parse exception is swallowed and
 * yields an empty string.
 */
package app.speech;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ResultParser {
        //首次收到非空中间结果时的毫秒时间
        public static long firstResultTime = 0;

        //当前语句是否是最终结果
        public static boolean isFinal;

        //在线音频地址
        public static String audioUrl;

        /**
         * Requires is_final whenever the JSON parses, because a missing key makes get return null;
         * the resulting exception is caught and the call returns empty without touching audioUrl.
         * Example: {"is_final":0,"result":{"partial":"hi"}} returns "hi", sets isFinal false and
         * audioUrl null, and stamps firstResultTime if it was still 0.
         */
        public static String parsePartialJson(String info,long startTime,String sid) {
            if(TextUtils.isEmpty(info)) {
                return "";
            }
            try {
                String result = "";
                com.google.gson.JsonObject json=null;
                json = com.dradenor.gson.GsonUtils.fromJsonSafe(info, JsonObject.class);
                if(json != null) {
                    // When parsing yields null, isFinal keeps its previous value while audioUrl is
                    // still cleared below.
                    isFinal = json.get("is_final").getAsInt() == 1;
                }
                if(json!=null && json.has("result")) {
                    com.google.gson.JsonObject resJsonObj = json.getAsJsonObject("result");
                    if(isFinal) {
                        if(resJsonObj.has("text")) {
                            result = resJsonObj.get("text").getAsString();
                        }
                    }else {
                        if(resJsonObj.has("partial")) {
                            result = resJsonObj.get("partial").getAsString();
                            // Only the first non-empty partial stamps the time, and it stays set
                            // until something writes 0 back, so later calls keep the earlier
                            // stamp.
                            if(!TextUtils.isEmpty(result) && firstResultTime==0) {
                                firstResultTime =  System.currentTimeMillis();
                            }
                        }
                    }
                }
                // Cleared when the key is absent, so no URL from an earlier reply survives.
                if(json!=null&&json.has("online_audio_url")) {
                    audioUrl = json.get("online_audio_url").getAsString();
                }else {
                    audioUrl = null;
                }
                return result;
            }catch(Exception e) {
                e.printStackTrace();
            }
            return "";
        }


        /**
         * Reads result.final and the first hypothesis, using text for final replies and transcript
         * for interim ones. An empty hypotheses array or a missing final key throws and ends in
         * the catch, returning empty. Example:
         * {"result":{"final":true,"hypotheses":[{"text":"ok"}]}} returns "ok" and sets isFinal
         * true.
         */
        public static String parseHypothesisJson(String info, long startTime, String sid) {
            if(TextUtils.isEmpty(info)) {
                return "";
            }
            try {
                String result = "";
                com.google.gson.JsonObject json=null;
                json = com.dradenor.gson.GsonUtils.fromJsonSafe(info, JsonObject.class);
                JsonArray hypothesesArr=null;
                if(json!=null && json.has("result")) {
                    JsonObject jsonResultObj = json.getAsJsonObject("result");
                    if(jsonResultObj!=null&&jsonResultObj.isJsonObject()&&jsonResultObj.getAsJsonObject().has("hypotheses")) {

                        hypothesesArr  = jsonResultObj.getAsJsonObject().getAsJsonArray("hypotheses");
                        isFinal = jsonResultObj.get("final").getAsBoolean();
                        if(isFinal) {

                            if(hypothesesArr!=null&&hypothesesArr.get(0)!=null) {
                                result = hypothesesArr.get(0).getAsJsonObject().get("text").getAsString();
                            }
                        }else {

                            if(hypothesesArr!=null&&hypothesesArr.get(0)!=null) {
                                result = hypothesesArr.get(0).getAsJsonObject().get("transcript").getAsString();
                                // Shares firstResultTime with parsePartialJson, so whichever
                                // parser first sees non-empty interim text sets it.
                                if(!TextUtils.isEmpty(result) && firstResultTime==0) {
                                    firstResultTime =  System.currentTimeMillis();
                                }
                            }

                        }
                    }

                }
                if(json!=null&&json.has("online_audio_url")) {
                    audioUrl = json.get("online_audio_url").getAsString();
                }else {
                    audioUrl = null;
                }
                return result;
            }catch(Exception e) {
                e.printStackTrace();
            }
            return "";
        }
}
