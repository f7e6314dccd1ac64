/*
 * Read-only holder of banner, banner_url and banner_title as text. The class sets none of them, so
 * they stay null until filled from outside.
 */
package com.melrirex.dimension.dimension.banner.model;

/**
 * One banner page of the game tab, parsed from the METHOD_GET_GRAB_BANNER answer.
 */
public class BannerInfo {
    private String banner;
    private String banner_url;
    private String banner_title;

    public String getBanner() {
        return banner;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public String getBanner_title() {
        return banner_title;
    }
}
