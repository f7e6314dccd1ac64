/*
 * Holds one backpack item as a set of string fields plus a selection flag and selection type, and
 * lets it travel between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, and CREATOR ties them together when
 * the framework rebuilds an instance. Most getters return the stored value as it is, but the
 * expiry getter turns null into an empty string and the image getter decodes the stored text on
 * every call.
 */
package com.melrirex.dimension.dimension.me.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melrirex.dimension.dimension.base.request.aes.Base64Decoder;

public class BackpackInfo implements Parcelable {
    

    private String apply_id;
    private String uid;
    private String doll_id;
    private String doll_type;
    private String catch_time;
    private String doll_status;
    private String origin;
    private String game_token;
    private String is_send;
    private String product_name;
    // Base64-encoded; decoded by getProduct_img()
    private String product_img;
    private String product_sell;
    private String num;
    private String expired_time;
    
    
    /**
     * isSelect : false 表示未被选中
     */
    
    private boolean isSelect;
    /**
     * Objects built from a Parcel take whatever value was written, so "-1" only applies to
     * instances created in code before any setter runs.
     */
    private String select_type = "-1";

    /**
     * Null becomes "" so callers can show the expiry without a null check. Every other getter here
     * can still return null, for example getNum() on an unset item.
     */
    public String getExpired_time() {
        return expired_time == null ? "" : expired_time;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }

    /**
     * The count is kept as a String and never parsed here, so any numeric check belongs to the
     * caller.
     */
    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getSelect_type() {
        return select_type;
    }

    public void setSelect_type(String select_type) {
        this.select_type = select_type;
    }

    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDoll_id() {
        return doll_id;
    }

    public void setDoll_id(String doll_id) {
        this.doll_id = doll_id;
    }

    public String getDoll_type() {
        return doll_type;
    }

    public void setDoll_type(String doll_type) {
        this.doll_type = doll_type;
    }

    public String getCatch_time() {
        return catch_time;
    }

    public void setCatch_time(String catch_time) {
        this.catch_time = catch_time;
    }

    public String getDoll_status() {
        return doll_status;
    }

    public void setDoll_status(String doll_status) {
        this.doll_status = doll_status;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getGame_token() {
        return game_token;
    }

    public void setGame_token(String game_token) {
        this.game_token = game_token;
    }

    public String getIs_send() {
        return is_send;
    }

    public void setIs_send(String is_send) {
        this.is_send = is_send;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    /**
     * Null and empty values both give "" without calling the decoder. Anything else is decoded
     * again on each call because the result is not cached.
     */
    public String getProduct_img() {
        return TextUtils.isEmpty(product_img)?"":Base64Decoder.decode(product_img);
    }

    public void setProduct_img(String product_img) {
        this.product_img = product_img;
    }

    public String getProduct_sell() {
        return product_sell;
    }

    public void setProduct_sell(String product_sell) {
        this.product_sell = product_sell;
    }

    
    /**
     * Reads fifteen strings and then one byte, in exactly the order writeToParcel writes them. A
     * field added or moved on only one side shifts every later read onto the wrong value.
     */
    protected BackpackInfo(Parcel in) {
        apply_id = in.readString();
        uid = in.readString();
        doll_id = in.readString();
        doll_type = in.readString();
        catch_time = in.readString();
        doll_status = in.readString();
        origin = in.readString();
        game_token = in.readString();
        is_send = in.readString();
        product_name = in.readString();
        // The raw encoded text is carried through the Parcel, so decoding still happens only in
        // the getter after unparcelling.
        product_img = in.readString();
        product_sell = in.readString();
        num = in.readString();
        expired_time = in.readString();
        select_type = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 written for the flag.
        isSelect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(apply_id);
        dest.writeString(uid);
        dest.writeString(doll_id);
        dest.writeString(doll_type);
        dest.writeString(catch_time);
        dest.writeString(doll_status);
        dest.writeString(origin);
        dest.writeString(game_token);
        dest.writeString(is_send);
        dest.writeString(product_name);
        dest.writeString(product_img);
        dest.writeString(product_sell);
        dest.writeString(num);
        dest.writeString(expired_time);
        dest.writeString(select_type);
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero means the Parcel holds no file descriptors or other special objects.
        return 0;
    }

    /**
     * The Parcelable framework uses this to rebuild instances from a Parcel and to allocate typed
     * arrays of the requested size.
     */
    public static final Creator<BackpackInfo> CREATOR = new Creator<BackpackInfo>() {
        @Override
        public BackpackInfo createFromParcel(Parcel in) {
            return new BackpackInfo(in);
        }

        @Override
        public BackpackInfo[] newArray(int size) {
            return new BackpackInfo[size];
        }
    };
}
