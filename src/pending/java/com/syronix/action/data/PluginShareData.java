/*
 * Mutable share payload whose defaults come from the application: the title is the app label and
 * the url is a string resource, both read when an instance is created.
 */
package com.syronix.action.data;

import com.syronix.action.utils.CoreShareUtils;
import com.syronix.plugin.R$string;

import java.util.List;

import app.net.config.AppContextHolder;

public class PluginShareData {
    public String title = CoreShareUtils.getAppName();
    public String content = "";
    public String url = AppContextHolder.getContext().getString(R$string.common_share_yingyongbao);
    public List<Long> channelArray;
    public String imgUrl = "";
    public String origin = "";
    public String icon = "";
    public String imgBase64 = "";
    public long shotScreen;
    public String fileExtension = "";
    /**
     * Starts at -1 rather than the default 0 of the other numeric fields.
     */
    public long directChannel = -1;
    public String miniProgramId  = "";
    public String miniProgramPath  = "";
    public String contentWeiBo  = "";
    public String contentWeibo  = "";
    public long style;
}
