/*
 * Keeps the app's signed-in state in one process-wide object: a passport token held in memory and
 * mirrored to preferences, plus the user profile cached as JSON and as sticky live data. Each
 * successful login path (one-key mobile, SMS code or a supplied token) saves the token, records
 * cookies for a fixed set of hosts, refreshes the profile and then fetches the init config. Logout
 * and account deletion run the same refresh chain after wiping the token and caches. init must run
 * first, because later calls hand the stored Application to the managers.
 */
package app.session

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import app.core.PrefsFacade
import app.net.config.NetConfigManager
import app.network2.ApiConfig
import app.userinfo.UserinfoResultListener
import app.util.logChat
import com.bridania.atp.activity.login.LoginDialog
import com.bridania.atp.activity.login.PhoneGetCaptchaUI
import com.bridania.atp.common.config.AppConfigManager
import com.bridania.atp.common.mvvm.StickyLiveData
import com.bridania.atp.core.hybrid.actions.ReLogin
import com.bridania.atp.core.user.UserInfoPreference
import com.bridania.atp.core.user.login.LoginErrorListener
import com.bridania.atp.core.user.login.LoginManager
import com.bridania.atp.core.user.login.LoginResultListener
import com.bridania.atp.core.user.login.LoginStatusListener
import com.bridania.atp.core.user.userinfo.UserinfoBean
import com.bridania.atp.core.user.userinfo.UserinfoManager
import com.dradenor.gson.GsonUtils
import com.dradenor.nlog.statistics.Statistics
import org.json.JSONObject
import java.lang.ref.SoftReference

object UserSession {
    /**
     * Set only by init; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Application
    /**
     * isLoggedIn treats both null and empty as logged out, and logout stores an empty string here.
     */
    private var passportUss: String? = null
    private var loginCallbackRef: SoftReference<LoginDialog.LoginCallback>? = SoftReference(null)
    /**
     * Strong copy of the wrapper whose soft reference is the public handle, so the wrapper stays
     * reachable until the holder is replaced; setLoginCallbackHolder keeps both fields in step.
     */
    private var loginCallbackHeld: LoginDialog.LoginCallback? = null
    /**
     * Stays null until getUserInfoLiveData first builds it, and the writers use safe calls, so
     * profile updates made before that first read are not kept here; the first read rebuilds from
     * stored JSON instead.
     */
    private var userInfoLiveData: StickyLiveData<UserinfoBean?>? = null
    /**
     * Memo for getUserInfoJson, dropped on every successful refresh and session clear so the next
     * read rebuilds it from the manager's local copy.
     */
    private var cachedUserInfoJson: JSONObject? = null
    /**
     * While true, showLoginDialog starts the captcha screen instead of opening a second dialog.
     */
    private var loginDialogShowing: Boolean = false

    private val loginManager = LoginManager()
    private val userinfoManager = UserinfoManager()

    fun init(app: Application) {
        context = app
        // The token is loaded eagerly so isLoggedIn is correct before any network call completes.
        loadUssFromPreferences()
    }

    fun loadUssFromPreferences() {
        passportUss = PrefsFacade.getName(UserInfoPreference.KEY_PASSPORT_USS)
        // Masks the token and logs only whether one is present.
        logChat("initUss :: mUss = ${if (TextUtils.isEmpty(passportUss)) "" else "***"}")
    }

    fun isLoggedIn(): Boolean {
        return !TextUtils.isEmpty(passportUss)
    }

    fun loginWithMobile(callback: LoginResultListener) {
        loginManager.initAndOneKeyLogin(context,
            object : LoginResultListener {
                override fun loginResult(loginStatus: Int, msg: String, uss: String) {
                    // Status 0 means success; any other status is passed straight to the caller
                    // with no state change.
                    if (loginStatus == 0) {
                        savePassportUss(uss)
                        whitelistHosts()
                        // The caller hears back only after the profile refresh, and the status it
                        // gets is the refresh's, not the login's.
                        refreshUserInfo(object : LoginResultListener {
                            override fun loginResult(loginStatus: Int, msg: String, uss: String) {
                                callback.loginResult(loginStatus, msg, uss)
                                // Config is fetched after the caller has been notified.
                                AppConfigManager.fetchInitConfig()
                            }
                        })
                    } else {
                        callback.loginResult(loginStatus, msg, uss)
                    }
                }
            })
    }

    fun logout(callback: ((Int, String) -> Unit)?) {
        clearSession(callback)
    }

    fun loginThirdPart(callback: LoginStatusListener) {
        // No token is saved on this path; the listener goes straight to the manager.
        loginManager.initJiGuang(context, callback)
    }

    fun clearSession(callback: ((Int, String) -> Unit)?) {
        // Storing an empty string also overwrites the preference, so a later
        // loadUssFromPreferences still reads logged out.
        savePassportUss("")
        clearTempUserInfo()
        clearUserinfoCache()
        clearJsonCacheField()
        userInfoLiveData?.value = null
        whitelistHosts()
        // The profile is refreshed even with no token; the caller receives only status and
        // message.
        refreshUserInfo(object : LoginResultListener {
            override fun loginResult(loginStatus: Int, msg: String, uss: String) {
                callback?.invoke(loginStatus, msg)
                AppConfigManager.fetchInitConfig()
            }
        })
    }

    private fun whitelistHosts() {
        // Cookies for the current environment's host come first, then three fixed hosts; every
        // token change calls this.
        NetConfigManager.saveCookie(ApiConfig.getEnvironment().host)
        NetConfigManager.saveCookie("www.partner-site.example")
        NetConfigManager.saveCookie("www.main-site.example")
        NetConfigManager.saveCookie("stable-sell.main-site.example")
    }

    private fun parseUserinfoResponse(response: String?) {
        try {
            // A null response yields null here, and malformed JSON throws and is caught, leaving
            // the local copy untouched.
            val userinfoResponse = response?.let { JSONObject(it) }
            val data = userinfoResponse?.optJSONObject("data")
            userinfoManager.setLocalUserinfo(data.toString())
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun savePassportUss(uss: String?) {
        passportUss = uss
        // Written under the same key that loadUssFromPreferences and getCachedUserInfoJson read,
        // so the token survives restarts.
        PrefsFacade.setName(UserInfoPreference.KEY_PASSPORT_USS, uss)
        logChat("saveUss :: mUss = ${if (TextUtils.isEmpty(passportUss)) "" else "***"}")
    }

    fun getCaptcha(phone: String, callback: LoginErrorListener) {
        loginManager.sendSmsCode(context, phone, callback)
    }

    private fun setLoginCallback(callback: LoginDialog.LoginCallback?) {
        // The result reported is isLoggedIn(), not the success flag, and the holder is cleared
        // afterwards. A strong copy is kept until the holder is replaced; readers still
        // null-check get().
        val wrapper = object : LoginDialog.LoginCallback {
            override fun onResult(success: Boolean) {
                callback?.onResult(isLoggedIn())
                setLoginCallbackHolder(null)
            }

            override fun onDismiss() {
                // default dismiss handling of the callback interface
                super.onDismiss()
            }
        }
        loginCallbackHeld = wrapper
        loginCallbackRef = SoftReference(wrapper)
    }

    /**
     * Passing null clears both fields; passing a reference whose referent is already gone leaves
     * the strong copy null.
     */
    fun setLoginCallbackHolder(r: SoftReference<LoginDialog.LoginCallback>?) {
        loginCallbackRef = r
        loginCallbackHeld = r?.get()
    }

    fun getLoginCallbackRef(): SoftReference<LoginDialog.LoginCallback>? {
        return loginCallbackRef
    }

    fun loginWithSmsCode(phone: String, code: String, callback: LoginResultListener) {
        // Runs the same success chain as loginWithMobile: save token, set cookies, refresh
        // profile, notify, fetch config.
        loginManager.loginWithSmsCode(context, phone, code, object : LoginResultListener {
            override fun loginResult(loginStatus: Int, msg: String, uss: String) {
                if (loginStatus == 0) {
                    savePassportUss(uss)
                    whitelistHosts()
                    refreshUserInfo(object : LoginResultListener {
                        override fun loginResult(loginStatus: Int, msg: String, uss: String) {
                            callback.loginResult(loginStatus, msg, uss)
                            AppConfigManager.fetchInitConfig()
                        }
                    })
                } else {
                    callback.loginResult(loginStatus, msg, uss)
                }
            }
        })
    }

    fun refreshUserInfo(callback: LoginResultListener?) {
        userinfoManager.fetchUserinfo(context, object : UserinfoResultListener {
            override fun onResult(code: Int, errMsg: String, response: String?) {
                // On success, the order is: write the local copy from "data", drop the preference
                // copies and the JSON memo so readers rebuild from the new copy, then post the
                // parsed bean.
                if (code == 0) {
                    parseUserinfoResponse(response)
                    clearTempUserInfo()
                    clearJsonCacheField()
                    updateUserInfoResponse(response)
                    // Reports the current token, which is an empty string after logout.
                    callback?.loginResult(0, "", passportUss ?: "")
                } else {
                    // A failed fetch leaves every cache and the live data unchanged.
                    callback?.loginResult(code, errMsg, "")
                }
            }
        })
    }

    private fun updateUserInfoResponse(response: String?) {
        var userInfo: UserinfoBean? = null
        try {
            val userinfoResponse = response?.let { JSONObject(it) }
            // A missing response counts as an error code, but optInt returns 0 for an absent
            // field. For example, {"data":{"uid":5}} is accepted, while {"errNo":3,"data":{...}}
            // posts null.
            val errno = userinfoResponse?.optInt("errNo") ?: 5024
            val data = userinfoResponse?.optJSONObject("data")
            if (data != null && errno == 0) {
                userInfo = GsonUtils.fromJsonSafe(data.toString(), UserinfoBean::class.java)
            }
            // Null is posted as well, so observers lose the profile when data is missing or errNo
            // is nonzero.
            userInfoLiveData?.postValue(userInfo)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * No caller callback; completion only triggers the config fetch.
     */
    fun loginWithUss(uss: String) {
        savePassportUss(uss)
        whitelistHosts()
        refreshUserInfo(object : LoginResultListener {
            override fun loginResult(loginStatus: Int, msg: String, uss: String) {
                AppConfigManager.fetchInitConfig()
            }
        })
    }

    private fun clearTempUserInfo() {
        // Both the temporary and the logged-in profile copies are removed.
        PrefsFacade.setName(UserInfoPreference.KEY_TEMP_USER_INFO, null)
        PrefsFacade.setName(UserInfoPreference.KEY_USER_INFO, null)
    }

    private fun clearUserinfoCache() {
        userinfoManager.setLocalUserinfo(null)
    }

    private fun clearJsonCacheField() {
        cachedUserInfoJson = null
    }

    /**
     * Drops the profile caches but keeps the token and the live data holder.
     */
    fun clearAll() {
        clearJsonCacheField()
        clearTempUserInfo()
        clearUserinfoCache()
    }

    fun deleteAccount(callback: (Int, String) -> Any) {
        // The result goes through invokeCallback, which logs the user out on code 0 before passing
        // code and message on.
        userinfoManager.deleteAccount(context) { code, msg ->
            invokeCallback(callback, code, msg)
        }
    }

    fun getAccountKey(): String {
        val operator = loginManager.getOperator()
        // Goes from operator to operator code to the returned name.
        return loginManager.getOperatorName(loginManager.toOperatorCode(operator))
    }

    private fun getCachedUserInfoJson(): String? {
        // Picks the key by the persisted token, not the in-memory field: the temporary profile
        // when no token is stored, otherwise the user profile.
        return if (TextUtils.isEmpty(PrefsFacade.getName(UserInfoPreference.KEY_PASSPORT_USS)))
            PrefsFacade.getName(UserInfoPreference.KEY_TEMP_USER_INFO)
        else PrefsFacade.getName(
            UserInfoPreference.KEY_USER_INFO
        )
    }

    fun getUserInfoJson(): JSONObject? {
        if (cachedUserInfoJson != null) {
            return cachedUserInfoJson
        }

        val jsonCache = userinfoManager.getLocalUserinfo()

        var jsonObject : JSONObject? = null

        try {
            if (jsonCache != null) {
                jsonObject = JSONObject(jsonCache)
            }
            // With org.json, putting a null value removes the "uss" key rather than storing null.
            jsonObject?.put("uss", passportUss)
        } catch (e: Exception) { }

        // If parsing fails, the memo stays null, so the next call tries again.
        cachedUserInfoJson = jsonObject

        return cachedUserInfoJson

    }

    fun getPhone(): String? {
        return loginManager.getSecurePhone()
    }

    fun getPassportUssOrLoad(): String {
        if (!TextUtils.isEmpty(passportUss)) {
            return passportUss ?: ""
        }
        // Falls back to preferences when memory is empty and returns an empty string if neither
        // holds a token.
        loadUssFromPreferences()
        return passportUss ?: ""
    }

    fun getUid(): Long {
        // Returns -1 when no profile is loaded.
        return getUserInfoLiveData()?.value?.uid ?: -1
    }

    fun getUname(): String {
        return getUserInfoLiveData()?.value?.uname ?: ""
    }

    fun getUserInfoLiveData(): StickyLiveData<UserinfoBean?>? {
        if (userInfoLiveData != null) {
            return userInfoLiveData
        }
        // Built once: start from the preference JSON chosen by token state, then let the manager's
        // copy override it when it looks like an object.
        var json = getCachedUserInfoJson()
        // prefer the manager's local copy when it holds a JSON object
        val localJson = userinfoManager.getLocalUserinfo()
        if (isJsonObjectString(localJson)) {
            json = localJson
        }
        try {
            if (!json.isNullOrEmpty()) {
                // If Gson returns null, the holder stays null and the next call retries; empty
                // JSON creates a holder with a null value.
                GsonUtils.fromJsonSafe(json, UserinfoBean::class.java)
                    ?.let { userInfoLiveData = StickyLiveData(it) }
            } else {
                userInfoLiveData = StickyLiveData(null)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return userInfoLiveData
    }

    private fun isJsonObjectString(s: String?): Boolean {
        // This is only a shape check: "{}" passes and "[]" fails.
        return !TextUtils.isEmpty(s) && s != null && s.startsWith("{") && s.endsWith("}")
    }

    private fun invokeCallback(
        callback: (Int, String) -> Any,
        code: Int,
        msg: String
    ): Any {
        // Code 0 means the deletion succeeded, so the local session is wiped before the caller is
        // told.
        if (code == 0) {
            clearSession(null)
        }
        // Whatever the caller's function returns is passed back to the manager.
        return callback(code, msg)
    }

    fun login(
        context: Activity,
        loginFrom: String,
        callback: LoginDialog.LoginCallback?
    ) {
        // storeCallback keeps its default of false, so the callback is not parked.
        showLoginDialog(
            context,
            loginFrom,
            callback,
            ReLogin.getLoginActivityRequestCode()
        )
    }

    fun onLoginDialogDismiss(x: DialogInterface) {
        loginDialogShowing = false
    }

    fun showLoginDialog(
        context: Activity,
        loginFrom: String,
        callback: LoginDialog.LoginCallback?,
        requestCode: Int,
        storeCallback: Boolean = false
    ) {
        // Every attempt clears the session first, so opening the login UI logs out any current
        // user.
        clearSession(null)
        val pendingLoginFrom = getPhone()
        // The captcha screen is used when no phone number is available for one-key login or when a
        // dialog is already showing.
        if (pendingLoginFrom.isNullOrBlank() || loginDialogShowing) {
            context.startActivityForResult(
                Intent(context, PhoneGetCaptchaUI::class.java),
                requestCode
            )
            // On this path the callback is parked only when storeCallback is set; otherwise it is
            // not retained at all.
            if (storeCallback) setLoginCallback(callback)
            return
        }


        val dialog = LoginDialog(context)
        dialog.setLoginCallback(object : LoginDialog.LoginCallback {
            override fun onResult(success: Boolean) {
                callback?.onResult(success)
                // The dialog closes after the result, and a statistics event tags the outcome with
                // loginFrom.
                dialog.dismiss()
                Statistics.onNlogStatEvent("GP7_002", *arrayOf("loginfrom", loginFrom))
            }

            override fun onDismiss() {
                // When storeCallback is set, the parked wrapper later reports isLoggedIn() to the
                // caller, whatever success flag it receives.
                if (storeCallback) setLoginCallback(callback)
                dialog.dismiss()
            }
        })
        // Touches outside the dialog do not cancel it.
        dialog.setCanceledOnTouchOutside(false)
        // Resets loginDialogShowing however the dialog is closed, so a later call can show a new
        // dialog.
        dialog.setOnDismissListener { x -> onLoginDialogDismiss(x) }
        dialog.setRequestCode(requestCode)
        dialog.show()
        // Set after show; the dismiss listener clears it.
        loginDialogShowing =  true
        Statistics.onNlogStatEvent("GP7_001", *arrayOf("loginfrom", loginFrom))
    }

    /**
     * Same as login, but passes true so the callback is parked on the captcha and dismiss paths.
     */
    fun loginAndStoreCallback(context: Activity, loginFrom: String, callback: LoginDialog.LoginCallback) {
        showLoginDialog(
            context,
            loginFrom,
            callback,
            ReLogin.getLoginActivityRequestCode(),
            true
        )
    }
}
