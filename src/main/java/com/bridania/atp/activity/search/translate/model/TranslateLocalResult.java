/*
 * Packages translation responses as search results. Factory methods build an empty or error
 * result, copy image size, chat id, intercept data and one built JSON item from a TranslateResult,
 * or mark a result as intercepted when a response carries a nonzero intercept code. Both
 * constructors start every list empty and every counter at zero, so each factory sets only what
 * differs. Image dimensions are read through the inherited rotation angle.
 */
package com.bridania.atp.activity.search.translate.model;

import com.baidu.homework.common.net.NetError;
import com.bridania.atp.activity.search.entity.SearchResult;
import com.bridania.atp.activity.search.fuse.FuseBean;

import java.util.ArrayList;
import java.util.List;

import translate.TranslateJsonBuilder;

public class TranslateLocalResult extends SearchResult {

    /**
     * None of the factories below add to these three lists, so they stay empty until other code
     * fills them.
     */
    public List<FuseBean> items2;
    public ArrayList<FuseBean> selectedItems;
    public ArrayList<Boolean> itemFlags;
    public int pageIndex;
    public int blockCount;
    public int startOffset;
    public int endOffset;
    public int retryCount;
    public boolean hasMore;
    public int lineCount;
    public int wordCount;
    public int charCount;
    /**
     * Holds the response passed to fromResult; the other factories leave it null.
     */
    public TranslateResult rawResult;
    /**
     * Only fromResult sets this; every other path leaves it false.
     */
    public boolean fromLocalSource;

    public TranslateLocalResult() {
        this.items2 = new ArrayList();
        this.selectedItems = new ArrayList();
        this.itemFlags = new ArrayList();
        this.pageIndex = 0;
        this.blockCount = 0;
        this.startOffset = 0;
        this.endOffset = 0;
        this.retryCount = 0;
        this.hasMore = false;
        this.lineCount = 0;
        this.wordCount = 0;
        this.charCount = 0;
    }

    /**
     * Hands the error to the superclass, then applies the same defaults as the no-argument
     * constructor.
     */
    public TranslateLocalResult(NetError netError) {
        super(netError);
        this.items2 = new ArrayList();
        this.selectedItems = new ArrayList();
        this.itemFlags = new ArrayList();
        this.pageIndex = 0;
        this.blockCount = 0;
        this.startOffset = 0;
        this.endOffset = 0;
        this.retryCount = 0;
        this.hasMore = false;
        this.lineCount = 0;
        this.wordCount = 0;
        this.charCount = 0;
    }

    public static TranslateLocalResult fromError3(NetError error) {
        return new TranslateLocalResult(error);
    }

    public static TranslateLocalResult empty3() {
        return new TranslateLocalResult();
    }

    public static TranslateLocalResult fromResult(TranslateResult result, boolean fromLocal, int searchType) {
        TranslateLocalResult resultBean = new TranslateLocalResult();
        resultBean.searchType = searchType;
        // width and height swap when the image is rotated by 90 or 270 degrees
        boolean upright = resultBean.rotateAngle % 180 == 0;
        // The original image must be present. A null value throws here, before any other field on the
        // result is set.
        TranslateResult.OriginalImageDTO originalImage = result.getOriginalImage();
        resultBean.imageWidth = upright ? originalImage.getWidth() : originalImage.getHeight();
        resultBean.imageHeight = upright ? result.getOriginalImage().getHeight() : result.getOriginalImage().getWidth();
        // Fixed at 1 because exactly one item is appended below.
        resultBean.resultCount = 1;
        resultBean.fromLocalSource = fromLocal;
        resultBean.chatId = result.getChatId();
        // Builds one JSON item from the whole response with index 0 and appends it to the
        // inherited items list.
        resultBean.items.add(TranslateJsonBuilder.buildTranslateJson(result, 0));
        resultBean.interceptCode = result.getInterceptCode();
        resultBean.interceptMsg = result.getInterceptMsg();
        resultBean.rawResult = result;
        return resultBean;
    }

    public static TranslateLocalResult fromWordIntercept(TranslateWordBean wordBean) {
        TranslateLocalResult result = new TranslateLocalResult();
        // The word bean returns a boxed Integer, so null is checked before unboxing; null or 0
        // leaves a plain empty result. For example, code 7 gives resultStatus 5 with code 7 and
        // its message copied.
        if (wordBean.getInterceptCode() != null && wordBean.getInterceptCode().intValue() != 0) {
            result.resultStatus = 5;
            result.interceptCode = wordBean.getInterceptCode();
            result.interceptMsg = wordBean.getInterceptMsg();
        }
        return result;
    }

    public static TranslateLocalResult fromIntercept(TranslateResult translateResult) {
        TranslateLocalResult result = new TranslateLocalResult();
        // This response returns a primitive int, so no null check is needed; a zero code returns
        // an untouched empty result.
        int code = translateResult.getInterceptCode();
        if (translateResult.getInterceptCode() != 0) {
            result.resultStatus = 5;
            result.interceptCode = code;
            result.interceptMsg = translateResult.getInterceptMsg();
        }
        return result;
    }

    public static TranslateLocalResult createWithImageSize(TranslateResult translateResult, int seachType) {
        TranslateLocalResult resultBean = new TranslateLocalResult();
        resultBean.searchType = seachType;
        // Status 1 is set with only the search type and image size filled in; no items, chat id or
        // intercept data are copied.
        resultBean.resultStatus = 1;
        // width and height swap when the image is rotated by 90 or 270 degrees
        boolean upright = resultBean.rotateAngle % 180 == 0;
        TranslateResult.OriginalImageDTO originalImage = translateResult.getOriginalImage();
        resultBean.imageWidth = upright ? originalImage.getWidth() : originalImage.getHeight();
        TranslateResult.OriginalImageDTO originalImage2 = translateResult.getOriginalImage();
        resultBean.imageHeight = upright ? originalImage2.getHeight() : originalImage2.getWidth();
        return resultBean;
    }
}
