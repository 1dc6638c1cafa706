/*
 * Public mutable fields with no logic; the icon can be a URL or raw bytes, alongside lists of
 * pictures and tags.
 */
package com.cyrebex.college.share.dxlibshare.bean;

import java.util.List;

/**
 * 一次分享的数据：链接、标题、图标、图片
 */
public class ShareNewDataModel {
    public String mIconUrl;
    public byte[] mIconData;
    public String mShareTitle;
    public String mShareSubTitle;
    public String mPageUrl;
    public String mShareFrom;
    public String mShareImg;
    public List<String> shareMultiPics;
    public List<String> tags;
}
