/*
 * Carries a result from SDK work as a request code, a result code and a data string.
 */
package com.dh.callback;

/**
 * SDK 结果回调
 */
public interface IDHSDKCallback {

    void onDHSDKResult(int requestCode, int resultCode, String data);
}
