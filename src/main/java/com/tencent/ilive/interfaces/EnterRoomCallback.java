/*
 * Callback for room entry, optionally receiving the room's Fragment.
 */
package com.tencent.ilive.interfaces;

import androidx.fragment.app.Fragment;

public interface EnterRoomCallback {
    void onEnterRoomFragment(Fragment liveFragment);

    void onEnterRoom();
}
