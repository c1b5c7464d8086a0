/*
 * Callback pair for a request: the response body on success, or a message on failure.
 */
package com.quaviren.debut.i;

public interface XUtilsListener {
    void onSuccess(String response);

    void onFailure(String message);
}
