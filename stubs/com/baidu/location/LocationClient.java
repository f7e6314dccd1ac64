// Stand-in for the Baidu location client (com.baidu.location.LocationClient). Location is a
// device here: the fix comes only from setFix (a test's own call). A started
// client delivers the current fix to its listeners on start() and again whenever setFix
// changes it; with no fix set nothing is delivered, so callers keep waiting for one.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** Accuracy, in metres, reported with every fix. */
    public static final float FIX_RADIUS = 10f;

    private static BDLocation fix;
    private static final List<LocationClient> started = new ArrayList<>();

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;

    /**
     * The context is ignored; the real client starts its location service through it.
     */
    public LocationClient(Context context) {
    }

    /** Sets the device's position and delivers it to every started client. */
    public static void setFix(double latitude, double longitude) {
        fix = new BDLocation(latitude, longitude, FIX_RADIUS);
        for (LocationClient client : new ArrayList<>(started)) {
            client.deliver();
        }
    }

    /** Back to no fix. */
    public static void clearFix() {
        fix = null;
    }

    public void setLocOption(LocationClientOption option) {
        // Only kept: no option changes how or when fixes arrive here, unlike the real client.
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started.contains(this)) {
            started.add(this);
        }
        deliver();
    }

    public void stop() {
        started.remove(this);
    }

    private void deliver() {
        if (fix == null) {
            return;
        }
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(fix);
        }
    }
}
