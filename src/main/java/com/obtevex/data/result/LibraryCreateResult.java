package com.obtevex.data.result;

import com.obtevex.data.result.base.BaseResult;

/**
 * 创建图书支部返回结果
 *
 */
public class LibraryCreateResult extends BaseResult {
	
}
