/*
 * Event type codes; zero is the "no event" value.
 */
package com.tencent.pe.core.Interface;

public interface  MediaEventType {

    int MediaEventTypeNone = 0;
}
