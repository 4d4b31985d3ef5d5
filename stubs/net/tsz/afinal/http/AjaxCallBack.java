/*
 * Stand-in for afinal's AjaxCallBack (no registry serves afinal): only the two callbacks that
 * this project's code overrides and calls.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
