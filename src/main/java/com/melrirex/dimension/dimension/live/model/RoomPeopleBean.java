/*
 * Holds a room's current player and its queue as plain mutable fields: RoomPeopleBean wraps a
 * NowPlayBean for the player now in play and an untyped queue list, and each getter and setter
 * simply reads or writes one field, with no checks or copying.
 */
package com.melrirex.dimension.dimension.live.model;

import java.util.List;

public class RoomPeopleBean {

    private NowPlayBean now_play;
    /**
     * The element type is not fixed, so readers must cast each item themselves; a null list stays
     * null.
     */
    private List<?> queue;

    public NowPlayBean getNow_play() {
        return now_play;
    }

    /**
     * The reference is stored as given, so later changes to the passed object show through this
     * bean.
     */
    public void setNow_play(NowPlayBean now_play) {
        this.now_play = now_play;
    }

    public List<?> getQueue() {
        return queue;
    }

    /**
     * The list is kept by reference, so changes the caller makes to it afterwards are visible
     * here.
     */
    public void setQueue(List<?> queue) {
        this.queue = queue;
    }

    /**
     * Every value, including ones that look numeric or like flags, is stored as a String, so
     * callers must parse them and handle null or empty text themselves.
     */
    public static class NowPlayBean {

        private String is_online;
        private String player_id;
        private String player_name;
        private String player_avatar;
        private String player_coin;
        private String is_act;
        private String room_catch;
        private String live_id;
        private String liver_img;
        private String catch_out;
        private String give_score;

        public String getIs_online() {
            return is_online;
        }

        public void setIs_online(String is_online) {
            this.is_online = is_online;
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
    }
}
