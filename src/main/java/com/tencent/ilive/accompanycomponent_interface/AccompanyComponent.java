/*
 * Contract for a UI component around accompaniment playback: callers push the playback status,
 * song name and song id with label, attach an adapter and an optional custom view, and drive it
 * through show2, hide and release.
 */
package com.tencent.ilive.accompanycomponent_interface;

import android.view.View;

import com.tencent.falco.base.libapi.music.AccompanyStatus;
import com.tencent.ilive.uicomponent.UIOuter;

public interface AccompanyComponent extends UIOuter {


    void setStatus(AccompanyStatus status);

    void setAdapter(AccompanyComponentAdapter adapter);

    void setCustomView(View customView);

    void show2();

    void hide();

    void release();

    void setSongName(String songName);

    void setSongInfo(String songId, String songLabel);

}
