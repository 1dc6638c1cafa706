/*
 * Keeps one shared ErrorCode object per integer error number, with the message to show the user,
 * in a static SparseArray that every constructor call fills. The class builds the known codes as
 * static constants when it first loads: positive numbers for answers from the server, and negative
 * numbers from -100680000 down for failures on the client side. valueOf maps a number and a raw
 * server message to its registered object. For a few codes it swaps in the server's text, and for
 * a number it has never seen it registers a new code marked unknown. newErrorCode lets other code
 * add codes without tripping the duplicate check. The objects are shared and valueOf changes them
 * in place, so a caller sees whatever the most recent call left in info and remoteErrMsg.
 */
package com.baidu.homework.common.net;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.dradenor.lib.R;
import com.dradenor.utils.ResourceUtils;

/**
 * Each instance is a process-wide singleton for its number. Callers get instances through the
 * constants, valueOf or newErrorCode, since both constructors are private.
 */
public class ErrorCode {

    /**
     * Registry from error number to its single instance, filled by the constructor. It must stay
     * declared above the constants: static fields initialise in textual order, so if it moved
     * below them the first constructor call would see null and class loading would fail.
     */
    private final static SparseArray<ErrorCode> errorCodes = new SparseArray<>();

    private final int errNo;

    /**
     * Not final, because valueOf may replace it with the server's message on codes built with
     * isUseServerStr true.
     */
    private String info;

    /**
     * When true, valueOf replaces info with a non-empty server message. When false, the local
     * resource text always wins.
     */
    private final boolean isUseServerStr;

    /**
     * The raw message from the latest valueOf call for this code, kept even when it is null or
     * empty. Getting it from one call does not tie it to that call's result, because the object is
     * shared.
     */
    private String remoteErrMsg;

    /**
     * Set only on codes that valueOf created for numbers that were not registered before.
     */
    private boolean isUnknown;

    /**
     * One of the few constants built with isUseServerStr true, so its text can come from the
     * server. The others are LOGOUT_ERROR, LOGOUT_LOGIN_ERROR and PASSWORD_CHECK_ERRROR.
     */
    public static final ErrorCode PARAM_ERROR = new ErrorCode(1, ResourceUtils.getString(R.string.common_param_error), true);

    public static final ErrorCode NETWORK_ERROR = new ErrorCode(2, ResourceUtils.getString(R.string.common_network_busy));

    public static final ErrorCode USER_NOT_LOGIN = new ErrorCode(3, ResourceUtils.getString(R.string.common_user_not_logged_in));

    /**
     * Several codes share one resource string. Only their numbers must differ; the message text
     * may repeat freely.
     */
    public static final ErrorCode ACTION_CONF_ERROR = new ErrorCode(4, ResourceUtils.getString(R.string.common_operation_failed));

    public static final ErrorCode PARAM_NOT_EXIST = new ErrorCode(5, ResourceUtils.getString(R.string.common_operation_failed));

    public static final ErrorCode ANTISPAM_SIGNERR = new ErrorCode(6, ResourceUtils.getString(R.string.common_operation_failed));

    public static final ErrorCode ANTISPAM_DATAERR = new ErrorCode(7, ResourceUtils.getString(R.string.common_operation_failed));

    public static final ErrorCode USER_BEEN_BANNED = new ErrorCode(8, ResourceUtils.getString(R.string.common_user_have_been_banned));

    public static final ErrorCode VCODE_NEED = new ErrorCode(9, ResourceUtils.getString(R.string.common_verification_code_error));

    public static final ErrorCode VCODE_ERROR = new ErrorCode(10, ResourceUtils.getString(R.string.common_verification_code_error));

    /**
     * Passes true as well, so a server explanation of the forced logout is shown instead of the
     * local string when one arrives.
     */
    public static final ErrorCode LOGOUT_ERROR = new ErrorCode(99,
            ResourceUtils.getString(R.string.common_the_account_logged_elsewhere), true);

    public static final ErrorCode LOGOUT_LOGIN_ERROR = new ErrorCode(21005,
            ResourceUtils.getString(R.string.common_session_logged_error), true);

    /**
     * Constants need not appear in numeric order. For example, 10028 is declared before 10002, and
     * 50004 sits among the 11000s. The registry only requires that no number is used twice.
     */
    public static final ErrorCode USERINFO_NOT_EXIST = new ErrorCode(10000, ResourceUtils.getString(R.string.common_user_not_registered));

    public static final ErrorCode USERINFO_EXIST = new ErrorCode(10001, ResourceUtils.getString(R.string.common_user_already_registered));

    public static final ErrorCode USER_NAME_HAS_SENSITIVITY = new ErrorCode(10028, ResourceUtils.getString(R.string.common_name_contains_sensitive_words));

    public static final ErrorCode FAILED_ADD_USER = new ErrorCode(10002, ResourceUtils.getString(R.string.common_failed_to_add_user));

    public static final ErrorCode INVITE_CODE_NOT_EXIST = new ErrorCode(10003, ResourceUtils.getString(R.string.common_invitation_code_not_exist));

    public static final ErrorCode UPDATE_AVATAR_ERROR = new ErrorCode(10004, ResourceUtils.getString(R.string.common_uploading_head_failed));

    public static final ErrorCode UPDATE_SEX_ERROT = new ErrorCode(10005, ResourceUtils.getString(R.string.common_failed_change_gender));

    public static final ErrorCode UPDATE_NAME_ERROT = new ErrorCode(10006, ResourceUtils.getString(R.string.common_failed_change_name));

    public static final ErrorCode NAME_FORM_ERROT = new ErrorCode(10024, ResourceUtils.getString(R.string.common_incorrect_name_format));

    public static final ErrorCode NAME_INVITE_CODE_BINDED_TO_DEVICE = new ErrorCode(10025, ResourceUtils.getString(R.string.common_invitation_code_bound_device));

    public static final ErrorCode UPDATE_GRADE_ERROR = new ErrorCode(10007, ResourceUtils.getString(R.string.common_failed_change_gradle));

    public static final ErrorCode UPDATE_NAME_DAILY_ERROR = new ErrorCode(10008, ResourceUtils.getString(R.string.common_nickname_only_changed_once_a_month));

    public static final ErrorCode GET_PHONE_VCODE_ERROR = new ErrorCode(10009, ResourceUtils.getString(R.string.common_failed_obtain_mobile_verification_code));

    public static final ErrorCode BIND_PHONE_ERROR = new ErrorCode(10010, ResourceUtils.getString(R.string.common_failed_bind_mobile_number));

    public static final ErrorCode ERRNO_BINDING_NOT_MATCH = new ErrorCode(10011, ResourceUtils.getString(R.string.common_mobile_phone_bound_or_phone_number_incorrect));

    public static final ErrorCode ERRNO_VCODE_INVALID = new ErrorCode(10012, ResourceUtils.getString(R.string.common_verification_code_invalid));

    public static final ErrorCode BAD_PHONE_NUM = new ErrorCode(10013, ResourceUtils.getString(R.string.common_invalid_mobile_number));

    public static final ErrorCode HAD_BIND_PHONE = new ErrorCode(10014, ResourceUtils.getString(R.string.common_already_bound_number));

    public static final ErrorCode FEED_BACK_ERROR = new ErrorCode(10015, ResourceUtils.getString(R.string.common_feedback_failure));

    public static final ErrorCode HAD_USE_INVITE_CODE = new ErrorCode(10016, ResourceUtils.getString(R.string.common_already_used_invitation_code));

    public static final ErrorCode ERROR_BIND_INVITE_CODE = new ErrorCode(10017, ResourceUtils.getString(R.string.common_bound_invitation_code_failed));

    public static final ErrorCode ADD_NEW_INVITE_CODE_ERROR = new ErrorCode(10018, ResourceUtils.getString(R.string.common_generate_invitation_code_failed));

    public static final ErrorCode PHONE_HAD_BIND = new ErrorCode(10019, ResourceUtils.getString(R.string.common_phone_linked_other_accounts));

    public static final ErrorCode PID_ERROR = new ErrorCode(10020, ResourceUtils.getString(R.string.common_pid_illegal));

    public static final ErrorCode FEED_BACK_CONTENT_ERROR = new ErrorCode(10021, ResourceUtils.getString(R.string.common_feedback_content_invalid));

    public static final ErrorCode INVITE_CODE_IS_YOUR_SELF = new ErrorCode(10022, ResourceUtils.getString(R.string.common_not_fill_your_invitation_code));

    public static final ErrorCode NO_SCHOOL_INFO = new ErrorCode(10030, ResourceUtils.getString(R.string.common_not_set_school_information));

    public static final ErrorCode USER_OFF_GPS = new ErrorCode(10032, ResourceUtils.getString(R.string.common_close_nearby_people));

    public static final ErrorCode PIC_IS_NOT_UPLOADED_FILE = new ErrorCode(11000, ResourceUtils.getString(R.string.common_invalid_up_file));

    public static final ErrorCode ERROR_UPLOAD_ERR_INI_SIZE = new ErrorCode(11001, ResourceUtils.getString(R.string.common_big_file));

    public static final ErrorCode ERROR_UPLOAD_ERR_FORM_SIZE = new ErrorCode(11002, ResourceUtils.getString(R.string.common_big_file));

    public static final ErrorCode ERROR_UPLOAD_ERR_PARTIAL = new ErrorCode(11003, ResourceUtils.getString(R.string.common_failed_up_pic));

    public static final ErrorCode ERROR_UPLOAD_ERR_NO_FILE = new ErrorCode(11004, ResourceUtils.getString(R.string.common_failed_up_pic));

    public static final ErrorCode ERROR_UPLOAD_ERR_NO_TMP_DIR = new ErrorCode(11005, ResourceUtils.getString(R.string.common_failed_up_pic));

    public static final ErrorCode ERROR_UPLOAD_ERR_CANT_WRITE = new ErrorCode(11006, ResourceUtils.getString(R.string.common_failed_up_pic));

    public static final ErrorCode ERROR_UPLOAD_ERR_EXTENSION = new ErrorCode(11007, ResourceUtils.getString(R.string.common_failed_up_pic));

    public static final ErrorCode ERROR_UPLOAD_EXCEED_MAX = new ErrorCode(11008, ResourceUtils.getString(R.string.common_image_size_out_of_limit));

    public static final ErrorCode ERROR_IS_NOT_A_PICTURE = new ErrorCode(11009, ResourceUtils.getString(R.string.common_image_format_error));

    public static final ErrorCode ERROR_UPLOAD_PIC_FAILED = new ErrorCode(11010, ResourceUtils.getString(R.string.common_failed_up_pic));

    public static final ErrorCode DATA_EXCEED_MAX_LENGTH = new ErrorCode(11011, ResourceUtils.getString(R.string.common_content_len_too_long));

    public static final ErrorCode ASK_ERROR = new ErrorCode(11012, ResourceUtils.getString(R.string.common_failed_ask));

    public static final ErrorCode FREE_COUNT_EXCEED_LIMI = new ErrorCode(11013, ResourceUtils.getString(R.string.common_no_opportunity_for_questions));

    public static final ErrorCode SEND_MSG_ERROR = new ErrorCode(11014, ResourceUtils.getString(R.string.common_reply_commit_failed));

    public static final ErrorCode QUESTION_NOT_EXISTS = new ErrorCode(11015, ResourceUtils.getString(R.string.common_there_is_no_problem));

    public static final ErrorCode ECERCISE_NOT_EXISTS = new ErrorCode(50004, ResourceUtils.getString(R.string.common_problem_set_not_exist));

    public static final ErrorCode ERROR_CIRCLE_DELETE = new ErrorCode(11053, ResourceUtils.getString(R.string.common_offline_circle));

    public static final ErrorCode QUESTION_HAS_SOLVED = new ErrorCode(11016, ResourceUtils.getString(R.string.common_problem_solved));

    public static final ErrorCode ANSWER_SET_GOOD = new ErrorCode(11017, ResourceUtils.getString(R.string.common_question_already_set_praise));

    public static final ErrorCode ANSWER_HAD_THANKS = new ErrorCode(11025, ResourceUtils.getString(R.string.common_question_has_been_thanked));

    public static final ErrorCode ANSWER_HAD_INVITE = new ErrorCode(11026, ResourceUtils.getString(R.string.common_already_evaluation));

    public static final ErrorCode ERROR_ASK_REPEAT = new ErrorCode(11018, ResourceUtils.getString(R.string.common_questions_repeatedly));

    public static final ErrorCode QUALITY_LOW_EMAIL_INVALID = new ErrorCode(11019, ResourceUtils.getString(R.string.common_problem_includes_email));

    public static final ErrorCode ERRNO_Q_DELETED_UNCHANGE = new ErrorCode(11020, ResourceUtils.getString(R.string.common_problem_delete_status_not_change));

    public static final ErrorCode ERRNO_R_DELETED_UNCHANGE = new ErrorCode(11021, ResourceUtils.getString(R.string.common_answer_delete_status_not_change));

    public static final ErrorCode UPDATE_QUESTION_ERROR = new ErrorCode(11022, ResourceUtils.getString(R.string.common_failed_update_problem));

    public static final ErrorCode QUESTION_HAS_DELETED = new ErrorCode(11023, ResourceUtils.getString(R.string.common_problem_already_del));

    public static final ErrorCode Mall_GIFT_NOT_EXIST = new ErrorCode(12002, ResourceUtils.getString(R.string.common_gift_not_exist));

    public static final ErrorCode EXCHANGE_LIMIT_NOT_MATCH = new ErrorCode(12003, ResourceUtils.getString(R.string.common_gift_exchange_failure));

    public static final ErrorCode ADD_USER_GIFT_FAILED = new ErrorCode(12004, ResourceUtils.getString(R.string.common_gift_exchange_failure));

    public static final ErrorCode MALL_OP_WEALTH_FAILED = new ErrorCode(12005, ResourceUtils.getString(R.string.common_gift_exchange_failure));

    public static final ErrorCode ERRNO_MALL_OTHER = new ErrorCode(12006, ResourceUtils.getString(R.string.common_gift_exchange_failure));

    public static final ErrorCode ERRNO_GIFT_NOT_ENOUGH = new ErrorCode(12007, ResourceUtils.getString(R.string.common_not_enough_gifts));

    public static final ErrorCode GIFT_NOT_EXIST = new ErrorCode(12008, ResourceUtils.getString(R.string.common_try_submitting_again));

    public static final ErrorCode HAD_SET_ADDRESS = new ErrorCode(12009, ResourceUtils.getString(R.string.common_already_submitted_address));

    public static final ErrorCode SET_ADDRESS_FAILED = new ErrorCode(12010, ResourceUtils.getString(R.string.common_try_submitting_again));

    public static final ErrorCode PHOTO_SHOW_ALREADY_EXIST = new ErrorCode(13100, ResourceUtils.getString(R.string.common_already_upload_cute_pictures));

    public static final ErrorCode PHOTO_SHOW_SPAMED = new ErrorCode(13101, ResourceUtils.getString(R.string.common_not_upload_cute_pictures));

    public static final ErrorCode NOT_FRIEND = new ErrorCode(14003, ResourceUtils.getString(R.string.common_not_good_friends));

    public static final ErrorCode WEALTH_NET_ENOUGH = new ErrorCode(11029, ResourceUtils.getString(R.string.common_lack_money));

    public static final ErrorCode TASK_NO_PACKAGE = new ErrorCode(16003, ResourceUtils.getString(R.string.common_no_gift_packs_available));

    public static final ErrorCode TASK_HAS_PACKAGE = new ErrorCode(16002, ResourceUtils.getString(R.string.common_already_got_bag));

    public static final ErrorCode TASK_NOT_PACKAGE = new ErrorCode(16001, ResourceUtils.getString(R.string.common_new_handbag_not_exist));

    public static final ErrorCode TASK_NOT_NULL = new ErrorCode(16000, ResourceUtils.getString(R.string.common_task_not_exit));

    public static final ErrorCode SCAN_MORE_THAN_LIMIT = new ErrorCode(18000, ResourceUtils.getString(R.string.common_too_many_scan));

    public static final ErrorCode FRIEND_ID_IS_FRIEND = new ErrorCode(14005, ResourceUtils.getString(R.string.common_already_friends));

    public static final ErrorCode FRIEND_ID_NOT_FOUND = new ErrorCode(14008, ResourceUtils.getString(R.string.common_code_not_exist));

    public static final ErrorCode GAME_POINT_NOTENOUGH = new ErrorCode(81200, ResourceUtils.getString(R.string.common_lack_gold_coins));

    public static final ErrorCode PASSPORT_REGISTERED = new ErrorCode(21000, ResourceUtils.getString(R.string.common_phone_registered));

    public static final ErrorCode PASSPORT_NO_REGISTER = new ErrorCode(21001, ResourceUtils.getString(R.string.common_phone_not_registered));

    public static final ErrorCode SEND_VERIFY_CODE_ERROR = new ErrorCode(21002, ResourceUtils.getString(R.string.common_failed_send_verification_code));

    public static final ErrorCode PASSPORT_REGISTER_BAIDU = new ErrorCode(21008, ResourceUtils.getString(R.string.common_already_register));

    public static final ErrorCode PASSWORD_CHECK_ERRROR = new ErrorCode(21004, ResourceUtils.getString(R.string.common_password_verification_failure), true);

    public static final ErrorCode SEVEN_DAY_PLAN_PURCHASE_REPEAT = new ErrorCode(19006, ResourceUtils.getString(R.string.common_already_buy_7_package));

    /**
     * Has no text of its own and keeps isUseServerStr false, so valueOf never fills it from the
     * server. Any display text must come from the caller.
     */
    public static final ErrorCode COMPOSITION_UPLOAD_NO_USER_DATA = new ErrorCode(24003, "");

    public static final ErrorCode VERIFY_CODE_ERROR = new ErrorCode(21003, ResourceUtils.getString(R.string.common_verification_code_error));

    public static final ErrorCode LIVE_CART_PAY_ERROR = new ErrorCode(50206, ResourceUtils.getString(R.string.common_teacher_account_not_allowed_register));

    public static final ErrorCode SERVER_BUSY = new ErrorCode(18007, ResourceUtils.getString(R.string.common_server_busy_error));

    /**
     * Client-side failures such as no connection, timeout, parse or SSL errors use negative
     * numbers from -100680000 down to -100680010, so they cannot collide with the positive numbers
     * the server sends. Like every constant, their strings are read once, when the class
     * initialises.
     */
    public static final ErrorCode CLIENT_NO_NETWORK_EXCEPTION =
            new ErrorCode(-100680000,
                    ResourceUtils.getString(R.string.common_net_no_connecting));

    public static final ErrorCode  CLIENT_NET_EXCEPTION =
            new ErrorCode(-100680001,
                    ResourceUtils.getString(R.string.common_net_error));

    public static final ErrorCode CLIENT_PARSE_EXCEPTION =
            new ErrorCode(-100680002,
                    ResourceUtils.getString(R.string.common_data_parser_error));

    public static final ErrorCode CLIENT_TIMEOUT_EXCEPTION =
            new ErrorCode(-100680003,
                    ResourceUtils.getString(R.string.common_timeout_error));

    public static final ErrorCode CLIENT_URL_INVALID_EXCEPTION =
            new ErrorCode(-100680004,
                    ResourceUtils.getString(R.string.common_illegal_url));

    public static final ErrorCode CLIENT_PB_PARSE_EXCEPTION =
            new ErrorCode(-100680005,
                    ResourceUtils.getString(R.string.common_data_parser_error));

    public static final ErrorCode CLIENT_AUTH_EXCEPTION =
            new ErrorCode(-100680006,
                    ResourceUtils.getString(R.string.common_authentication_error));

    public static final ErrorCode CLIENT_OOM_EXCEPTION =
            new ErrorCode(-100680007,
                    ResourceUtils.getString(R.string.common_net_error));

    public static final ErrorCode CLIENT_SERVER_EXCEPTION =
            new ErrorCode(-100680008,
                    ResourceUtils.getString(R.string.common_server_error));

    public static final ErrorCode CLIENT_SSL_EXCEPTION =
            new ErrorCode(-100680009,
                    ResourceUtils.getString(R.string.common_ssl_connect_error));

    public static final ErrorCode CLIENT_UNKNOWN_EXCEPTION =
            new ErrorCode(-100680010,
                    ResourceUtils.getString(R.string.common_unknown_exception));


    /**
     * Suppresses the lint warning for the String.format call below, which uses the default locale.
     */
    @SuppressLint("DefaultLocale")
    private ErrorCode(int errNo, String info, boolean isUseServerStr) {
        this.errNo = errNo;
        this.info = info;
        this.isUseServerStr = isUseServerStr;

        // A duplicate number is fatal. If two constants shared, say, 10000, the exception would be
        // thrown during static initialisation and surface as an ExceptionInInitializerError, so
        // the class would fail to load at all.
        if (errorCodes.get(errNo) != null) {
            //错误码重复定义时, 直接抛出异常
            final String errorMessageTemp = "Error code repeated: %d:%s";
            final String errorMessage = String.format(errorMessageTemp, errNo, info);
            throw new RuntimeException(errorMessage);
        }
        // Registration happens last, only after the duplicate check passes, so a failed
        // construction leaves the registry unchanged.
        errorCodes.put(errNo, this);
    }

    /**
     * Other code uses this to add its own codes. For a number already registered, it logs and
     * returns the existing object unchanged, ignoring the new info and isUseServerStr. So
     * newErrorCode(3, "x", true) returns USER_NOT_LOGIN with its original text and flag. Only a
     * new number reaches the constructor, so this path never throws.
     */
    public static ErrorCode newErrorCode(int errNo, String info, boolean isUseServerStr) {
        ErrorCode errorCode = errorCodes.get(errNo);
        if (errorCode != null) {
            Log.e("ErrorCode", "errorCode redefined code = " + errNo + " errorInfo = " + info);
            return errorCode;
        }
        return new ErrorCode(errNo, info, isUseServerStr);
    }

    /**
     * Shorthand used by most constants. It keeps the local resource text regardless of what the
     * server returns.
     */
    private ErrorCode(int errNo, String info) {
        this(errNo, info, false);
    }

    /**
     * Turns an error number from a response into its shared instance. The remote message is
     * recorded on every call, and it replaces the text only for codes that allow server strings.
     */
    public static ErrorCode valueOf(int errNo, String remoteErrMsg) {
        ErrorCode errorCode = errorCodes.get(errNo);
        if (errorCode != null) {
            // The shared object is changed in place. Once valueOf(1, "bad id") runs,
            // PARAM_ERROR.getErrorInfo() returns "bad id" for every later reader. A later call
            // with an empty message keeps the last text, not the original resource string.
            if (errorCode.isUseServerStr) {
                errorCode.info = TextUtils.isEmpty(remoteErrMsg) ? errorCode.info : remoteErrMsg;
            }
            // Written even when empty. A call with an empty message therefore clears the previous
            // remote text, even though info keeps it.
            errorCode.remoteErrMsg = remoteErrMsg;
            return errorCode;
        } else {
            // An unseen number gets a new object with isUseServerStr true, and the constructor
            // also registers it. valueOf(777, "") gives the unknown-error resource text followed
            // by ":777", while valueOf(777, "oops") gives "oops". A second valueOf(777, ...) takes
            // the registered branch above and returns this same object.
            ErrorCode curErrCode = new ErrorCode(errNo,
                    TextUtils.isEmpty(remoteErrMsg) ?
                            ResourceUtils.getString(R.string.common_unknown_error) + ":" + errNo : remoteErrMsg, true);
            // Set only on this path. Because the object stays registered, later lookups of the
            // same number keep returning isUnknown true, even through the registered branch.
            curErrCode.isUnknown = true;
            return curErrCode;
        }
    }

    /**
     * Either the local resource text or, for isUseServerStr codes, the last non-empty server
     * message that valueOf stored.
     */
    public String getErrorInfo() {
        return info;
    }

    public int getErrorNo() {
        return errNo;
    }

    /**
     * Null until valueOf has been called for this number, for example on constants used directly
     * such as CLIENT_TIMEOUT_EXCEPTION.
     */
    public String getRemoteErrMsg() {
        return remoteErrMsg;
    }

    /**
     * False for every constant and for codes added through newErrorCode. It is true only for
     * numbers first met by valueOf.
     */
    public boolean isUnknown() {
        return isUnknown;
    }

    /**
     * Formats as number, colon, current info. For example, a code 10008 that valueOf changed to
     * "try later" prints "10008:try later".
     */
    @Override
    public String toString() {
        return errNo + ":" + info;
    }
}
