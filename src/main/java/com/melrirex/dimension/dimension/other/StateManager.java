/*
 * Keeps app-wide navigation, refresh and socket flags in one shared Serializable object.
 * getInstance creates it on first use and setInstance replaces it. Both lock the class, so two
 * callers can't each create an instance.
 */
package com.melrirex.dimension.dimension.other;

import java.io.Serializable;

public class StateManager implements Serializable {

    private static final long serialVersionUID = -8693512942007503109L;

    public boolean gotoMainPageActivityForGame;
    public boolean gotoMainPageActivityForRecharge;
    public boolean gotoMainPageActivityForMy;
    public boolean isGameRoomWebSocketIsConnect;
    public boolean needRefreshUserInfoView = false;
    public boolean needRefreshSupplyView = false;

    public boolean isConnectSocket = false;

    private static StateManager instance;

    public static synchronized StateManager getInstance() {
        if (instance == null) {
            instance = new StateManager();
        }
        return instance;
    }

    /**
     * Passing null makes the next getInstance call build a fresh instance with every flag false.
     */
    public static synchronized void setInstance(StateManager instance) {
        StateManager.instance = instance;
    }
}
