/*
 * Stand-in for Baidu location (a device service): one position reported by LocationClient, in
 * the device's own coordinates (no bd09ll conversion here).
 */
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
