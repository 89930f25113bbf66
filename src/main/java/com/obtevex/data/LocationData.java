/*
 * Immutable latitude and longitude pair, formatted for requests by toString.
 */
package com.obtevex.data;

/**
 * 最近一次定位结果（百度定位的纬度、经度）
 */
public class LocationData {

	private final double lat;// 纬度

	private final double lng;// 经度

	public LocationData(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	/**
	 * 作为请求参数location发送，格式为"纬度,经度"
	 */
	@Override
	public String toString() {
		return lat + "," + lng;
	}
}
