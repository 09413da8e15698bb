/*
 * Holds a room and business info; applying app-phase content values has no effect.
 */
package com.tencent.pe.helper;

import android.content.ContentValues;

import com.tencent.pe.core.MediaRoom;

public class MediaAppStateStrategyManager {
    public MediaRoom room;
    public MediaBusinessInfo businessInfo;

    public void applyValues(ContentValues aFromAppPhase) {
    }
}
