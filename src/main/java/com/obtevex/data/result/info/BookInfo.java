/*
 * Read-only book record filled from JSON, with getters only. bid and btime are longs while uid is
 * an int, so code that compares ids must use matching types.
 */
package com.obtevex.data.result.info;

import com.google.gson.annotations.Expose;

/**
 * 书籍信息。字段名即JSON键名。
 */
public class BookInfo {

	@Expose
	private long bid;// 书的id

	@Expose
	private long btime;// 上传时间（毫秒）

	@Expose
	private String bname;// 书名

	@Expose
	private String pic;// 封面地址

	@Expose
	private int uid;// 书主的用户id

	@Expose
	private long distance;// 距离（米），未知时为-1

	@Expose
	private String numid;// 显示用的书ID

	public long getBid() {
		return bid;
	}

	public long getBtime() {
		return btime;
	}

	public String getBname() {
		return bname;
	}

	public String getPic() {
		return pic;
	}

	public int getUid() {
		return uid;
	}

	public long getDistance() {
		return distance;
	}

	public String getNumid() {
		return numid;
	}
}
