/*
 * Inherits every card field, so a single bean serves both. sxb and userSig have no setters, are
 * filled only by JSON parsing, and stay null when the login data lacks them.
 */
package com.melrirex.dimension.dimension.live.model;

import com.melrirex.dimension.dimension.main.model.UserCardInfo;

/**
 * The logged-in user: the login answer's "data". It has the card's fields plus the live-video
 * signature ("sxb").
 */
public class UserInfoBean extends UserCardInfo {

    private SxbBean sxb;

    public SxbBean getSxb() {
        return sxb;
    }

    public static class SxbBean {

        private String userSig;

        public String getUserSig() {
            return userSig;
        }
    }
}
