/*
 * Wraps the account, third-party sign-in and app update endpoints, turning call arguments into a
 * typed request input and each typed response into a status object the caller sees. On the way
 * out, phone-like values pass through encryptPhoneNum, which hands them to encryptString; on the
 * way back, setAccessToken runs the returned phone number through decryptString, so those two
 * string methods must stay inverse to each other. oauthregister, sessionLogin, tokenLogin and the
 * full setAccessToken read the stored status from preferences at call time and add it to their
 * input. The shorter overloads of setAccessToken and tokenLoginGetToken fill fixed values and
 * delegate, so one method per endpoint does the posting, and the error listener is handed to
 * Net.post as given without wrapping.
 */
package com.dradenor.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestHandle;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.model.v1.Oauthregister;
import com.baidu.homework.common.net.model.v1.PlutoCheckAppUpdate;
import com.baidu.homework.common.net.model.v1.PlutoUpdateReport;
import com.baidu.homework.common.net.model.v1.SessionCheckPhoneStatus;
import com.baidu.homework.common.net.model.v1.SessionOauthBind;
import com.baidu.homework.common.net.model.v1.SessionOauthCheck;
import com.baidu.homework.common.net.model.v1.SessionReLogin;
import com.baidu.homework.common.net.model.v1.SessionSendPhoneToken;
import com.baidu.homework.common.net.model.v1.SessionTokenCheck;
import com.baidu.homework.common.net.model.v1.SessionTokenLogin;
import com.baidu.homework.common.net.model.v1.SessionTokenLoginGetToken;
import com.baidu.homework.common.net.model.v1.SessionUserAppealAbort;
import com.baidu.homework.common.net.model.v1.SessionUserAppealStatus;
import com.baidu.homework.common.net.model.v1.SessionUserPhoneCheck;
import com.baidu.homework.common.net.model.v1.SessionUserPhoneSet;
import com.baidu.homework.common.net.model.v1.Sessionlogin;
import com.baidu.homework.common.net.model.v1.Sessionlogout;
import com.baidu.homework.common.net.model.v1.Sessionpasswordset;
import com.baidu.homework.common.net.model.v1.Sessionpasswordtoken;
import com.baidu.homework.common.net.model.v1.SetAccessToken;
import com.baidu.homework.common.net.model.v1.common.Sessionpasswordcheck;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.ImageUrlUtil;
import com.baidu.sapi2.social.config.Sex;
import com.dradenor.api.config.YongsterStatusPreference;
import com.dradenor.api.entity.CheckAppUpdateStatus;
import com.dradenor.api.entity.CheckOauthStatus;
import com.dradenor.api.entity.CheckPhoneStatus;
import com.dradenor.api.entity.CommonStatus;
import com.dradenor.api.entity.OauthregisterStatus;
import com.dradenor.api.entity.SetAccessTokenStatus;
import com.dradenor.api.entity.TokenCheckStatus;
import com.dradenor.api.entity.TokenLoginGetTokenStatus;
import com.dradenor.api.entity.TokenLoginStatus;
import com.dradenor.api.entity.UserAppealStatus;

import app.net.config.ResultCallback;

/**
 * Shared entry point for the session, oauth and update endpoints. Each call posts through Net.post
 * and returns its RequestHandle. Responses are copied into entity classes before reaching the
 * caller. With a null success listener the response is dropped. A null response reaches the
 * listener as a null status, so listeners must handle null.
 */
public class ApiCore {
    /**
     * Set by getInstance on its first call and returned on every later one; nothing in this class
     * clears it, and as a static field it stays set for as long as the class is loaded.
     */
    private static ApiCore mInstance;

    /**
     * Has an empty body, and ApiCore declares no instance fields, so the instance carries no state
     * between requests; each method works only from its arguments and the stored preferences.
     */
    private ApiCore() {
    }

    /**
     * Only values that ImageUrlUtil accepts as phone numbers are encoded. Null, empty and any
     * other identifier are sent exactly as given, so callers can route mixed account ids through
     * here.
     */
    private String encryptPhoneNum(String phoneNum) {
        // isEmpty is tested first, so ImageUrlUtil.isPhoneNumber only ever sees a non-empty
        // string; both tests must pass before the value is encoded.
        if (!TextUtils.isEmpty(phoneNum) && ImageUrlUtil.isPhoneNumber(phoneNum)) {
            return encryptString(phoneNum);
        }
        return phoneNum;
    }

    /**
     * Returns the one shared instance, creating it on first use; the constructor is private, so
     * this is the only way in.
     */
    public static ApiCore getInstance() {
        if (mInstance == null) {
            synchronized (ApiCore.class) {
                mInstance = new ApiCore();
            }
        }
        return mInstance;
    }

    /**
     * Posts vcname and updateType to the update check. On a non-null response the listener gets a
     * new CheckAppUpdateStatus holding copies of nine fields, taskId through tipUrl; a field added
     * to the network model stays invisible to callers until it is copied here too.
     */
    public RequestHandle checkAppUpdate(Context context,
                              String vcname,
                              int updateType,
                              final ResultCallback<CheckAppUpdateStatus> successListener,
                              Net.ErrorListener errorListener) {
        // Neither argument is encoded or checked; vcname and updateType go into the input exactly
        // as passed.
        return Net.post(context,
                PlutoCheckAppUpdate.Input.buildInput(vcname, updateType),
                new Net.SuccessListener<PlutoCheckAppUpdate>() {
                    @Override
                    public void onResponse(PlutoCheckAppUpdate response) {
                        // Copying field by field keeps callers on CheckAppUpdateStatus rather than
                        // the network model. A null response still calls back, with null data.
                        if (successListener != null) {
                            CheckAppUpdateStatus data = null;
                            // This check keeps the copy below from reading fields of a null
                            // response; data then stays null for the callback.
                            if (response != null) {
                                data = new CheckAppUpdateStatus();
                                data.taskId = response.taskId;
                                data.vcname = response.vcname;
                                data.updateType = response.updateType;
                                data.md5 = response.md5;
                                data.apkUrl = response.apkUrl;
                                data.forceUp = response.forceUp;
                                data.tipContent = response.tipContent;
                                data.tipTitle = response.tipTitle;
                                data.tipUrl = response.tipUrl;
                            }
                            successListener.callback(data);
                        }
                    }
                },
                errorListener);
    }

    /**
     * Looks up phone status for userid, which goes through encryptPhoneNum like the phone number
     * parameters elsewhere, so a phone-shaped id is encoded while any other id is posted as given.
     */
    public RequestHandle checkPhoneStatus(Context context,
                                String userid,
                                final ResultCallback<CheckPhoneStatus> successListener,
                                Net.ErrorListener errorListener) {
        return Net.post(context,
                SessionCheckPhoneStatus.Input.buildInput(encryptPhoneNum(userid)),
                new Net.SuccessListener<SessionCheckPhoneStatus>() {
                    @Override
                    public void onResponse(SessionCheckPhoneStatus response) {
                        if (successListener != null) {
                            CheckPhoneStatus data = null;
                            if (response != null) {
                                // Arguments go in by position: showEntry, loginType, spamType,
                                // spamUrl, with the last two lifted out of the nested antispam
                                // object, so reordering them here would change which
                                // CheckPhoneStatus value receives which response field.
                                data = new CheckPhoneStatus(response.showEntry, response.loginType,
                                        response.antispam.spamType, response.antispam.spamUrl);
                            }
                            successListener.callback(data);
                        }
                    }
                },
                errorListener);
    }

    /**
     * Undoes encryptString by decoding with CustomBase64 and building a String from the bytes with
     * the platform default charset. Null, empty or undecodable input comes back unchanged, so
     * non-null input never yields null.
     */
    public String decryptString(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                // getBytes() uses the default charset, matching encryptString. Any decoding
                // failure falls into the catch and the input is returned as is.
                byte[] byteArray = CustomBase64.getDecoder().decode(s.getBytes());
                // A null array from decode skips the String constructor and drops to the final
                // return, so s comes back as passed.
                if (byteArray != null) {
                    return new String(byteArray);
                }
            } catch (Exception e) {
                // The exception is printed and swallowed, so a value that fails to decode never
                // throws out of the response handler in setAccessToken, which calls this method on
                // the returned phone number.
                e.printStackTrace();
            }
        }

        // Reached for null or empty input, for a null decode result and after any caught
        // exception.
        return s;
    }

    /**
     * Encodes the default-charset bytes with CustomBase64, and decryptString reverses it. Null or
     * empty input is returned untouched, so callers may pass either without a check.
     */
    public String encryptString(String s) {
        if (!TextUtils.isEmpty(s)) {
            // Relies on the platform default charset, the same one decryptString uses, so the
            // round trip holds only when encoding and decoding run under the same default.
            return CustomBase64.getEncoder().encodeToString(s.getBytes());
        }

        // Reached only when s is null or empty.
        return s;
    }

    /**
     * Posts the logout input, which buildInput builds with no arguments, so besides the context
     * nothing from the caller enters the request. The listener learns only whether the response
     * was non-null.
     */
    public RequestHandle logout(Context context,
                      final ResultCallback<CommonStatus> successListener,
                      Net.ErrorListener errorListener) {
        return Net.post(context,
                Sessionlogout.Input.buildInput(),
                new Net.SuccessListener<Sessionlogout>() {
                    @Override
                    public void onResponse(Sessionlogout response) {
                        if (successListener != null) {
                            CommonStatus data = null;
                            if (response != null) {
                                // Nothing in this response is read. A non-null status with empty
                                // fields marks success, and null means the response itself was
                                // null.
                                data = new CommonStatus("", "");
                            }
                            successListener.callback(data);
                        }
                    }
                },
                errorListener);
    }

    /**
     * Registers with third-party credentials. Only phoneNumber is encoded; the other caller
     * values, including both the int sex and the richSex value, pass as given, and the stored
     * status read just before posting goes last. The listener receives zybuss, passwordExist,
     * isRegistered and isNewUser copied from the response, or null.
     */
    public RequestHandle oauthregister(Context context,
                             String oauthId,
                             String oauthToken,
                             String displayname,
                             String phoneNumber,
                             String smsToken,
                             String oauthType,
                             int sex,
                             Sex richSex,
                             final ResultCallback<OauthregisterStatus> successListener,
                             Net.ErrorListener errorListener) {
        // Read on every call, so the request carries whatever status is stored at that moment
        // rather than a cached value.
        String yongsterStatus = PreferenceUtils.getString(YongsterStatusPreference.KEY_YONGSTER_STATUS);
        return Net.post(context,
                Oauthregister.Input.buildInput(oauthId, oauthToken, displayname, encryptPhoneNum(phoneNumber),
                        smsToken, oauthType, sex, richSex, yongsterStatus),
                new Net.SuccessListener<Oauthregister>() {
                    @Override
                    public void onResponse(Oauthregister response) {
                        if (successListener != null) {
                            OauthregisterStatus data = null;
                            if (response != null) {
                                data = new OauthregisterStatus();
                                // zybuss and the three flags are copied one to one into a fresh
                                // status, so the caller holds no reference to the response.
                                data.zybuss = response.zybuss;
                                data.passwordExist = response.passwordExist;
                                data.isRegistered = response.isRegistered;
                                data.isNewUser = response.isNewUser;
                            }
                            successListener.callback(data);
                        }
                    }
                },
                errorListener);
    }

    /**
     * Posts a password check for a phone number. The number is encoded when it has the phone
     * format, while password, randomKey and idStr are not altered in this method. The listener's
     * status carries no server fields, so only whether it is null has meaning.
     */
    public RequestHandle passwordCheck(Context context,
                             String phoneNumber,
                             String password,
                             String randomKey,
                             String idStr,
                             final ResultCallback<CommonStatus> successListener,
                             Net.ErrorListener errorListener) {
        return Net.post(context,
                Sessionpasswordcheck.Input.buildInput(encryptPhoneNum(phoneNumber), password, randomKey, idStr),
                new Net.SuccessListener<Sessionpasswordcheck>() {
                    @Override
                    public void onResponse(Sessionpasswordcheck response) {
                        if (successListener != null) {
                            CommonStatus data = null;
                            if (response != null) {
                                // Nothing from the response is used, so an empty non-null status
                                // means the check succeeded.
                                data = new CommonStatus("", "");
                            }
                            successListener.callback(data);
                        }
                    }
                },
                errorListener);
    }

    /**
     * Sends the encoded phone number and password together with age, ticket, sex, photoMod, name
     * and remark in one request, in the order buildInput reads them. The ints sex and photoMod are
     * forwarded with no range check in this method.
     */
    public RequestHandle passwordSet(Context context,
                           String phoneNumber,
                           String password,
                           String age,
                           String ticket,
                           int sex,
                           int photoMod,
                           String name,
                           String remark,
                           final ResultCallback<CommonStatus> successListener,
                           Net.ErrorListener errorListener) {
        return Net.post(context,
                Sessionpasswordset.Input.buildInput(encryptPhoneNum(phoneNumber), password, age, ticket, sex, photoMod, name, remark),
                new Net.SuccessListener<Sessionpasswordset>() {
                    @Override
                    public void onResponse(Sessionpasswordset response) {
                        if (successListener != null) {
                            CommonStatus data = null;
                            if (response != null) {
                                // Success is signalled by a non-null status with empty fields,
                                // because the response body is not read.
                                data = new CommonStatus("", "");
                            }
                            successListener.callback(data);
                        }
                    }
                },
                errorListener);
    }

    /**
     * Posts the phone number, encoded when it matches the phone format, with type, randomKey and
     * idStr as given. As with the other empty-status calls, a caller tells success only by a
     * non-null status.
     */
    public RequestHandle passwordToken(Context context,
                             String phoneNumber,
                             int type,
                             String randomKey,
                             String idStr,
                             final ResultCallback<CommonStatus> successListener,
                             Net.ErrorListener errorListener) {
        return Net.post(context,
                Sessionpasswordtoken.Input.buildInput(encryptPhoneNum(phoneNumber), type, randomKey, idStr),
                new Net.SuccessListener<Sessionpasswordtoken>() {
                    @Override
                    public void onResponse(Sessionpasswordtoken response) {
                        if (successListener != null) {
                            CommonStatus data = null;
                            if (response != null) {
                                // The response carries nothing used here, so an empty status only
                                // marks success.
                                data = new CommonStatus("", "");
                            }
                            successListener.callback(data);
                        }
                    }
                },
                errorListener);
    }

    /**
     * Takes nothing but the context and listeners, like logout, yet returns a status whose first
     * field holds zybuss from the response, so callers can pick up that value after this call.
     */
    public RequestHandle reLogin(Context context,
                       final ResultCallback<CommonStatus> successListener,
                       Net.ErrorListener errorListener) {
        return Net.post(context,
                SessionReLogin.Input.buildInput(),
                new Net.SuccessListener<SessionReLogin>() {
                    @Override
                    public void onResponse(SessionReLogin response) {
                        if (successListener != null) {
                            CommonStatus data = null;
                            if (response != null) {
                                // Only zybuss is carried over, and the second field stays empty.
                                data = new CommonStatus(response.zybuss, "");
                            }
                            successListener.callback(data);
                        }
                    }
                },
                errorListener);
    }

    /**
     * Posts the phone number, encoded when it matches the phone format, together with sendType, an
     * int forwarded without any check. Nothing in the response reaches the caller beyond whether
     * it was null.
     */
    public RequestHandle sendPhoneToken(Context context,
                              String phoneNumber,
                              int sendType,
                              final ResultCallback<CommonStatus> successListener,
                              Net.ErrorListener errorListener) {
        return Net.post(context,
                SessionSendPhoneToken.Input.buildInput(encryptPhoneNum(phoneNumber), sendType),
                new Net.SuccessListener<SessionSendPhoneToken>() {
                    @Override
                    public void onResponse(SessionSendPhoneToken response) {
                        if (successListener != null) {
                            CommonStatus data = null;
                            if (response != null) {
                                // Only success matters to the caller. The status holds two empty
                                // strings and is non-null whenever the response is.
                                data = new CommonStatus("", "");
                            }
                            successListener.callback(data);
                        }
                    }
                },
                errorListener);
    }

    /**
     * Posts a login with phone number and password. The phone number may be encoded, password,
     * randomKey and idStr pass unchanged, and the stored status is read from preferences just
     * before posting.
     */
    public RequestHandle sessionLogin(Context context,
                            String phoneNumber,
                            String password,
                            String randomKey,
                            String idStr,
                            final ResultCallback<CommonStatus> successListener,
                            Net.ErrorListener errorListener) {
        // Read on every call so the latest stored status goes with the login request.
        String yongsterStatus = PreferenceUtils.getString(YongsterStatusPreference.KEY_YONGSTER_STATUS);
        // The five inputs go in as encoded phone number, password, randomKey, idStr and then the
        // stored status.
        return Net.post(context,
                Sessionlogin.Input.buildInput(encryptPhoneNum(phoneNumber), password, randomKey, idStr, yongsterStatus),
                new Net.SuccessListener<Sessionlogin>() {
                    @Override
                    public void onResponse(Sessionlogin response) {
                        if (successListener != null) {
                            CommonStatus data = null;
                            if (response != null) {
                                // This is the only call here that fills both CommonStatus fields,
                                // with zybuss and the ticket.
                                data = new CommonStatus(response.zybuss, response.ticket);
                            }
                            successListener.callback(data);
                        }
                    }
                },
                errorListener);
    }

    /**
     * Posts a bind of third-party credentials along with token. None of the five values is
     * encoded, token included, and nothing here checks that token or oauthId is non-empty before
     * posting.
     */
    public RequestHandle sessionOauthBind(Context context,
                                String token,
                                String oauthId,
                                String type,
                                String oauthToken,
                                long expires,
                                final ResultCallback<CommonStatus> successListener,
                                Net.ErrorListener errorListener) {
        // token, oauthId, type, oauthToken and expires enter the input in this order with no
        // conversion; expires stays a long.
        return Net.post(context,
                SessionOauthBind.Input.buildInput(token, oauthId, type, oauthToken, expires),
                new Net.SuccessListener<SessionOauthBind>() {
                    @Override
                    public void onResponse(SessionOauthBind response) {
                        if (successListener != null) {
                            CommonStatus data = null;
                            if (response != null) {
                                // The bind response is not read. The caller gets an empty status
                                // on success or null for a null response.
                                data = new CommonStatus("", "");
                            }
                            successListener.callback(data);
                        }
                    }
                },
                errorListener);
    }

    /**
     * Sends only type, so no phone number or token is part of this request. The listener receives
     * a CheckOauthStatus built from oauthList, or null for a null response.
     */
    public RequestHandle sessionOauthCheck(Context context,
                                 String type,
                                 final ResultCallback<CheckOauthStatus> successListener,
                                 Net.ErrorListener errorListener) {
        return Net.post(context,
                SessionOauthCheck.Input.buildInput(type),
                new Net.SuccessListener<SessionOauthCheck>() {
                    @Override
                    public void onResponse(SessionOauthCheck response) {
                        if (successListener != null) {
                            CheckOauthStatus data = null;
                            if (response != null) {
                                // The list is handed over as received, without filtering or
                                // copying element by element.
                                data = new CheckOauthStatus(response.oauthList);
                            }
                            successListener.callback(data);
                        }
                    }
                },
                errorListener);
    }

    /**
     * Shortest setAccessToken overload, which delegates through the ten-argument one and ends in
     * the full one below.
     */
    public RequestHandle setAccessToken(Context context,
                              String oauthId,
                              String oauthToken,
                              String oauthSecret,
                              String oauthType,
                              long oauthExpires,
                              String captcha,
                              final ResultCallback<SetAccessTokenStatus> successListener,
                              Net.ErrorListener errorListener) {
        // entry and oauthRefreshToken are fixed to the string "0". Trace: a call with captcha "ab"
        // becomes the ten-argument call ending in "ab", "0", "0", which then appends isOpenDevice
        // 0 before the listeners.
        return setAccessToken(context, oauthId, oauthToken, oauthSecret, oauthType, oauthExpires,
                captcha, "0", "0", successListener, errorListener);
    }

    /**
     * Posts only the phone number, encoded when it matches the phone format; the status handed
     * back is a fresh TokenCheckStatus rather than the network model.
     */
    public RequestHandle tokenCheck(Context context,
                          String phoneNumber,
                          final ResultCallback<TokenCheckStatus> successListener,
                          Net.ErrorListener errorListener) {
        return Net.post(context,
                SessionTokenCheck.Input.buildInput(encryptPhoneNum(phoneNumber)),
                new Net.SuccessListener<SessionTokenCheck>() {
                    @Override
                    public void onResponse(SessionTokenCheck response) {
                        if (successListener != null) {
                            TokenCheckStatus data = null;
                            if (response != null) {
                                // Only time and veri are taken from the response.
                                data = new TokenCheckStatus();
                                data.time = response.time;
                                data.veri = response.veri;
                            }
                            successListener.callback(data);
                        }
                    }
                },
                errorListener);
    }

    /**
     * Posts seven caller values plus the stored status, eight inputs in all, in the order
     * buildInput reads them, with only the phone number encoded; idStr, type and the oauth and sms
     * values go as given.
     */
    public RequestHandle tokenLogin(Context context,
                          String phoneNumber,
                          String idStr,
                          int type,
                          String oauthId,
                          String oauthToken,
                          String oauthType,
                          String smsToken,
                          final ResultCallback<TokenLoginStatus> successListener,
                          Net.ErrorListener errorListener) {
        // Read at call time so the stored status goes with this token login.
        String yongsterStatus = PreferenceUtils.getString(YongsterStatusPreference.KEY_YONGSTER_STATUS);
        return Net.post(context,
                SessionTokenLogin.Input.buildInput(encryptPhoneNum(phoneNumber), idStr, type,
                        oauthId, oauthToken, oauthType, smsToken, yongsterStatus),
                new Net.SuccessListener<SessionTokenLogin>() {
                    @Override
                    public void onResponse(SessionTokenLogin response) {
                        if (successListener != null) {
                            TokenLoginStatus data = null;
                            if (response != null) {
                                // Only zybuss and isNewUser are exposed to the caller.
                                data = new TokenLoginStatus();
                                data.zybuss = response.zybuss;
                                data.isNewUser = response.isNewUser;
                            }
                            successListener.callback(data);
                        }
                    }
                },
                errorListener);
    }

    /**
     * Short form with forceGetToken fixed. Trace: tokenLoginGetToken(ctx, p, 2, "s", "k", id, ok,
     * err) becomes the full call with oauthLoginStatus 2, sharStr "s", forceGetToken 1, useTime
     * "k" and the same idStr and listeners.
     */
    public RequestHandle tokenLoginGetToken(Context context,
                                  String phoneNumber,
                                  int type,
                                  String shineFrom,
                                  String randomKey,
                                  String idStr,
                                  final ResultCallback<TokenLoginGetTokenStatus> successListener,
                                  Net.ErrorListener errorListener) {
        // Delegates with forceGetToken fixed at 1. In the full overload, shineFrom fills the
        // sharStr slot and randomKey fills the useTime slot, since both are passed by position.
        return tokenLoginGetToken(context, phoneNumber, type, shineFrom, 1, randomKey,
                idStr, successListener, errorListener);
    }

    /**
     * Posts taskId and status unchanged; both are numbers and neither is range-checked here. The
     * listener gets an empty status or null.
     */
    public RequestHandle updateReport(Context context,
                            long taskId,
                            int status,
                            final ResultCallback<CommonStatus> successListener,
                            Net.ErrorListener errorListener) {
        return Net.post(context,
                PlutoUpdateReport.Input.buildInput(taskId, status),
                new Net.SuccessListener<PlutoUpdateReport>() {
                    @Override
                    public void onResponse(PlutoUpdateReport response) {
                        if (successListener != null) {
                            CommonStatus data = null;
                            if (response != null) {
                                // The report response is not read, so a non-null empty status just
                                // confirms the post succeeded.
                                data = new CommonStatus("", "");
                            }
                            successListener.callback(data);
                        }
                    }
                },
                errorListener);
    }

    /**
     * Posts an input built with no arguments, so besides the context nothing from the caller
     * enters the request; the listener gets an empty status or null.
     */
    public RequestHandle userAppealAbort(Context context,
                               final ResultCallback<CommonStatus> successListener,
                               Net.ErrorListener errorListener) {
        return Net.post(context,
                SessionUserAppealAbort.Input.buildInput(),
                new Net.SuccessListener<SessionUserAppealAbort>() {
                    @Override
                    public void onResponse(SessionUserAppealAbort response) {
                        if (successListener != null) {
                            CommonStatus data = null;
                            if (response != null) {
                                // The response body is not read. An empty non-null status signals
                                // success.
                                data = new CommonStatus("", "");
                            }
                            successListener.callback(data);
                        }
                    }
                },
                errorListener);
    }

    /**
     * Posts an input built with no arguments and maps the reply into a fresh UserAppealStatus, or
     * null when the response is null.
     */
    public RequestHandle userAppealStatus(Context context,
                                final ResultCallback<UserAppealStatus> successListener,
                                Net.ErrorListener errorListener) {
        return Net.post(context,
                SessionUserAppealStatus.Input.buildInput(),
                new Net.SuccessListener<SessionUserAppealStatus>() {
                    @Override
                    public void onResponse(SessionUserAppealStatus response) {
                        if (successListener != null) {
                            UserAppealStatus data = null;
                            if (response != null) {
                                // The appeal id, status and deny reason are copied so callers
                                // never hold the network model.
                                data = new UserAppealStatus();
                                data.appealId = response.appealId;
                                data.appealStatus = response.appealStatus;
                                data.denyReason = response.denyReason;
                            }
                            successListener.callback(data);
                        }
                    }
                },
                errorListener);
    }

    /**
     * Posts token alone; it is not encoded, and no phone number is part of this request.
     */
    public RequestHandle userPhoneCheck(Context context,
                              String token,
                              final ResultCallback<CommonStatus> successListener,
                              Net.ErrorListener errorListener) {
        return Net.post(context,
                SessionUserPhoneCheck.Input.buildInput(token),
                new Net.SuccessListener<SessionUserPhoneCheck>() {
                    @Override
                    public void onResponse(SessionUserPhoneCheck response) {
                        if (successListener != null) {
                            CommonStatus data = null;
                            if (response != null) {
                                // An empty status marks success. The response fields are not read.
                                data = new CommonStatus("", "");
                            }
                            successListener.callback(data);
                        }
                    }
                },
                errorListener);
    }

    /**
     * Posts phoneNumber with token and smsToken; only phoneNumber goes through encryptPhoneNum,
     * and the other two are sent as given.
     */
    public RequestHandle userPhoneSet(Context context,
                            String phoneNumber,
                            String token,
                            String smsToken,
                            final ResultCallback<CommonStatus> successListener,
                            Net.ErrorListener errorListener) {
        return Net.post(context,
                SessionUserPhoneSet.Input.buildInput(encryptPhoneNum(phoneNumber), token, smsToken),
                new Net.SuccessListener<SessionUserPhoneSet>() {
                    @Override
                    public void onResponse(SessionUserPhoneSet response) {
                        if (successListener != null) {
                            CommonStatus data = null;
                            if (response != null) {
                                // Only success is reported. The status fields stay empty.
                                data = new CommonStatus("", "");
                            }
                            successListener.callback(data);
                        }
                    }
                },
                errorListener);
    }

    /**
     * Middle setAccessToken overload: forwards every argument unchanged and adds isOpenDevice 0
     * ahead of the listeners, so callers that supply entry and oauthRefreshToken themselves still
     * reach the full form.
     */
    public RequestHandle setAccessToken(Context context,
                              String oauthId,
                              String oauthToken,
                              String oauthSecret,
                              String oauthType,
                              long oauthExpires,
                              String captcha,
                              String entry,
                              String oauthRefreshToken,
                              final ResultCallback<SetAccessTokenStatus> successListener,
                              Net.ErrorListener errorListener) {
        // This 0 is an int for isOpenDevice, unlike the "0" strings the shorter overload passes
        // for entry and oauthRefreshToken.
        return setAccessToken(context, oauthId, oauthToken, oauthSecret, oauthType, oauthExpires,
                captcha, entry, oauthRefreshToken, 0, successListener, errorListener);
    }

    /**
     * Full form of tokenLoginGetToken. The phone number is encoded when it matches the phone
     * format, and the remaining arguments go into the request in order.
     */
    public RequestHandle tokenLoginGetToken(Context context,
                                  String phoneNumber,
                                  int oauthLoginStatus,
                                  String sharStr,
                                  int forceGetToken,
                                  String useTime,
                                  String idStr,
                                  final ResultCallback<TokenLoginGetTokenStatus> successListener,
                                  Net.ErrorListener errorListener) {
        // Only the phone number is transformed here. Every other argument reaches the request as
        // passed.
        return Net.post(context,
                SessionTokenLoginGetToken.Input.buildInput(encryptPhoneNum(phoneNumber), oauthLoginStatus, sharStr, forceGetToken, useTime, idStr),
                new Net.SuccessListener<SessionTokenLoginGetToken>() {
                    @Override
                    public void onResponse(SessionTokenLoginGetToken response) {
                        if (successListener != null) {
                            TokenLoginGetTokenStatus data = null;
                            if (response != null) {
                                // provider, token and show are passed straight into the status
                                // constructor.
                                data = new TokenLoginGetTokenStatus(response.provider, response.token, response.show);
                            }
                            // Called once per response that reaches onResponse, with the new
                            // status or with null.
                            successListener.callback(data);
                        }
                    }
                },
                errorListener);
    }

    /**
     * Full setAccessToken, which the other overloads end in. It adds the stored status from
     * preferences to the request.
     */
    public RequestHandle setAccessToken(Context context,
                              String oauthId,
                              String oauthToken,
                              String oauthSecret,
                              String oauthType,
                              long oauthExpires,
                              String captcha,
                              String entry,
                              String oauthRefreshToken,
                              int isOpenDevice,
                              final ResultCallback<SetAccessTokenStatus> successListener,
                              Net.ErrorListener errorListener) {
        // Read per call so the current stored status is sent with the token.
        String yongsterStatus = PreferenceUtils.getString(YongsterStatusPreference.KEY_YONGSTER_STATUS);
        // Ten values go into the input: the nine caller values in their parameter order, then the
        // stored status last.
        return Net.post(context,
                SetAccessToken.Input.buildInput(oauthId, oauthToken, oauthSecret, oauthType, oauthExpires,
                        captcha, entry, oauthRefreshToken, isOpenDevice, yongsterStatus),
                new Net.SuccessListener<SetAccessToken>() {
                    @Override
                    public void onResponse(SetAccessToken response) {
                        if (successListener != null) {
                            SetAccessTokenStatus data = null;
                            if (response != null) {
                                // A fresh status is built for each response, so separate calls
                                // never share one status object.
                                data = new SetAccessTokenStatus();
                                // code and zybuss are copied unchanged; of the top-level fields
                                // only phoneNumber is transformed before it reaches the caller.
                                data.code = response.code;
                                data.zybuss = response.zybuss;
                                // The phone number arrives encoded. decryptString restores it, and
                                // hands back the value as received when it is null, empty or fails
                                // to decode.
                                data.phoneNumber = decryptString(response.phoneNumber);
                                data.passwordExist = response.passwordExist;
                                data.skipBtn = response.skipBtn;
                                // userInfo is non-null whenever the response is non-null. Its
                                // fields stay at their defaults when the server omits userInfo, so
                                // callers can read them without a null check.
                                data.userInfo = new SetAccessTokenStatus.UserInfo();
                                if (response.userInfo != null) {
                                    // The four userInfo fields are copied one by one into the
                                    // caller's own UserInfo, so the status never points at the
                                    // response's userInfo object.
                                    data.userInfo.avatar = response.userInfo.avatar;
                                    data.userInfo.uname = response.userInfo.uname;
                                    data.userInfo.sex = response.userInfo.sex;
                                    data.userInfo.ouid = response.userInfo.ouid;
                                }
                            }
                            successListener.callback(data);
                        }
                    }
                },
                errorListener);
    }
}
