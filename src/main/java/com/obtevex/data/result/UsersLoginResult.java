package com.obtevex.data.result;

import com.google.gson.annotations.Expose;
import com.obtevex.data.result.base.BaseResult;

/**
 * Field names are the JSON keys, so their exact spelling matters: booknum has a lowercase n, while
 * fansNum and friendsNum do not. Missing numbers stay 0 and missing strings stay null.
 */
public class UsersLoginResult extends BaseResult {

	@Expose
	private int uid;// 用户的id

	@Expose
	private String unick;// 昵称

	@Expose
	private String uicon;// 头像

	/**
	 * An int here but a String in UserFieldInfo, so copying between the two needs a conversion.
	 */
	@Expose
	private int ugender;// 性别

	@Expose
	private String dec;// 个人说明

	/**
	 * These counts are int here but long in UserFieldInfo. Copying that way widens safely; copying
	 * back can overflow past Integer.MAX_VALUE.
	 */
	@Expose
	private int fansNum;// 粉丝数

	@Expose
	private int friendsNum;// 好友数

	@Expose
	private int booknum;// 藏书数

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
	public int getUgender() {
		return ugender;
	}

	/**
	 * @param ugender
	 *            the ugender to set
	 */
	public void setUgender(int ugender) {
		this.ugender = ugender;
	}

	/**
	 * @return the dec
	 */
	public String getDec() {
		return dec;
	}

	/**
	 * @param dec
	 *            the dec to set
	 */
	public void setDec(String dec) {
		this.dec = dec;
	}

	/**
	 * @return the fansNum
	 */
	public int getFansNum() {
		return fansNum;
	}

	/**
	 * @param fansNum
	 *            the fansNum to set
	 */
	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	/**
	 * @return the friendsNum
	 */
	public int getFriendsNum() {
		return friendsNum;
	}

	/**
	 * @param friendsNum
	 *            the friendsNum to set
	 */
	public void setFriendsNum(int friendsNum) {
		this.friendsNum = friendsNum;
	}

	/**
	 * @return the booknum
	 */
	public int getBooknum() {
		return booknum;
	}

	/**
	 * @param booknum
	 *            the booknum to set
	 */
	public void setBooknum(int booknum) {
		this.booknum = booknum;
	}

}
