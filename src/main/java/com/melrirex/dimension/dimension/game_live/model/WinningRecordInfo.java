/*
 * Carries one winning record as plain strings. Every accessor passes its field through unchanged
 * except getUser_avatar, which decodes the stored value on each read.
 */
package com.melrirex.dimension.dimension.game_live.model;

import android.text.TextUtils;

import com.melrirex.dimension.dimension.base.request.aes.Base64Decoder;

public class WinningRecordInfo {

    private String game_id;
    private String update_at;
    private String doll_type;
    private String live_id;
    private String user_nickname;
    private String user_avatar;
    private String user_sex;
    /**
     * date and update_at are separate text fields, and neither is parsed here.
     */
    private String date;

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public String getDoll_type() {
        return doll_type;
    }

    public void setDoll_type(String doll_type) {
        this.doll_type = doll_type;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    // The avatar URL is delivered Base64-encoded
    public String getUser_avatar() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so either case yields
        // an empty result without calling the decoder. Any other value is decoded again on every
        // call, so setUser_avatar must receive the encoded form.
        return TextUtils.isEmpty(user_avatar) ? "" : Base64Decoder.decode(user_avatar);
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
