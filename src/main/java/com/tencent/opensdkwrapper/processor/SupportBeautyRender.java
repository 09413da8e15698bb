/*
 * Mutable flag holder that OpensdkBeautyProcessor.setParam can set to true in place.
 */
package com.tencent.opensdkwrapper.processor;

public class SupportBeautyRender {
    public SupportBeautyRender() {
    }
    public boolean usePtuRender = false;
}
