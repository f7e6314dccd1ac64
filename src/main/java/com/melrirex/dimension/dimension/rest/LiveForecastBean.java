/*
 * Holds one record as plain mutable fields. Apart from live_info, every field is a String. Each
 * field is read and written only through a getter and setter that pass the value through
 * unchanged, with no parsing, defaulting or validation. Nothing in the class ties the fields
 * together, so callers may set them in any order. Any field never set reads as null, and callers
 * must handle that.
 */
package com.melrirex.dimension.dimension.rest;

public class LiveForecastBean {

    /**
     * id and the other identifier fields are Strings, so equality checks on them need equals
     * rather than ==. Any numeric use of them needs parsing by the caller.
     */
    private String id;
    private String machine_cate_id;
    private String store_id;
    /**
     * start_time and end_time are kept as raw text. Nothing here converts or compares them, so any
     * check that the start comes before the end must be done by the caller.
     */
    private String start_time;
    private String end_time;
    private String machine_name;
    private String liver_img;
    private String cover_img;
    private String doll_img;
    private String doll_name;
    /**
     * need_coin, need_score, rate and give_score keep their values as text. A caller that needs a
     * number must parse it and handle null or malformed text itself.
     */
    private String need_coin;
    private String need_score;
    private String coin_type;
    private String mac;
    /**
     * live_code_left and live_code_right are single strings here. LiverWallBean has these too,
     * plus a list form of each; this record has no list form of either.
     */
    private String live_code_left;
    private String created_at;
    private String rate;
    private String live_code_right;
    private String doll_id;
    private String already_used;
    private String liver_id;
    private String is_video;
    private String video_url;
    private String show_liver;
    private String is_act;
    private String give_score;
    private String is_web;
    private String detail_img;
    private String server_url;
    private String pre_id;
    private String img;

    /**
     * Each getter returns exactly what the matching setter last stored, or null if the setter was
     * never called.
     */
    public String getPre_id() {
        return pre_id;
    }

    /**
     * Each setter assigns its argument directly, so passing null clears the field.
     */
    public void setPre_id(String pre_id) {
        this.pre_id = pre_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * live_info is declared after several accessors, but it is an ordinary instance field like the
     * rest. Its type is the nested LiveInfoBean below, not LiverWallBean.LiveInfoBean, so the two
     * record types cannot share a live_info object.
     */
    private LiveInfoBean live_info;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMachine_cate_id() {
        return machine_cate_id;
    }

    public void setMachine_cate_id(String machine_cate_id) {
        this.machine_cate_id = machine_cate_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getMachine_name() {
        return machine_name;
    }

    public void setMachine_name(String machine_name) {
        this.machine_name = machine_name;
    }

    public String getLiver_img() {
        return liver_img;
    }

    public void setLiver_img(String liver_img) {
        this.liver_img = liver_img;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getDoll_img() {
        return doll_img;
    }

    public void setDoll_img(String doll_img) {
        this.doll_img = doll_img;
    }

    public String getDoll_name() {
        return doll_name;
    }

    public void setDoll_name(String doll_name) {
        this.doll_name = doll_name;
    }

    public String getNeed_coin() {
        return need_coin;
    }

    public void setNeed_coin(String need_coin) {
        this.need_coin = need_coin;
    }

    public String getNeed_score() {
        return need_score;
    }

    public void setNeed_score(String need_score) {
        this.need_score = need_score;
    }

    public String getCoin_type() {
        return coin_type;
    }

    public void setCoin_type(String coin_type) {
        this.coin_type = coin_type;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getLive_code_left() {
        return live_code_left;
    }

    public void setLive_code_left(String live_code_left) {
        this.live_code_left = live_code_left;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getLive_code_right() {
        return live_code_right;
    }

    public void setLive_code_right(String live_code_right) {
        this.live_code_right = live_code_right;
    }

    public String getDoll_id() {
        return doll_id;
    }

    public void setDoll_id(String doll_id) {
        this.doll_id = doll_id;
    }

    public String getAlready_used() {
        return already_used;
    }

    public void setAlready_used(String already_used) {
        this.already_used = already_used;
    }

    public String getLiver_id() {
        return liver_id;
    }

    public void setLiver_id(String liver_id) {
        this.liver_id = liver_id;
    }

    public String getIs_video() {
        return is_video;
    }

    public void setIs_video(String is_video) {
        this.is_video = is_video;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getShow_liver() {
        return show_liver;
    }

    public void setShow_liver(String show_liver) {
        this.show_liver = show_liver;
    }

    public String getIs_act() {
        return is_act;
    }

    public void setIs_act(String is_act) {
        this.is_act = is_act;
    }

    public String getGive_score() {
        return give_score;
    }

    public void setGive_score(String give_score) {
        this.give_score = give_score;
    }

    public String getIs_web() {
        return is_web;
    }

    public void setIs_web(String is_web) {
        this.is_web = is_web;
    }

    public String getDetail_img() {
        return detail_img;
    }

    public void setDetail_img(String detail_img) {
        this.detail_img = detail_img;
    }

    public String getServer_url() {
        return server_url;
    }

    public void setServer_url(String server_url) {
        this.server_url = server_url;
    }

    /**
     * Returns the reference stored by setLive_info, or null if none was set. The bean never
     * creates one itself.
     */
    public LiveInfoBean getLive_info() {
        return live_info;
    }

    public void setLive_info(LiveInfoBean live_info) {
        this.live_info = live_info;
    }

    /**
     * Declares no fields or methods, so an instance carries no values. Here it serves as the type
     * of live_info.
     */
    public static class LiveInfoBean {
    }
}
