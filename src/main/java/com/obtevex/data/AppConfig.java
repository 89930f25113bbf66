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
	 * Replaces the singleton with a fresh instance. This drops nickname, avatar, location, counts,
	 * platform, uid and all fragment changes. Holders of the old reference keep the old
	 * values.
	 */
	public static void resetInstance() {
		instance = new AppConfig();
	}

	
	/** The friends count. */
	private int friendsNum;

	private int fansNum;

	private int platform;

	/**
	 * 0 means logged out; see isLoggedIn().
	 */
	private int uid;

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

	/** The nickname. */
	private String nickname = "";

	/** The book count. */
	private long bookNum;

	/**
	 * Gets the nickname.
	 * 
	 * @return the nickname
	 */
	public final String getNickname() {
		return nickname;
	}

	/**
	 * Sets the nickname.
	 * 
	 * @param nickname
	 *            the new nickname
	 */
	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/** The avatar URL. */
	private String avatar;

	/**
	 * Gets the avatar URL.
	 * 
	 * @return the avatar URL
	 */
	public final String getAvatar() {
		return avatar;
	}

	/**
	 * Sets the avatar URL.
	 * 
	 * @param avatar
	 *            the new avatar URL
	 */
	public final void setAvatar(String avatar) {
		this.avatar = avatar;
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

	/** The location. */
	private LocationData location;

	/**
	 * Gets the location.
	 * 
	 * @return the location
	 */
	public final LocationData getLocation() {
		return location;
	}

	/**
	 * Sets the location.
	 * 
	 * @param location
	 *            the new location
	 */
	public final void setLocation(LocationData location) {
		this.location = location;
	}

	/**
	 * Gets the uid.
	 * 
	 * @return the uid
	 */
	public final int getUid() {
		return uid;
	}

	/**
	 * Sets the uid.
	 * 
	 * @param uid
	 *            the new uid
	 */
	public final void setUid(int uid) {
		this.uid = uid;
	}

	/**
	 * 取得登录平台
	 */
	public final int getPlatform() {
		return platform;
	}

	/**
	 * 设置登录平台
	 * 
	 * @param platform
	 */
	public final void setPlatform(int platform) {
		this.platform = platform;
	}

	/**
	 * 取得粉丝数
	 */
	public final int getFansNum() {
		return fansNum;
	}

	/**
	 * 设置粉丝数
	 * 
	 * @param fansNum
	 */
	public final void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	/**
	 * 取得好友数
	 */
	public final int getFriendsNum() {
		return friendsNum;
	}

	/**
	 * 设置好友数
	 */
	public final void setFriendsNum(int friendsNum) {
		this.friendsNum = friendsNum;
	}

	/**
	 * 取得图书数
	 */
	public final long getBookNum() {
		return bookNum;
	}

	/**
	 * 设置图书数
	 */
	public final void setBookNum(long bookNum) {
		this.bookNum = bookNum;
	}

	/**
	 * 判断当前用户是否已登录
	 */
	public static boolean isLoggedIn() {
		// Any nonzero uid counts as logged in. This creates the singleton if none exists
		// yet.
		return getInstance().uid != 0;
	}
}
