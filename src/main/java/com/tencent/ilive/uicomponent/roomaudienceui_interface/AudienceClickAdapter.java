/*
 * No-op AudienceClickListener: subclasses override only the callbacks they need, and any click
 * they don't override is silently ignored.
 */
package com.tencent.ilive.uicomponent.roomaudienceui_interface;

import android.view.View;

public abstract class AudienceClickAdapter implements AudienceClickListener {

    @Override
    public void onItemClick(int clickType, View view) {
        // empty implementation
    }

    @Override
    public void onUserClick(UserUI user, View userView, boolean isOwner, boolean isMine) {
        // empty implementation
    }
}
