/*
 * Read-only banner record filled by parsing: id is an int, and both URLs stay text.
 */
package com.melrirex.dimension.dimension.rest.task;

/**
 * One task hall banner: banner_url is the image, link_url the page it opens.
 */
public class BannerBean {

    private int id;
    private String banner_url;
    private String link_url;

    public int getId() {
        return id;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public String getLink_url() {
        return link_url;
    }
}
