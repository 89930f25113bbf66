/*
 * Extends BaseResult with a list of BookInfo entries, an int named more and one UserFieldInfo,
 * each marked @Expose for Gson and read or replaced through plain getters and setters.
 */
package com.obtevex.data.result;

import com.google.gson.annotations.Expose;
import com.obtevex.data.result.base.BaseResult;
import com.obtevex.data.result.info.BookInfo;
import com.obtevex.data.result.info.UserFieldInfo;

import java.util.List;

/**
 * 本人书架
 *
 */
public class BookgetBookCaseResult extends BaseResult {
	
	@Expose
	private List<BookInfo> bookcase;
	
	@Expose
	private int more;
	
	@Expose
	private UserFieldInfo aUser;

	public List<BookInfo> getBookcase() {
		return bookcase;
	}

	public void setBookcase(List<BookInfo> bookcase) {
		this.bookcase = bookcase;
	}

	/**
	 * Returns the stored int as is; it stays 0 until set.
	 */
	public int getMore() {
		return more;
	}

	public void setMore(int more) {
		this.more = more;
	}

	public UserFieldInfo getaUser() {
		return aUser;
	}

	public void setaUser(UserFieldInfo aUser) {
		this.aUser = aUser;
	}
}
