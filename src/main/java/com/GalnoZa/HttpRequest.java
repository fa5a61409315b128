package com.GalnoZa;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向服务器发送 POST 请求
 */
public class HttpRequest {

	/**
	 * Sends param as the body, UTF-8, and returns the answer's text. Any failure gives "".
	 */
	public static String sendPost(String url, String param){
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(param.getBytes("utf-8"));
			out.close();
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
			StringBuilder result = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				result.append(line);
			}
			in.close();
			return result.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
