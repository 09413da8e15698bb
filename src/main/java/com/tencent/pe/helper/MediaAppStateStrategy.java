/*
 * Carries a state type and name; entering or exiting changes nothing.
 */
package com.tencent.pe.helper;

import com.tencent.pe.core.MediaRoom;

public class MediaAppStateStrategy {
    public String stateType;
    public String stateName;

    public void enterState(MediaRoom aRoom) {
    }

    public void exitState(MediaRoom aRoom) {
    }
}
