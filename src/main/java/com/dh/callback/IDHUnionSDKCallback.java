/*
 * Reports whether an initialization succeeded, with a message.
 */
package com.dh.callback;

public interface IDHUnionSDKCallback {

    void onInitialized(boolean success, String msg);
}
