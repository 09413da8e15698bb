/*
 * Room module that adds no behavior to the BaseBizModule defaults.
 */
package com.tencent.ilive.pages.room.bizmodule;

public class BottomToolsBarModule extends BaseBizModule {
}
