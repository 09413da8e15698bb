/*
 * Empty event type carrying no data; its class alone identifies it.
 */
package com.tencent.ttcaige.module.event;

public class OnActivityResumeEvent {
}
