/*
 * Supplies the music manager service with the services it relies on: general app info,
 * downloading, HTTP, logging, login, and a MusicServiceInterface returned by getMusicDubService.
 * An implementation is passed in through MusicManagerServiceInterface.setAdapter.
 */
package com.tencent.ilivesdk.musicmanagerservice_interface;

import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilivesdk.musicservice_interface.MusicServiceInterface;

public interface MusicManagerServiceAdapter {
    AppGeneralInfoService getAppGeneralInfoService();

    DownLoaderInterface getDownLoaderService();

    HttpInterface getHttpService();

    LogInterface getLogService();

    LoginServiceInterface getLoginService();

    MusicServiceInterface getMusicDubService();
}
