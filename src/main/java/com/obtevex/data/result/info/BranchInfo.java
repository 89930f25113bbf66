/*
 * Read-only branch record filled from JSON, with getters only. libid, bookNum and userNum are
 * ints, while the creation time is a long in milliseconds.
 */
package com.obtevex.data.result.info;

import com.google.gson.annotations.Expose;

/**
 * 分馆信息。字段名即JSON键名。
 */
public class BranchInfo {

	@Expose
	private int libid;// 分馆id

	@Expose
	private String libname;// 分馆名

	@Expose
	private String libicon;// 分馆图标地址

	@Expose
	private String numid;// 显示用的分馆ID

	@Expose
	private int bookNum;// 藏书数

	@Expose
	private int userNum;// 成员数

	@Expose
	private long time;// 创建时间（毫秒）

	public int getLibid() {
		return libid;
	}

	public String getLibname() {
		return libname;
	}

	public String getLibicon() {
		return libicon;
	}

	public String getNumid() {
		return numid;
	}

	public int getBookNum() {
		return bookNum;
	}

	public int getUserNum() {
		return userNum;
	}

	public long getTime() {
		return time;
	}
}
