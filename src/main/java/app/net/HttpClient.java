/*
 * Static OkHttp helpers. Synchronous GET and form POST return the response body text, or null on
 * any failure. Asynchronous GET and empty-body POST hand the outcome to a caller-supplied
 * Callback. Each call builds a fresh OkHttpClient. Failures in the synchronous calls are printed
 * and reported through ErrorLogger with the application context.
 */
package app.net;

import java.io.IOException;

import app.report.AppContext;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static strings.StringDecoder.decode;

public class HttpClient {
	// 同步GET请求
	public static String get(String url) {
		String responseBody=null;
		try {
			OkHttpClient client = new OkHttpClient();
			Request request = new Request.Builder()
					.url(url)
					.build();

			// The try-with-resources closes the response after its body is read; any failure
			// leaves responseBody null.
			try (Response response = client.newCall(request).execute()) {
				responseBody = response.body().string();
			} catch (Exception e) {
				e.printStackTrace();
				ErrorLogger.reportError(
						AppContext.getContext(),
						decode(new byte[]{},"")+url+decode(new byte[]{},"")+e.getMessage()
				);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null means the request failed or its body could not be read.
		return responseBody;
	}

	// 异步GET请求
	public static void getAsync(String url, Callback callback) {
		try {
			OkHttpClient client = new OkHttpClient();
			Request request = new Request.Builder()
					.url(url)
					.build();

			// 异步执行请求
			client.newCall(request).enqueue(callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 同步POST表单请求，失败时返回null
	public static String postForm(String url, String formData) {
		String responseBody = null;
		try {
			OkHttpClient client = new OkHttpClient();

			// 将表单数据编码为字节数组
			RequestBody requestBody = RequestBody.create(
					MediaType.parse(decode(new byte[]{},"")),
					formData);

			Request request = new Request.Builder()
					.url(url)
					.post(requestBody)
					.build();

			try {
				// 执行请求并获取响应
				Response response = client.newCall(request).execute();
				// A non-success status is reported, then thrown so the catch below reports it
				// again with its message and responseBody stays null.
				if (!response.isSuccessful()) {
					ErrorLogger.reportError(
							AppContext.getContext(),
							decode(new byte[]{},"")+url
					);
					throw new IOException(decode(new byte[]{},"") + response);
				}
				// 获取响应内容
				responseBody = response.body().string();
			} catch (Exception e) {
				e.printStackTrace();
				ErrorLogger.reportError(
						AppContext.getContext(),
						decode(new byte[]{},"")+url+decode(new byte[]{},"")+e.getMessage()
				);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return responseBody;
	}

	public static void postEmptyAsync(String url, Callback callback) {
		try {
			String formData=decode(new byte[]{},"");
			OkHttpClient client = new OkHttpClient();
			MediaType JSON = MediaType.parse(decode(new byte[]{},""));

			FormBody.Builder formBuilder= new FormBody.Builder();

			// 构建空的请求体
			FormBody requestBody = formBuilder.build();

			Request request = new Request.Builder()
					.url(url)
					.post(requestBody)
					.build();

			try {
				// 异步执行请求
				client.newCall(request).enqueue(callback);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
