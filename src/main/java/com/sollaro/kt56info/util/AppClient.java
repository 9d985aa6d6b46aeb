/*
 * Sends HTTP requests and returns response bodies as UTF-8 text. Every request goes through
 * open(), which escapes the URL and sets both timeouts, and read(), which drains the response
 * stream. Each request opens and disconnects its own connection, and no state is shared beyond the
 * TIMEOUT constant. The static helpers catch every exception and return null, while the get()
 * methods throw to their caller.
 */
package com.sollaro.kt56info.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP 请求工具（HttpURLConnection，UTF-8）。
 */
public class AppClient {
	/**
	 * Milliseconds, applied separately to connecting and to each wait while reading.
	 */
	private static final int TIMEOUT = 30000;

	public AppClient() {
	}

	/** The url is passed to get() again by every caller, so it is not kept. */
	public AppClient(String url) {
	}

	public String get(String url) throws Exception {
		return get(url, TIMEOUT);
	}

	public String get(String url, int timeoutMs) throws Exception {
		HttpURLConnection conn = open(url, timeoutMs);
		try {
			return read(conn);
		} finally {
			// Runs even when read throws, for example on an HTTP error status, where
			// getInputStream throws.
			conn.disconnect();
		}
	}

	/** GET；失败时返回 null */
	public static String getDataByUrl(String url) {
		try {
			return new AppClient().get(url);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 表单 POST；失败时返回 null */
	public static String getDataPost(String url, Map<String, String> params) {
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// The & goes before every pair but the first, so {a=1, b=2} becomes a=1&b=2, in
				// the map's iteration order.
				if (form.length() > 0) {
					form.append('&');
				}
				// String.valueOf turns a null value into the text "null", which is then sent.
				// URLEncoder turns a space into + and 中 into %E4%B8%AD.
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
			return post(url, "application/x-www-form-urlencoded; charset=UTF-8",
					form.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 上传图片（multipart，JPEG）。返回服务器的应答：图片的地址；失败时返回 null
	 */
	public static String upload(Bitmap bmp, String url) {
		try {
			// Adding the time makes the boundary unlikely to occur inside the JPEG bytes.
			String boundary = "----kt56info" + System.currentTimeMillis();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"image.jpg\"\r\n"
					+ "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			// Quality 90 of 100; the JPEG bytes go directly between the part header and the
			// closing boundary.
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, body);
			body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			// trim drops surrounding whitespace, and a blank answer counts as failure, so callers
			// get either a non-empty string or null.
			String result = post(url, "multipart/form-data; boundary=" + boundary, body.toByteArray()).trim();
			return result.length() == 0 ? null : result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String post(String url, String contentType, byte[] body) throws Exception {
		HttpURLConnection conn = open(url, TIMEOUT);
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			// Sends Content-Length up front instead of chunking. The length must match the bytes
			// written, which holds because the whole body is already in memory.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return read(conn);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Callers put raw text (Chinese, spaces) into query strings. The URL is escaped as Android's
	 * HTTP stack escapes it: such characters are sent percent-encoded in UTF-8.
	 */
	private static HttpURLConnection open(String url, int timeoutMs) throws Exception {
		StringBuilder escaped = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			// Masks off the sign, so the bytes of multi-byte UTF-8 characters fall in 0x80 to 0xFF
			// instead of being negative.
			int c = b & 0xff;
			// For example "a b" becomes a%20b, and é (C3 A9 in UTF-8) becomes %C3%A9. '%' itself
			// is not escaped, so a URL that is already encoded keeps its escapes.
			if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
				escaped.append(String.format("%%%02X", c));
			} else {
				escaped.append((char) c);
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(escaped.toString()).openConnection();
		conn.setConnectTimeout(timeoutMs);
		conn.setReadTimeout(timeoutMs);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			// Decodes only after all bytes are read, so a multi-byte character split across two
			// reads still decodes correctly.
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}
}
