/*
 * AjaxCallBack subclass for the SDK's HTTP calls, constructible with or without a Context.
 */
package com.dh.framework.callback;

import android.content.Context;

import net.tsz.afinal.http.AjaxCallBack;

public class DHHttpCallBack<T> extends AjaxCallBack<T> {
    private Context mContext;

    public DHHttpCallBack() {
    }

    public DHHttpCallBack(Context context) {
        this.mContext = context;
    }
}
