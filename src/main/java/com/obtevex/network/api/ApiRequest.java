/*
 * Sends one API call as a POST whose parameters sit in one JSON-encoded form field named api,
 * switching to a multipart body when files are attached. The constructor fills a fixed envelope
 * (method name, uid, timestamp, version, optional location) and nests the caller's map under
 * param. On response, the top-level ret object is deserialized into the callback's type with Gson,
 * and result and time are copied onto it before delivery.
 */
package com.obtevex.network.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obtevex.common.util.AppVersion;
import com.obtevex.data.AppConfig;
import com.obtevex.data.LocationData;
import com.obtevex.data.result.base.BaseResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * HTTP请求类
 *
 * @param <T>
 *            返回数据类型
 */
public final class ApiRequest<T extends BaseResult> extends Request<T> {

	/**
	 * Random per request, so the multipart separator differs on every upload.
	 */
	private final String boundary;
	private final String contentType = "multipart/form-data";

	private Map<String, Object> params;
	private final List<FormFile> files = new ArrayList<FormFile>();

	private String method;
	private Type responseType;
	private ResponseListener<T> callback;
	private Gson gson;

	public ApiRequest(String url, String method, Map<String, Object> paramMap, Type type, ResponseListener<T> callback) {
		// The HTTP verb is always POST; the method argument is the API method name, and the
		// listener also receives errors.
		super(Method.POST, url, callback);
		boundary = UUID.randomUUID().toString();
		params = new HashMap<String, Object>();
		this.method = method;
		this.callback = callback;
		this.responseType = type;

		gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
				.enableComplexMapKeySerialization().create();
		setShouldCache(false);
		// 设置API接口参数
		params.put("api", 1);
		params.put("langtype", 1);
		params.put("method", this.method);
		params.put("uid", AppConfig.getInstance().getUid());
		// Milliseconds since the epoch when the request is built, not when it is sent.
		params.put("time", System.currentTimeMillis());
		params.put("version", AppVersion.getVersionName());
		LocationData data = AppConfig.getInstance().getLocation();
		if (data != null) {
			params.put("location", data.toString());
		}
		if (paramMap != null) {
			// The caller's map is nested as one entry, so it becomes a JSON object inside the
			// envelope.
			params.put("param", paramMap);
		}
	}

	@Override
	protected final void deliverResponse(T result) {
		if (callback != null) {
			callback.onResponse(result);
		}
	}

	/**
	 * 添加一个上传文件，有文件时以multipart/form-data提交
	 */
	public void addFile(FormFile file) {
		files.add(file);
	}

	private boolean hasFiles() {
		return (files != null && files.size() > 0);
	}

	@Override
	public String getBodyContentType() {
		// Without files, Volley's default form-urlencoded type applies.
		return hasFiles()?(contentType+";boundary="+boundary):super.getBodyContentType();
	}

	@Override
	protected final Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// Decodes using the charset taken from the response headers.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			JSONObject resultJson = new JSONObject(json);
			JSONObject retJson = resultJson.optJSONObject("ret");
			// A missing or non-object ret becomes {}, so a result object is still built with
			// default fields.
			if (retJson == null) {
				retJson = new JSONObject();
			}
			T receivedResponse = gson.fromJson(retJson.toString(),
					responseType);
			// optInt and optLong give 0 when result or time is absent.
			receivedResponse.setResult(resultJson.optInt("result"));
			receivedResponse.setServerTime(resultJson.optLong("time"));
			return Response.success(receivedResponse,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// Any failure, such as invalid JSON, reaches onErrorResponse as a ParseError.
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected final Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		// The whole envelope, for example {"api":1,"method":"Library.quit",...}, becomes the value
		// of the single form field api.
		String apiString = gson.toJson(this.params);
		params.put("api", apiString);
		return params;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		if (hasFiles()) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
				writeParams(bos);
				writeFiles(bos);
			} catch (IOException e) {
				e.printStackTrace();
			}

			byte[] bodys = bos.toByteArray();
			return bodys;
		} else {
			// Volley's default body encodes getParams as url-encoded form fields.
			return super.getBody();
		}
	}

	private void writeParams(ByteArrayOutputStream os) throws IOException {
		StringBuilder sb = new StringBuilder();
			// The single key api yields one form part; getParams re-serializes the envelope on
			// each call.
			Set<String> keys = getParams().keySet();
			for (String key : keys) {
				sb.append("--" + boundary + "\r\n");
				sb.append("Content-Disposition: form-data; name=\"" + key
						+ "\"\r\n");

				sb.append("\r\n");
				sb.append(getParams().get(key) + "\r\n");
			}
			os.write(sb.toString().getBytes());
	}

	private void writeFiles(ByteArrayOutputStream os) throws IOException {
			for (FormFile file : files) {
				StringBuffer sb = new StringBuffer();
				sb.append("--").append(boundary).append("\r\n");
				// name is the form field; fileName is the filename reported to the server.
				String keyTemp = file.name;
				String value = file.fileName;
				sb.append("Content-Disposition: form-data; name=\"" + keyTemp
						+ "\"; filename=\"" + value + "\"\r\n");
				sb.append("Content-Type: application/octet-stream; charset=UTF-8\r\n");
				sb.append("\r\n");
				os.write(sb.toString().getBytes());
				byte[] dataBytes = file.data;
				os.write(dataBytes);
				// Each part ends with CRLF before the next boundary line.
				os.write("\r\n".getBytes());
			}
			// 所有文件写完后才写结束分隔符
			os.write(("--" + boundary + "--\r\n").getBytes());
	}
}
