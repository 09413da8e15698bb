/*
 * Carries APM settings as one Bundle, which the nested Builder collects and build() hands to the
 * private constructor.
 */
package com.tencent.falco.base.libapi.apm;

import android.os.Bundle;

/**
 * 此类用来配置APM组件所用到的参数
 */
public class APMConfiguration {

    public Bundle bundle;

    /**
     * 返回bundle
     */
    public Bundle getBundle() {
        return bundle;
    }


    private APMConfiguration(Builder builder) {
        bundle = Builder.extractBundle(builder);
    }

    public static class Builder {
        public Bundle bundle;

        public static Bundle extractBundle(Builder builder) {
            return builder.bundle;
        }

        /**
         * 设置bundle，传入的bundle会被复制一份，为null时不设置
         */
        public Builder setBundle(Bundle bundle) {
            if (null != bundle) {
                // A new Bundle takes putAll, so keys later added to or removed from the caller's
                // bundle don't reach here, and a null argument keeps the earlier one.
                this.bundle = new Bundle();
                this.bundle.putAll(bundle);
            }
            return this;
        }

        public APMConfiguration build() {
            return new APMConfiguration(this);
        }
    }

}
