/*
 * A search result for correction responses, built by static factories from a CorrectSearch.
 * fromCorrect is the full path. SearchUtils builds the word list, assignSeqNo gives a sorted list,
 * each sorted item becomes one search-parameter JSON string in items, and flags are derived from
 * that same sorted list. fromCorrectType gives a loading placeholder. fromIntercept sets status 5
 * only for a nonzero intercept code. The NetError constructor uses SearchResult's error mapping.
 */
package com.bridania.atp.activity.search.entity;

import com.baidu.homework.common.net.NetError;
import com.bridania.atp.activity.search.fuse.FuseBean;
import com.bridania.atp.common.net.model.v1.CorrectSearch;

import java.util.ArrayList;
import java.util.List;

import app.search2.SearchUtils;

public class FuseResult extends SearchResult {
    public boolean showAnswer;

    public List<FuseBean> wordList = new ArrayList<>();
    public ArrayList<FuseBean> sortedWords = new ArrayList<>();
    public ArrayList<Boolean> flags = new ArrayList<>();
    public int lineCount = 0;
    public int courseId = 0;
    public int rowCount = 0;
    public int colCount = 0;
    public int lineIndex = 0;
    public boolean isHandwritten = false;
    public int correctNum = 0;
    public int blankCount = 0;
    public int errorNum = 0;

    public static FuseResult fromCorrect(CorrectSearch correctSearch, boolean showAnswer, int chapterQid, int searchTer, int scene) {

        FuseResult result = new FuseResult();
        result.rotateAngle = correctSearch.rotateAngle;
        // Width and height swap unless the angle is a multiple of 180. For example, 90 or 270
        // turns an 800x600 image into imageWidth 600 and imageHeight 800, while 0 or 180 keeps
        // 800x600. So does 45 → 45 is not a multiple of 180, so it swaps as well.
        boolean horizontal = result.rotateAngle % 180 == 0;
        result.imageWidth = horizontal ? correctSearch.orgImg.getWidth() : correctSearch.orgImg.getHeight();
        result.imageHeight = horizontal ? correctSearch.orgImg.getHeight() : correctSearch.orgImg.getWidth();

        result.wordList = SearchUtils.buildFuseItems(correctSearch);

        ArrayList<FuseBean> sortedList = SearchUtils.assignSeqNo(result.wordList);

        result.searchId = correctSearch.sid;

        int size = sortedList.size();
        // One JSON string per sorted item, in sorted order. For example, 3 items give 3 strings
        // and resultCount = 3.
        result.items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            result.items.add(SearchUtils.buildSearchParamJson(sortedList.get(i), chapterQid, searchTer, scene));
        }

        result.correctNum = correctSearch.statisticsInfo.getCorrectNum();
        result.errorNum = correctSearch.statisticsInfo.getErrorNum();

        // resultCount equals sortedList's size and so matches items.size(); wordList still holds
        // what buildFuseItems returned.
        result.resultCount = size;
        result.sortedWords = sortedList;
        result.flags = SearchUtils.getResultFlags(sortedList);
        result.showAnswer = showAnswer;
        result.courseId = correctSearch.courseId;
        result.chatId = correctSearch.chatId;

        // The intercept fields are copied even when interceptCode is 0, and resultStatus keeps its
        // default of 0, unlike in fromIntercept.
        result.interceptCode = correctSearch.interceptCode;
        result.interceptMsg = correctSearch.interceptMsg;

        return result;
    }

    /**
     * Fills only searchType, resultStatus and the image size; everything else keeps its default.
     */
    public static FuseResult fromCorrectType(CorrectSearch correctSearch, int targeId) {

        FuseResult result = new FuseResult();
        result.searchType = targeId;
        result.resultStatus = 1;
        // This uses the same swap rule as fromCorrect but reads the angle straight from
        // correctSearch, because result.rotateAngle is not set here and stays 0.
        boolean horizontal = correctSearch.rotateAngle % 180 == 0;
        result.imageWidth = horizontal ? correctSearch.orgImg.getWidth() : correctSearch.orgImg.getHeight();
        result.imageHeight = horizontal ? correctSearch.orgImg.getHeight() : correctSearch.orgImg.getWidth();

        return result;
    }

    public FuseResult() {
    }

    /**
     * The SearchResult constructor sets resultStatus to 2 and maps the error code to errorType.
     */
    public FuseResult(NetError netError) {
        super(netError);
    }

    public static FuseResult errorResult(NetError netError) {
        return new FuseResult(netError);
    }

    public static FuseResult emptyResult() {
        return new FuseResult();
    }

    public static FuseResult fromIntercept(CorrectSearch search) {
        FuseResult result = new FuseResult();
        // With interceptCode 0 the new result is returned untouched, the same as emptyResult.
        if (0 != search.interceptCode) {
            result.resultStatus = 5;
            result.interceptCode = search.interceptCode;
            result.interceptMsg = search.interceptMsg;
        }
        return result;
    }
}
