/*
 * Host-side services the accompaniment component calls into: playback control and lifecycle
 * callbacks, text and config lookup by key, event and data reporting, a logger, the user and room
 * ids, and a tag setter.
 */
package com.tencent.ilive.accompanycomponent_interface;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface AccompanyComponentAdapter {


    void setSpeed(float speed);

    void setVolume(float volume);

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onSongEnd();

    void onDestroy();

    String getText(String key);

    String getConfig(String key);

    void reportEvent(String eventId, String info);

    LogInterface getLogger();

    String getUserId();

    String getRoomId();

    DataReportInterface getDataReport();

    void setTag(String tag);

}
