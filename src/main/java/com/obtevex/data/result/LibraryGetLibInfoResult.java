package com.obtevex.data.result;

import com.google.gson.annotations.Expose;
import com.obtevex.data.result.base.BaseResult;
import com.obtevex.data.result.info.BookInfo;
import com.obtevex.data.result.info.BranchInfo;

import java.util.List;

/**
 * Field names are the JSON keys. Absent keys leave libInfo and bookList null and more at 0, so
 * callers check before use.
 */
public class LibraryGetLibInfoResult extends BaseResult {

	@Expose
	private BranchInfo libInfo;

	@Expose
	private List<BookInfo> bookList;
	
	/**
	 * Stays 0 when the response omits it.
	 */
	@Expose
	private int more;

	/**
	 * @return the libInfo
	 */
	public BranchInfo getLibInfo() {
		return libInfo;
	}

	/**
	 * @param libInfo
	 *            the libInfo to set
	 */
	public void setLibInfo(BranchInfo libInfo) {
		this.libInfo = libInfo;
	}

	/**
	 * @return the bookList
	 */
	public List<BookInfo> getBookList() {
		return bookList;
	}

	/**
	 * @param bookList
	 *            the bookList to set
	 */
	public void setBookList(List<BookInfo> bookList) {
		this.bookList = bookList;
	}

	public int getMore() {
		return more;
	}

	public void setMore(int more) {
		this.more = more;
	}

}
