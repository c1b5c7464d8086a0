/*
 * A stateless marker: it holds no data, and its type alone tells receivers what happened.
 */
package com.quaviren.debut.model2.event;

public class LocationPermissionSuccessEvent {
    // 只表明 事件
    public LocationPermissionSuccessEvent() {
    }
}
