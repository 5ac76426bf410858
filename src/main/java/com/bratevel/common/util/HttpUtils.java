/*
 * Posts a JSON body to a URL and returns the response text. It returns null on any exception or on
 * a status other than 200. postJson builds a fresh HttpClient for each call, with 10-second
 * connect and read timeouts, a default retry handler and UTF-8 content; readStream turns the body
 * into one string and closes the stream.
 */
package com.bratevel.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class HttpUtils {
	private static final String TAG = HttpUtils.class.getCanonicalName();

	/**
	 * Joins lines without separators, so line breaks in the body are dropped, then removes every
	 * BOM character. Returns null for a null stream or a read error, and closes the stream in all
	 * cases.
	 */
	private static String readStream(InputStream is) {
		String streamResult = null;
		try {
			if (is != null) {
				StringBuilder result = new StringBuilder();
				try {
					BufferedReader bufReader = new BufferedReader(
							new InputStreamReader(is, "UTF-8"));
					String s = "";
					while ((s = bufReader.readLine()) != null) {
						result.append(s);
					}
					streamResult = result.toString();
					// 去BOM
					streamResult = streamResult.replace("\uFEFF", "");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return streamResult;
	}

	public static String postJson(String url, String json) {
		String result = null;
		PostMethod httpPost = null;
		try {
			HttpClient httpClient = new HttpClient();
			HttpClientParams params = httpClient.getParams();
			params.setCookiePolicy(CookiePolicy.COMPATIBILITY);
			params.setParameter(HttpMethodParams.RETRY_HANDLER,
					new DefaultHttpMethodRetryHandler());
			httpClient.getHttpConnectionManager().getParams()
					.setConnectionTimeout(10 * 1000);
			httpClient.getHttpConnectionManager().getParams()
					.setSoTimeout(10 * 1000);
			params.setContentCharset("UTF-8");

			httpPost = new PostMethod(url);
			HttpMethodParams paramsPost = httpPost.getParams();
			paramsPost.setSoTimeout(10 * 1000);
			// The Host header is a fixed value and does not come from url.
			httpPost.setRequestHeader("Host", "www.publisher.example");
			httpPost.setRequestHeader("Connection", "Keep-Alive");
			StringRequestEntity requestEntity = new StringRequestEntity(json,
					"application/json", "UTF-8");
			httpPost.setRequestEntity(requestEntity);
			// Only status 200 reads a body; any other status leaves result null.
			int status = httpClient.executeMethod(httpPost);
			if (status == HttpStatus.SC_OK) {
				InputStream inputStream = httpPost.getResponseBodyAsStream();
				result = readStream(inputStream);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpPost != null) {
				// Runs in finally, so the connection is released after success, a non-200 status
				// or an exception.
				httpPost.releaseConnection();
			}
		}
		return result;
	}
}
