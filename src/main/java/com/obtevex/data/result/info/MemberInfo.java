package com.obtevex.data.result.info;

import com.google.gson.annotations.Expose;

/**
 * 分馆成员信息。字段名即JSON键名。
 */
public class MemberInfo {

	@Expose
	private int uid;// 用户的id

	@Expose
	private String unick;// 昵称

	@Expose
	private String uicon;// 头像

	public int getUid() {
		return uid;
	}

	public String getUnick() {
		return unick;
	}

	public String getUicon() {
		return uicon;
	}
}
