/*
 * Stand-in for Baidu location (a device service): what LocationClient reports each position to.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
