/*
 * Builds the music manager service and gives it an adapter exposing log, login, HTTP, downloader,
 * general app info and the music dub service, all resolved from the same accessor when asked.
 * Because one getter returns another built service rather than a base library service, the manager
 * depends on the dub service being registered on that accessor. Nothing is looked up during build,
 * so the order in which these services are registered only matters by the time the manager first
 * calls a getter.
 */
package com.tencent.livesdk.servicefactory.builder.musicmanager;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilivesdk.musicmanagerservice.MusicManagerService;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicManagerServiceAdapter;
import com.tencent.ilivesdk.musicservice_interface.MusicServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class MusicManagerBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        MusicManagerService service = new MusicManagerService();
        // Every getter in this adapter uses the accessor captured from build, so all six
        // dependencies come from the same registry.
        service.setAdapter(new MusicManagerServiceAdapter() {
            @Override
            public LogInterface getLogService() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public LoginServiceInterface getLoginService() {
                // Unlike the live-config builder, the login service here comes from the passed
                // accessor, not from the manager singleton's accessor.
                return accessor.getService(LoginServiceInterface.class);
            }

            @Override
            public HttpInterface getHttpService() {
                return accessor.getService(HttpInterface.class);
            }

            @Override
            public DownLoaderInterface getDownLoaderService() {
                return accessor.getService(DownLoaderInterface.class);
            }

            @Override
            public AppGeneralInfoService getAppGeneralInfoService() {
                return accessor.getService(AppGeneralInfoService.class);
            }

            @Override
            public MusicServiceInterface getMusicDubService() {
                // Looked up under MusicServiceInterface, a subtype of the dub interface.
                return accessor.getService(MusicServiceInterface.class);
            }
        });
        return service;
    }

}
