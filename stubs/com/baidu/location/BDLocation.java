// Stand-in for the Baidu location fix (com.baidu.location.BDLocation).
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;

    public BDLocation(double latitude, double longitude, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    /** Bearing in degrees, clockwise from north; the stand-in's fixes carry none (0). */
    public float getDirection() {
        return 0f;
    }
}
