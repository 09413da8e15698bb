/*
 * Declares an empty class that has no fields, constructors or methods of its own.
 */
package com.tencent.mtt.log.plugin.useraction;

public class UserActionMarker {
}
