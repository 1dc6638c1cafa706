/*
 * Builds the JSON request parameters that the evaluation and recognition uploaders send, in V1 and
 * V2 forms and a native-engine form, from a RequestConfig. The builders filter the reference text
 * according to the evaluation filter type, and they URI-encode it for Chinese requests. They add
 * an "ak" access key made by getAccessKey, which AES-CBC encrypts the text plus a seconds
 * timestamp, padded to the block size, and Base64-encodes it. Each builder reports its exceptions
 * and returns whatever it filled in before the failure. In each builder that adds extra params,
 * they are written last, so they replace any earlier key of the same name.
 */
package com.dradenor.voice.v1.evaluate.upload;

import android.net.Uri;
import android.util.Base64;

import com.baidu.homework.common.net.core.http.GsonBuilderFactory;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.common.utils.ImageUrlUtil;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.config.EvaluateRequestConfig;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadUtil {

    private static final String KEY_SESSION_ID = "asr_gop_session_uuid";
    private static final String KEY_CUID = "cuid";
    private static final String KEY_UID = "uid";

    private static final String AES_KEY_IV = "YOUR_AES_KEY_16B"; // 用于aes key以及iv公用

    /**
     * 校验是否是需要transforn json的数组
     */
    public static void checkCastJsonArray(JSONObject param, String key, String value) throws JSONException {
        if(value != null) {
            if(value.startsWith("[")) {
                JSONArray resultKP = new JSONArray(value);
                param.put(key, resultKP);
            } else {
                param.put(key, value);
            }
        }
    }

    /**
     * 为native引擎，保存不同状态的参数配置
     */
    public static JSONObject constructNativeParams(RequestConfig config, String[] refTextV2) {
        if(config == null) {
            return null;
        }
        JSONObject param = new JSONObject();
        try {
            param.put("score_type", config.getScoreType());
            param.put("api_version", 2);
            param.put("token_id", config.sessionUUID); //  token id
            if(config instanceof EvaluateRequestConfig) {
                EvaluateRequestConfig homeworkRequestConfig = (EvaluateRequestConfig)config;
                // Filters the caller's refTextV2 array in place, so the caller sees the filtered
                // strings afterwards. The array is then turned into a JSON string by Gson and
                // parsed back into a JSONArray by checkCastJsonArray.
                for(int index=0; index < refTextV2.length; index++) {
                    if(homeworkRequestConfig.evaluateConfig.getRefTextFilterType() == Constant.FilterTypeEnum.FILTER_SPECIAL) {
                        refTextV2[index] = filterSpecialString(refTextV2[index]);
                    } else if(homeworkRequestConfig.evaluateConfig.getRefTextFilterType() == Constant.FilterTypeEnum.FILTER_NO_DISPLAY) {
                        refTextV2[index] = filterNoDisplayString(refTextV2[index]);
                    }
                }
            }
            String refText = GsonBuilderFactory.createBuilder().toJson(refTextV2);
            checkCastJsonArray(param, "ref_text", refText);
            return param;
        } catch (Exception e) {
            ExceptionReporter.report(e);
            return null;
        }
    }

    /**
     * 获取评测传递给后台使用的参数
     */
    public static JSONObject getEvalParamV1(RequestConfig config) {
        JSONObject param = new JSONObject();
        try {
            if(config == null) {
                return param;
            }
            String refText = config.getRefText();
            // Only EvaluateRequestConfig carries a filter type; for any other config the reference
            // text is sent unfiltered, and syllable and phdet are left out.
            if(config instanceof EvaluateRequestConfig) {
                EvaluateRequestConfig homeworkRequestConfig = (EvaluateRequestConfig)config;
                if(homeworkRequestConfig.evaluateConfig.getRefTextFilterType() == Constant.FilterTypeEnum.FILTER_SPECIAL) {
                    refText = filterSpecialString(homeworkRequestConfig.getRefText());
                } else if(homeworkRequestConfig.evaluateConfig.getRefTextFilterType() == Constant.FilterTypeEnum.FILTER_NO_DISPLAY) {
                    refText = filterNoDisplayString(homeworkRequestConfig.getRefText());
                }
                param.put("syllable", homeworkRequestConfig.evaluateConfig.getSyllable());
                param.put("phdet", homeworkRequestConfig.evaluateConfig.getPhdet());
            }
            // A configured key wins; otherwise the key is derived from the filtered reference
            // text, so server and client must agree on the same text.
            String akString = config.zybRequestConfig.getAkString();
            if(ImageUrlUtil.isEmpty(akString)) {
                akString = getAccessKey(refText);
            }
            param.put("ak", akString);
            param.put("fm", config.getAudioFormat());
            param.put("cuid", config.zybRequestConfig.getCuid());
            param.put("uid", config.zybRequestConfig.getUid());
            param.put("fr", config.getFrom());
            param.put("bb", config.zybRequestConfig.getBosBucket());
            param.put("st", config.getScoreType());
            param.put("asr_gop_engine_uuid", config.engineUUID); // 评测引擎Id
            param.put("asr_gop_session_uuid", config.sessionUUID); // 评测session Id
            param.put("age_detect", config.zybRequestConfig.isAgeDetect()); // 是否需要儿童audio检测
            checkCastJsonArray(param, "kp", config.getKeyPoint());
            // real_score is added only when both WebSocket mode and the Chinese flag are on.
            if(config.zybRequestConfig.isUseWebSocket()) {
                if(config.isChinese) {
                    param.put("real_score", config.zybRequestConfig.getRealScore());
                }
            }
            param.put("rtEncode", config.isChinese);
            // rtEncode tells the server whether rt was URI-encoded, which happens only for Chinese
            // text.
            checkCastJsonArray(param, "rt", config.isChinese ? Uri.encode(refText) : refText);
            Map<String, Object> paramMap = config.zybRequestConfig.getExtraParams(); // 扩展的字段
            if(paramMap != null) {
                Set<String> keys = paramMap.keySet();
                for(String key: keys) {
                    param.put(key, paramMap.get(key));
                }
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        return param;
    }

    /**
     * 获取V2评测引擎需要的参数
     */
    public static JSONObject getEvalParamV2(RequestConfig config) {
        JSONObject param = new JSONObject();
        try {
            if(config == null) {
                return param;
            }
            // Works on a copy so that filtering and URI-encoding leave config.refTextV2 unchanged,
            // unlike constructNativeParams.
            String[] refTextV2 = new String[config.refTextV2.length];
            for(int i=0;i<refTextV2.length;i++){
                refTextV2[i] = config.refTextV2[i];
            }
            if(config instanceof EvaluateRequestConfig) {
                EvaluateRequestConfig homeworkRequestConfig = (EvaluateRequestConfig)config;
                for(int index=0; index < homeworkRequestConfig.refTextV2.length; index++) {
                    if(homeworkRequestConfig.evaluateConfig.getRefTextFilterType() == Constant.FilterTypeEnum.FILTER_SPECIAL) {
                        refTextV2[index] = filterSpecialString(homeworkRequestConfig.refTextV2[index]);
                    } else if(homeworkRequestConfig.evaluateConfig.getRefTextFilterType() == Constant.FilterTypeEnum.FILTER_NO_DISPLAY) {
                        refTextV2[index] = filterNoDisplayString(homeworkRequestConfig.refTextV2[index]);
                    }
                }
            }

            param.put("fr", config.getFrom());
            param.put("uid", config.zybRequestConfig.getUid());
            param.put("cuid", config.zybRequestConfig.getCuid());
            param.put(KEY_SESSION_ID, config.sessionUUID);
            param.put("debug", config.zybRequestConfig.debugV2);
            // V2 derives the key from the from value rather than from the reference text.
            param.put("ak", getAccessKey(config.getFrom()));
            param.put("st", config.getScoreType());
            param.put("rt_encode", config.isChinese ? 1 : 0);
            for (int i = 0; i < refTextV2.length; i++) {
                refTextV2[i] = config.isChinese ? Uri.encode(refTextV2[i]) : refTextV2[i];
            }
            checkCastJsonArray(param, "rt", GsonBuilderFactory.createBuilder().toJson(refTextV2));
            // Key points are sent only for non-Chinese requests.
            if (!config.isChinese && config.mKeyPointV2 != null) {
                checkCastJsonArray(param, "kp", GsonBuilderFactory.createBuilder().toJson(config.mKeyPointV2));
            }
            param.put("result_granularity", config.mRresultGranularityV2);
            if (config.mAdditionalFlagsMapV2 != null) {
                // Here additional_flags is a nested object, while getRecogParamV2 stores the same
                // map as a JSON string.
                JSONObject additionalJsonObj = new JSONObject(config.mAdditionalFlagsMapV2);
                param.put("additional_flags", additionalJsonObj);
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        return param;
    }

    public static JSONObject getRecogParamV1(RequestConfig config){
        JSONObject jsonObj = new JSONObject();
        try {
            if(config == null) {
                return jsonObj;
            }
            // The access key is added only in WebSocket mode and comes from the reference text
            // after non-ASCII characters are blanked.
            if(config.zybRequestConfig.isUseWebSocket()) {
                String refText = filterNoDisplayString(config.getRefText());
                String akStr = config.zybRequestConfig.getAkString();
                if(ImageUrlUtil.isEmpty(akStr)) {
                    akStr = getAccessKey(refText);
                }
                jsonObj.put("ak", akStr);
            }
            jsonObj.put("fm", config.getAudioFormat());
            jsonObj.put("cuid", config.zybRequestConfig.getCuid());
            jsonObj.put("uid", config.zybRequestConfig.getUid());
            jsonObj.put("fr", config.getFrom());

            jsonObj.put("asr_gop_engine_uuid", config.engineUUID);

            jsonObj.put("asr_gop_session_uuid", config.sessionUUID);
            Map<String, Object> paramMap = config.zybRequestConfig.getExtraParams(); // 扩展的字段
            if(paramMap != null) {
                Set<String> keys = paramMap.keySet();
                for(String key: keys) {
                    jsonObj.put(key, paramMap.get(key));
                }
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        return jsonObj;
    }

    public static JSONObject getRecogParamV2(RequestConfig config) {
        JSONObject jsonObj = new JSONObject();
        try {
            if(config == null) {
                return jsonObj;
            }
            jsonObj.put("fr", config.getFrom());
            jsonObj.put("uid", config.zybRequestConfig.getUid());
            jsonObj.put("cuid", config.zybRequestConfig.getCuid());
            jsonObj.put(KEY_SESSION_ID, config.sessionUUID);
            jsonObj.put("debug", config.zybRequestConfig.debugV2);
            jsonObj.put("ak", getAccessKey(config.getFrom()));
            if (config.mAdditionalFlagsMapV2 != null) {
                JSONObject additionalJsonObj = new JSONObject(config.mAdditionalFlagsMapV2);
                jsonObj.put("additional_flags", additionalJsonObj.toString());
            }
            Map<String, Object> paramMap = config.zybRequestConfig.getExtraParams(); // 扩展的字段
            if(paramMap != null) {
                Set<String> keys = paramMap.keySet();
                for(String key: keys) {
                    jsonObj.put(key, paramMap.get(key));
                }
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        return jsonObj;
    }
    /**
     * With NoPadding the input length must be a multiple of 16 bytes, or doFinal throws. Key and
     * IV come from the platform default charset, so the key must encode to 16, 24 or 32 bytes and
     * the IV to 16.
     */
    public static byte[] encrypt(String _iv, String _key, byte[] originalBytes)
            throws Exception {
        SecretKeySpec key = new SecretKeySpec(_key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(_iv.getBytes()));
        return cipher.doFinal(originalBytes);
    }


    /**
     * 将非ASCII字符替换为空格
     */
    public static String filterNoDisplayString(String text) {
        if(ImageUrlUtil.isEmpty(text)) {
            return "";
        }
        char[] charArray = text.toCharArray();
        // 是否有字符被替换
        boolean contains = false;
        for (int index = 0; index < charArray.length; index++) {
            // Every char above 127 becomes a space, so the length is kept: "a中b" becomes "a b",
            // and a surrogate pair becomes two spaces. When nothing is replaced, the original
            // instance is returned.
            if (charArray[index] > 127) {
                charArray[index] = ' ';
                contains = true;
            }
        }
        return contains ? new String(charArray) : text;
    }
    /**
     * 去除特殊字符（含中文标点）
     */
    public static String filterSpecialString(String text) throws PatternSyntaxException {
        if(ImageUrlUtil.isEmpty(text)) {
            return "";
        }
        // Removes the listed ASCII and full-width punctuation, then trims: "Hello, world!" becomes
        // "Hello world". Hyphen, underscore, the ASCII double quote and backslash are not in the
        // set and stay.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(text);
        return m.replaceAll("").trim();
    }

    public static final String getAccessKey(String refText) {
        // refText must be non-null, because startsWith runs before the try. A JSON array is
        // reduced to its first element; if parsing fails, the error is reported and the whole text
        // is used.
        if(refText.startsWith("[")) {
            // 从数组中拿一个0值传进来checkSum
            try {
                JSONArray array = new JSONArray(refText);
                if(array.length() > 0) {
                    refText = array.get(0).toString();
                }
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
        }
        String checkSum = "";
        String ak = refText + "@" + (DateUtils.currentTime() / 1000); // 秒级时间
        try {
            byte[] byteArr = ak.getBytes("utf-8");
            int byteLen = byteArr.length;
            // Pads the UTF-8 bytes with spaces up to the next multiple of 16 to meet the NoPadding
            // rule: "hi@100" is 6 bytes and gets 10 spaces, a 20-byte text grows to 32, and 16
            // bytes stay as they are.
            if (byteLen % 16 != 0) {
                byte[] newByteArr = new byte[byteLen + (16 - byteLen % 16)];
                System.arraycopy(byteArr, 0, newByteArr, 0, byteArr.length);
                Arrays.fill(newByteArr, byteArr.length, newByteArr.length, (byte) ' ');
                byteArr = newByteArr;
            }
            // The same constant serves as key and IV. Any failure is reported and the empty
            // checkSum is returned.
            byte[] bytes = encrypt(AES_KEY_IV, AES_KEY_IV, byteArr);
            checkSum = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
        return checkSum;
    }
}
