/*
 * Entry of GenerateAIHead's list; its strings start empty, and status and type start at 0.
 */
package com.bridania.atp.common.net.model.v1;

import java.io.Serializable;

public class ExistListItem implements Serializable {

    public String avatar = "";

    public String avatarUrl = "";

    public String configName = "";

    public int status = 0;

    public int type = 0;
}
