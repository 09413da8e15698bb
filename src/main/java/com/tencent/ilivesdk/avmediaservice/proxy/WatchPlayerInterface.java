/*
 * Player contract for viewers: watch inside a container and place a uin's video within a
 * rectangle.
 */
package com.tencent.ilivesdk.avmediaservice.proxy;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;

public interface WatchPlayerInterface extends PlayerBaseInterface{

    void startWatch(Context context, ViewGroup watchContainer);

    void setDisplayRect(Rect rect, String uin);
}
