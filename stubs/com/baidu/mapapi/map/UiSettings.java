// Stand-in for the Baidu map UI settings (com.baidu.mapapi.map.UiSettings).
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean compassEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
