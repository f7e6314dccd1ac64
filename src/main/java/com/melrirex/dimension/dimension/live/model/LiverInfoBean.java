/*
 * The snake_case field names match the JSON keys, so under field-name mapping such as JsonUitl's,
 * renaming a field stops it from being filled. There are no setters: values come only from
 * deserialisation and stay null when a key is absent.
 */
package com.melrirex.dimension.dimension.live.model;

/**
 * The liver's room (METHOD_LIVER_INFO "data"): socket address, machine MAC, stream codes, liver.
 * Values are plain text (not Base64).
 */
public class LiverInfoBean {

    private String server_url;
    private String mac;
    private String live_code_left;
    private String live_code_right;
    private String user_avatar;
    private String user_nickname;
    private String doll_name;

    public String getServer_url() {
        return server_url;
    }

    public String getMac() {
        return mac;
    }

    public String getLive_code_left() {
        return live_code_left;
    }

    public String getLive_code_right() {
        return live_code_right;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getDoll_name() {
        return doll_name;
    }
}
