/*
 * Location listener that stores each usable fix in AppConfig as a LocationData.
 */
package com.obtevex.module.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.obtevex.data.AppConfig;
import com.obtevex.data.LocationData;

/**
 * 实现实时位置回调监听
 */
public final class LocationReceiver implements BDLocationListener {

	@Override
    public final void onReceiveLocation(BDLocation location) {
    	if (location == null) {
    		return;
    	}
        
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        // A fix with a zero or Double.MIN_VALUE coordinate is dropped, so e.g. (0.0, 116.4) never
        // replaces the stored location.
        if (lat == 0.0d || lat == Double.MIN_VALUE || lng == 0.0d || lng == Double.MIN_VALUE) {
        	return;
        }
        
        AppConfig.getInstance().setLocation(new LocationData(lat, lng));
    }

}
