/*
 * LiveFragment whose isHandled always answers false.
 */
package com.tencent.ilive.pages.room;

import com.tencent.ilive.base.LiveFragment;

public class RoomFragment extends LiveFragment {

    @Override
    public boolean isHandled() {
        return false;
    }
}
