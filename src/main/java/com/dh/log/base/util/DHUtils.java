/*
 * Static helpers for the logging code. They send a JSON POST whose outcome goes to a
 * DHHttpCallBack, either blocking (syncPost) or on a new thread (post). They also keep a
 * line-based file store with one JSON array per line. The three file methods are synchronized on
 * the class, so appends, reads and truncation of a file don't interleave within the process.
 */
package com.dh.log.base.util;

import android.content.Context;

import com.dh.log.DHLogger;
import com.dh.log.callback.DHHttpCallBack;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DHUtils {

	public static String getLanguage() {
		// Gives the lowercase language code of the JVM default locale, for example "en" for an
		// English locale.
		return Locale.getDefault().getLanguage();
	}

	/**
	 * POST 日志 JSON, 阻塞到返回; 200 为成功
	 */
	public static void syncPost(Context context, String url, String data, DHHttpCallBack<String> callBack) {
		// The callback runs on the calling thread: onSuccess only for 200 with the body; onFailure
		// with the code for other replies; onFailure with the exception and code 0 when
		// connecting, writing or reading throws, timeouts of 15 s included.
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(data.getBytes("UTF-8"));
			os.close();
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				callBack.onSuccess(readString(conn.getInputStream()));
			} else {
				callBack.onFailure(null, code, "post error " + code);
			}
		} catch (Exception e) {
			callBack.onFailure(e, 0, "post error " + e);
		} finally {
			// Disconnects on every path so the connection is released after success, an HTTP error
			// or an exception.
			if (conn != null) conn.disconnect();
		}
	}

	/**
	 * Collects the whole body before decoding, so a UTF-8 character split across two 4096-byte
	 * reads is still decoded correctly. It closes the stream it is given.
	 */
	public static String readString(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int length;
		while ((length = is.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		is.close();
		return out.toString("UTF-8");
	}

	public static void post(final Context context, final String url, final String data, final DHHttpCallBack<String> callBack) {
		// Each call starts its own thread, so callbacks run off the caller's thread and several
		// posts can be in flight at once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				syncPost(context, url, data, callBack);
			}
		}).start();
	}

	/**
	 * 每次写一行
	 */
	public static synchronized boolean writeStringToFile(String text, String path, boolean append) {
		try {
			FileWriter writer = new FileWriter(path, append);
			// Newlines are stripped before the one terminator is added, so each call adds exactly
			// one line, for example "a\nb" is written as "ab\n". Returns false on an IOException.
			writer.write(text.replace("\n", "") + "\n");
			writer.close();
			return true;
		} catch (IOException e) {
			DHLogger.e("writeStringToFile " + e);
			return false;
		}
	}

	/**
	 * 每行一个 JSONArray
	 */
	public static synchronized List<JSONArray> readFile(String path) {
		List<JSONArray> list = new ArrayList<>();
		// A missing file gives an empty list, not an error.
		if (!new File(path).exists()) {
			return list;
		}
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0) {
					// Blank lines are skipped. A line that isn't a JSON array ends the read,
					// returning the arrays parsed before it: lines A, bad, B give [A].
					list.add(new JSONArray(line));
				}
			}
			reader.close();
		} catch (IOException | JSONException e) {
			DHLogger.e("readFile " + e);
		}
		return list;
	}

	public static synchronized void clearInfoForFile(String path) {
		try {
			// Opening without append truncates the file to zero length, creating it if absent.
			new FileWriter(path, false).close();
		} catch (IOException e) {
			DHLogger.e("clearInfoForFile " + e);
		}
	}
}
