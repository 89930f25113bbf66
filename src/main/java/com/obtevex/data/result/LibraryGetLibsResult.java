/*
 * Holds the branch list returned by the server; list is null when the key is absent.
 */
package com.obtevex.data.result;

import com.google.gson.annotations.Expose;
import com.obtevex.data.result.base.BaseResult;
import com.obtevex.data.result.info.BranchInfo;

import java.util.List;

/**
 * 我的分馆列表
 *
 */
public class LibraryGetLibsResult extends BaseResult {

	@Expose
	private List<BranchInfo> list;

	public List<BranchInfo> getList() {
		return list;
	}
}
