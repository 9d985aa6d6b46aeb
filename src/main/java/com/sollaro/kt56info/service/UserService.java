/*
 * Wraps the account HTTP calls: login, verification-code requests, registration, and fetching a
 * chat-service token. The login, code and registration calls build GET URLs with query parameters
 * and send them through the shared AppClient, returning null when anything throws. The token call
 * signs a form POST itself with a nonce, a timestamp and a SHA-1 signature. The two code-sending
 * methods start a background thread and return at once, so callers learn nothing about whether the
 * request succeeded.
 */
package com.sollaro.kt56info.service;

import com.sollaro.kt56info.ui.model.UserInfo;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.StringUtil;

import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UserService {
	AppClient client = new AppClient();

	/**
	 * Only the password is URL-encoded as UTF-8; the phone number is appended as given. Returns
	 * null for an empty response or for any exception, including one thrown while UserInfo parses
	 * the response.
	 */
	public UserInfo Login(String phoneNo, String passwordMD5OrVeriCode) {
		try {
			// Passed to client.get as the timeout in milliseconds; the other GET calls use the
			// client's no-timeout overload.
			int timeoutConnection = 15000;
			String url = "https://m.freight.example/user/client/login?phone="
					+ phoneNo + "&password=" + URLEncoder.encode(passwordMD5OrVeriCode, "UTF-8");// 登陆地址

			String response = client.get(url, timeoutConnection);

			if (StringUtil.isEmpty(response)) {
				return null;
			}
			return new UserInfo(response);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Starts a thread that requests a code for the phone, then returns false immediately without
	 * waiting for the thread. Request failures are only printed.
	 */
	public boolean SendCode(final String phone) {
		new Thread(new Runnable() {
			public void run() {

				try {
					String url = "http://m.freight.example"
							+ "/common/getCode?phone=" + phone;
					client.get(url);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		return false;

	}

	/**
	 * Unlike Login, the response is not checked for emptiness before UserInfo parses it. Any
	 * exception yields null.
	 */
	public UserInfo Reg(String phoneNo, String veriCode, String newPass,
			String roleId) {
		try {
			String url = "https://m.freight.example"
					+ "/user/client/regist?phone=" + phoneNo + "&password="
					+ URLEncoder.encode(newPass, "UTF-8") + "&verity=" + veriCode + "&roleid=" + roleId;
			return new UserInfo(client.get(url));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Sends the same request with an extra "recommended" parameter. Returns the raw response text
	 * instead of a UserInfo, or null on exception.
	 */
	public String Reg(String phoneNo, String veriCode, String newPass,
			String roleId,String recommended) {
		try {
			String url = "https://m.freight.example"
					+ "/user/client/regist?phone=" + phoneNo + "&password="
					+ URLEncoder.encode(newPass, "UTF-8") + "&verity=" + veriCode + "&roleid=" + roleId + "&recommended=" + recommended ;
			return client.get(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends the same code request as SendCode, on its own thread, and also returns false at once.
	 */
	public boolean GetValidate(final String phone) {
		new Thread(new Runnable() {
			public void run() {

				try {
					String url = "http://m.freight.example"
							+ "/common/getCode?phone=" + phone;
					client.get(url);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		return false;
	}
	
	
	/**
	 * Builds the signed headers by concatenating secret, nonce and timestamp in that order before
	 * hashing. The same nonce and timestamp strings are sent as headers, so they must stay in step
	 * with the signature.
	 */
	public String getRongCloudToken(String userId, String userName) {
		
		// Callers can see two failure values: "" when the status is not 200, and null when any
		// exception is thrown.
		String token = "";
		
		String appSecret = "YOUR_RONGCLOUD_APP_SECRET";// 融云 App Secret
		Random random = new Random();
		// nextInt can be negative, so the nonce string may begin with "-".
		int nonce = random.nextInt();// 随机生成 Nonce
		String nonceStr = nonce + "";

		long now = System.currentTimeMillis();// 当前时间
		String timestamp = now + "";// Timestamp

		StringBuffer sb = new StringBuffer();
		sb.append(appSecret);
		sb.append(nonceStr);
		sb.append(timestamp);
		sb.toString();
		String signature = DigestUtils.sha1Hex(sb.toString());// SHA1(App Secret + Nonce + Timestamp)

		HttpClient httpClient = new DefaultHttpClient();
		// 新建集合封装请求参数
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		// 新建键值对封装参数
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("name", userName));
		params.add(new BasicNameValuePair("portraitUri",
				"http://rongcloud-web.qiniudn.com/docs_demo_rongcloud_logo.png"));

		try {
			HttpPost postMethod = new HttpPost("https://api.cn.rong.io"
					+ "/user/getToken.json");
			postMethod.addHeader("App-Key", "YOUR_RONGCLOUD_APP_KEY"); // 融云 App Key
			postMethod.addHeader("Nonce", nonceStr);
			postMethod.addHeader("Timestamp", timestamp);
			postMethod.addHeader("Signature", signature);
			// 将封装好的参数设置进入POST方法
			postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));

			HttpResponse response = httpClient.execute(postMethod);
			// Only a 200 response is parsed. A body without "token" throws JSONException, which
			// sets token to null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String res = EntityUtils.toString(response.getEntity(), "utf-8");
				JSONObject jo = new JSONObject(res);
				token = jo.getString("token");
			}
		} catch (Exception e) {
			e.printStackTrace();
			token = null;
		}

		return token;
		
	}
	

}
