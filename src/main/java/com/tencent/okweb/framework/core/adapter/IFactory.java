/*
 * Optional adapter maker; clients pass it the page url when it is registered with OkWebManager.
 */
package com.tencent.okweb.framework.core.adapter;

public interface IFactory {
    BaseWebAdapter create(String url);
}
