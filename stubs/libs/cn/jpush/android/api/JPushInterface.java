package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for JPush (push service): there is no push server; init, debug mode, alias and tags are
 * kept in memory; the alias can be read back.
 * As in JPush, a null alias or tags leaves that value unchanged, "" or an empty set clears it.
 * The callback, if any, gets responseCode 0 on the main thread.
 */
public class JPushInterface {

	private static boolean debugMode;
	private static boolean inited;
	private static String alias;
	private static Set<String> tags = Collections.emptySet();

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		inited = true;
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		setAliasAndTags(context, alias, null, callback);
	}

	public static synchronized void setAliasAndTags(Context context, String alias, Set<String> tags,
			final TagAliasCallback callback) {
		if (alias != null) {
			JPushInterface.alias = alias.length() == 0 ? null : alias;
		}
		if (tags != null) {
			JPushInterface.tags = Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
		}
		if (callback != null) {
			final String currentAlias = JPushInterface.alias;
			final Set<String> currentTags = JPushInterface.tags;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// Always responseCode 0; the real JPush gives a nonzero code when setting the
					// alias or tags fails.
					callback.gotResult(0, currentAlias, currentTags);
				}
			});
		}
	}

	/** The current alias, or null when none is set. */
	public static synchronized String getAlias() {
		return alias;
	}
}
