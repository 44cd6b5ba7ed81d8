package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for JPush: told the outcome of setAlias / setAliasAndTags (responseCode 0 = success).
 */
public interface TagAliasCallback {

	void gotResult(int responseCode, String alias, Set<String> tags);
}
