/*
 * Application subclass that runs the app-wide setup in onCreate and then acts as a process-wide
 * holder reached through getInstance. It keeps a stack of activities: callers push with
 * addActivity, pop with removeActivity, and currentActivity reads the top. It also owns the single
 * chat connection. startChat creates it and opens the message store, and stopChat closes both.
 * getChatSession returns the current connection, or null, to screens that register for messages.
 */
package com.obtevex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.obtevex.cache.MessageStore;
import com.obtevex.common.crash.Logger;
import com.obtevex.common.util.AppPrefs;
import com.obtevex.data.AppConfig;
import com.obtevex.data.ScreenMetrics;
import com.obtevex.data.UserSession;
import com.obtevex.module.littlenote.LittleNoteFragment;
import com.obtevex.network.api.RequestQueueHolder;
import com.obtevex.socket.protocol.SocketManager;

import java.util.Stack;

/**
 * 项目Ap
 *
 */
public class ObteVexApp extends Application {

	/**
	 * Null until startChat connects, and set back to null by stopChat, so callers of
	 * getChatSession must handle null.
	 */
	private SocketManager chatSession;
	
    /**
     * Set in onCreate, so getInstance returns null until the application object has been created.
     */
    private static ObteVexApp instance;
    /**
     * activity栈
     */
	public Stack<Activity> activityStack = new Stack<Activity>();
    
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that the setup calls below, and anything they trigger, can already
        // reach getInstance.
        instance = this;
        
        // 初始化crash日志捕捉
        Logger.init();
        
        // 计算屏幕尺寸
        ScreenMetrics.measure();
        
        // 初始化联网请求队列
        RequestQueueHolder.init(getApplicationContext());
        
        //初始图片加载控件
        Context ctx = getApplicationContext();
        // Every setting goes on this same builder before build() hands the finished config to ImageLoader.
        ImageLoaderConfiguration.Builder imageLoaderConfig = new ImageLoaderConfiguration.Builder(ctx);
        // Runs image loading threads two steps below normal priority so they compete less with the
        // UI thread.
        imageLoaderConfig.threadPriority(Thread.NORM_PRIORITY - 2);
        imageLoaderConfig.denyCacheImageMultipleSizesInMemory();
        imageLoaderConfig.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes, a 50 MiB disk cache.
        imageLoaderConfig.diskCacheSize(50 * 1024 * 1024);
        // LIFO serves the most recently requested image first, so images for what is on screen now
        // are loaded before older requests.
        imageLoaderConfig.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoader.getInstance().init(imageLoaderConfig.build());
        
		// 初始化App Preferences
		AppPrefs.getInstance().init(this);
    }
    
    /**
     * 从activity栈中移除Activity
     * @param activity
     */
	public final void removeActivity(Activity activity) {
		if (activity != null) {
			// Stack.remove deletes only the first equal entry, so an activity added twice still
			// has one entry left after one removal.
			activityStack.remove(activity);
		}
	}

	/**
	 * 获取当前运行的Activity
	 * @return 当前运行的Activity
	 * 
	 */
	public final Activity currentActivity() {
		// Stack.peek throws EmptyStackException when no activity is on the stack, so callers need
		// at least one activity added through addActivity.
		return activityStack.peek();
	}

	/**
	 * 添加当前运行的Activity
	 * @param activity
	 */
	public final void addActivity(Activity activity) {
		if (activity != null) {
			activityStack.add(activity);
		}
	}
	
	/**
	 * 开启聊天连接
	 */
    public final void startChat() {
    	// Connects only when the uid is above 0, the chat host is non-empty and the chat port
    	// is above 0. Otherwise nothing changes.
    	if (AppConfig.getInstance().getUid() > 0
    			&& !TextUtils.isEmpty(UserSession.getInstance().getChatHost())
    			&& UserSession.getInstance().getChatPort() > 0) {
    		// Each call that passes the checks creates a new connection object, and getChatSession
    		// then returns that object.
    		chatSession = new SocketManager();
			chatSession.connect(AppConfig.getInstance().getUid(), "",
					UserSession.getInstance().getChatHost(),
					UserSession.getInstance().getChatPort());
			// The message store is opened with the same uid used for the connection.
			MessageStore.getInstance().open(this, AppConfig.getInstance().getUid());
    	}
    }
    
    /**
     * 关闭聊天连接
     */
    public final void stopChat() {
    	// The store is closed whether or not a connection exists, so stopChat can run even when
    	// startChat never connected.
    	MessageStore.getInstance().close();
    	if (null != chatSession) {
			chatSession.destroy();
			// Clearing the field makes a second stopChat skip the connection, and makes
			// getChatSession return null.
			chatSession = null;
		}
    }
    
    /**
     * 聊天登录成功：会话列表此后可以加载
     */
    public static void onSocketLogin() {
    	// Static, so it can be called without an application reference. It enables the
    	// LittleNoteFragment entry in AppConfig under that fragment's TAG.
    	AppConfig.getInstance().setFragmentEnabled(LittleNoteFragment.TAG, true);
    }
    
    /**
	 * 获取当前Socket连接
	 * @return 当前Socket连接
	 */
    public final SocketManager getChatSession() {
    	return chatSession;
    }
	
    public static ObteVexApp getInstance() {
        return instance;
    }

}
