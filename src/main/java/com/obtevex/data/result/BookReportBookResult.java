package com.obtevex.data.result;

import com.obtevex.data.result.base.BaseResult;

/**
 * 举报求书信息返回结果
 *
 */
public class BookReportBookResult extends BaseResult {
	
}
