/*
 * Mutable, serializable holder for one event record. Gson reads and writes its six fields under
 * the JSON keys named in the @SerializedName annotations. The constructor sets all six at once,
 * and each field also has a final getter and setter.
 */
package com.dradenor.doraemon.common.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventData implements Serializable {
    @SerializedName("ty")
    private String ty;

    @SerializedName("pid")
    private String pid;

    @SerializedName("id")
    private String id;

    /**
     * A boxed Long, so t can hold null, which a primitive long could not.
     */
    @SerializedName("t")
    private Long t;

    @SerializedName("ext")
    private String ext;

    @SerializedName("extParams")
    private String extParams;


    /**
     * Stores each argument as given, with no null checks.
     */
    public EventData(String ty, String pid, String id, Long t, String ext, String extParams) {
        this.ty = ty;
        this.pid = pid;
        this.id = id;
        this.t = t;
        this.ext = ext;
        this.extParams = extParams;
    }

    public final String getExt() {
        return ext;
    }

    public final String getExtParams() {
        return extParams;
    }

    public final String getId() {
        return id;
    }

    public final String getPid() {
        return pid;
    }

    public final Long getT() {
        return t;
    }

    public final String getTy() {
        return ty;
    }

    public final void setExt(String ext) {
        this.ext = ext;
    }

    public final void setExtParams(String extParams) {
        this.extParams = extParams;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setPid(String pid) {
        this.pid = pid;
    }

    public final void setT(Long t) {
        this.t = t;
    }

    public final void setTy(String ty) {
        this.ty = ty;
    }
}
