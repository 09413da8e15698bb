/*
 * Builds the room admin list and shows it when a ShowRoomAdminListEvent arrives. On create it gets
 * the list component from the UI factory and gives it an adapter that supplies the room engine's
 * log, report, toast and image-loader services. The adapter queries and cancels admins through the
 * supervision service, using the anchor uid and room id from the room biz context, and passes the
 * results to the component's callbacks. It also builds avatar URLs from a logo URL or a head key
 * plus uid. setupListComponent runs before the observer is registered, so the list normally exists
 * by the time the event fires.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.StringUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.pages.room.events.ShowRoomAdminListEvent;
import com.tencent.ilive.roomadminlistcomponent_interface.RoomAdminListAdapter;
import com.tencent.ilive.roomadminlistcomponent_interface.RoomAdminListComponent;
import com.tencent.ilive.roomadminlistcomponent_interface.model.SimpleRoomAdminInfo;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.RoomAdminInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.model.RoomAdminInfo;
import com.tencent.ilivesdk.supervisionservice_interface.model.RoomAdminList;
import com.tencent.ilivesdk.supervisionservice_interface.model.SpvSimpleUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomAdminModule extends BaseBizModule {

    /**
     * Set in setupListComponent during onCreate, and checked for null before the list is shown.
     */
    public RoomAdminListComponent listComponent;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);

        setupListComponent();


        // Opens the list on the module's context, which must be a FragmentActivity, in landscape
        // or portrait form according to the current orientation.
        getEvent().observe(ShowRoomAdminListEvent.class, new Observer<ShowRoomAdminListEvent>() {
            @Override
            public void onChanged(@Nullable ShowRoomAdminListEvent event) {
                if (listComponent != null) {
                    listComponent.showAdminList((FragmentActivity) RoomAdminModule.this.context, UIUtil.isLandscape(RoomAdminModule.this.context));
                }
            }
        });
    }

    /**
     * All adapter methods look up their services from the room engine at call time, so they follow
     * whichever room engine BizEngineMgr holds when they run.
     */
    private void setupListComponent() {
        listComponent = (RoomAdminListComponent) getUiFactory().createBuilder(RoomAdminListComponent.class)
                .build();
        listComponent.setAdapter(new RoomAdminListAdapter() {
            @Override
            public LogInterface getLog() {
                return BizEngineMgr.getInstance().getRoomEngine().getService(LogInterface.class);
            }

            @Override
            public DataReportInterface getDataReport() {
                return BizEngineMgr.getInstance().getRoomEngine().getService(DataReportInterface.class);
            }

            @Override
            public ToastInterface getToast() {
                 return BizEngineMgr.getInstance().getRoomEngine().getService(ToastInterface.class);
            }

            @Override
            public ImageLoaderInterface getImageLoader() {
                return BizEngineMgr.getInstance().getRoomEngine().getService(ImageLoaderInterface.class);
            }

            @Override
            public String formatMessage(String logoUrl, String headKey, int uid) {
                if (!StringUtil.isEmpty(logoUrl)) {
                    return logoUrl;
                } else if (StringUtil.isEmpty(headKey)) {
                    return "";
                }

                String avatarUrl = null;
                LiveConfigServiceInterface liveConfigSvr = BizEngineMgr.getInstance().getRoomEngine().getService(LiveConfigServiceInterface.class);
                JSONObject urlJson;
                try {
                    // The base comes from the "person_head_pic" entry of the "common_urls" config.
                    // A missing key throws JSONException, which is caught and leaves avatarUrl
                    // null.
                    urlJson = liveConfigSvr.getJson("common_urls");
                    if (urlJson != null) {
                        String url = (String) urlJson.get("person_head_pic");
                        // An empty configured URL keeps avatarUrl null so that the fixed fallback
                        // below applies.
                        avatarUrl = StringUtil.isEmpty(url) ? avatarUrl : url;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(avatarUrl)) {
                    avatarUrl = "https://avatar.example/hy_personal/";
                }
                BizEngineMgr.getInstance().getRoomEngine().getService(AppGeneralInfoService.class).isForeground();
                return String.format(avatarUrl + "%s/%d", headKey, uid);
            }

            @Override
            public void getAdminList(GetAdminListCallback adminListCallback) {
                // Without a room biz context the method returns without calling either callback,
                // so the caller gets no result at all.
                RoomBizContext bizContext = getRoomBizContext();
                if (bizContext == null) {
                    return;
                }
                long anchorUid = bizContext.getAnchorInfo().uid;
                long roomId = bizContext.getLiveRoomInfo().roomId;

                BizEngineMgr.getInstance().getRoomEngine().getService(SupervisionServiceInterface.class).getRoomAdmin().queryAdminList(anchorUid, roomId, new RoomAdminInterface.QueryAdminListCallback() {
                    @Override
                    public void onSuccess(RoomAdminList adminList) {
                        // A null list is reported as a failure with success false, code -1 and an
                        // empty message.
                        if (adminList == null) {
                            adminListCallback.onAdminListFailed(false, -1, "");
                            return;
                        }

                        if (adminListCallback != null) {
                            // The converted list may be null when the room has no admins, and
                            // adminLimit is passed along with it.
                            adminListCallback.onAdminListLoaded(convertToSimpleInfos(adminList), adminList.adminLimit);
                        }
                    }

                    @Override
                    public void onFail(boolean success, int errorCode, String st) {
                        if (adminListCallback != null) {
                            adminListCallback.onAdminListFailed(success, errorCode, st);
                        }
                    }
                });
            }

            @Override
            public void cancelAdmin(long uid, CancelAdminCallback cancelCallback) {
                RoomBizContext bizContext = getRoomBizContext();
                if (bizContext == null)
                    return;
                long anchorUid = bizContext.getAnchorInfo().uid;
                long roomId = bizContext.getLiveRoomInfo().roomId;

                BizEngineMgr.getInstance().getRoomEngine().getService(SupervisionServiceInterface.class).getRoomAdmin().cancelAdmin(anchorUid, roomId, uid, new RoomAdminInterface.SetAdminCallback() {
                    @Override
                    public void onSuccess(long roomId, long userId) {
                        if (cancelCallback != null) {
                            cancelCallback.onAdminCancelled(roomId, userId);
                        }
                    }

                    @Override
                    public void onFail(boolean success, int errorCode, String st) {
                        if (cancelCallback != null) {
                            cancelCallback.onCancelAdminFailed(success, errorCode, st);
                        }
                    }
                });
            }
        });
    }


    /**
     * Returns null, not an empty list, when the input or its admin list is null or empty. Entries
     * without userInfo are skipped: three admins, one of them with null userInfo, give a
     * two-element list. If every entry lacks userInfo, the result is an empty list.
     */
    private List<SimpleRoomAdminInfo> convertToSimpleInfos(RoomAdminList list) {
        if (list == null || list.admins == null || list.admins.isEmpty()) {
            return null;
        }

        List<SimpleRoomAdminInfo> infos = new ArrayList<>();
        for (RoomAdminInfo adminInfo : list.admins) {
            if (adminInfo.userInfo == null) {
                continue;
            }
            SimpleRoomAdminInfo simpleRoomAdminInfo = new SimpleRoomAdminInfo();
            SpvSimpleUserInfo userInfo = adminInfo.userInfo;
            simpleRoomAdminInfo.uid = userInfo.uid;
            simpleRoomAdminInfo.nick = userInfo.nick;
            simpleRoomAdminInfo.logoUrl = userInfo.logoUrl;
            simpleRoomAdminInfo.headKey = userInfo.headKey;
            infos.add(simpleRoomAdminInfo);
        }
        return infos;
    }
}
