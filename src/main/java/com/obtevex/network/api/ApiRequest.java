package com.obtevex.network.api;

import com.android.volley.m;
import com.android.volley.o;
import com.android.volley.p;
import com.android.volley.r;
import com.android.volley.w;
import com.android.volley.toolbox.h;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obtevex.ObteVexApp;
import com.obtevex.common.util.AppVersion;
import com.obtevex.data.AppConfig;
import com.obtevex.data.LocationData;
import com.obtevex.data.result.base.BaseResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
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
public final class ApiRequest<T extends BaseResult> extends p<T> {

	private final String boundary;
	private final String contentType = "multipart/form-data";

	private Map<String, Object> params;

	private String method;
	private Type responseType;
	private ResponseListener<T> callback;
	private Gson gson;

	public ApiRequest(String url, String method, Map<String, Object> paramMap, Type type, ResponseListener<T> callback) {
		super(1, url, callback);
		boundary = UUID.randomUUID().toString();
		params = new HashMap<String, Object>();
		this.method = method;
		this.callback = callback;
		this.responseType = type;

		gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
				.enableComplexMapKeySerialization().create();
		o();
		// 设置API接口参数
		params.put("api", 1);
		params.put("langtype", 1);
		params.put("method", this.method);
		params.put("uid", AppConfig.getInstance().getLoginType());
		params.put("time", System.currentTimeMillis());
		params.put("version", AppVersion.getVersionName());
		LocationData data = AppConfig.getInstance().getListener();
		if (data != null) {
			params.put("location", data.toString());
		}
		if (paramMap != null) {
			params.put("param", paramMap);
		}
	}

	@Override
	protected final void b(T result) {
		if (callback != null) {
			callback.a(result);
		}
	}

	private boolean hasFiles() {
		return (a_3 != null && a_3.size() > 0);
	}

	@Override
	public String m() {
		return hasFiles()?(contentType+";boundary="+boundary):super.m();
	}

	@Override
	protected final w<T> a(m response) {
		try {
			String json = new String(response.b, h.a(response.c));
			ObteVexApp.isDebugMode();
			JSONObject resultJson = new JSONObject(json);
			JSONObject retJson = resultJson.optJSONObject("ret");
			if (retJson == null) {
				retJson = new JSONObject();
			}
			T receivedResponse = gson.fromJson(retJson.toString(),
					responseType);
			receivedResponse.setResult(resultJson.optInt("result"));
			receivedResponse.setServerTime(resultJson.optLong("time"));
			ObteVexApp.isDebugMode();
			return w.a(receivedResponse,
					h.a(response));
		} catch (Exception e) {
			ObteVexApp.isDebugMode();
			return w.a(new o(e));
		}
	}

	@Override
	protected final Map<String, String> l() {
		Map<String, String> params = new HashMap<String, String>();
		String apiString = gson.toJson(this.params);
		ObteVexApp.isDebugMode();
		params.put("api", apiString);
		return params;
	}

	@Override
	public byte[] n() {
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
			return super.n();
		}
	}

	private void writeParams(ByteArrayOutputStream os) throws IOException {
		StringBuilder sb = new StringBuilder();
			Set<String> keys = l().keySet();
			for (String key : keys) {
				sb.append("--" + boundary + "\r\n");
				sb.append("Content-Disposition: form-data; name=\"" + key
						+ "\"\r\n");

				sb.append("\r\n");
				sb.append(l().get(key) + "\r\n");
			}
			os.write(sb.toString().getBytes());
	}

	private void writeFiles(ByteArrayOutputStream os) throws IOException {
			for (r file : a_3) {
				StringBuffer sb = new StringBuffer();
				sb.append("--").append(boundary).append("\r\n");
				String keyTemp = file.a;
				String value = file.b;
				sb.append("Content-Disposition: form-data; name=\"" + keyTemp
						+ "\"; filename=\"" + value + "\"\r\n");
				sb.append("Content-Type: application/octet-stream; charset=UTF-8\r\n");
				sb.append("\r\n");
				os.write(sb.toString().getBytes());
				byte[] dataBytes = file.c;
				os.write(dataBytes);
				os.write("\r\n".getBytes());
			}
			// 所有文件写完后才写结束分隔符
			os.write(("--" + boundary + "--\r\n").getBytes());
	}
}
