/*
 * Result callback for HTTP posts: the body on success, or the cause, the code and a message on
 * failure.
 */
package com.dh.log.callback;

public abstract class DHHttpCallBack<T> {

	public abstract void onSuccess(T t);

	public abstract void onFailure(Throwable t, int errorNo, String strMsg);
}
