/*
 * Holds the beauty-filter resource settings that AVMediaService reads during init: the resource
 * paths used on the SYNC path, and the init type that chooses between downloading resources and
 * loading them from those paths.
 */
package com.tencent.ilivesdk.avmediaservice;

import com.tencent.ilivesdk.avmediaservice_interface.MediaResLoadServiceInterface;

public class MediaResLoadServiceImpl implements MediaResLoadServiceInterface {
    public BeautyFilterResConfig resConfig = new BeautyFilterResConfig();
    /**
     * ASYNC by default, so init downloads resources unless SYNC is set before init is called.
     */
    public BeautyFilterInitType initType = BeautyFilterInitType.ASYNC;

    @Override
    public void setResConfig(BeautyFilterResConfig resConfig) {
        // A null config is ignored and the previous one kept, so getResConfig still returns an
        // object after this call.
        if (resConfig != null) {
            this.resConfig = resConfig;
        }
    }

    @Override
    public BeautyFilterResConfig getResConfig() {
        return resConfig;
    }

    @Override
    public void setInitType(BeautyFilterInitType initType) {
        // There is no null check here: a null type makes initOpenSdk take neither branch.
        this.initType = initType;
    }

    @Override
    public BeautyFilterInitType getInitType() {
        return initType;
    }
}
