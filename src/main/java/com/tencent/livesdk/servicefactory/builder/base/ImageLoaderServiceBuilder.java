package com.tencent.livesdk.servicefactory.builder.base;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.imageloader.ImageLoaderComponent;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the image loader; it needs no other service.
 */
public class ImageLoaderServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        return new ImageLoaderComponent();
    }
}
