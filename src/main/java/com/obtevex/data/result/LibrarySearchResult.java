/*
 * Extends BaseResult with one list of BranchInfo entries marked @Expose for Gson; the getter
 * returns the list reference itself, which stays null until set.
 */
package com.obtevex.data.result;

import com.google.gson.annotations.Expose;
import com.obtevex.data.result.base.BaseResult;
import com.obtevex.data.result.info.BranchInfo;

import java.util.List;

public class LibrarySearchResult extends BaseResult {
	
	@Expose
	private List<BranchInfo> libList;

	/**
	 * @return the libList
	 */
	public List<BranchInfo> getLibList() {
		return libList;
	}

	/**
	 * @param libList the libList to set
	 */
	public void setLibList(List<BranchInfo> libList) {
		this.libList = libList;
	}

}
