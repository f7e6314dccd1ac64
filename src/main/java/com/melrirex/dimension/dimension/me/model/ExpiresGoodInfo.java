/*
 * Groups items that share one expiry date: a date string and a list of DetailBean entries. There
 * is no Parcel support, only plain getters and setters. Each DetailBean has a subset of the
 * BackpackInfo fields plus its own expired_date, and it decodes its image the same way.
 */
package com.melrirex.dimension.dimension.me.model;

import android.text.TextUtils;

import com.melrirex.dimension.dimension.base.request.aes.Base64Decoder;

import java.util.List;

public class ExpiresGoodInfo {

    private String expired_date;

    /**
     * Stays null until setDetail is called. The getter returns this same list reference, so
     * changes a caller makes to it change this object.
     */
    private List<DetailBean> detail;

    public String getExpired_date() {
        return expired_date;
    }

    public void setExpired_date(String expired_date) {
        this.expired_date = expired_date;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    /**
     * Holds one expiring item. Its expired_date field is separate from the outer one, and nothing
     * here keeps the two equal.
     */
    public static class DetailBean {
        private String apply_id;
        private String uid;
        private String doll_id;
        private String doll_type;
        private String catch_time;
        private String doll_status;
        private String game_token;
        private String origin;
        private String is_send;
        private String expired_time;
        /**
         * Stored in encoded form, and only getProduct_img() decodes it.
         */
        private String product_img;
        private String product_name;
        private String expired_date;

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

        public String getGame_token() {
            return game_token;
        }

        public void setGame_token(String game_token) {
            this.game_token = game_token;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getIs_send() {
            return is_send;
        }

        public void setIs_send(String is_send) {
            this.is_send = is_send;
        }

        /**
         * Unlike BackpackInfo.getExpired_time, this returns null when the value was never set.
         */
        public String getExpired_time() {
            return expired_time;
        }

        public void setExpired_time(String expired_time) {
            this.expired_time = expired_time;
        }

        public String getProduct_img() {
            // Null or empty gives "" and skips the decoder. Otherwise the text is decoded again on
            // every call.
            return TextUtils.isEmpty(product_img)?"":Base64Decoder.decode(product_img);
        }

        public void setProduct_img(String product_img) {
            this.product_img = product_img;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getExpired_date() {
            return expired_date;
        }

        public void setExpired_date(String expired_date) {
            this.expired_date = expired_date;
        }
    }
}
