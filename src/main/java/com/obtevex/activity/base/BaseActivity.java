/*
 * Base class for the app's activities: it registers each instance with the application on create
 * and removes it on destroy. It runs the subclass setup hooks in a fixed order, and shows or hides
 * one loading dialog fragment found by LoadingDialogFragment.TAG.
 */
package com.obtevex.activity.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.obtevex.ObteVexApp;
import com.obtevex.fragment.CancelListener;
import com.obtevex.fragment.LoadingDialogFragment;

/**
 * Activity基类
 * 
 * onCreate 依次调用 initViews → initData → initEvents → loadData → updateViews。
 * 子类在 initViews 中设置布局，后面的方法都可以使用其中找到的控件。
 */
public abstract class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs first, so the fragment manager has restored any saved fragments
		// before the hooks run.
		super.onCreate(savedInstanceState);
		// 加入activity栈，currentActivity() 返回最近创建且未销毁的activity
		ObteVexApp.getInstance().addActivity(this);

		initViews();
		// initData 中可能已调用 finish()，后面的方法由子类自行判断
		initData(savedInstanceState);
		initEvents();
		loadData();
		updateViews();
	}

	@Override
	protected void onDestroy() {
		// The activity is removed before super.onDestroy, so the application list no longer holds
		// it while it is torn down.
		ObteVexApp.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 设置布局，查找控件
	 */
	protected abstract void initViews();

	/**
	 * 初始化数据
	 */
	protected abstract void initData(Bundle savedInstanceState);

	/**
	 * 设置监听
	 */
	protected abstract void initEvents();

	/**
	 * 加载数据
	 */
	protected abstract void loadData();

	/**
	 * 刷新界面
	 */
	protected abstract void updateViews();

	/**
	 * 显示可取消的加载框，按返回键取消时调用 listener（可为null）
	 */
	public void showLoadingDialog(CancelListener listener) {
		// Each call adds another dialog under the same tag, and hideLoadingDialog dismisses only
		// the one findFragmentByTag returns, so pair every show with one hide.
		LoadingDialogFragment.newInstance(listener).show(getSupportFragmentManager(),
				LoadingDialogFragment.TAG);
	}

	/**
	 * 关闭加载框，没有显示时不做任何事
	 */
	public void hideLoadingDialog() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(LoadingDialogFragment.TAG);
		// instanceof is false for null, so a dialog that is not showing is skipped;
		// dismissAllowingStateLoss lets this run after state is saved without throwing.
		if (fragment instanceof DialogFragment) {
			((DialogFragment) fragment).dismissAllowingStateLoss();
		}
	}
}
