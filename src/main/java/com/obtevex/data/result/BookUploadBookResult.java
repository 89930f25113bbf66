package com.obtevex.data.result;

import com.obtevex.data.result.base.BaseResult;

/**
 * 用户上传新书返回结果
 *
 */
public class BookUploadBookResult extends BaseResult {
	
}
