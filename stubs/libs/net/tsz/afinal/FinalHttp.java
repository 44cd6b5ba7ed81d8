package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for afinal's FinalHttp: real HTTP through HttpURLConnection on a background thread.
 * get() sends the params URL-encoded (UTF-8) in the query, post() as a form body (multipart when the
 * params hold a file). The body (as a String) or the error is handed to the callback on the main thread.
 */
public class FinalHttp {

	private static final int TIMEOUT = 10 * 1000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public FinalHttp() {
	}

	public void get(String url, AjaxCallBack<? extends Object> callBack) {
		get(url, null, callBack);
	}

	public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		// the query is built now, so later changes to params do not touch this request
		String query = params == null ? "" : params.getParamString();
		if (query.length() > 0) {
			if (url.indexOf('?') < 0) {
				url += "?";
			} else if (!url.endsWith("?") && !url.endsWith("&")) {
				url += "&";
			}
			url += query;
		}
		send(url, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		send(url, params != null ? params : new AjaxParams(), callBack);
	}

	/** body == null: GET */
	private void send(final String url, final AjaxParams body, final AjaxCallBack<? extends Object> callBack) {
		// onStart() and onLoading() are never called, unlike the real FinalHttp, which reports
		// start and progress.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					if (body != null) {
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setChunkedStreamingMode(0);
						conn.setRequestProperty("Content-Type", body.getContentType());
						OutputStream out = conn.getOutputStream();
						body.writeTo(out);
						out.close();
					}
					int code = conn.getResponseCode();
					if (code >= 300) {
						String msg = conn.getResponseMessage();
						failure(callBack, new IOException("HTTP " + code + " " + msg), code, msg);
						return;
					}
					final String text = read(conn.getInputStream());
					mainHandler.post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							if (callBack != null) {
								((AjaxCallBack<Object>) callBack).onSuccess(text);
							}
						}
					});
				} catch (IOException e) {
					failure(callBack, e, 0, e.getMessage() != null ? e.getMessage() : e.toString());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}, "FinalHttp").start();
	}

	private void failure(final AjaxCallBack<? extends Object> callBack, final Throwable t, final int errorNo,
			final String strMsg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onFailure(t, errorNo, strMsg);
				}
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				bytes.write(buf, 0, n);
			}
			return bytes.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
