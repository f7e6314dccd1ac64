// Stand-in for a Baidu map status change (com.baidu.mapapi.map.MapStatusUpdate).
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    /** The new status, or null to keep the current one and change only the zoom. */
    private final MapStatus status;
    private final float zoom;

    MapStatusUpdate(MapStatus status, float zoom) {
        this.status = status;
        this.zoom = zoom;
    }

    MapStatus apply(MapStatus current) {
        return status != null ? status : new MapStatus(current.target, zoom);
    }
}
