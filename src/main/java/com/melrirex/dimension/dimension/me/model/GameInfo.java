/*
 * Carries one doll machine room as plain fields: the machine and its doll, the price, the status,
 * stream key parts, a game server address and a nested LiveInfoBean with room and user details.
 * Most getters return the stored string unchanged. doll_img, live_code_left, live_code_right,
 * detail_img and server_url are instead passed through Base64Decoder.decode on every read. Setters
 * therefore take the stored form, and callers get the decoded one. Both classes are Serializable,
 * so an instance can be written out whole, the nested bean included.
 */
package com.melrirex.dimension.dimension.me.model;

import android.os.Parcel;
import android.text.TextUtils;

import com.melrirex.dimension.dimension.base.request.aes.Base64Decoder;

import java.io.Serializable;

/**
 * 此bean主要是区分游戏状态，如果是正在操作中
 * 获取直播流 登陆房间等参数
 */

public class GameInfo implements Serializable {
    /**
     * These are the values held in status. getStatus returns the raw int with no check, so a value
     * outside 0 to 3 passes through untouched.
     */
    public static final int STATUS_Doll_Offline = 0;//娃娃机离线状态
    public static final int STATUS_Doll_Free = 1;//娃娃空闲状态
    public static final int STATUS_Grab_ing = 2;//正在游戏中状态
    public static final int STATUS_User_Paying = 3;//正在支付
    /**
     * A fixed UID keeps serialized instances loadable after compatible field changes, where a
     * recomputed UID would make loading fail. LiveInfoBean declares none, so its UID is computed
     * from its shape.
     */
    private static final long serialVersionUID = 1L;
    private String id;//娃娃机房间ID
    private String machine_cate_id;//娃娃机分类id
    /**
     * is_video, show_liver, is_act and is_web are strings, not booleans, so callers compare them
     * against string codes such as "1".
     */
    private String is_video;//是否拥有视频功能
    private String machine_name;//娃娃机名称
    private String liver_img;//主播头像
    private String cover_img;//娃娃机截图
    /**
     * Holds whatever setDoll_img was given. getDoll_img decodes it again on each read rather than
     * caching the result.
     */
    private String doll_img;//娃娃机里娃娃图片
    private String doll_name;//娃娃名称
    /**
     * need_coin and need_score are strings and must be parsed before any arithmetic.
     */
    private String need_coin;//需要的币币
    private String need_score;//需要的金额
    private String coin_type;//游戏币种
    private String mac;//机器码
    private int status;//娃娃机状态
    private String liver_id;//主播id
    private String created_at;//添加时间
    private String rate;//好评率
    private String video_url;//视频地址
    private String show_liver;//1 是主播，2 是房间
    private String is_act;//是否参加了一元抽娃娃活动：0 没参与，1 参与了
    private String give_score;//参与一元抽娃娃赠送的游戏次数
    private String is_web;//是否是网页登入，1:网络

    /**
     * Both key parts are stored in the form the setters receive and are decoded separately by
     * their getters.
     */
    private String live_code_left;//直播地址关键字
    private String live_code_right;//直播地址关键字
    private String doll_id;//娃娃id
    private String already_used;//重拾重生可以使用的 截图次数
    private String detail_img;//主播作品
    /**
     * Stored in the same form as the other decoded fields and decoded only when read.
     */
    private String server_url;//webSth服务器地址，游戏中服务器地址的缓存
    /**
     * Null until setLiveInfo is called. getLiveInfo returns it as is, so callers must check it
     * before use.
     */
    private LiveInfoBean live_info;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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
        // TextUtils.isEmpty is true for both null and "". Either one gives "" here, and the
        // decoder is called only on a non-empty value.
        String doll_dec = (!TextUtils.isEmpty(doll_img)&&doll_img!=null) ? Base64Decoder.decode(doll_img) : "";
        return doll_dec;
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
        // There is no empty check here, unlike getDoll_img. The stored value, null included, goes
        // straight to Base64Decoder.decode, so what an unset key reads back as depends on that
        // decoder.
        return Base64Decoder.decode(live_code_left);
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
        // Decoded the same way as getLive_code_left. The two parts come back as separate strings.
        return Base64Decoder.decode(live_code_right);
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
        // Uses the same guard as getDoll_img in shorter form: null or empty gives "", and the
        // decoder is skipped.
        return TextUtils.isEmpty(detail_img) ? "" : Base64Decoder.decode(detail_img);
    }

    public void setDetail_img(String detail_img) {
        this.detail_img = detail_img;
    }

    public String getServer_url() {
        // Decoded on every call, not cached, so each read repeats the decode. Null or empty gives
        // "".
        return (!TextUtils.isEmpty(server_url)&&server_url!=null) ? Base64Decoder.decode(server_url):"";
    }

    public void setServer_url(String server_url) {
        this.server_url = server_url;
    }

    public LiveInfoBean getLiveInfo() {
        return live_info;
    }

    public void setLiveInfo(LiveInfoBean liveInfo) {
        this.live_info = liveInfo;
    }

    /**
     * Holds room and user details for a live room. Every getter turns a null field into "", so
     * callers can display or compare values without null checks. Setters store null as given.
     */
    public static class LiveInfoBean implements Serializable {
        private String type;
        private String action;
        private String userId;//创建人 user_id（谁都是更新数据时user_id就是那个唯一标识）
        private String roomId;//房间号 娃娃机Mac
        private String user_avatar;
        private String mac;
        private String user_nickName;
        private String code;
        private String event;
        private String msg;
        private String data;
        /**
         * Both people counts are strings and read back as "" when unset, so parsing them needs a
         * guard for the empty case.
         */
        private String room_people_count;//房间在线人数
        private String room_people_history_count;//房间总游历人数

        /**
         * Reads the thirteen fields in a fixed order. A Parcel carries no field names, so this
         * order must match the order the writer used, and inserting a field here shifts every
         * later value. As the only declared constructor, it leaves the class without a no-argument
         * constructor.
         */
        protected LiveInfoBean(Parcel in) {
            type = in.readString();
            action = in.readString();
            userId = in.readString();
            roomId = in.readString();
            user_avatar = in.readString();
            mac = in.readString();
            user_nickName = in.readString();
            code = in.readString();
            event = in.readString();
            msg = in.readString();
            data = in.readString();
            room_people_count = in.readString();
            room_people_history_count = in.readString();
        }

        public String getType() {
            // Null becomes "" here and in every getter below. An empty string set directly also
            // reads back as "", so unset and empty cannot be told apart.
            return type == null ? "" : type;
        }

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

        public String getRoom_people_count() {
            return room_people_count == null ? "" : room_people_count;
        }

        public void setRoom_people_count(String room_people_count) {
            this.room_people_count = room_people_count;
        }

        public String getRoom_people_history_count() {
            return room_people_history_count == null ? "" : room_people_history_count;
        }

        public void setRoom_people_history_count(String room_people_history_count) {
            this.room_people_history_count = room_people_history_count;
        }

    }
}
