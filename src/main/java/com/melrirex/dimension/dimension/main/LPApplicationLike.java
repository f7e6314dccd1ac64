/*
 * Holds process-wide session state on the Application object and exposes it through a static
 * instance set in onCreate. Every static getter goes through that instance, so none of them works
 * before onCreate has run. User lookups fall back to the stored bean, which is never null, so the
 * id and token getters return its fields rather than throwing.
 */
package com.melrirex.dimension.dimension.main;

import android.app.Application;
import android.content.Context;

import com.melrirex.dimension.dimension.base.util.UserInfoUtil;
import com.melrirex.dimension.dimension.live.model.CurLiveInfo;
import com.melrirex.dimension.dimension.live.model.UserInfoBean;
import com.melrirex.dimension.dimension.main.model.UserCardInfo;
import com.melrirex.dimension.dimension.rest.task.map.LocationService;

/**
 * The application: holds the session state (user, card, socket fd, live room). The user is the one
 * set at login, or else the stored one (UserInfoUtil).
 */
public class LPApplicationLike extends Application {

    private static LPApplicationLike instance;

    private UserInfoBean userInfo;
    private UserCardInfo cardInfo;
    private int fd;
    /**
     * Never null. It holds no number of its own and reads CurLiveInfo on every call.
     */
    private RoomInfo roomInfo = new RoomInfo();
    /** The shared location client (store pick-up, task hall, store map). */
    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before anything calls getContext, including URLManager's static
        // initialisers.
        instance = this;
        locationService = new LocationService(this);
    }

    public static LPApplicationLike getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Returns the application context, so objects that live a long time do not hold on to an
        // activity.
        return instance.getApplicationContext();
    }

    public static String getCurrentUserId() {
        return instance.getUserInfo().getId();
    }

    public static String getUserToken() {
        return instance.getUserInfo().getUser_token();
    }

    public static String getUserName() {
        return instance.getUserInfo().getUser_name();
    }

    public static String getNickName() {
        return instance.getUserInfo().getUser_nickname();
    }

    public UserInfoBean getUserInfo() {
        // Until setUserInfo is called with a bean, each call reads and parses the preferences
        // again; setting null goes back to that fallback.
        return userInfo != null ? userInfo : UserInfoUtil.getUserInfo();
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public UserCardInfo getCardInfo() {
        // Null until setCardInfo is called; unlike the user, the card has no stored fallback.
        return cardInfo;
    }

    public void setCardInfo(UserCardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public int getFd() {
        return fd;
    }

    public void setFd(int fd) {
        this.fd = fd;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * The live room the user streams in: the one created or joined last (CurLiveInfo).
     */
    public static class RoomInfo {

        /**
         * Delegates to CurLiveInfo, so it always reflects the last create, join or exit.
         */
        public int getRoomnum() {
            return CurLiveInfo.getRoomNum();
        }
    }
}
