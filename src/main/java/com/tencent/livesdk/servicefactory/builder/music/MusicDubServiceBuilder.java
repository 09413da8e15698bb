/*
 * Builds the music dub service and supplies, through an adapter, the log and downloader services.
 * Both are looked up from the accessor on each call instead of being fixed at build time.
 */
package com.tencent.livesdk.servicefactory.builder.music;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.musicservice.MusicDubService;
import com.tencent.ilivesdk.musicservice_interface.MusicDubAdapter;
import com.tencent.ilivesdk.musicservice_interface.MusicServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class MusicDubServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        MusicServiceInterface msi = new MusicDubService();
        // The adapter is attached before returning so the service can reach its downloader as soon
        // as the caller starts using it.
        msi.setAdapter(new MusicDubAdapter() {
            @Override
            public LogInterface getLog() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public DownLoaderInterface getDownLoader() {
                return accessor.getService(DownLoaderInterface.class);
            }
        });
        return msi;
    }
}
