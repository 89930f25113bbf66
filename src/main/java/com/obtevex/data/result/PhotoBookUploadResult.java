/*
 * Carries the URL returned after uploading a book cover image.
 */
package com.obtevex.data.result;

import com.google.gson.annotations.Expose;
import com.obtevex.data.result.base.BaseResult;

/**
 * 上传书籍封面返回结果
 *
 */
public class PhotoBookUploadResult extends BaseResult {

	@Expose
	private String url;// 上传后的图片地址

	public String getUrl() {
		return url;
	}
}
