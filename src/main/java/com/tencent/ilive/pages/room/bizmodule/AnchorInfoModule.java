/*
 * Shows the anchor's head image, nickname and charm or popularity figures in a UI component.
 * onCreate only builds the component. onEnterRoom gets the charm service, fills in the head image
 * and name from the room context, makes a tap post a ClickUserHeadEvent marked as coming from the
 * anchor, and then both fetches charm info once and registers for pushes. The fetch reply and
 * every push go through updateCharmInfo, which refreshes the component and caches the charm value.
 * Exiting the room calls onDestroy on the charm service.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;

import com.tencent.ilive.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.datamodel.UidInfo;
import com.tencent.ilive.pages.room.events.ClickUserHeadEvent;
import com.tencent.ilive.uicomponent.anchorinfocomponent_interface.AnchorInfoComponent;
import com.tencent.ilive.uicomponent.anchorinfocomponent_interface.model.PopularityInfo;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom;
import com.tencent.ilivesdk.charmservice_interface.CharmPushCallback;
import com.tencent.ilivesdk.charmservice_interface.CharmServiceInterface;
import com.tencent.ilivesdk.charmservice_interface.GetCharmInfoCallback;
import com.tencent.ilivesdk.charmservice_interface.model.CharmInfo;
import com.tencent.ilivesdk.charmservice_interface.model.CharmInfoReq;
import com.tencent.ilivesdk.roomservice_interface.model.LiveAnchorInfo;

/**
 * 主播信息模块
 */
public class AnchorInfoModule extends BaseBizModule {
    /**
     * Tag used when logging charm fetch or push failures.
     */
    public static final String LOG_TAG = "anchorinfo";

    public AnchorInfoComponent anchorInfoComponent;
    public CharmServiceInterface charmService;
    /**
     * Last charm value seen from a fetch or a push; 0 until the first one arrives.
     */
    public long charmValue;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        anchorInfoComponent = getUiFactory().newBuilder(AnchorInfoComponent.class)//实例化组件
                .setRootView(getRootView().findViewById(R.id.anchor_info_slot))//设置组件被添加在的根布局
                .build();//实例化组件
    }

    @Override
    public void onEnterRoom() {
        // The service is obtained only on room entry, and onExitRoom relies on it having been set
        // here.
        charmService = BizEngineMgr.getInstance().getRoomEngine().getService(CharmServiceInterface.class);

        LiveAnchorInfo anchorInfo = getRoomBizContext().getAnchorInfo();
        anchorInfoComponent.loadHeadImage(anchorInfo.getHeadUrl());//加载主播头像图片
        anchorInfoComponent.setNickName(anchorInfo.getNickName());//设置主播昵称
        // The callback captures the anchorInfo read at entry, so each tap posts the uid, account
        // id and account type from that snapshot.
        anchorInfoComponent.setCallback(new AnchorInfoComponent.Callback() {
            @Override
            public void onAnchorInfoClick() {
                UidInfo uid = new UidInfo();
                uid.uid = anchorInfo.uid;
                uid.accountId = anchorInfo.accountId;
                uid.accountType = anchorInfo.accountType;
                getEvent().post(new ClickUserHeadEvent(uid, MiniCardClickFrom.ANCHOR));
            }
        });

        fetchCharmInfo(anchorInfo);
        subscribeCharmPush();
    }


    /**
     * Both the one-time fetch and each push end here; the component is updated before the value is
     * cached.
     */
    private void updateCharmInfo(CharmInfo info) {
        anchorInfoComponent.setPopularityInfo(toPopularityInfo(info));
        charmValue = info.charm;
    }

    /**
     * A null info yields a PopularityInfo with default fields; rankText becomes the label.
     */
    public static PopularityInfo toPopularityInfo(CharmInfo info) {
        PopularityInfo popularityInfo = new PopularityInfo();
        if (info != null) {
            popularityInfo.popularity = info.popularity;
            popularityInfo.rank = info.rank;
            popularityInfo.totalCount = info.totalCount;
            popularityInfo.charm = info.charm;
            popularityInfo.label = info.rankText;
        }
        return popularityInfo;
    }

    private void fetchCharmInfo(LiveAnchorInfo anchorInfo) {
        CharmInfoReq req = new CharmInfoReq();
        req.uid = anchorInfo.uid;
        req.type = 0;
        charmService.getCharmInfo(req, new GetCharmInfoCallback() {
            @Override
            public void onFetchCharmInfo(CharmInfo info) {
                updateCharmInfo(info);
            }

            @Override
            public void onFetchCharmInfoFail(String msg) {
                // Failures are only logged, and the component keeps whatever it showed before.
                getLogger().info(LOG_TAG, "onFetchCharmInfoFail:" + msg);
            }
        });
    }

    private void subscribeCharmPush() {
        charmService.registerCharmPush(new CharmPushCallback() {
            @Override
            public void onReceiveCharmInfo(CharmInfo info) {
                updateCharmInfo(info);
            }

            @Override
            public void onReceiveCharmInfoFail(String msg) {
                getLogger().info(LOG_TAG, "onReceiveCharmInfoFail:" + msg);
            }
        });
    }

    @Override
    public void onExitRoom() {
        // The charm service is shut down on room exit rather than in onDestroy.
        charmService.onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
