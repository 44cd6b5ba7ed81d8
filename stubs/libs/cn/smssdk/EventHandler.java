package cn.smssdk;

/**
 * Stand-in for SMSSDK: receives SMSSDK's events (see SMSSDK), on a background thread.
 */
public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
