/*
 * Holds the fields of an ad render result, parsed from a server response, and builds the requests
 * that fetch one. Its nested AdRenderRequest targets one of two endpoints, chosen by which
 * constructor is used. Both getParams and toString branch on that stored URL, so each request
 * carries only the fields of its own endpoint plus a shared set of common and debug values. The
 * outer class implements Serializable, so its public fields travel with it when the model is
 * serialized.
 */
package com.homework.alrato.common.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.INoProguard;
import com.baidu.homework.common.utils.ImageUrlUtil;
import com.homework.alrato.model.CodePos;
import com.homework.alrato.model.RewardMaterialConfig;
import com.homework.fastad.strategy.StrategyManager;
import com.homework.alrato.util.CodePosUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import host.HostUtils;

import ad.config.DebugConfig;

public class RenderModel implements Serializable, INoProguard {

    public DownloadAppInfo downloadAppInfo;
    public StrategyConfig strategyConfig;

    /**
     * Starts at 0 unless the parsed data sets another value.
     */
    public int renderType = 0;
    public String adnLogo;
    public String codePosId;
    public String adType;
    public String adTplId;
    /**
     * Starts at 0, like renderType, unless set from the parsed data.
     */
    public int downloadType = 0;
    public AdnReport reportInfo;
    public AdOwner adOwner;
    public int isAdSlotShakeShield;
    public InteractConfig interactConfig;
    public RewardMaterialConfig rewardConfig;
    public AdMaterials adMaterial;
    public ClickAreaConfig waterfallConfig;
    public int approvalType;

    public CodePos.ThirdInfoRes thirdInfoRes;

    public String materialId;
    public String cpId;
    public String adnId;

    /**
     * A request object for one of two endpoints: the material endpoint (first constructor) or the
     * sdkadrender endpoint (second constructor). The constructor stores the path in __url, and
     * later serialization relies on that value.
     */
    public static class AdRenderRequest extends InputBase {
        public final long cpId;
        public final int flowGroupId;
        public final int expGroupId;
        public final String codePosId;
        public String accountId = "";
        public String sdkInfo = "";
        public final int isShieldShake;

        public String adnId;
        public String content = "";
        public String extraContent = "";
        public int price;

        public int adType;
        /**
         * No constructor sets this, so it is sent as 0 unless the caller assigns it before the
         * request is serialized.
         */
        public int filterStrategy;
        public int isMultiPic;
        /**
         * Stays 0 when no pair id is given or when the given id is not an integer.
         */
        public int pairAdId;

        public static AdRenderRequest createMaterialRequest(int adType, long cpId, int flowGroupId, int expGroupId, String codePosId, String accountId, String sdkInfo, String pairAdId) {
            return new AdRenderRequest(adType, cpId, flowGroupId, expGroupId, codePosId, accountId, sdkInfo, pairAdId);
        }

        public static AdRenderRequest createAdnRequest(long cpId, int flowGroupId, int expGroupId, String codePosId, String adnId, String content, String extraContent, int price, String pairAdId) {
            return new AdRenderRequest(cpId, flowGroupId, expGroupId, codePosId, adnId, content, extraContent, price, pairAdId);
        }

        /**
         * Sets up a request to the material endpoint. The shield-shake flag is read from
         * StrategyManager once, here, so later changes to that strategy do not reach a request
         * that already exists.
         */
        public AdRenderRequest(int adType, long cpId, int flowGroupId, int expGroupId, String codePosId, String accountId, String sdkInfo, String pairAdId) {
            this.__aClass = RenderModel.class;
            this.__pid = "alrato";
            this.__method = 1;
            this.__url = "/adxserver/ad/getadmaterial";

            this.adType = adType;
            this.cpId = cpId;
            this.flowGroupId = flowGroupId;
            this.expGroupId = expGroupId;
            this.codePosId = codePosId;
            this.accountId = accountId;
            this.sdkInfo = sdkInfo;
            isShieldShake = StrategyManager.getInstance().getShieldShakeFlag();
            // Any non-null pairAdId marks the request as multi-picture, even when parsing fails.
            // For example, "12" gives isMultiPic 1 and pairAdId 12, while "x" gives isMultiPic 1
            // and pairAdId 0.
            if (pairAdId != null) {
                isMultiPic = 1;
                try {
                    this.pairAdId = Integer.parseInt(pairAdId);
                } catch (NumberFormatException ignored) {
                }
            }

        }

        /**
         * Sets up a request to the sdkadrender endpoint. It carries adnId, content, extraContent
         * and price instead of the material fields. adType and accountId keep their defaults.
         */
        public AdRenderRequest(long cpId, int flowGroupId, int expGroupId, String codePosId, String adnId, String content, String extraContent, int price, String pairAdId) {
            this.__aClass = RenderModel.class;
            this.__pid = "alrato";
            this.__method = 1;
            this.__url = "/adxserver/ad/sdkadrender";
            this.cpId = cpId;
            this.flowGroupId = flowGroupId;
            this.expGroupId = expGroupId;
            this.codePosId = codePosId;
            this.adnId = adnId;
            this.content = content;
            this.extraContent = extraContent;
            this.price = price;
            isShieldShake = StrategyManager.getInstance().getShieldShakeFlag();
            // Same pairAdId handling as the material constructor: a non-null value sets isMultiPic
            // to 1, and an unparsable one leaves pairAdId at 0.
            if (pairAdId != null) {
                isMultiPic = 1;
                try {
                    this.pairAdId = Integer.parseInt(pairAdId);
                } catch (NumberFormatException ignored) {
                }
            }

        }

        /**
         * Builds the request parameters. The branch on __url picks the endpoint-specific keys, and
         * the common keys are added for both endpoints.
         */
        @Override
        public Map<String, Object> getParams() {
            HashMap<String, Object> paramsMap = new HashMap<>();

            // The path literal must match the one set in the material constructor exactly. Any
            // other URL falls through to the sdkadrender field set.
            if ("/adxserver/ad/getadmaterial".equals(__url)) {
                paramsMap.put("adType", adType);
                paramsMap.put("accountId", accountId);
                paramsMap.put("sdkInfo", sdkInfo);

                paramsMap.put("filterStrategy", filterStrategy);
            } else {
                paramsMap.put("adnId", adnId);
                paramsMap.put("content", content);
                paramsMap.put("extraContent", extraContent);
                paramsMap.put("price", price);
            }

            paramsMap.put("codePosId", codePosId);
            paramsMap.put("cpId", cpId);
            paramsMap.put("flowGroupId", flowGroupId);
            paramsMap.put("expGroupId", expGroupId);
            paramsMap.put("isShieldShake", isShieldShake);
            paramsMap.put("isMultiPic", isMultiPic);
            paramsMap.put("pairAdId", pairAdId);
            // Debug parameters are added last, so any key they share with the ones above replaces
            // that value.
            paramsMap.putAll(DebugConfig.INSTANCE.getDebugParams());
            return paramsMap;
        }

        /**
         * Renders the full request as a URL: the host for __pid, then the path, then the query.
         * String values pass through ImageUrlUtil.encode, while numbers are appended as they are.
         * The query string begins with "?&" because every pair is written with a leading
         * ampersand.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();

            sb.append(HostUtils.getHost(__pid));
            sb.append(__url);
            sb.append("?");
            sb.append("&cpId=").append(cpId);
            sb.append("&flowGroupId=").append(flowGroupId);
            sb.append("&expGroupId=").append(expGroupId);
            sb.append("&codePosId=").append(ImageUrlUtil.encode(codePosId));
            sb.append("&isShieldShake=").append(isShieldShake);
            sb.append("&isMultiPic=").append(isMultiPic);
            sb.append("&pairAdId=").append(pairAdId);
            // Uses the same endpoint branch as getParams, so the text output lists the same keys
            // that are sent.
            if ("/adxserver/ad/getadmaterial".equals(__url)) {
                sb.append("&adType=").append(adType);
                sb.append("&accountId=").append(ImageUrlUtil.encode(accountId));
                sb.append("&sdkInfo=").append(ImageUrlUtil.encode(sdkInfo));
                sb.append("&filterStrategy=").append(filterStrategy);
            } else {
                sb.append("&adnId=").append(ImageUrlUtil.encode(adnId));
                sb.append("&content=").append(ImageUrlUtil.encode(content));
                sb.append("&extraContent=").append(ImageUrlUtil.encode(extraContent));
                sb.append("&price=").append(price);
            }

            // Appends the same debug parameters that getParams merges in.
            CodePosUtil.appendParams(sb, DebugConfig.INSTANCE.getDebugParams());
            return sb.toString();
        }
    }

}
