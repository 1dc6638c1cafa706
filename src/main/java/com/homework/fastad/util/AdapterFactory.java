/*
 * Turns a placement's network id, render type and ad format into a class name under com.alrato and
 * builds that adapter by reflection. createAdapter picks the name parts and the listener type,
 * then hands them to instantiateAdapter, which finds a four-argument constructor and fills it from
 * the dispatcher. Any failure, including an unknown class, yields null rather than an exception.
 */
package com.homework.fastad.util;

import androidx.annotation.Nullable;

import ad.config.AdType;
import app.lifecycle.AdAdapter;
import app.lifecycle.AdDispatcher;
import callback.AdSizeConfig;
import com.homework.alrato.model.AdPos;
import com.homework.alrato.model.CodePos;
import com.homework.fastad.splash.AdLoadStrategy;
import listener.AdLoadListener;
import reward.RewardAdFree;

import java.lang.ref.SoftReference;
import java.lang.reflect.Constructor;

public class AdapterFactory {
    /**
     * Loads "com.alrato." + adapterName by reflection and builds it with a (SoftReference,
     * listener type, AdPos, CodePos) constructor. Returns null when adPos, code or dispatcher is
     * null, or when any reflective step throws.
     */
    public static AdAdapter instantiateAdapter(String adapterName, Class<?> clzTp, boolean isCache, @Nullable AdDispatcher dispatcher, AdPos adPos, CodePos code) {
        AdAdapter adapter = null;
        // Both are required up front; a null here returns null before any reflection.
        if(adPos == null || code == null) {
            return adapter;
        }
        try {
            // adapterName carries its package segment, so "csj.CsjSplashAdapter" resolves to
            // com.alrato.csj.CsjSplashAdapter; a missing class throws ClassNotFoundException,
            // caught below.
            Class<?> mClass = Class.forName("com.alrato." + adapterName);
            Constructor<?> constructor;
            // With no dispatcher, no constructor is invoked and the initial null is returned.
            if (dispatcher != null) {
                // getConstructor needs a public constructor whose parameter types are exactly
                // these four, so an adapter declaring a different second type is not found.
                constructor = mClass.getConstructor(new Class<?>[]{SoftReference.class, clzTp, AdPos.class, CodePos.class});
                if (isCache) {
                    // Cache requests are built without a context reference
                    adapter = ((AdAdapter) constructor.newInstance(new Object[]{new SoftReference(null), dispatcher, adPos, code}));
                    adapter.isCacheRequestType = true;
                } else {
                    // newInstance accepts dispatcher.mContext only if it is null or a
                    // SoftReference; anything else raises IllegalArgumentException and ends in the
                    // catch.
                    adapter = ((AdAdapter) constructor.newInstance(new Object[]{dispatcher.mContext, dispatcher, adPos, code}));
                    adapter.isCacheRequestType = false;
                }
            }
            return adapter;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * matchAdClass is passed on as isCache. Example: renderType 1, adnId "csj", REWARD gives
     * "csj.CsjRewardVideoAdapter" with a RewardAdFree listener slot.
     */
    public static AdAdapter createAdapter(boolean matchAdClass, AdPos adPos, CodePos info, AdType adConfig, AdDispatcher dispatcher) {
        String adapterMidNameFix;
        Class<?> listenerClass = null;
        try {
            String adnPathName;
            // A null info throws NullPointerException here, and so does a null adnId in the string
            // switch; the outer catch turns both into null.
            switch (info.renderType) {
                case 1:
                    switch (info.adnId) {
                        case "baidu":
                            adnPathName = "baidu.BD";
                            break;
                        case "meishu":
                            adnPathName = "ms.MS";
                            break;

                        case "hc":
                            adnPathName = "hc.Hc";
                            break;

                        case "ks":
                            adnPathName = "ks.Ks";
                            break;

                        case "ylh":
                            adnPathName = "ylh.Ylh";
                            break;

                        case "csj":
                            adnPathName = "csj.Csj";
                            break;

                        case "bayes":
                            adnPathName = "bayes.Bayes";
                            break;

                        case "youku":
                            adnPathName = "youku.Yk";
                            break;

                        // Unknown networks get an empty path, giving a name such as
                        // "SplashAdapter" directly under com.alrato.
                        default:
                            adnPathName = "";
                            break;
                    }
                    break;
                // Render types 2 and 3 use the same Half table; meishu and bayes have no entry
                // there, so they, like any unlisted network, fall to api.Api.
                case 2:
                    switch (info.adnId) {
                        case "baidu":
                            adnPathName = "baidu.BDHalf";
                            break;

                        case "hc":
                            adnPathName = "hc.HcHalf";
                            break;

                        case "ks":
                            adnPathName = "ks.KsHalf";
                            break;

                        case "ylh":
                            adnPathName = "ylh.YlhHalf";
                            break;

                        case "csj":
                            adnPathName = "csj.CsjHalf";
                            break;

                        case "youku":
                            adnPathName = "youku.YkHalf";
                            break;

                        default:
                            adnPathName = "api.Api";
                            break;
                    }
                    break;
                case 3:
                    switch (info.adnId) {
                        case "baidu":
                            adnPathName = "baidu.BDHalf";
                            break;

                        case "hc":
                            adnPathName = "hc.HcHalf";
                            break;

                        case "ks":
                            adnPathName = "ks.KsHalf";
                            break;

                        case "ylh":
                            adnPathName = "ylh.YlhHalf";
                            break;

                        case "csj":
                            adnPathName = "csj.CsjHalf";
                            break;

                        case "youku":
                            adnPathName = "youku.YkHalf";
                            break;

                        default:
                            adnPathName = "api.Api";
                            break;
                    }
                    break;

                // Any other render type also yields an empty path.
                default:
                    adnPathName = "";
                    break;
            }

            // A null adConfig throws here and is caught, returning null.
            switch (adConfig) {
                case SPLASH:
                    adapterMidNameFix = "Splash";
                    listenerClass = AdLoadStrategy.class;
                    break;

                case REWARD:
                    adapterMidNameFix = "RewardVideo";
                    listenerClass = RewardAdFree.class;
                    break;

                case INTERSTITIAL:
                    adapterMidNameFix = "Interstitial";
                    listenerClass = AdLoadListener.class;
                    break;

                case FLOW:
                    adapterMidNameFix = "FlowExpress";
                    listenerClass = AdSizeConfig.class;
                    break;

                // An unlisted format leaves the suffix empty and listenerClass null, giving names
                // such as "csj.CsjAdapter".
                default:
                    adapterMidNameFix = "";
                    break;
            }

            // Name is path + format + "Adapter"; renderType 2, adnId "ks" and FLOW give
            // "ks.KsHalfFlowExpressAdapter".
            return instantiateAdapter(adnPathName + adapterMidNameFix + "Adapter", listenerClass, matchAdClass, dispatcher, adPos, info);

        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

}
