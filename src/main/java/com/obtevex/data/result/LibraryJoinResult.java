package com.obtevex.data.result;

import com.obtevex.data.result.base.BaseResult;

/**
 * 申请加入图书支部返回结果
 *
 */
public class LibraryJoinResult extends BaseResult {
	
}
