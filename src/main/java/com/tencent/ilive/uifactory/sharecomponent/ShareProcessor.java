/*
 * Builds the share component with an adapter that supplies engine services and per-channel share
 * payloads. getShareData dispatches on the channel to a builder, and each builder starts from
 * buildShareData. That method reads the room service's current live info to fill the cover image,
 * share link, title and content. The Sina builder replaces the content with its own text, and a
 * channel outside the five handled ones yields null. Room and config services are looked up on
 * every call, so a payload reflects the live info at the moment of sharing.
 */
package com.tencent.ilive.uifactory.sharecomponent;

import android.text.TextUtils;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.qqsdk.QQSdkInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.base.libapi.weibosdk.WeiboSdkInterface;
import com.tencent.falco.base.libapi.wxsdk.WxSdkInterface;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.sharecomponent.ShareComponentImpl;
import com.tencent.ilive.sharecomponent_interface.ShareAdapter;
import com.tencent.ilive.sharecomponent_interface.ShareComponent;
import com.tencent.ilive.sharecomponent_interface.ShareUtils;
import com.tencent.ilive.sharecomponent_interface.model.ShareChannel;
import com.tencent.ilive.sharecomponent_interface.model.ShareData;
import com.tencent.ilive.uifactory.UICreateProcessor;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;

public class ShareProcessor implements UICreateProcessor {
    @Override
    public Object create() {
        ShareComponent component = new ShareComponentImpl();
        // Every accessor below asks the room engine at call time instead of caching, so the
        // component always gets the engine's current service instance.
        component.setAdapter(new ShareAdapter() {

            @Override
            public DataReportInterface getDataReport() {
                return BizEngineMgr.getInstance().getRoomEngine().getService(DataReportInterface.class);
            }

            @Override
            public WxSdkInterface getWxSdk() {
                return BizEngineMgr.getInstance().getRoomEngine().getService(WxSdkInterface.class);
            }

            @Override
            public QQSdkInterface getQqSdk() {
                return BizEngineMgr.getInstance().getRoomEngine().getService(QQSdkInterface.class);
            }

            @Override
            public WeiboSdkInterface getWeiboSdk() {
                return BizEngineMgr.getInstance().getRoomEngine().getService(WeiboSdkInterface.class);
            }

            @Override
            public LogInterface getLog() {
                return BizEngineMgr.getInstance().getRoomEngine().getService(LogInterface.class);
            }

            @Override
            public ToastInterface getToast() {
                return BizEngineMgr.getInstance().getRoomEngine().getService(ToastInterface.class);
            }

            @Override
            public ShareData getShareData(ShareChannel channel) {
                // Channels are compared by identity. Anything other than QQ, QZONE, WX, WX_FRIENDS
                // or SINA, including null, falls through to a null result.
                if (channel == ShareChannel.QQ) {
                    return getQQShareData();
                } else if (channel == ShareChannel.QZONE) {
                    return getQZoneShareData();
                } else if (channel == ShareChannel.WX) {
                    return getWxShareData();
                } else if (channel == ShareChannel.WX_FRIENDS) {
                    return getWxFriendsShareData();
                } else if (channel == ShareChannel.SINA) {
                    return getSinaShareData();
                }
                return null;
            }

            private RoomServiceInterface getRoomService() {
                return BizEngineMgr.getInstance().getRoomEngine().getService(RoomServiceInterface.class);
            }

            private String buildTitle() {
                // Wraps the room name in 【】 brackets, so a room named "Music" gives "【Music】". A
                // null or empty name gives the fixed welcome title instead.
                String title = getRoomService().getLiveInfo().roomInfo.roomName;
                if (TextUtils.isEmpty(title)) {
                    return "【欢迎来到我的直播间】";
                }
                return "【" + title + "】";
            }


            private String buildContent() {
                // Appends the fixed live text to the anchor's nickname. A null nickname would
                // appear as the text "null" through string concatenation.
                return getRoomService().getLiveInfo().anchorInfo.nickName + "正在直播，快来捧场！";
            }

            private ShareData getQQShareData() {
                return buildShareData(ShareChannel.QQ);
            }

            private String buildShareUrl(ShareChannel channel) {
                // Takes the base link from the live config key "share_url" and falls back to the
                // built-in default when the key is absent. The base is used as is, so "?" is
                // appended directly. For example, the QQ channel in room 1001 gives base +
                // "?fromid=12&roomid=1001".
                long roomId = getRoomService().getLiveInfo().roomInfo.roomId;
                LiveConfigServiceInterface configService = BizEngineMgr.getInstance().getLiveEngine().getService(LiveConfigServiceInterface.class);
                String shareUrl = configService.getString("share_url", "https://stream.example/base/h5/share.html");
                return shareUrl + "?fromid=" + getFromId(channel) + "&roomid=" + roomId;
            }

            private ShareData getQZoneShareData() {
                return buildShareData(ShareChannel.QZONE);
            }

            private int getFromId(ShareChannel channel) {
                // Maps each of the five handled channels to a fixed id from 10 to 14 for the
                // link's fromid parameter. Any other channel gets -1.
                if (channel == ShareChannel.QQ) {
                    return 12;
                } else if (channel == ShareChannel.QZONE) {
                    return 13;
                } else if (channel == ShareChannel.WX) {
                    return 10;
                } else if (channel == ShareChannel.WX_FRIENDS) {
                    return 11;
                } else if (channel == ShareChannel.SINA) {
                    return 14;
                }
                return -1;
            }

            private ShareData getWxShareData() {
                return buildShareData(ShareChannel.WX);
            }

            private ShareData getWxFriendsShareData() {
                ShareData shareData = buildShareData(ShareChannel.WX_FRIENDS);

                shareData.targetUrl = buildShareUrl(ShareChannel.WX_FRIENDS);
                return shareData;
            }

            private ShareData getSinaShareData() {
                ShareData shareData = buildShareData(ShareChannel.SINA);
                String roomTitle = getRoomService().getLiveInfo().roomInfo.roomName;
                String nickName = getRoomService().getLiveInfo().anchorInfo.nickName;
                // With no room name, the Sina text carries only the nickname. Otherwise the room
                // title, wrapped by ShareUtils.wrapSegments, sits between the nickname and the
                // closing call to action.
                if (TextUtils.isEmpty(roomTitle)) {
                    shareData.content = "#NOW# " + nickName + "正在直播，快来围观，点此进入>>";
                } else {
                    shareData.content = "#NOW#" + nickName + "正在直播" + ShareUtils.wrapSegments(roomTitle) + "快来围观，点此进入>>";
                }
                return shareData;
            }

            private ShareData buildShareData(ShareChannel shareChannel) {
                // Each field re-fetches the room service and its live info, so every value
                // reflects the room state at the moment it is read.
                ShareData shareData = new ShareData();

                shareData.timestamp = getRoomService().getLiveInfo().roomInfo.roomId;
                shareData.imageUrl = getRoomService().getLiveInfo().roomInfo.roomCover;
                shareData.targetUrl = buildShareUrl(shareChannel);
                shareData.title = buildTitle();
                shareData.content = buildContent();

                return shareData;
            }
        });

        return component;
    }
}
