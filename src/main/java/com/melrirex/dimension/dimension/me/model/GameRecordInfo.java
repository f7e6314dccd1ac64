/*
 * Holds one game record as six string fields: game id, doll image, doll title, result, start time
 * and update time. Each is stored and returned unchanged, and any field never set reads back as
 * null.
 */
package com.melrirex.dimension.dimension.me.model;

/**
 * 游戏记录信息
 */

public class GameRecordInfo {
    /**
     * The result and both time fields are kept as text, so any parsing or formatting is left to
     * the caller.
     */
    private String game_id ;
    private String doll_img;
    private String doll_title;
    private String game_result;
    private String game_start_time;
    private String update_at;

    public String getDoll_title() {
        return doll_title;
    }

    public void setDoll_title(String doll_title) {
        this.doll_title = doll_title;
    }

    public String getDoll_img() {
        return doll_img;
    }

    public void setDoll_img(String doll_img) {
        this.doll_img = doll_img;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_result() {
        return game_result;
    }

    public void setGame_result(String game_result) {
        this.game_result = game_result;
    }

    public String getGame_start_time() {
        return game_start_time;
    }

    public void setGame_start_time(String game_start_time) {
        this.game_start_time = game_start_time;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }


}
