/*
 * Holds image, voice and video tokens with a timestamp, converts them to and from JSON, and tells
 * whether the stored time is too old.
 */
package com.melrirex.dimension.dimension.base.image.qn;

import org.json.JSONException;
import org.json.JSONObject;

public class QNTokenBean {
    String imageToken;
    String voiceToken;
    String vedioToken;
    long time;

    public String getImageToken() {
        return imageToken;
    }

    public void setImageToken(String imageToken) {
        this.imageToken = imageToken;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getVoiceToken() {
        return voiceToken;
    }

    public void setVoiceToken(String voiceToken) {
        this.voiceToken = voiceToken;
    }

    public String getVedioToken() {
        return vedioToken;
    }

    public void setVedioToken(String vedioToken) {
        this.vedioToken = vedioToken;
    }

    public long getTime() {
        return time;
    }

    /**
     * Counts as stale after more than three days: 1000*3600*24*3 = 259,200,000 ms, which still
     * fits in an int. A time of 0, as read for a missing key, counts as out of date.
     */
    public boolean isOutOfDate() {
        long now = System.currentTimeMillis();
        long diff = now - time;
        return diff > 1000 * 3600 * 24 * 3;
    }

    /**
     * Returns null for null input. Missing keys become empty strings and a time of 0.
     */
    public static QNTokenBean fromJSON(JSONObject json) {
        QNTokenBean item = null;
        if (json != null) {
            item = new QNTokenBean();
            item.setImageToken(json.optString("imageToken"));
            item.setVoiceToken(json.optString("voiceToken"));
            item.setVedioToken(json.optString("vedioToken"));
            item.setTime(json.optLong("time"));
        }
        return item;
    }

    /**
     * A null token is left out of the JSON, so fromJSON reads it back as an empty string.
     */
    public String toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("imageToken", imageToken);
            json.put("voiceToken", voiceToken);
            json.put("vedioToken", vedioToken);
            json.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
