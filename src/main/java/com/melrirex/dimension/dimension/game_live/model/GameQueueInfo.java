/*
 * Holds a game queue snapshot as plain data: one NowPlayBean for the current player and a list of
 * QueueBean entries for waiting users. No method computes anything. Every getter returns the
 * stored value or reference, and every setter overwrites it. NowPlayBean keeps all its values as
 * String, while QueueBean keeps its numeric fields as int, so the two beans need different
 * handling. Nothing is checked or copied: nulls, empty lists and the exact list passed to setQueue
 * are stored as given.
 */
package com.melrirex.dimension.dimension.game_live.model;

import java.util.List;

public class GameQueueInfo {

    /**
     * Starts as null until setNow_play runs, so a reader of getNow_play must be ready for null.
     */
    private NowPlayBean now_play;
    /**
     * Stored by reference and null until set. Changes made to the list after setQueue, or to the
     * list returned by getQueue, are seen by every holder of this object.
     */
    private List<QueueBean> queue;

    public NowPlayBean getNow_play() {
        return now_play;
    }

    public void setNow_play(NowPlayBean now_play) {
        this.now_play = now_play;
    }

    public List<QueueBean> getQueue() {
        return queue;
    }

    public void setQueue(List<QueueBean> queue) {
        this.queue = queue;
    }

    /**
     * Current-player record in which every field is a String, including time-like and count-like
     * ones. Any arithmetic on them needs parsing first, and an unset field reads as null.
     */
    public static class NowPlayBean {

        private String player_id;
        private String player_name;
        private String player_avatar;
        private String player_coin;
        private String is_act;
        private String live_id;
        /**
         * start_time, duration and now_time are kept as text with no unit or format given here, so
         * code that compares them must match whatever wrote them.
         */
        private String start_time;
        private String duration;
        private String now_time;
        private String give_score;
        private String catch_out;
        private String room_catch;
        private String liver_img;
        /**
         * is_online and is_act are Strings rather than booleans, so a test on them is a string
         * comparison, and null means the value was never set.
         */
        private String is_online;

        public String getIs_online() {
            return is_online;
        }

        public void setIs_online(String is_online) {
            this.is_online = is_online;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getPlayer_id() {
            return player_id;
        }

        public void setPlayer_id(String player_id) {
            this.player_id = player_id;
        }

        public String getPlayer_name() {
            return player_name;
        }

        public void setPlayer_name(String player_name) {
            this.player_name = player_name;
        }

        public String getPlayer_avatar() {
            return player_avatar;
        }

        public void setPlayer_avatar(String player_avatar) {
            this.player_avatar = player_avatar;
        }

        public String getPlayer_coin() {
            return player_coin;
        }

        public void setPlayer_coin(String player_coin) {
            this.player_coin = player_coin;
        }

        public String getIs_act() {
            return is_act;
        }

        public void setIs_act(String is_act) {
            this.is_act = is_act;
        }

        public String getRoom_catch() {
            return room_catch;
        }

        public void setRoom_catch(String room_catch) {
            this.room_catch = room_catch;
        }

        public String getLiver_img() {
            return liver_img;
        }

        public void setLiver_img(String liver_img) {
            this.liver_img = liver_img;
        }

        public String getCatch_out() {
            return catch_out;
        }

        public void setCatch_out(String catch_out) {
            this.catch_out = catch_out;
        }

        public String getGive_score() {
            return give_score;
        }

        public void setGive_score(String give_score) {
            this.give_score = give_score;
        }

        public String getLive_id() {
            return live_id;
        }

        public void setLive_id(String live_id) {
            this.live_id = live_id;
        }

        public String getNow_time() {
            return now_time;
        }

        public void setNow_time(String now_time) {
            this.now_time = now_time;
        }
    }

    /**
     * Queue entry whose numeric fields are int. An unset id, coin, score or time reads as 0 and
     * cannot be told apart from a real 0, while unset String fields read as null.
     */
    public static class QueueBean {

        private int id;
        private String user_name;
        private int user_coin;
        private String user_telphone;
        private String user_sign;
        /**
         * user_reg_time, user_last_login_time and user_birthday are plain ints with no unit given
         * here, so any value above 2147483647 does not fit.
         */
        private int user_reg_time;
        private int user_last_login_time;
        private int user_birthday;
        private int user_sex;
        private String user_nickname;
        private String user_avatar;
        private String union_id;
        private String open_id;
        private int is_push;
        private int is_liver;
        private int user_score;
        /**
         * defaultAddress is the only camelCase field in this bean, and its getter and setter keep
         * that same spelling.
         */
        private int defaultAddress;
        private int is_first;
        /**
         * Invite_code starts with a capital letter, unlike the other fields, and its accessors are
         * getInvite_code and setInvite_code.
         */
        private String Invite_code;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public int getUser_coin() {
            return user_coin;
        }

        public void setUser_coin(int user_coin) {
            this.user_coin = user_coin;
        }

        public String getUser_telphone() {
            return user_telphone;
        }

        public void setUser_telphone(String user_telphone) {
            this.user_telphone = user_telphone;
        }

        public String getUser_sign() {
            return user_sign;
        }

        public void setUser_sign(String user_sign) {
            this.user_sign = user_sign;
        }

        public int getUser_reg_time() {
            return user_reg_time;
        }

        public void setUser_reg_time(int user_reg_time) {
            this.user_reg_time = user_reg_time;
        }

        public int getUser_last_login_time() {
            return user_last_login_time;
        }

        public void setUser_last_login_time(int user_last_login_time) {
            this.user_last_login_time = user_last_login_time;
        }

        public int getUser_birthday() {
            return user_birthday;
        }

        public void setUser_birthday(int user_birthday) {
            this.user_birthday = user_birthday;
        }

        public int getUser_sex() {
            return user_sex;
        }

        public void setUser_sex(int user_sex) {
            this.user_sex = user_sex;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public String getUnion_id() {
            return union_id;
        }

        public void setUnion_id(String union_id) {
            this.union_id = union_id;
        }

        public String getOpen_id() {
            return open_id;
        }

        public void setOpen_id(String open_id) {
            this.open_id = open_id;
        }

        public int getIs_push() {
            return is_push;
        }

        public void setIs_push(int is_push) {
            this.is_push = is_push;
        }

        public int getIs_liver() {
            return is_liver;
        }

        public void setIs_liver(int is_liver) {
            this.is_liver = is_liver;
        }

        public int getUser_score() {
            return user_score;
        }

        public void setUser_score(int user_score) {
            this.user_score = user_score;
        }

        public int getDefaultAddress() {
            return defaultAddress;
        }

        public void setDefaultAddress(int defaultAddress) {
            this.defaultAddress = defaultAddress;
        }

        public int getIs_first() {
            return is_first;
        }

        public void setIs_first(int is_first) {
            this.is_first = is_first;
        }

        public String getInvite_code() {
            return Invite_code;
        }

        public void setInvite_code(String Invite_code) {
            this.Invite_code = Invite_code;
        }
    }
}
