/*
 * Shows the room's ban-chat and kick-out history panel and feeds it data. On create, the module
 * builds the history component from the UI factory and gives it an adapter. It then listens for
 * ShowSupervisionHistoryEvent and opens the panel in portrait or landscape. The adapter looks up
 * room services from the room engine and reads room and anchor ids from the room context. It maps
 * the service results into PunishedPerson lists for the component.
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
import com.tencent.ilive.pages.room.events.ShowSupervisionHistoryEvent;
import com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryAdapter;
import com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryComponent;
import com.tencent.ilive.supervisionhistorycomponent_interface.model.PunishedPerson;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.supervisionservice.BanChatImpl;
import com.tencent.ilivesdk.supervisionservice_interface.BanChatInterface;
import com.tencent.ilivesdk.supervisionservice_interface.KickOutRoomInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.model.PunishedUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 禁言历史
 */

public class SupervisionHistoryModule extends BaseBizModule {

    /**
     * Set in onCreate and null before it. The event observer checks it for null before showing the
     * panel.
     */
    public SupervisionHistoryComponent historyComponent;

    /**
     * Runs in onCreate before the observer is registered, so the field is already set when a show
     * event arrives. The component calls back into the adapter installed here.
     */
    private void initHistoryComponent() {
        historyComponent = (SupervisionHistoryComponent) getUiFactory().getComponent(SupervisionHistoryComponent.class).build();
        // Each getter below fetches its service through BizEngineMgr on every call rather than
        // caching it. The result always comes from whichever room engine is current at that
        // moment.
        historyComponent.setAdapter(new SupervisionHistoryAdapter() {
            @Override
            public LogInterface getLogger() {
                return BizEngineMgr.getInstance().getRoomEngine().getService(LogInterface.class);
            }

            @Override
            public DataReportInterface getDataReporter() {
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

            // Resolves an avatar URL in this order: the given avatar if it is non-empty, an empty
            // string if uin is empty, otherwise a base URL followed by uin and size.
            @Override
            public String getHeadIconUrl(String originAvatar, String uin, int size) {
                if (!StringUtil.isEmpty(originAvatar)) {
                    return originAvatar;
                }
                if (StringUtil.isEmpty(uin)) {
                    return "";
                }
                String baseHeadIconUrl = null;

                try {
                    // The base comes from the person_head_pic entry of the common_urls config.
                    // JSONObject.get throws JSONException when that key is absent; the catch below
                    // leaves the base null.
                    JSONObject config = BizEngineMgr.getInstance().getRoomEngine().getService(LiveConfigServiceInterface.class).getJson("common_urls");
                    if (null != config) {
                        String destUrl = (String) config.get("person_head_pic");
                        if (!StringUtil.isEmpty(destUrl)) {
                            baseHeadIconUrl = destUrl;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A null or empty base from the config falls back to the built-in default base.
                if (TextUtils.isEmpty(baseHeadIconUrl)) {
                    baseHeadIconUrl = "https://p.qlogo.cn/hy_personal/";
                }

                BizEngineMgr.getInstance().getRoomEngine().getService(AppGeneralInfoService.class).isForeground();
                // uin and size are appended after the base. For example, base B, uin 123 and size
                // 100 give B123/100.
                String headIconUrl = String.format(baseHeadIconUrl + "%s/%d", uin, size);
                return headIconUrl;
            }

            // Lifts a chat ban on uid by calling setBanChat with OPT_CANCEL and 0 as the third
            // argument. Without a room context it returns without calling the callback, so the
            // caller gets no reply.
            @Override
            public void cancelBanChat(long uid, final CancelPunishCallback callback) {
                RoomBizContext roomBizContext = getRoomBizContext();
                if (roomBizContext == null) {
                    return;
                }
                long anchorId = roomBizContext.getAnchorInfo().uid;
                long room_id = roomBizContext.getLiveRoomInfo().roomId;
                // setBanChat takes the room id before the user id. Results are forwarded
                // unchanged, and a null callback is tolerated.
                BizEngineMgr.getInstance().getRoomEngine().getService(SupervisionServiceInterface.class)
                        .getBanChat().setBanChat(room_id, uid, 0, BanChatImpl.OPT_CANCEL, new BanChatInterface.SetBanChatCallback() {
                    @Override
                    public void onSuccess(long uid) {
                        if (null != callback)
                            callback.onSuccess(uid);
                    }

                    @Override
                    public void onFail(boolean isTimeout, int errCode, String errMsg) {
                        if (null != callback)
                            callback.onFail(isTimeout, errCode, errMsg);
                    }
                });
            }

            // Fetches one page of ban history from offset, up to limit entries. queryBanedHistory
            // takes the room id before the anchor id, the reverse of the kick-out query below.
            // Without a room context nothing is sent and the callback is not invoked.
            @Override
            public void getBanChatHistory(int offset,
                          int limit,
                          final GetPunishHistoryCallback callback) {
                RoomBizContext roomBizContext = getRoomBizContext();
                if (roomBizContext == null) {
                    return;
                }
                long anchorId = roomBizContext.getAnchorInfo().uid;
                long room_id = roomBizContext.getLiveRoomInfo().roomId;
                BizEngineMgr.getInstance().getRoomEngine().getService(SupervisionServiceInterface.class)
                        .getBanChat().queryBanedHistory(room_id, anchorId, offset, limit, new BanChatInterface.QueryBanedHistoryCallback() {
                    @Override
                    public void onSuccess(List<PunishedUserInfo> punishedUserInfos, int total, boolean finish) {
                        if (punishedUserInfos == null && !finish)
                            callback.onFail(false, -1, "");
                        // The converted list is null when the service returned null or no entries.
                        // total and finish pass through as received.
                        if (null != callback)
                            callback.onSuccess(convertPunishedUsers(punishedUserInfos), total, finish);
                    }

                    @Override
                    public void onFail(boolean isTimeout, int errCode, String errMsg) {
                        if (null != callback)
                            callback.onFail(isTimeout, errCode, errMsg);
                    }
                });
            }

            // Lifts a kick-out on uid. Unlike the ban path, cancelKickOutUser takes the anchor id
            // first, then the room id, then the user id.
            @Override
            public void cancelKickOut(long uid, final CancelPunishCallback callback) {
                RoomBizContext roomBizContext = getRoomBizContext();
                if (roomBizContext == null) {
                    return;
                }
                long anchorId = roomBizContext.getAnchorInfo().uid;
                long room_id = roomBizContext.getLiveRoomInfo().roomId;
                BizEngineMgr.getInstance().getRoomEngine().getService(SupervisionServiceInterface.class)
                        .getKickOutRoom().cancelKickOutUser(anchorId, room_id, uid, new KickOutRoomInterface.KickOutUserCallback() {
                    @Override
                    public void onSuccess(long uid) {
                        if (null != callback)
                            callback.onSuccess(uid);
                    }

                    @Override
                    public void onFail(boolean isTimeout, int errCode, String errMsg) {
                        if (null != callback)
                            callback.onFail(isTimeout, errCode, errMsg);
                    }
                });
            }

            // Pages and maps results like the ban history does, but queryKickOutHistory takes the
            // anchor id before the room id.
            @Override
            public void getKickOutHistory(int offset,
                          int limit,
                          final GetPunishHistoryCallback callback) {
                RoomBizContext roomBizContext = getRoomBizContext();
                if (roomBizContext == null) {
                    return;
                }
                long anchorId = roomBizContext.getAnchorInfo().uid;
                long room_id = roomBizContext.getLiveRoomInfo().roomId;
                BizEngineMgr.getInstance().getRoomEngine().getService(SupervisionServiceInterface.class)
                        .getKickOutRoom().queryKickOutHistory(anchorId, room_id, offset, limit, new KickOutRoomInterface.QueryKickOutHistoryCallback() {
                    @Override
                    public void onSuccess(List<PunishedUserInfo> punishedUserInfos, int total, boolean finish) {
                        if (punishedUserInfos == null && !finish)
                            callback.onFail(false, -1, "");
                        if (null != callback)
                            callback.onSuccess(convertPunishedUsers(punishedUserInfos), total, finish);
                    }

                    @Override
                    public void onFail(boolean isTimeout, int errCode, String errMsg) {
                        if (null != callback)
                            callback.onFail(isTimeout, errCode, errMsg);
                    }
                });
            }

        });
    }

    /**
     * The component is built before the observer is registered, so a show event never finds the
     * field unset once onCreate has run.
     */
    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        initHistoryComponent();
        getEvent().observe(ShowSupervisionHistoryEvent.class, new Observer<ShowSupervisionHistoryEvent>() {
            @Override
            public void onChanged(@Nullable ShowSupervisionHistoryEvent showSupervisionHistoryEvent) {
                if (historyComponent != null) {
                    // The module's context is cast to FragmentActivity, so a context of any other
                    // type throws ClassCastException here. The second argument is true in
                    // landscape, the negation of the portrait check.
                    Context moduleContext = SupervisionHistoryModule.this.context;
                    historyComponent.showHistory((FragmentActivity) moduleContext, !UIUtil.isScreenPortrait(moduleContext));
                }
            }
        });
    }
    
    /**
     * Maps service records to the component's model and returns null for null or empty input.
     * Entries whose userInfo is null are skipped; uid, nick, logoUrl and endTime are copied, with
     * endTime going into punishTime. Input whose entries all lack userInfo yields an empty list,
     * not null.
     */
    private List<PunishedPerson> convertPunishedUsers(List<PunishedUserInfo> punishedUserInfos) {
        if (punishedUserInfos == null || punishedUserInfos.isEmpty()) {
            return null;
        }

        List<PunishedPerson> punishedPersons = new ArrayList<>();
        for (PunishedUserInfo punishedUserInfo : punishedUserInfos) {
            if (punishedUserInfo.userInfo == null) {
                continue;
            }

            PunishedPerson punishedPerson = new PunishedPerson();

            punishedPerson.uid = punishedUserInfo.userInfo.uid;
            punishedPerson.nickName = punishedUserInfo.userInfo.nick;
            punishedPerson.headUrl = punishedUserInfo.userInfo.logoUrl;
            punishedPerson.punishTime = punishedUserInfo.endTime;

            punishedPersons.add(punishedPerson);
        }

        return punishedPersons;
    }


}
