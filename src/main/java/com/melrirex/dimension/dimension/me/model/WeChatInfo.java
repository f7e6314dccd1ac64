/*
 * Plain holder for the pay parameters, all kept as strings, including timestamp. They are read
 * through getters only and are meant to be copied unchanged into the pay request.
 */
package com.melrirex.dimension.dimension.me.model;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay parameters from the server, copied into the pay request.
 */
public class WeChatInfo {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String sign;
    private String timestamp;
    /**
     * "package" is a Java keyword, so the field is named packageX and Gson maps the JSON key
     * "package" onto it.
     */
    @SerializedName("package")
    private String packageX;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageX() {
        return packageX;
    }
}
