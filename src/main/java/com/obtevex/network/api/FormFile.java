/*
 * One file part for a multipart form upload: the field name, the file name and the raw bytes.
 */
package com.obtevex.network.api;

/**
 * 上传文件（multipart/form-data中的一个文件部分）
 */
public final class FormFile {

	/** 表单字段名 */
	final String name;
	/** 文件名 */
	final String fileName;
	/** 文件内容 */
	final byte[] data;

	public FormFile(String name, String fileName, byte[] data) {
		this.name = name;
		this.fileName = fileName;
		this.data = data;
	}
}
