/*
 * Main screen: a pager of four fragments that cannot be swiped and changes page when the bottom
 * panel calls onSelected. initViews also starts an update check whose result MainSyncCallback
 * handles, and initData builds the fragment list that MainPagerAdapter reads. While started, it
 * listens to the app's chat connection and marks the message tab for unread messages that arrive
 * while another tab is shown. A second back press within two seconds stops chat and modules,
 * finishes the screen, and kills the process 500 ms later.
 */
package com.obtevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.obtevex.R;
import com.obtevex.ObteVexApp;
import com.obtevex.activity.base.BaseActivity;
import com.obtevex.common.MainHandler;
import com.obtevex.common.crash.Logger;
import com.obtevex.common.util.ToastUtils;
import com.obtevex.common.widget.BaseFragment;
import com.obtevex.common.widget.BottomControlPanel;
import com.obtevex.common.widget.SViewPager;
import com.obtevex.common.widget.SelectionListener;
import com.obtevex.fragment.LibraryFragment;
import com.obtevex.fragment.ManageFragment;
import com.obtevex.fragment.SelfFragment;
import com.obtevex.module.chat.ChatMessage;
import com.obtevex.module.littlenote.LittleNoteFragment;
import com.obtevex.module.location.ModuleManager;
import com.obtevex.socket.protocol.MessageListener;
import com.obtevex.request.ApkUpdateRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 * 
 */
public class MainActivity extends BaseActivity implements MessageListener, SelectionListener {

	/**
	 * These three fields are package-private so the adapter and helper runnables in this package
	 * can reach them.
	 */
	BottomControlPanel bottomPanel;
	List<BaseFragment> fragments;
	SViewPager viewPager;
	
	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_main);
		viewPager = ((SViewPager) findViewById(R.id.viewContainer));
		// Swiping is turned off, so the page changes only through the bottom panel.
		viewPager.setCanScroll(false);
		bottomPanel = (BottomControlPanel) findViewById(R.id.panel_bottomBar);
		// Registers this activity as the panel's SelectionListener, so tab clicks come back
		// through onSelected.
		bottomPanel.setBottomCallback(this);
		ApkUpdateRequest request = new ApkUpdateRequest();
	    // The callback is given the request itself so the later UI step can read its result type.
	    request.setListener(new MainSyncCallback(this, request));
	    request.send(this);
	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
		fragments = new ArrayList<BaseFragment>();
		fragments.add(new LibraryFragment());
		fragments.add(new LittleNoteFragment());
		fragments.add(new SelfFragment());
		fragments.add(new ManageFragment());
		
		// A limit equal to the page count (4) keeps every fragment alive as the user switches
		// tabs.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));

		// On recreation the tab is restored in onRestoreInstanceState instead, so the first tab is
		// selected only on a fresh start.
		if (savedInstanceState == null) {
			selectTab(0);
		}
	}

	@Override
	protected final void initEvents() {

	}

	@Override
	protected final void loadData() {

	}

	@Override
	protected final void updateViews() {

	}
	
	private void selectTab(int index) {
		bottomPanel.clickTab(index);
	}
	
    @Override
    protected void onStart() {
        super.onStart();
        Logger.flush();
        // 刷新当前页面
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment != null) {
            fragment.setUserVisibleHint(true);
        }
        // getChatSession is null until startChat has connected, and then this registration is
        // skipped.
        if (ObteVexApp.getInstance().getChatSession() != null){
        	if (ObteVexApp.getInstance().getChatSession().addListener(this)) {
        		// The ping is sent only when addListener returns true.
        		ObteVexApp.getInstance().getChatSession().sendPing();
        	}
        }
    }

    @Override
    protected void onDestroy() {
        // 不再接收消息，重建后由新的页面在onStart中注册
        if (ObteVexApp.getInstance().getChatSession() != null) {
            ObteVexApp.getInstance().getChatSession().removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // 保存底部tabs选择位置
        outState.putInt("KEY_SAVE_SEL_POS", viewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        
        if (savedInstanceState != null) {
            // 恢复底部tabs选择位置
            int position = savedInstanceState.getInt("KEY_SAVE_SEL_POS");
            selectTab(position);
        }
    }
    
    @Override
    public final void onSelected(int selectedId) {
        // Passing false switches the page without a scroll animation.
        viewPager.setCurrentItem(selectedId, false);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	Logger.flush();
	}
	
	/////////////////////////////////////////////////
	//
	// 消息通知
	// 
	/////////////////////////////////////////////////
	
	@Override
	public final void onMessageAck(int retCode, long id) {
		
	}
	
	@Override
	public final void onMessageReceived(final ChatMessage msg) {
		// Views may only be touched on the UI thread, so the red-dot check is posted there.
		runOnUiThread(new MainMessageRunnable(this, msg));
	}
	
	/////////////////////////////////////////////////
	//
	// 退出应用
	// 
	/////////////////////////////////////////////////
	
	private long lastBackTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// lastBackTime starts at 0, so the first press always shows the hint. For example,
			// presses at 10,000 ms and 11,500 ms are 1,500 ms apart, which exits. A press at
			// 12,100 ms after the first would only show the hint again and reset the time.
			if (System.currentTimeMillis() - lastBackTime > 2000) {
				ToastUtils.showLong(R.string.exit_activity_action);
				lastBackTime = System.currentTimeMillis();
            } else {
            	ObteVexApp.getInstance().stopChat();
            	// 关闭module
            	ModuleManager.getInstance().stop();
                finish();
                // 500毫秒后强制退出
                MainHandler.getInstance().postDelayed(new ExitRunnable(this), 500);
            }
    		
    		// Both branches consume the back key, so the default back handling does not finish the
    		// screen on the first press.
    		result = true;
    	} else {
    		// Keys other than a back press fall through to the default handling.
    		result = super.onKeyDown(keyCode, event);
    	}
    	
    	return result;
	}
}
