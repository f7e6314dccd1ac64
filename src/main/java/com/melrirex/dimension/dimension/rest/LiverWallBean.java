/*
 * Holds one record of mutable String fields, plus two lists of codes and a nested LiveInfoBean of
 * room and user fields. The outer accessors pass values through unchanged, so unset outer fields
 * read as null. Every getter of the nested LiveInfoBean instead turns a null field into an empty
 * string. RestLiveWallAdapter binds rows from nested LiveInfoBean items and relies on that
 * empty-string rule, setting text views without any null checks of its own.
 */
package com.melrirex.dimension.dimension.rest;

import java.util.List;

public class LiverWallBean {

    /**
     * The outer String fields match those of LiveForecastBean, except that this record lacks
     * start_time, end_time, pre_id and img.
     */
    private String id;
    private String machine_cate_id;
    private String store_id;
    private String machine_name;
    private String liver_img;
    private String cover_img;
    private String doll_img;
    private String doll_name;
    private String need_coin;
    private String need_score;
    private String coin_type;
    /**
     * This outer mac is independent of LiveInfoBean.mac. Setting one does not update the other,
     * and only the nested one defaults to empty text.
     */
    private String mac;
    /**
     * live_code_left holds a single code, while live_code_left_all holds a list. The class does
     * not keep them in step, so a caller must set each one separately.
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

    /**
     * Stays null until setLive_info is called. The outer class never creates a LiveInfoBean, so
     * callers reaching into it must check for null first.
     */
    private LiveInfoBean live_info;
    /**
     * The setters store the list reference they are given without copying it. Later changes the
     * owner makes to that list show through these getters, and the getters hand out the same
     * mutable list.
     */
    private List<String> live_code_left_all;
    private List<String> live_code_right_all;

    public LiveInfoBean getLive_info() {
        return live_info;
    }

    public void setLive_info(LiveInfoBean live_info) {
        this.live_info = live_info;
    }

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
     * Returns null if no list was set; unlike the nested getters, there is no empty default here.
     */
    public List<String> getLive_code_left_all() {
        return live_code_left_all;
    }

    public void setLive_code_left_all(List<String> live_code_left_all) {
        this.live_code_left_all = live_code_left_all;
    }

    public List<String> getLive_code_right_all() {
        return live_code_right_all;
    }

    public void setLive_code_right_all(List<String> live_code_right_all) {
        this.live_code_right_all = live_code_right_all;
    }

    /**
     * Nested holder of room and user fields. Each getter replaces a null field with an empty
     * string, so readers never see null, while the setters still store null as given.
     */
    public static class LiveInfoBean {
        /**
         * All fields, including the counts, are text. Nothing parses them, so a count such as "12"
         * is shown exactly as written, and a non-numeric value passes through as is.
         */
        private String action;
        private String code;
        private String data;
        private String event;
        private String mac;
        private String msg;
        private String room_people_count;
        private String room_people_history_count;
        private String user_avatar;
        private String user_nickName;
        private String type;
        private String userId;
        private String roomId;

        /**
         * Returns type, or an empty string when it is null. For example, setType(null) followed by
         * getType() yields "" rather than null.
         */
        public String getType() {
            return type == null ? "" : type;
        }

        /**
         * Each setter stores its argument as given, null included; the empty default is applied
         * only when reading.
         */
        public void setType(String type) {
            this.type = type;
        }

        public String getAction() {
            return action == null ? "" : action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getUserId() {
            return userId == null ? "" : userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getRoomId() {
            return roomId == null ? "" : roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        /**
         * RestLiveWallAdapter passes this value to Glide, so an unset avatar reaches Glide as an
         * empty string rather than null.
         */
        public String getUser_avatar() {
            return user_avatar == null ? "" : user_avatar;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public String getMac() {
            return mac == null ? "" : mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        /**
         * RestLiveWallAdapter uses this value to fill the name view of each row.
         */
        public String getUser_nickName() {
            return user_nickName == null ? "" : user_nickName;
        }

        public void setUser_nickName(String user_nickName) {
            this.user_nickName = user_nickName;
        }

        public String getCode() {
            return code == null ? "" : code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getEvent() {
            return event == null ? "" : event;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public String getMsg() {
            return msg == null ? "" : msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getData() {
            return data == null ? "" : data;
        }

        public void setData(String data) {
            this.data = data;
        }

        /**
         * The count getters follow the same null-to-empty rule, so RestLiveWallAdapter shows a
         * blank count when the field was never set.
         */
        public String getRoom_people_count() {
            return room_people_count == null ? "" : room_people_count;
        }

        public void setRoom_people_count(String room_people_count) {
            this.room_people_count = room_people_count;
        }

        /**
         * RestLiveWallAdapter binds this value to the tv_point_number view, not to a view named
         * for history.
         */
        public String getRoom_people_history_count() {
            return room_people_history_count == null ? "" : room_people_history_count;
        }

        public void setRoom_people_history_count(String room_people_history_count) {
            this.room_people_history_count = room_people_history_count;
        }
    }
}
