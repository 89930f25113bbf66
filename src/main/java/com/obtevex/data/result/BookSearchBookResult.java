/*
 * One page of search results: the books found and a flag for paging.
 */
package com.obtevex.data.result;

import com.google.gson.annotations.Expose;
import com.obtevex.data.result.base.BaseResult;
import com.obtevex.data.result.info.BookInfo;

import java.util.List;

/**
 * 搜索书籍返回结果
 *
 */
public class BookSearchBookResult extends BaseResult {

	/**
	 * This field is set only when the response has a books key; otherwise it stays null.
	 */
	@Expose
	private List<BookInfo> books;

	/**
	 * 1表示还有更多
	 */
	@Expose
	private int more;

	public List<BookInfo> getBooks() {
		return books;
	}

	public int getMore() {
		return more;
	}
}
