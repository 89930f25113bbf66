package com.obtevex.data.result.info;

import com.google.gson.annotations.Expose;

/**
 * User fields nested in other results. The field names are the JSON keys, so renaming one changes
 * what Gson reads.
 */
public class UserFieldInfo {

	@Expose
	private int uid;// 用户的id

	@Expose
	private String unick;// 昵称

	@Expose
	private String uicon;// 头像

	/**
	 * A String here, unlike the int in UsersLoginResult; null when absent.
	 */
	@Expose
	private String ugender;// 性别

	/**
	 * Counts are long here, so values past Integer.MAX_VALUE still parse; each is 0 when absent.
	 */
	@Expose
	private long booknum;// 藏书数

	@Expose
	private long fansNum;// 粉丝数

	@Expose
	private long friendsNum;// 好友数

	/**
	 * @return the uid
	 */
	public int getUid() {
		return uid;
	}

	/**
	 * @param uid
	 *            the uid to set
	 */
	public void setUid(int uid) {
		this.uid = uid;
	}

	/**
	 * @return the unick
	 */
	public String getUnick() {
		return unick;
	}

	/**
	 * @param unick
	 *            the unick to set
	 */
	public void setUnick(String unick) {
		this.unick = unick;
	}

	/**
	 * @return the uicon
	 */
	public String getUicon() {
		return uicon;
	}

	/**
	 * @param uicon
	 *            the uicon to set
	 */
	public void setUicon(String uicon) {
		this.uicon = uicon;
	}

	/**
	 * @return the ugender
	 */
	public String getUgender() {
		return ugender;
	}

	/**
	 * @param ugender
	 *            the ugender to set
	 */
	public void setUgender(String ugender) {
		this.ugender = ugender;
	}

	/**
	 * @return the booknum
	 */
	public long getBooknum() {
		return booknum;
	}

	/**
	 * @param booknum
	 *            the booknum to set
	 */
	public void setBooknum(long booknum) {
		this.booknum = booknum;
	}

	/**
	 * @return the fansNum
	 */
	public long getFansNum() {
		return fansNum;
	}

	/**
	 * @param fansNum
	 *            the fansNum to set
	 */
	public void setFansNum(long fansNum) {
		this.fansNum = fansNum;
	}

	public long getFriendsNum() {
		return friendsNum;
	}

	public void setFriendsNum(long friendsNum) {
		this.friendsNum = friendsNum;
	}

}
