/*
 * Pairs a numeric feedback category id with its title. The id reads 0 until setSug_cid is called.
 */
package com.melrirex.dimension.dimension.me.model;

public class FeedbackTypeInfo {

    private int sug_cid;
    private String title;

    public int getSug_cid() {
        return sug_cid;
    }

    public void setSug_cid(int sug_cid) {
        this.sug_cid = sug_cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
