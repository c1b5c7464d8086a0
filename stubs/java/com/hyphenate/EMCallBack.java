/*
 * Stand-in for the Hyphenate chat SDK's EMCallBack (its SDK needs native libraries and its chat
 * server): the answer to an asynchronous call of EMClient.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
