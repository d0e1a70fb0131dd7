package com.obdedex.z5.app.parse;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP calls to the fund and upgrade servers, and the decoding of the frames read from the
 * ZMQ sockets (plain UTF-8 text; a null frame, i.e. a receive timeout, decodes to null).
 */
public class ApiClient {

	/**
	 * Both timeouts are in milliseconds and apply to every call in this class.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 15000;

	/** Form POST of params to url; returns the response body. */
	public static String post(String url, Map params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(encodeParams(params).getBytes(StandardCharsets.UTF_8));
		// The body must be fully written and closed before readBody asks for the response code.
		out.close();
		return readBody(conn);
	}

	/** GET of url with params (may be null) as the query string; returns the response body. */
	public static String request(String url, Map params) throws IOException {
		String query = encodeParams(params);
		// If the url already has a query, the parameters are joined with '&'.
		if (query.length() > 0)
			url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		return readBody(conn);
	}

	/** Saves url under the external storage as savePath, reporting the KB read to progress. */
	public static void download(String url, String savePath, ProgressDialog progress) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		// Any status other than 200 throws, including other 2xx codes.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new IOException("HTTP " + conn.getResponseCode());
		File file = new File(Environment.getExternalStorageDirectory(), savePath);
		file.getParentFile().mkdirs();
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			long total = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				total += n;
				if (progress != null)
					progress.setProgress((int) (total / 1024));
			}
		} finally {
			// If the download fails partway, the partial file stays on disk.
			out.close();
			in.close();
		}
	}

	public static String decode(byte[] data) {
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}

	public static String decodeResponse(byte[] data) {
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}

	private static String encodeParams(Map params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Object o : params.entrySet()) {
				Map.Entry e = (Map.Entry) o;
				if (sb.length() > 0)
					sb.append('&');
				sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String readBody(HttpURLConnection conn) throws IOException {
		// A status of 400 or above returns the error body as a normal string instead of throwing,
		// so callers must check the content.
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		if (in == null)
			throw new IOException("HTTP " + conn.getResponseCode());
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1)
			buf.write(b, 0, n);
		in.close();
		return new String(buf.toByteArray(), StandardCharsets.UTF_8);
	}
}
