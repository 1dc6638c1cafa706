/*
 * A mutable search result with public fields. Static factories fill it for the loading, error,
 * intercepted and success cases, and resultStatus tells these apart. fromWholeResult and
 * fromSearch take the image size from rotateAngle, fill items with JSON strings from
 * SearchJsonUtils and take resultCount from resultList. Only some fields cross a Parcel: status,
 * count, searchId, questionText, requestId, correctCount, textList, items, indices, tags and
 * logId. All other fields return to their defaults after unparceling.
 */
package com.bridania.atp.activity.search.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.NetError;
import com.bridania.atp.common.net.model.v1.WholeSearch;
import com.bridania.atp.common.net.model.v1.WholeSearchResult;
import com.bridania.atp.common.net.model.v1.bean.OrgImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.search2.SearchJsonUtils;

public class SearchResult implements Parcelable {
    public int searchType = 0;
    public int errorType = 0;
    public int state = 0;
    public int resultStatus = 0; /* 0 success 1 loading 2 error 5 intercepted */
    public int resultCount = 0;
    public String searchId = "";
    public String traceId = "";
    public int rotateAngle = 0;
    public String sourceUrl = "";
    public int imageWidth = 0;
    public int imageHeight = 0;
    public String questionText = "";
    public int errorNo;
    public int userMode = 0;
    public String oid;
    public long chatId;
    public String ocrText = "";
    public String requestId = "";
    public List<String> textList = new ArrayList<String>();
    public int correctCount = 0;
    public String subject = "";
    public int errorCount = 0;
    public List<String> items = new ArrayList<String>();
    public int interceptCode = 0;
    public String interceptMsg = "";
    public List<String> tags = new ArrayList<String>();
    public List<String> labels = new ArrayList<String>();
    public HashMap<String, String> extras = new HashMap<String, String>();
    public List<Integer> indices = new ArrayList<Integer>();
    public List<Integer> positions = new ArrayList<Integer>();
    public String logId = "";
    public List<String> questions = new ArrayList<String>();
    public List<String> answers = new ArrayList<String>();
    /**
     * Defaults to true; only fromWholeResult changes it, setting it to whether showImg is null.
     */
    public boolean noImage = true;

    public SearchResult() {
    }

    /**
     * Builds a loading placeholder (status 1, searchType 1) with orgImg's size as given, with no
     * rotation swap; sid goes into chatId, not searchId.
     */
    public static SearchResult fromImage(long sid, OrgImg orgImg) {
        SearchResult fuse = new SearchResult();
        fuse.chatId = sid;
        fuse.imageWidth = orgImg.getWidth();
        fuse.imageHeight = orgImg.getHeight();
        fuse.searchType = 1;
        fuse.resultStatus = 1;
        return fuse;
    }

    /**
     * Maps the error to errorType by testing conditions in order, and the first match wins: no
     * network gives 1, timeout 4, a negative errorNo 3, errorNo 99999 gives 2, server busy 5,
     * otherwise 0. So SERVER_BUSY yields 5 only if its errorNo is neither negative nor 99999. A
     * null netError still gives resultStatus 2, with errorType and errorNo left at 0.
     */
    public SearchResult(NetError netError) {
        resultStatus = 2;

        int type = 0;
        if (null != netError) {
            if (netError.getErrorCode() == ErrorCode.CLIENT_NO_NETWORK_EXCEPTION) {
                type = 1;
            } else if (netError.getErrorCode() == ErrorCode.CLIENT_TIMEOUT_EXCEPTION) {
                type = 4;
            } else if (netError.getErrorCode().getErrorNo() < 0) {
                type = 3;
            } else if (netError.getErrorCode().getErrorNo() == 99999) {
                type = 2;
            } else if (netError.getErrorCode() == ErrorCode.SERVER_BUSY) { // 忙
                type = 5;
            }

            errorNo = netError.getErrorCode().getErrorNo();
        }
        errorType = type;
    }

    public static SearchResult fromError(NetError netError) {
        return new SearchResult(netError);
    }

    public static SearchResult empty() {
        return new SearchResult();
    }


    /**
     * Only a nonzero interceptCode changes anything; otherwise the result matches empty(), with
     * status 0.
     */
    public static SearchResult fromIntercept(WholeSearch search) {
        SearchResult result = new SearchResult();
        if (0 != search.interceptCode) {
            result.resultStatus = 5;
            result.interceptCode = search.interceptCode;
            result.interceptMsg = search.interceptMsg;
        }
        return result;
    }

    public static SearchResult fromWholeResult(com.bridania.atp.common.net.model.v1.WholeSearchResult wholeSearchResult, long sid, int showMode,int continueFlag,int cid) {
        SearchResult searchResult = new SearchResult();
        searchResult.resultStatus = 0;
        searchResult.userMode = wholeSearchResult.userMode;
        searchResult.chatId = sid;
        searchResult.rotateAngle = wholeSearchResult.rotateAngle;
        // rotate is true when the sizes are kept. For multiples of 90 this matches a modulo-180
        // test: 0 or 180 keep the sizes, 90, 270 or -90 swap them. Other angles truncate, so 45
        // gives 0 and keeps the sizes, while 135 gives 1 and swaps them.
        boolean rotate = searchResult.rotateAngle / 90 % 2 == 0;
        searchResult.imageWidth = rotate ? wholeSearchResult.orgImg.getWidth() : wholeSearchResult.orgImg.getHeight();
        searchResult.imageHeight = rotate ? wholeSearchResult.orgImg.getHeight() : wholeSearchResult.orgImg.getWidth();
        searchResult.items = SearchJsonUtils.buildSearchResultJsonList(wholeSearchResult, showMode,continueFlag,cid);
        searchResult.resultCount = wholeSearchResult.resultList.size();
        searchResult.questions = SearchJsonUtils.collectIdxFromSearchResult(wholeSearchResult.resultList);
        searchResult.answers = SearchJsonUtils.collectLocFromSearchResult(wholeSearchResult.resultList);
        searchResult.noImage = wholeSearchResult.showImg == null;
        return searchResult;
    }


    /**
     * Unlike fromWholeResult, this leaves resultStatus at its default of 0, copies the intercept
     * fields even when the code is 0 and takes chatId from wholeSearch; resultSid goes only to
     * buildSearchItemJsonList.
     */
    public static SearchResult fromSearch(WholeSearch wholeSearch, int resultSid) {
        SearchResult searchResult = new SearchResult();
        searchResult.items = SearchJsonUtils.buildSearchItemJsonList(wholeSearch, resultSid);
        searchResult.chatId = wholeSearch.chatId;
        searchResult.oid = wholeSearch.orgImg.getOid();
        searchResult.rotateAngle = wholeSearch.rotateAngle;
        boolean rotate = searchResult.rotateAngle / 90 % 2 == 0;
        searchResult.imageWidth = rotate ? wholeSearch.orgImg.getWidth() : wholeSearch.orgImg.getHeight();
        searchResult.imageHeight = rotate ? wholeSearch.orgImg.getHeight() : wholeSearch.orgImg.getWidth();

        searchResult.interceptCode = wholeSearch.interceptCode;
        searchResult.interceptMsg = wholeSearch.interceptMsg;
        searchResult.resultCount = wholeSearch.resultList.size();
        searchResult.userMode = wholeSearch.userMode;

        searchResult.questions = SearchJsonUtils.collectIdxFromSearch(wholeSearch.resultList);
        searchResult.answers = SearchJsonUtils.collectLocFromSearch(wholeSearch.resultList);
        return searchResult;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added or moved on one
     * side only shifts every later read.
     */
    public SearchResult(Parcel in) {
        resultStatus = in.readInt();
        resultCount = in.readInt();
        searchId = in.readString();
        questionText = in.readString();
        requestId = in.readString();
        correctCount = in.readInt();
        textList = new ArrayList<String>();
        // readStringList fills the list it is handed, so a new empty list is created first.
        in.readStringList(textList);
        items = new ArrayList<String>();
        in.readStringList(items);
        // writeToParcel never writes a null array, so indexArray is non-null for parcels it
        // produced.
        int[] indexArray = in.createIntArray();
        indices = new ArrayList<Integer>();
        for (int index : indexArray) {
            indices.add(index);
        }
        String[] tagArray = in.createStringArray();
        tags = new ArrayList<String>();
        for (String tag : tagArray) {
            tags.add(tag);
        }

        logId = in.readString();
    }

    /**
     * Parcelable uses this to rebuild instances, and it always creates a plain SearchResult
     * through the Parcel constructor.
     */
    public static final Creator<SearchResult> CREATOR = new Creator<SearchResult>() {
        @Override
        public SearchResult createFromParcel(Parcel source) {
            return new SearchResult(source);
        }

        @Override
        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }
    };

    /**
     * Returning 0 declares no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lists are flattened to arrays before writing: indices becomes an int[] by unboxing, so a
     * null element would throw, and tags becomes a String[].
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultStatus);
        dest.writeInt(resultCount);
        dest.writeString(searchId);
        dest.writeString(questionText);
        dest.writeString(requestId);
        dest.writeInt(correctCount);
        dest.writeStringList(textList);
        dest.writeStringList(items);
        int len = indices.size();
        int[] t1 = new int[len];
        for (int i = 0; i < len; i++) {
            t1[i] = indices.get(i);
        }
        dest.writeIntArray(t1);
        String[] s1 = new String[tags.size()];
        for (int j = 0; j < tags.size(); j++) {
            s1[j] = tags.get(j);
        }
        dest.writeStringArray(s1);
        dest.writeString(logId);
    }

}
