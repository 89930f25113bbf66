package com.obtevex.data;

import com.obtevex.fragment.LibraryFragment;
import com.obtevex.fragment.ManageFragment;
import com.obtevex.fragment.SelfFragment;
import com.obtevex.module.bookcase.SelfBookcaseFragment;
import com.obtevex.module.bookfriend.BookFriendFragment;
import com.obtevex.module.branch.BranchFragment;
import com.obtevex.module.goodbook.GoodBookFragment;
import com.obtevex.module.littlenote.LittleNoteFragment;
import com.obtevex.module.search.SearchFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The Class AppConfig.
 */
public final class AppConfig {

	/** The instance. */
	private static AppConfig instance;

	/**
	 * Instantiates a new app config.
	 */
	private AppConfig() {
		// Every new instance starts with all known fragment tags enabled.
		initFragments();
	}

	/**
	 * Gets the single instance of AppConfig.
	 * 
	 * @return single instance of AppConfig
	 */
	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	/**
	 * Replaces the singleton with a fresh instance. This drops tag, source, listener, scroll
	 * position, login type and all fragment changes. Holders of the old reference keep the old
	 * values.
	 */
	public static void resetInstance() {
		instance = new AppConfig();
	}

	
	/** The scroll pos. */
	private int scrollPos;

	private int viewMode;

	private int sortOrder;

	/**
	 * 0 means logged out; see isLoggedIn().
	 */
	private int loginType;

	// enables every known fragment tag
	public void initFragments() {
		// A new map each call, so calling this again discards any setFragmentEnabled changes.
		fragmentStates = new HashMap<String, Boolean>();
		fragmentStates.put(LibraryFragment.TAG, true);
		fragmentStates.put(BranchFragment.TAG, true);
		fragmentStates.put(GoodBookFragment.TAG, true);
		fragmentStates.put(SearchFragment.TAG, true);
		fragmentStates.put(LittleNoteFragment.TAG, true);
		fragmentStates.put(SelfFragment.TAG, true);
		fragmentStates.put(SelfBookcaseFragment.TAG, true);
		fragmentStates.put(BookFriendFragment.TAG, true);
		fragmentStates.put(ManageFragment.TAG, true);
	}

	/** The tag. */
	private String tag = "";

	/** The timestamp. */
	private long timestamp;

	/**
	 * Gets the tag.
	 * 
	 * @return the tag
	 */
	public final String getTag() {
		return tag;
	}

	/**
	 * Sets the tag.
	 * 
	 * @param tag
	 *            the new tag
	 */
	public final void setTag(String tag) {
		this.tag = tag;
	}

	/** The source. */
	private String source;

	/**
	 * Gets the source.
	 * 
	 * @return the source
	 */
	public final String getSource() {
		return source;
	}

	/**
	 * Sets the source.
	 * 
	 * @param source
	 *            the new source
	 */
	public final void setSource(String source) {
		this.source = source;
	}

	/**
	 * Checks whether the fragment of the tag is enabled.
	 * 
	 * @param tag
	 *            the tag
	 * @return true, if enabled
	 */
	public final boolean isFragmentEnabled(String tag) {
		// Unknown tags count as disabled. Stored values are never null, since only booleans are
		// put, so unboxing cannot fail.
		if (fragmentStates.containsKey(tag)) {
			return fragmentStates.get(tag);
		}
		return false;
	}

	/**
	 * Enable fragment of what tag.
	 * 
	 * @param tag
	 *            the tag
	 * @param enable
	 *            the enable
	 */
	public final void setFragmentEnabled(String tag, boolean enable) {
		// Enabling a child tag also enables its parent, but disabling never cascades. Disabling a
		// parent leaves its children enabled. A null tag is stored, but it throws at tag.equals
		// when enable is true.
		fragmentStates.put(tag, enable);
		if (enable) {
			if (tag.equals(SelfBookcaseFragment.TAG)
					|| tag.equals(BookFriendFragment.TAG)) {
				// 如果启用(我的书架,书友), 需要启用(自己)
				fragmentStates.put(SelfFragment.TAG, enable);
			} else if (tag.equals(BranchFragment.TAG)
					|| tag.equals(GoodBookFragment.TAG)
					|| tag.equals(SearchFragment.TAG)) {
				// 如果启用(书支,好书,搜索), 需要启用(图书馆)
				fragmentStates.put(LibraryFragment.TAG, enable);
			}
		}
	}

	/** The fragment states. */
	private Map<String, Boolean> fragmentStates;

	/** The listener. */
	private LocationData listener;

	/**
	 * Gets the listener.
	 * 
	 * @return the listener
	 */
	public final LocationData getListener() {
		return listener;
	}

	/**
	 * Sets the listener.
	 * 
	 * @param listener
	 *            the new listener
	 */
	public final void setListener(LocationData listener) {
		this.listener = listener;
	}

	/**
	 * Gets the login type.
	 * 
	 * @return the login type
	 */
	public final int getLoginType() {
		return loginType;
	}

	/**
	 * Sets the login type.
	 * 
	 * @param loginType
	 *            the new login type
	 */
	public final void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	/**
	 * 取得当前图书列表的排序方式
	 */
	public final int getSortOrder() {
		return sortOrder;
	}

	/**
	 * 设置当前图书列表的排序方式
	 * 
	 * @param sortOrder
	 */
	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * 取得当前图书列表的显示模式
	 */
	public final int getViewMode() {
		return viewMode;
	}

	/**
	 * 设置当前图书列表的显示模式
	 * 
	 * @param viewMode
	 */
	public final void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	/**
	 * 取得图书列表的滚动条位置
	 */
	public final int getScrollPos() {
		return scrollPos;
	}

	/**
	 * 设置图书列表的滚动条位置
	 */
	public final void setScrollPos(int scrollPos) {
		this.scrollPos = scrollPos;
	}

	/**
	 * 取得时间戳
	 */
	public final long getTimestamp() {
		return timestamp;
	}

	/**
	 * 设置时间戳
	 */
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * 判断当前用户是否已登录
	 */
	public static boolean isLoggedIn() {
		// Any nonzero login type counts as logged in. This creates the singleton if none exists
		// yet.
		return getInstance().loginType != 0;
	}
}
