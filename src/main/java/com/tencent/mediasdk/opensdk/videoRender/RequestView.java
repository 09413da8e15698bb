package com.tencent.mediasdk.opensdk.videoRender;

import com.tencent.av.sdk.AVView;

/**
 * 一路请求中的远端画面: 用户标识与请求的 AVView. linked 为连麦(跨房)用户的画面.
 */
public class RequestView {
    public final AVView view;
    public final String identifier;
    public boolean isLinkedRoomUser;
    public boolean isLinkMicView;
    public boolean valid = true;

    public RequestView(AVView view, String identifier, boolean linked) {
        this.view = view;
        this.identifier = identifier;
        this.isLinkedRoomUser = linked;
        this.isLinkMicView = linked;
    }

    public String getId() {
        return identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public AVView getView() {
        return view;
    }

    public AVView getRequestKey() {
        return view;
    }
}
