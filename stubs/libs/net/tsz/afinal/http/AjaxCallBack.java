package net.tsz.afinal.http;

/**
 * Stand-in for afinal's AjaxCallBack: FinalHttp calls onSuccess with the response body (a String)
 * or onFailure with the error, always on the main thread.
 */
public abstract class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}

	/**
	 * @param errorNo the HTTP status when the server answered with one of 300 or above, else 0
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
