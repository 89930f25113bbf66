/*
 * Lazily created singleton that owns one configured location client and the LocationReceiver it
 * feeds. Fixes flow from the client into the receiver, which writes them to AppConfig. start and
 * stop share one lock, and each checks isStarted, so repeated calls do not restart or re-stop the
 * client.
 */
package com.obtevex.module.location;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.obtevex.ObteVexApp;

/**
 * 定位客户端管理，负责定位的初始化、启动与停止
 */
public class ModuleManager {
	private static ModuleManager instance;

	private LocationClient client = null;
	private LocationReceiver receiver;
	
	/**
	 * Serializes client setup, start and stop across threads.
	 */
	private Object lock = new Object();

	private ModuleManager() {
		synchronized (lock) {
			if (client == null) {
				// Built on the application context, so the client holds no reference to an
				// activity.
				client = new LocationClient(ObteVexApp.getInstance().getApplicationContext());
				
				LocationClientOption option = new LocationClientOption();
		        option.setLocationMode(LocationMode.Hight_Accuracy);
		        option.setCoorType("bd09ll");
		        option.setPriority(1);
		        option.setOpenGps(true);
		        // 60000 ms between fixes, so while started the client reports about once a minute.
		        option.setScanSpan(60000);
		        option.setIsNeedAddress(false);
		        option.setIsNeedLocationDescribe(false);
		        option.setNeedDeviceDirect(false);
		        option.setLocationNotify(false);
		        option.setIgnoreKillProcess(false);
		        option.setIsNeedLocationDescribe(false);
		        option.setIsNeedLocationPoiList(false);
		        option.SetIgnoreCacheException(false);
	            
	            client.setLocOption(option);
			}
		}
		
		receiver = new LocationReceiver();
	}

	public static ModuleManager getInstance() {
		if (instance == null) {
			// The outer null check skips locking once the instance exists; the inner check stops
			// two racing threads from each building a manager.
			synchronized (ModuleManager.class) {
				if (instance == null) {
					instance = new ModuleManager();
				}
			}

		}
		return instance;
	}

	/**注册监听并启动定位
	 */
	public final void start() {
		if (receiver != null) {
			synchronized (lock) {
				client.registerLocationListener(receiver);
				if (client != null && !client.isStarted()) {
					client.start();
				}
			}
		}
	}

	/**注销监听并停止定位
	 */
	public final void stop() {
		synchronized (lock) {
			if (receiver != null) {
				client.unRegisterLocationListener(receiver);
			}
			if (client != null && client.isStarted()) {
				client.stop();
			}
		}
	}

}
