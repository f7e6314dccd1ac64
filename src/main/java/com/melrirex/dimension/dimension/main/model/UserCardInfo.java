/*
 * Holds one user's profile, account and session values, all as plain strings. Each field has a
 * getter and a setter with no checks, so a value is stored and returned exactly as given,
 * including null. The is_sign flag is the only one turned into a boolean here, through isSign. Two
 * constants hold the codes that the comments tie to the one-to-one and one-to-all live chat modes.
 * No method depends on another being called first.
 */
package com.melrirex.dimension.dimension.main.model;

/**
 * Counts and amounts such as user_score, user_coin and sign_day are kept as text. A caller that
 * needs a number must parse it, and a non-numeric value fails at that parse rather than when it is
 * set here.
 */
public class UserCardInfo {



    private String constellation;//星座
    private String login_type;//登录方式
    private String user_admin_password;//登录密码
    private String user_token;//token
    /**
     * Kept as raw text like the other flags; nothing in this class reads it as a boolean.
     */
    private String is_setSecret;//是否设置秘密
    /**
     * Stored as a string, so arithmetic on the score must happen after parsing, outside this
     * class.
     */
    private String user_score;//用户积分
    private String is_first;//是否第一次
    private String live_room_id;//直播房间号
    private String open_id;//第三方平台的open_id
    private String user_sign;//个性签名
    /**
     * Both live-type codes are Strings, so compare them to live_type with equals, not ==, because
     * a value read from data is a different instance from this constant.
     */
    public static final String Live_Type_One_To_One = "1";//表示一对一聊天
    public static final String Live_Type_One_To_All = "2";//表示一对全聊天
    private String user_reg_time;//注册时间
    private String profession;//职业
    private String user_avatar;//用戶头像
    private String user_nickname;//用户昵称
    private String user_salt;
    private String is_liver;
    /**
     * Read as a boolean only by isSign, which recognises exactly one spelling.
     */
    private String is_sign;//今日是否签到
    private String id;//用戶id
    private String fd;
    private String uploadToken;//上传用的token
    /**
     * Nothing here restricts it to the two Live_Type constants; any string is accepted.
     */
    private String live_type;//聊天方式
    private String mac;
    private String sign_day;//签到次数
    private String domicile;//所在地
    private String union_id;//第三方平台登陆的用户id
    private String user_name;//用戶名字
    private String user_coin;//用戶金币
    /**
     * This field name starts with a capital letter, unlike the others, which is why its setter
     * assigns it without this.
     */
    private String Invite_code;//邀请码
    private String user_birthday;//生日
    private String f1;
    private String user_sex;//用戶性别
    private String is_push;//是否开启消息通知
    private String user_last_login_time;//上次登录时间
    private String defaultAddress;//默认收货地址

    public String getLive_room_id() {
        return live_room_id;
    }

    public void setLive_room_id(String live_room_id) {
        this.live_room_id = live_room_id;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }

    /**
     * Returns true only when is_sign is exactly "Yes", and the match is case-sensitive. For
     * example "Yes" gives true, while "yes", "YES", an empty string or null all give false.
     * Calling equals on the literal means a null field returns false instead of throwing.
     */
    public boolean isSign() {
        if("Yes".equals(is_sign)){
            return true;
        }
        return false;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getUser_score() {
        return user_score;
    }

    public void setUser_score(String user_score) {
        this.user_score = user_score;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getUser_reg_time() {
        return user_reg_time;
    }

    public void setUser_reg_time(String user_reg_time) {
        this.user_reg_time = user_reg_time;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUser_salt() {
        return user_salt;
    }

    public void setUser_salt(String user_salt) {
        this.user_salt = user_salt;
    }

    public String getLive_type() {
        return live_type;
    }

    public void setLive_type(String live_type) {
        this.live_type = live_type;
    }

    public String getIs_push() {
        return is_push;
    }

    public void setIs_push(String is_push) {
        this.is_push = is_push;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnion_id() {
        return union_id;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getF1() {
        return f1;
    }

    public void setF1(String f1) {
        this.f1 = f1;
    }

    public String getUser_last_login_time() {
        return user_last_login_time;
    }

    public void setUser_last_login_time(String user_last_login_time) {
        this.user_last_login_time = user_last_login_time;
    }

    public String getUser_coin() {
        return user_coin;
    }

    public void setUser_coin(String user_coin) {
        this.user_coin = user_coin;
    }

    public String getInvite_code() {
        return Invite_code;
    }

    /**
     * The parameter differs from the field in case, so the bare name on the left refers to the
     * field and no this is needed.
     */
    public void setInvite_code(String invite_code) {
        Invite_code = invite_code;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getSign_day() {
        return sign_day;
    }

    public void setSign_day(String sign_day) {
        this.sign_day = sign_day;
    }

    public String getDomicile() {
        return domicile;
    }

    public void setDomicile(String domicile) {
        this.domicile = domicile;
    }



    public String getUser_sign() {
        return user_sign;
    }

    public void setUser_sign(String user_sign) {
        this.user_sign = user_sign;
    }

    public String getIs_first() {
        return is_first;
    }

    public void setIs_first(String is_first) {
        this.is_first = is_first;
    }

    public String getIs_setSecret() {
        return is_setSecret;
    }

    public void setIs_setSecret(String is_setSecret) {
        this.is_setSecret = is_setSecret;
    }

    public String getUser_admin_password() {
        return user_admin_password;
    }

    public void setUser_admin_password(String user_admin_password) {
        this.user_admin_password = user_admin_password;
    }

    public String getFd() {
        return fd;
    }

    public void setFd(String fd) {
        this.fd = fd;
    }

    public String getIs_liver() {
        return is_liver;
    }

    public void setIs_liver(String is_liver) {
        this.is_liver = is_liver;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(String defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_birthday() {
        return user_birthday;
    }

    public void setUser_birthday(String user_birthday) {
        this.user_birthday = user_birthday;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }
}
