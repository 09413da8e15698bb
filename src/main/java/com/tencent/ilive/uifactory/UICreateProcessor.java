/*
 * Supplies a component object for UIFactory's builder, which casts the result to UIBaseComponent.
 */
package com.tencent.ilive.uifactory;

public interface UICreateProcessor {
    Object create();
}
