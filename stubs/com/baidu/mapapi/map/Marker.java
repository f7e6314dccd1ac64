// Stand-in for a Baidu map marker (com.baidu.mapapi.map.Marker).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private LatLng position;
    private final BitmapDescriptor icon;

    Marker(LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.icon = icon;
    }

    /**
     * Only stores the position, whereas the Baidu SDK's setPosition also moves the marker drawn on
     * the map.
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }
}
