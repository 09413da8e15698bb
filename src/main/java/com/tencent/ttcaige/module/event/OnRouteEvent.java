/*
 * Holds a route schema string that RouteAPIModuleImpl forwards to Flutter.
 */
package com.tencent.ttcaige.module.event;

public class OnRouteEvent {
    public String schema;

    public OnRouteEvent(String schema) {
        this.schema = schema;
    }
}
