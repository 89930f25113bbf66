package com.obtevex.data.result;

import com.google.gson.annotations.Expose;
import com.obtevex.data.result.base.BaseResult;
import com.obtevex.data.result.info.MemberInfo;

import java.util.List;

/**
 * 获取支部成员信息 返回
 *
 */
public class LibraryGetLibMemberResult extends BaseResult {

	/**
	 * Stays 0 when the response omits it.
	 */
	@Expose
	private int libOwner;
	
	/**
	 * Here aUser is a member list; in BookgetBookCaseResult the same key is a single
	 * UserFieldInfo.
	 */
	@Expose
	private List<MemberInfo> aUser;// 成员信息
	

	/**
	 * @return the libOwner
	 */
	public int getLibOwner() {
		return libOwner;
	}


	/**
	 * @param libOwner the libOwner to set
	 */
	public void setLibOwner(int libOwner) {
		this.libOwner = libOwner;
	}


	/**
	 * @return the aUser
	 */
	public List<MemberInfo> getaUser() {
		return aUser;
	}


	/**
	 * @param aUser the aUser to set
	 */
	public void setaUser(List<MemberInfo> aUser) {
		this.aUser = aUser;
	}

}
