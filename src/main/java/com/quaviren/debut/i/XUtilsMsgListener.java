/*
 * Three-way request callback: a success response, a message, or a failure message.
 */
package com.quaviren.debut.i;

public interface XUtilsMsgListener {
    void onPostSuccess(String response);

    void onMsg(String msg);

    void onFailure(String message);
}
