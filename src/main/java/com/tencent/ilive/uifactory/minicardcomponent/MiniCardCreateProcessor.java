/*
 * Builds the mini card component and bridges its UI adapter to the room engine's mini card
 * service. create() first caches the mini card, room, login and log services in public fields. It
 * then hands the component an adapter that turns UI request models into service request models,
 * forwards them, and turns service replies back into UI callbacks. Card info replies are rebuilt
 * as MiniCardUIModel objects that also carry anchor and self ids from the room and login services.
 * The callbacks read the cached fields, so create() must have run before any adapter request.
 */
package com.tencent.ilive.uifactory.minicardcomponent;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.uicomponent.minicardcomponent.MiniCardComponentImpl;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardAdapter;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardComponent;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUIModel;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUidInfo;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.UIMiniCardReqModel;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.UIOnQueryMiniCardInfoCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UIOnFollowUserCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UIOnQueryFollowCallback;
import com.tencent.ilive.uifactory.UICreateProcessor;
import com.tencent.ilivesdk.minicardservice_interface.MiniCardServiceInterface;
import com.tencent.ilivesdk.minicardservice_interface.OnFollowUserCallback;
import com.tencent.ilivesdk.minicardservice_interface.OnQueryFollowCallback;
import com.tencent.ilivesdk.minicardservice_interface.OnQueryMiniCardInfoCallback;
import com.tencent.ilivesdk.minicardservice_interface.model.CardServerUidInfo;
import com.tencent.ilivesdk.minicardservice_interface.model.FollowUserReqModel;
import com.tencent.ilivesdk.minicardservice_interface.model.FollowUserRspModel;
import com.tencent.ilivesdk.minicardservice_interface.model.MiniCardReqModel;
import com.tencent.ilivesdk.minicardservice_interface.model.MiniCardRspModel;
import com.tencent.ilivesdk.minicardservice_interface.model.QueryFollowReqModel;
import com.tencent.ilivesdk.minicardservice_interface.model.QueryFollowRspModel;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;

public class MiniCardCreateProcessor implements UICreateProcessor {
    /**
     * Set by create() and used by the adapter's query and follow methods; a second create()
     * replaces it for adapters made earlier as well.
     */
    public MiniCardServiceInterface miniCardService;
    /**
     * Set by create() along with loginService; toUIModel reads both to fill in the anchor and self
     * ids.
     */
    public RoomServiceInterface roomService;
    public LoginServiceInterface loginService;
    /**
     * Set by create() and used only to log follow and query-follow results; getLog() fetches the
     * service again instead of returning this field.
     */
    public LogInterface logService;

    @Override
    public Object create() {
        // These four lookups run before the adapter exists, so its callbacks find the fields
        // filled.
        miniCardService = BizEngineMgr.getInstance().getRoomEngine().getService(MiniCardServiceInterface.class);
        roomService = BizEngineMgr.getInstance().getRoomEngine().getService(RoomServiceInterface.class);
        loginService = BizEngineMgr.getInstance().getRoomEngine().getService(LoginServiceInterface.class);
        logService = BizEngineMgr.getInstance().getRoomEngine().getService(LogInterface.class);
        MiniCardComponent miniCardComponent = new MiniCardComponentImpl();
        miniCardComponent.setAdapter(new MiniCardAdapter() {
            // Unlike the cached fields, these three getters look up their service on every call.
            @Override
            public LogInterface getLog() {
                return BizEngineMgr.getInstance().getRoomEngine().getService(LogInterface.class);
            }

            @Override
            public LoginServiceInterface getLoginService() {
                return BizEngineMgr.getInstance().getRoomEngine().getService(LoginServiceInterface.class);
            }

            @Override
            public DataReportInterface getDataReport() {
                return BizEngineMgr.getInstance().getRoomEngine().getService(DataReportInterface.class);
            }

            @Override
            public void queryMiniCardInfo(final UIMiniCardReqModel req, final UIOnQueryMiniCardInfoCallback callback) {
                // Copies the UI request into a service request field by field: each uid pair
                // becomes a CardServerUidInfo, requestFlags becomes sourceId and requestType
                // becomes sourceType.
                MiniCardReqModel model = new MiniCardReqModel();
                model.selfInfo = new CardServerUidInfo(req.selfUid.uid, req.selfUid.businessUid);
                model.targetInfo = new CardServerUidInfo(req.targetUid.uid, req.targetUid.businessUid);
                model.sourceId = req.requestFlags;
                model.sourceType = req.requestType;
                miniCardService.queryMiniCardInfo(model, new OnQueryMiniCardInfoCallback() {
                    @Override
                    public void onSuccess(MiniCardRspModel data) {
                        // The reply goes through toUIModel before the UI sees it, so roomService
                        // and loginService must be set by then.
                        callback.onSuccess(toUIModel(data));
                    }

                    @Override
                    public void onFail(String msg) {
                        // The failure message goes to the UI unchanged, with no log entry.
                        callback.onFail(msg);
                    }
                });
            }

            /**
             * 关注/取关
             * @param isFollow true:关注 false:取关
             * @param uid 关注uid
             * @param callback 回调
             */
            @Override
            public void followUser(boolean isFollow, final MiniCardUidInfo uid, final UIOnFollowUserCallback callback) {
                // Builds the follow request: isFollow chooses between follow and unfollow, the
                // target comes from uid, and sourceId and targetUin are fixed values.
                FollowUserReqModel followUserReqModel = new FollowUserReqModel();
                followUserReqModel.follow = isFollow;
                followUserReqModel.sourceId = 20001; //来源ID
                followUserReqModel.targetUin = 0; //目标Uin
                followUserReqModel.target = new CardServerUidInfo(uid.uid, uid.businessUid);
                miniCardService.followUser(followUserReqModel, new OnFollowUserCallback() {
                    @Override
                    public void onSuccess(FollowUserRspModel rsp) {
                        //逻辑层成功
                        logService.i("MiniCardCreateProcessor", "onFollowUserSuccess uin:" + uid.toString() + " isFollow:" + isFollow + " ret:" + rsp.retCode);
                        // The call can succeed while the logic layer rejects it. For example, a
                        // retCode of 5 reaches the UI as the failure message errcode=5, and
                        // onSuccess is not called.
                        if (rsp.retCode != 0) {
                            //逻辑层错误
                            callback.onFail("errcode=" + rsp.retCode);
                            return;
                        }

                        callback.onSuccess();
                    }

                    @Override
                    public void onFail(String msg) {
                        // A transport-level failure; unlike the success path, it passes the
                        // message on without logging it.
                        callback.onFail(msg);
                    }
                });
            }

            /**
             * 查询是否关注过这个用户
             * @param from  关注方
             * @param to  被关注了的人
             * @param uiOnQueryFollowCallback 回调
             */
            @Override
            public void queryFollow(MiniCardUidInfo from, MiniCardUidInfo to, final UIOnQueryFollowCallback uiOnQueryFollowCallback) {
                // from becomes selfInfo and to becomes targetInfo, each as a uid and businessUid
                // pair.
                QueryFollowReqModel req = new QueryFollowReqModel();
                req.selfInfo = new CardServerUidInfo(from.uid, from.businessUid);
                req.targetInfo = new CardServerUidInfo(to.uid, to.businessUid);
                miniCardService.queryFollow(req, new OnQueryFollowCallback() {
                    @Override
                    public void onSuccess(QueryFollowRspModel rsp) {
                        //逻辑层成功
                        logService.i("MiniCardCreateProcessor", "onQueryFollowSuccess: " + rsp);
                        // The UI receives only the followed flag, while the whole response goes to
                        // the log.
                        uiOnQueryFollowCallback.onSuccess(rsp.followed);
                    }

                    // Failures are logged at verbose level, while successes are logged at info
                    // level, and then passed on unchanged.
                    @Override
                    public void onFail(String msg) {
                        //逻辑层错误
                        logService.verbose("MiniCardCreateProcessor", "onQueryFollowFail:" + msg);
                        uiOnQueryFollowCallback.onFail(msg);
                    }
                });
            }
        });
        // The returned component holds the adapter, and through it this processor and its cached
        // service fields.
        return miniCardComponent;
    }

    /**
     * Maps a card info reply to the UI model: the two ids come from the room and login services,
     * and the profile fields from logoUrl to heroValue are copied as they are from the reply.
     */
    private MiniCardUIModel toUIModel(MiniCardRspModel false_mode) {
        MiniCardUIModel mode = new MiniCardUIModel();
        // Both ids are read when the reply arrives, so they reflect the room and login state at
        // that moment, not at the time of the request.
        mode.anchorUid = new MiniCardUidInfo(roomService.getLiveInfo().anchorInfo.uid,
                loginService.getLoginInfo().openId); //主播
        mode.myUid = new MiniCardUidInfo(loginService.getLoginInfo().userId,
                loginService.getLoginInfo().openId); //自己
        mode.logoUrl = false_mode.logoUrl;
        mode.userNick = false_mode.userNick;
        mode.userGender = false_mode.userGender;
        mode.residentCity = false_mode.residentCity;
        mode.explicitUid = false_mode.explicitUid;
        mode.totalFans = false_mode.totalFans;
        mode.totalFollows = false_mode.totalFollows;
        mode.hotValue = false_mode.hotValue;
        mode.heroValue = false_mode.heroValue;
        return mode;
    }

}
