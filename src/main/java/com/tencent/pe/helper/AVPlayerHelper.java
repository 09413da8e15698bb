/*
 * Overrides room creation so the inherited room field is filled from the shared room builder by
 * SDK type, and logs when no room comes back.
 */
package com.tencent.pe.helper;

import com.tencent.base.LogUtils;
import com.tencent.pe.core.MediaRoom;
import com.tencent.pe.core.MediaRoomBuilder;

public class AVPlayerHelper extends PhonePlayerHelper {
    public static final String TAG5 = "MediaPESdk|AVPlayerHelper";


    @Override
    public MediaRoom createRoom(int aSdkType) {
        this.room = MediaRoomBuilder.instance().createRoomOnce(aSdkType);
        if(this.room == null) {
            LogUtils.getInstance().verbose(TAG5, "error : invalid sdk type = " + aSdkType);
        }

        return this.room;
    }
}
