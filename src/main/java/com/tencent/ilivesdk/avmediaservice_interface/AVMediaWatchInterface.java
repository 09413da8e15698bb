package com.tencent.ilivesdk.avmediaservice_interface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * 观众拉流观看
 */
public interface AVMediaWatchInterface extends MediaBaseInterface {

    void startWatch(Context context, ViewGroup viewGroup, IPlayerStatusNotify playerStatusNotify, int clearMode);

    String getStreamId();

    int getStatus();

    void setData(Object data);

    Bundle getExtra();

    void setMute(boolean mute);

    void setRenderBitmap(Bitmap bitmap, Rect rect);

    void setDisplayRect(Rect rect, String role);

    void setView(ViewGroup viewGroup);

    Bitmap getSnapshot();

    void onSnapshot(int type, Bitmap bitmap);
}
