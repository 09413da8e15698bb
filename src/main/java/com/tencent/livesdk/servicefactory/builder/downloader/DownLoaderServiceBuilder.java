package com.tencent.livesdk.servicefactory.builder.downloader;

import com.tencent.falco.base.downloader.DownLoaderComponent;
import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the file downloader. It runs at most three downloads at once.
 */
public class DownLoaderServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        DownLoaderInterface downLoader = new DownLoaderComponent();
        downLoader.setAdapter(new DownLoaderInterface.DownLoaderComponentAdapter() {
            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public int getMaxConcurrency() {
                return 3;
            }
        });
        return downLoader;
    }
}
