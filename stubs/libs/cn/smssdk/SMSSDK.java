package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for SMSSDK (sign-in by SMS). No SMS is sent: getVerificationCode makes a random 4-digit code
 * and writes it to the log, tag "SMSSDK": "verification code for <phone>: <code>".
 * submitVerificationCode compares with the last code sent to that phone.
 * Each call reports its event 200 ms later, from a background thread, to the handlers registered then
 * (callers register their handler just after the call).
 */
public class SMSSDK {

	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;
	public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final String TAG = "SMSSDK";
	private static final long DELAY_MS = 200;

	private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
	private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private static final Random random = new Random();
	private static final ScheduledExecutorService events = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "SMSSDK");
			t.setDaemon(true);
			return t;
		}
	});

	/** Nothing to set up in the stand-in. */
	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static void registerEventHandler(EventHandler handler) {
		if (handler != null) {
			handlers.add(handler);
		}
	}

	public static void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	public static void unregisterAllEventHandler() {
		handlers.clear();
	}

	/** Reports the supported countries (only China, zone 86). */
	public static void getSupportedCountries() {
		ArrayList<HashMap<String, Object>> countries = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> china = new HashMap<String, Object>();
		china.put("zone", "86");
		countries.add(china);
		report(EVENT_GET_SUPPORTED_COUNTRIES, RESULT_COMPLETE, countries);
	}

	public static void getVerificationCode(String country, String phone) {
		String code = String.valueOf(1000 + random.nextInt(9000));
		codes.put(phone, code);
		Log.i(TAG, "verification code for " + phone + ": " + code);
		report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
	}

	/** RESULT_COMPLETE, or RESULT_ERROR with a Throwable whose message is {"status":468,"detail":"验证码不正确"}. */
	public static void submitVerificationCode(String country, String phone, String code) {
		String sent = phone == null ? null : codes.get(phone);
		if (sent != null && sent.equals(code)) {
			// Data is null here; the real SMSSDK hands a HashMap holding the phone and country.
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
		} else {
			// callers cut "java.lang.Throwable: " (21 characters) off toString() and read the JSON
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
					new Throwable("{\"status\":468,\"detail\":\"验证码不正确\"}"));
		}
	}

	private static void report(final int event, final int result, final Object data) {
		events.schedule(new Runnable() {
			@Override
			public void run() {
				for (EventHandler handler : handlers) {
					handler.afterEvent(event, result, data);
				}
			}
		}, DELAY_MS, TimeUnit.MILLISECONDS);
	}
}
