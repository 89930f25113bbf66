package com.obtevex.data.result;

import com.obtevex.data.result.base.BaseResult;

/**
 * 退出图书支部返回结果
 *
 */
public class LibraryQuitResult extends BaseResult {
	
}
