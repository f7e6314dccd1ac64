/*
 * Wraps one LocationClient, configured once for bd09ll coordinates with GPS on. Listeners pass
 * straight through to the client: registerListener ignores null and reports false, and
 * unregisterListener quietly skips null. start and stop act on the one shared client, so a stop
 * from any screen halts updates for every listener still registered.
 */
package com.melrirex.dimension.dimension.rest.task.map;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The app's one Baidu location client, held by LPApplicationLike: screens add their listener,
 * start it, and remove their listener and stop it when they close.
 */
public class LocationService {

    private final LocationClient client;

    public LocationService(Context context) {
        // Uses the application context, so a client kept for the whole app does not hold on to a
        // screen.
        client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // Fixes arrive in Baidu's bd09ll latitude/longitude, so any map drawing them must use the
        // same system.
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        client.setLocOption(option);
    }

    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /** Also hands the current fix to a listener added after an earlier start. */
    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
