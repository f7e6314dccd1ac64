/*
 * Holds one message whose field names match the server's keys, and derives its list row type
 * instead of reading one. Only gift_is_achieve can change after loading, through its setter.
 */
package com.melrirex.dimension.dimension.me.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One message of Method_Message_list. The row type follows from what the message carries: a gift
 * (4), a link (3, type "url"), an image (2), otherwise text (1).
 */
public class MessageInfo implements MultiItemEntity {

    private String id;
    private String type;
    private String url;
    private String title;
    private String message;
    private String image;
    private String send_time;
    private String gift_is_achieve;
    private GiftBean gift;

    /**
     * The checks run in priority order. A message with a gift is 4 even when it is a link or has
     * an image; type "url" with an image gives 3.
     */
    @Override
    public int getItemType() {
        if (gift != null) {
            return 4;
        }
        if ("url".equals(type)) {
            return 3;
        }
        // A null or empty image counts as text.
        return TextUtils.isEmpty(image) ? 1 : 2;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getGift_is_achieve() {
        return gift_is_achieve;
    }

    public void setGift_is_achieve(String gift_is_achieve) {
        this.gift_is_achieve = gift_is_achieve;
    }

    public GiftBean getGift() {
        return gift;
    }

    /**
     * Only the score is read. Any non-null gift object, whatever it holds, makes the message a
     * gift row.
     */
    public static class GiftBean {
        private String score;

        public String getScore() {
            return score;
        }
    }
}
