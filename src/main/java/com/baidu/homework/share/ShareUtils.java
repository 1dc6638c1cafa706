/*
 * Collects the common vocabulary of the share feature: sharePath tag values and integer type codes
 * per channel, icon sources, platform, mode and source enums, and the callback interfaces. Loading
 * the class fills STATIC_SHARE_COMM_ITEM with six ShareItem entries, one per type code 0 to 5. It
 * also reads shareIconResUrl from the context AppContextHolder holds, so that context must exist
 * before the class is first touched. ShareParams is a mutable bag of share inputs whose chainable
 * methods each write one field and return the same object. UiListenerConsumer is the interface
 * QQShareHelper.registerListener checks when handing its SDK listener to an activity.
 */
package com.baidu.homework.share;

import android.app.Activity;
import android.content.Context;

import app.net.config.AppContextHolder;
import com.baidu.homework.common.utils.INoProguard;
import com.baidu.homework.common.utils.ImageUrlUtil;
import com.tencent.tauth.IUiListener;
import dialog.DialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils implements INoProguard {
    /**
     * This is the query key the SHARE_PATH values are appended under; QQShareHelper passes the
     * same literal "sharePath".
     */
    public static final String SHARE_PATH = "sharePath";
    /**
     * Each path string is its channel's SHARE_TYPE code plus two: QQ 0 gives "2", Qzone 1 gives
     * "3", and so on up to copy 5, which gives "7".
     */
    public static final String SHARE_PATH_COPY = "7";
    public static final String SHARE_PATH_QQ = "2";
    public static final String SHARE_PATH_QZ = "3";
    public static final String SHARE_PATH_WEIBO = "6";
    public static final String SHARE_PATH_WX = "4";
    public static final String SHARE_PATH_WX_CIRCLE = "5";
    /**
     * Not final: ShareParams copies it when each instance is created, so a change affects only
     * instances built afterwards.
     */
    public static String SHARE_DEFAULT_TITLE = "学习助手";
    /**
     * Type codes run from 0 to 5. The static block tags the six common items with these same
     * values, and SharePlatform's constants are declared in the same order.
     */
    public static final int SHARE_TYPE_COPY = 5;
    public static final int SHARE_TYPE_QQ = 0;
    public static final int SHARE_TYPE_QZ = 1;
    public static final int SHARE_TYPE_WEIBO = 4;
    public static final int SHARE_TYPE_WX = 2;
    public static final int SHARE_TYPE_WX_CIRCLE = 3;
    /**
     * Declared before the static block, so it is already an empty list when the block adds to it.
     * Placing it after the block would leave it null during those adds.
     */
    static List<ShareItem> STATIC_SHARE_COMM_ITEM = new ArrayList();
    /**
     * Set once in the static block from a string resource; ShareIconSource reads it when that enum
     * initializes.
     */
    static String shareIconResUrl;

    /**
     * Pairs a raw resource id with an image URL; -1 marks entries that have only a URL.
     */
    public enum ShareIconSource {
        VACATION_ICON_URL_TEMP(-1, "http://images.example/vacation.png"),
        /**
         * ICON_URL and LAUNCHER resolve their URL once, when this enum initializes. Reading
         * shareIconResUrl first initializes ShareUtils, whose static block sets it. The fallback
         * URL is used when ImageUrlUtil.isEmpty reports that value empty, and later changes to
         * shareIconResUrl do not reach these constants.
         */
        ICON_URL(-1, ImageUrlUtil.isEmpty(ShareUtils.shareIconResUrl) ? "https://cdn.example/share_icon.png@w_144,h_144" : ShareUtils.shareIconResUrl),
        LAUNCHER(R.raw.icon, ImageUrlUtil.isEmpty(ShareUtils.shareIconResUrl) ? "https://cdn.example/share_icon.png@w_144,h_144" : ShareUtils.shareIconResUrl),
        VACATION(R.raw.vacation, "http://images.example/vacation.png"),
        Q_COIN(R.raw.qcoin_invite, "http://images.example/qcoin_invite.png");
        
        /**
         * Public and non-final, so assigning rawResId or url changes the constant for every user
         * in the process.
         */
        public int rawResId;
        public String url;

        ShareIconSource(int res, String url) {
            this.rawResId = res;
            this.url = url;
        }
    }

    public enum SharePlatform {
        QQ_FRIEND,
        QQ_CIRCLE,
        WEIXIN_FRIEND,
        WEIXIN_CIRCLE,
        WEIBO,
        COPY
    }

    static {
        // Runs before the items are added, so the URL is in place first. getString needs
        // AppContextHolder to hold a context already.
        shareIconResUrl = AppContextHolder.getContext().getString(R.string.share_icon_res_url);
        // The five platform icons come from the design library's resources and the copy-link icon
        // from this package's; list order is type order, 0 to 5.
        addShareItemToStatic(0, com.syronix.design.R.drawable.common_share_dialog_qq_icon2, "QQ");
        addShareItemToStatic(1, com.syronix.design.R.drawable.common_share_dialog_qq_zone_icon2, "QQ空间");
        addShareItemToStatic(2, com.syronix.design.R.drawable.common_share_dialog_wechat_friends_icon2, "微信");
        addShareItemToStatic(3, com.syronix.design.R.drawable.common_share_dialog_wechat_circle_icon2, "朋友圈");
        addShareItemToStatic(4, com.syronix.design.R.drawable.common_share_dialog_sina_weibo_icon2, "新浪微博");
        addShareItemToStatic(5, R.drawable.common_share_dialog_copy_url, "复制链接");
    }

    /**
     * Each call appends to the shared static list, so calling it again adds a duplicate entry
     * rather than replacing one.
     */
    private static void addShareItemToStatic(int type, int iconResId, String title) {
        ShareItem shareItem = new ShareItem();
        shareItem.setTitle(title);
        shareItem.setIconResId(iconResId);
        shareItem.setType(type);
        STATIC_SHARE_COMM_ITEM.add(shareItem);
    }

    /**
     * Both ShareParams.modeValue and ShareParams.shareMode default to SHARE, though they are
     * separate fields.
     */
    public enum ShareMode {
        SHARE,
        SHARE_URL2IMG,
        SHARE_NG,
        INVITE,
        SHARE_FILE,
        SHARE_MINIPROGRAM
    }

    public enum ShareSource {
        FROM_PICSEARCH,
        FROM_UGCDETAILPAGER,
        FROM_UGCDETAILPAGER_MAIN,
        FROM_DEFAULT
    }

    /**
     * Fields are public and the setters do no checks, so any value, null included, is stored as
     * given. Reference fields without an initializer, such as activity, callback, imageFile,
     * typeIds, shareItems and atSource, start null. Most string fields start empty and flag starts
     * at -1.
     */
    public static class ShareParams {
        public int extraType;
        public int sourceType;
        public int extraFlag;
        public String extraData;
        public Activity activity;
        public File imageFile;
        public List<Integer> typeIds;
        public int requestType;
        public ShareCallback callback;
        public List<? extends ShareItemInfo> shareItems;
        public ShareItemClickListener primaryDialog;
        public ShareItemClickListener secondaryDialog;
        public String title = ShareUtils.SHARE_DEFAULT_TITLE;
        public String content = "";
        public String desc = "";
        public String imageUrl = "";
        public String imageUrlExtra = "";
        public String summary = "";
        /**
         * This int is separate from the flagHolder(String) method, which writes content instead.
         */
        public int flagHolder = 0;
        public String linkUrl = "";
        /**
         * Stays -1 until assigned directly, because no chainable method here writes it:
         * flag(String) sets fileUrl.
         */
        public int flag = -1;
        public String extra = "";
        public String subtitle = "";
        public CharSequence caption = "";
        /**
         * Defaults to LAUNCHER, so getExtraId returns R.raw.icon unless this is changed.
         */
        public ShareIconSource iconSource = ShareIconSource.LAUNCHER;
        @Deprecated
        public String url = "";
        public String shareText = "";
        public boolean enabled = true;
        /**
         * modeValue and shareMode are written by different methods: setModeValue and
         * iconSource(ShareMode) respectively.
         */
        public ShareMode modeValue = ShareMode.SHARE;
        /**
         * Each instance gets its own lists, so adding to one never affects another instance.
         */
        public List<ShareItem> items = new ArrayList();
        public List<ShareItem> customItems = new ArrayList();
        public String shareUrl = "";
        public ShareMode shareMode = ShareMode.SHARE;
        public String fileUrl = "";
        public String fileName = "";
        public String miniProgramId = "";
        public String miniProgramPath = "";
        public int miniProgramType;
        public CharSequence dialogTitle;
        public String statFrom = "";
        public String statType = "";
        public String atSource;
        public int leftMargin;
        public int rightMargin;
        public int numColumns;
        public ShareItemClickListener itemClickListener;
        public ShareItemClickListener customCallBack;

        /**
         * The page address as the caller gave it; shareUrl is this address with the channel tag.
         */
        public String getUrl() {
            return this.url;
        }

        public String getShareTitle() {
            return this.title;
        }

        /**
         * The raw resource of the icon, copied in when neither an image file nor an image URL is given.
         */
        public int getExtraId() {
            return this.iconSource.rawResId;
        }

        /**
         * Writes title, the same field setTitle writes and that getTitle and getShareTitle both
         * return.
         */
        public ShareParams legacyUrl(String title) {
            this.title = title;
            return this;
        }

        /**
         * Writes content, as setContent does; the int field flagHolder is left untouched.
         */
        public ShareParams flagHolder(String content) {
            this.content = content;
            return this;
        }

        /**
         * Writes url, which getUrl returns; setExtra writes the separate extra field.
         */
        public ShareParams extra(String url) {
            this.url = url;
            return this;
        }

        /**
         * Writes fileUrl; the flag field keeps its value.
         */
        public ShareParams flag(String fileUrl) {
            this.fileUrl = fileUrl;
            return this;
        }

        /**
         * Writes fileName; linkUrl is set only by setLinkUrl.
         */
        public ShareParams linkUrl(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /**
         * Writes shareText, as setShareText does; the enabled flag stays as it was.
         */
        public ShareParams enabled(String shareText) {
            this.shareText = shareText;
            return this;
        }

        /**
         * Writes shareMode, not iconSource or modeValue.
         */
        public ShareParams iconSource(ShareMode shareMode) {
            this.shareMode = shareMode;
            return this;
        }

        /**
         * Writes callback, as setCallback does; the imageUrlExtra string is unchanged.
         */
        public ShareParams imageUrlExtra(ShareCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Writes requestType, as setRequestType does; modeValue is unaffected.
         */
        public ShareParams modeValue(int requestType) {
            this.requestType = requestType;
            return this;
        }

        /**
         * Takes a File and writes imageFile, as setImageFile does.
         */
        public ShareParams imageUrl(File imageFile) {
            this.imageFile = imageFile;
            return this;
        }

        /**
         * Takes a String and writes imageUrl, as setImageUrl does.
         */
        public ShareParams imageFile(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public String getContent() {
            return this.content;
        }

        public File getImageFile() {
            return this.imageFile;
        }

        public int getFlag() {
            return this.flag;
        }

        public String getTitle() {
            return this.title;
        }

        public String getDesc() {
            return this.desc;
        }

        /**
         * Stores the given list itself rather than a copy, so later changes to that list show up
         * here.
         */
        public ShareParams setShareItems(List<ShareItem> shareItems2) {
            this.shareItems = shareItems2;
            return this;
        }

        public ShareParams setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public ShareParams setContent(String content) {
            this.content = content;
            return this;
        }

        public ShareParams setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareParams setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public ShareParams setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareParams setImageFile(File imageFile) {
            this.imageFile = imageFile;
            return this;
        }

        public ShareParams setCallback(ShareCallback callback) {
            this.callback = callback;
            return this;
        }

        public ShareParams setModeValue(ShareMode modeValue) {
            this.modeValue = modeValue;
            return this;
        }

        public ShareParams setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public ShareParams setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public ShareParams setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        public ShareParams setShareText(String shareText) {
            this.shareText = shareText;
            return this;
        }

        public ShareParams setTypeIds(List<Integer> typeIds) {
            this.typeIds = typeIds;
            return this;
        }

        public ShareParams setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }
    }

    public void showShareDialog(ShareParams shareParams) {
    }

    /**
     * Returns a new, empty list on every call.
     */
    public List<ShareItem> getCommonList() {
        return new ArrayList();
    }

    public void directShare(ShareParams shareParams) {
    }

    public void showShareDialog(ShareParams shareParams, boolean isFitRTL, ShareSource shareSource) {
    }

    public void showShareDialog(ShareParams shareParams, ShareSource shareSource) {
    }

    public DialogHelper getDialogUtil() {
        return new DialogHelper();
    }

    public void shareProgramToWx(Activity context, String toast, String imageUrl, String title, File imageFile, String path, String userName, int imageUrlSource, ShareCallback callbacks) {
    }

    public void shareProgramToWx(Activity context, String toast, String imageUrl, String title, File imageFile, String path, String userName, ShareCallback callbacks) {
    }

    public void shareProgramToWx(Activity context, String toast, String imageUrl, String title, String filePath, String path, String userName, int imageUrlSource, ShareCallback callbacks) {
    }

    public void dismissDialog() {
    }

    public void shareBigImageToWx(Activity activity, File file, String title, ShareCallback callback) {
    }

    public void shareBigImageWXCircle(Activity activity, File file, String title, ShareCallback callback) {
    }

    public void shareToWeibo(Activity activity, ShareMode mode, String title, File imageFile, String desc, String imageUrlExtra, ShareCallback callback) {
    }

    public void shareUrlToWeibo(Activity activity, String title, File imageFile, String desc, String imageUrlExtra, ShareCallback callback) {
    }

    public void shareUrlToQQ(Activity activity, String title, String linkUrl, String imageUrl, String desc, String linkUrl2, ShareCallback callback) {
    }

    public SharePosterDialog showSharePosterDialog(Context context) {
        return null;
    }

    public void shareUrlToQzone(Activity activity, String title, String linkUrl, String imageUrl, String desc, String linkUrl2, ShareCallback callback) {
    }

    public void shareUrlToWXCircle(Activity activity, String title, String linkUrl, File imageFile, String desc, String imgageUrl, ShareCallback callback) {
    }

    public void shareUrlToWX(Activity activity, String title, String linkUrl, File imageFile, String subtitle, String artist, ShareCallback callback) {
    }

    public void shareAudioToWX(Activity activity, String artist, String title, File imageFile, String subTitle, String imgageUrl, String desc, ShareCallback callback) {
    }

    public void shareAudioToWXCircle(Activity activity, String artist, String title, File imageFile, String subTitle, String imgageUrl, String desc, ShareCallback callback) {
    }

    public void shareFileToQQ(Activity activity, File file, String filePath, ShareCallback callback) {
    }

    public void shareImageToQzone(Activity activity, File file, String filePath, ShareCallback callback) {
    }

    public void shareImageToWXCircle(Activity activity, File file, String filePath, ShareCallback callback) {
    }

    public void shareImageToQQ(Activity activity, File file, String filePath, ShareCallback callback) {
    }

    public void shareImageToWx(Activity activity, File file, String filePath, ShareCallback callback) {
    }

    public void shareFileToQQ(Activity activity, String url, String desc, String linkUrl, String extra, ShareCallback callback) {
    }

    public void shareFileToWx(Activity activity, String url, String desc, String linkUrl, String extra, ShareCallback callback) {
    }

    public void shareImageToWXCircle(Activity activity, String imageUrl, String filePath, ShareCallback callback) {
    }

    public void shareImageToQzone(Activity activity, String filePath, String linkUrl, ShareCallback callback) {
    }

    public void shareImageToQQ(Activity activity, String filePath, String linkUrl, ShareCallback callback) {
    }

    public void shareImageToWx(Activity activity, String filePath, String linkUrl, ShareCallback callback) {
    }

    public void shareFileToWx(Activity activity, File file, String filePath, ShareCallback callback) {
    }

    /**
     * Events tagged with the platform they concern; onShareCancelClick is the only one that
     * carries no platform.
     */
    public interface ShareCallback {
        void onError(SharePlatform sharePlatform, int code, String message);

        void onFinish(SharePlatform sharePlatform);

        void onShareCancelClick();

        void onStart(SharePlatform sharePlatform);

        void onSuccess(SharePlatform sharePlatform);
    }

    /**
     * Receives the Tencent SDK listener that QQShareHelper.registerListener creates for each
     * share.
     */
    public interface UiListenerConsumer {
        void setUiListener(IUiListener iUiListener);
    }
}
