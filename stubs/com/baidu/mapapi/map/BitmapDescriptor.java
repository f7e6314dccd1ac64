// Stand-in for a Baidu map icon (com.baidu.mapapi.map.BitmapDescriptor): names a drawable resource.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
