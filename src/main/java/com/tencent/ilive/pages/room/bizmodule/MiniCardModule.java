/*
 * Opens a profile card for a user whose head was clicked, and from that card runs moderation
 * actions: muting, unmuting, kicking from the room, and granting or removing admin rights. Each
 * card open creates one MiniCardUidInfo that is shared by the card callback, the status queries
 * and the manage menu. The card's onShow fires two asynchronous queries that write the ban and
 * admin flags into that object. Tapping the manage button builds a sliding menu from whatever
 * flags have arrived by then. Each choice goes to applyBan, showKickOutMenu or setAdminStatus,
 * which call the supervision service and report clicks. onCreate must run first, because it builds
 * the components and fetches the services that every other method uses.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.thread.ThreadCenter;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.pages.room.datamodel.UidInfo;
import com.tencent.ilive.pages.room.events.ClickUserHeadEvent;
import com.tencent.ilive.pages.room.events.ShowRoomAdminListEvent;
import com.tencent.ilive.supervisionmenucomponent_interface.SupervisionMenuComponent;
import com.tencent.ilive.supervisionmenucomponent_interface.widget.SlidingMenuClickListener;
import com.tencent.ilive.supervisionmenucomponent_interface.widget.SlidingMenuItem;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardComponent;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardOpenReq;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUidInfo;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardClickData;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardUiType;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UiUpdater;
import com.tencent.ilivesdk.supervisionservice.BanChatImpl;
import com.tencent.ilivesdk.supervisionservice_interface.BanChatInterface;
import com.tencent.ilivesdk.supervisionservice_interface.KickOutRoomInterface;
import com.tencent.ilivesdk.supervisionservice_interface.RoomAdminInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.model.AdminReason;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击用户头像展示身份卡片模块
 */
public class MiniCardModule extends BaseBizModule {
    /**
     * Used both as the logger tag and as the fragment tag under which the kick and ban
     * confirmation dialogs are shown.
     */
    public static final String LOG_TAG = "minicard";
    /**
     * The four public fields are assigned in onCreate and stay null until then.
     */
    public MiniCardComponent miniCardComponent;
    public SupervisionMenuComponent supervisionMenuComponent;
    public ToastInterface toastInterface;
    public SupervisionServiceInterface supervisionService;

    //禁言
    public static final int MENU_BAN = 1;
    //取消禁言
    public static final int MENU_UNBAN = 2;
    //踢人
    public static final int MENU_KICK = 3;
    //设为管理
    public static final int MENU_SET_ADMIN = 4;
    //取消管理
    public static final int MENU_UNSET_ADMIN = 5;

    /**
     * Subscribes once, from onCreate, to ClickUserHeadEvent, so that each head click opens a new
     * card for that user.
     */
    private void observeUserHeadClick() {
        getEvent().observe(ClickUserHeadEvent.class, new Observer<ClickUserHeadEvent>() {
            @Override
            public void onChanged(final ClickUserHeadEvent e) {
                // Logs the businessUid, but the supervision calls made later from this card use
                // the plain uid.
                logInfo("clicked uin:" + e.toUidInfo().businessUid);
                openMiniCard(e);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a menu of kick reasons from the service, then asks for confirmation and sends the
     * kick request using the chosen reason id. If the reason list is null or empty, it returns
     * without showing anything and gives the user no feedback.
     */
    private void showKickOutMenu(final MiniCardUidInfo info) {
        List<AdminReason> reasons = supervisionService.getKickOutRoom().getAdminReasons();
        if (reasons == null || reasons.size() == 0) {
            return;
        }
        List<SlidingMenuItem> menuItems = new ArrayList<>();
        for (int i = 0; i < reasons.size(); i++) {
            // The menu item id is the server's reason id, which is passed on to kickOutUser and to
            // the report, so the two must stay the same value.
            menuItems.add(new SlidingMenuItem(reasons.get(i).id, reasons.get(i).text));
        }
        // Casts context to FragmentActivity to get a fragment manager, so this module only works
        // when it is hosted in a FragmentActivity; any other host throws ClassCastException here.
        supervisionMenuComponent.showMenu(((FragmentActivity) context).getSupportFragmentManager(), menuItems,
                new SlidingMenuClickListener() {
                    @Override
                    public void onItemClick(final SlidingMenuItem item) {
                        // Reports the chosen reason id under zt_str1 before the confirmation
                        // dialog appears, so the report is sent even if the user later cancels.
                        BizEngineMgr.getInstance().getRoomEngine().getService(DataReportInterface.class).newTask()
                                .setPage("room_page").setPageDesc("直播间").setModule("out_list")
                                .setModuleDesc("踢人列表")
                                .setActType("click")
                                .setActTypeDesc("踢人理由列表点击一次")
                                .addKeyValue("zt_str1", item.id)
                                .send();
                        // Copied into a final local so that the nested dialog listener can capture
                        // the reason id.
                        final int menuId = item.id;
                        //弹窗提示是否踢出，并说明效果
                        DialogUtil.createConfirmDialog(context,
                                "",
                                "移出直播间后，24小时之内TA将无法进入直播间内。",
                                "取消",
                                "确认",
                                new CustomizedDialog.OnDialogBtnClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                        // The cancel button only dismisses the dialog; no request
                                        // is sent.
                                        dialog.dismiss();
                                    }
                                }, new CustomizedDialog.OnDialogBtnClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                        //请求SDK踢人接口
                                        RoomBizContext bizContext = getRoomBizContext();
                                        // Room and anchor ids are read when confirm is pressed,
                                        // not when the menu opened, so they reflect the room
                                        // context at that moment.
                                        long roomId = bizContext.liveInfo.roomInfo.roomId;
                                        long anchorId = bizContext.getLiveRoomInfo().anchorUid;
                                        // kickOutUser takes its arguments in the order anchorId,
                                        // roomId, uid, reason id; the supervision calls in this
                                        // file each use their own argument order.
                                        supervisionService.getKickOutRoom()
                                                .kickOutUser(anchorId, roomId, info.uid, menuId, new KickOutRoomInterface.KickOutUserCallback() {
                                                    @Override
                                                    public void onSuccess(long uid) {
                                                        toastInterface.show("已移出直播间", 2);
                                                    }

                                                    @Override
                                                    public void onFail(boolean isTimeout, int errCode, String errMsg) {
                                                        // Shows the service's error text as it is, with no
                                                        // fallback if the text is empty.
                                                        toastInterface.showMessage(errMsg);
                                                    }
                                                });
                                    }
                                }
                        ).show(((FragmentActivity) context).getSupportFragmentManager(), LOG_TAG);


                    }

                    @Override
                    public void onCancel() {
                        // When the reason menu is dismissed without a choice, zt_str1 is reported
                        // as 0 in place of a reason id.
                        BizEngineMgr.getInstance().getRoomEngine().getService(DataReportInterface.class).newTask()
                                .setPage("room_page").setPageDesc("直播间").setModule("out_list")
                                .setModuleDesc("踢人列表")
                                .setActType("click")
                                .setActTypeDesc("踢人理由列表点击一次")
                                .addKeyValue("zt_str1", 0)
                                .send();
                    }
                }
        );
    }

    /**
     * Starts two independent asynchronous queries and does not order them. Each success writes a
     * flag into the shared info object. A failure is only logged and leaves that flag as it was.
     */
    private void queryBanAndAdminStatus(final MiniCardUidInfo info) {
        RoomBizContext bizContext = getRoomBizContext();
        long roomId = bizContext.liveInfo.roomInfo.roomId;
        long anchorId = bizContext.getLiveRoomInfo().anchorUid;

        // queryIsBanedChat takes roomId, uid, anchorId, a different order from queryIsAdmin below.
        supervisionService.getBanChat().queryIsBanedChat(roomId, info.uid, anchorId, new BanChatInterface.QueryIsBanedChatCallback() {
            @Override
            public void onFail(boolean isTimeout, int errCode, String errMsg) {
                logInfo("query banned failed, errorCode=" + errCode + ", msg=" + errMsg);
            }

            @Override
            public void onSuccess(long uid, boolean isBanned) {
                logInfo("query banned success, isBanned=" + isBanned);
                // Changes the same object that showManageMenu reads later. If manage is tapped
                // before this callback arrives, the menu is built from the older value.
                info.isForbidden = isBanned;
            }
        });

        // queryIsAdmin takes anchorId, roomId, uid.
        supervisionService.getRoomAdmin().queryIsAdmin(anchorId, roomId, info.uid, new RoomAdminInterface.QueryIsAdminCallback() {
            @Override
            public void onSuccess(long uid, boolean isAdmin) {
                logInfo("query admin success, isAdmin=" + isAdmin);
                info.isAdmin = isAdmin;
            }

            @Override
            public void onFail(boolean isTimeout, int errCode, String errMsg) {
                logInfo("query admin failed, errorCode=" + errCode + ", errMsg=" + errMsg);
            }
        });
    }

    /**
     * Builds both UI components on the root view and fetches the toast and supervision services.
     * The click subscription is made last, so any click handler finds these fields already set.
     */
    @Override
    public void onCreate(Context activity) {
        super.onCreate(activity);
        miniCardComponent = ((MiniCardComponent) getUiFactory().getComponent(MiniCardComponent.class).setRootView(getRootView()).build());
        supervisionMenuComponent = ((SupervisionMenuComponent) getUiFactory().getComponent(SupervisionMenuComponent.class).setRootView(getRootView()).build());
        toastInterface = BizEngineMgr.getInstance().getRoomEngine().getService(ToastInterface.class);
        supervisionService = BizEngineMgr.getInstance().getRoomEngine().getService(SupervisionServiceInterface.class);
        observeUserHeadClick();


    }


    /**
     * When isBan is true, shows a menu of ban reasons, then a confirmation dialog, then calls
     * banChat with the chosen reason. When isBan is false, calls setBanChat straight away with
     * OPT_CANCEL and no confirmation step.
     */
    private void applyBan(final MiniCardUidInfo info, boolean isBan) {
        final RoomBizContext bizContext = getRoomBizContext();
        // Unlike the kick flow, room and anchor ids are captured here, when applyBan is called,
        // and the listeners reuse these values.
        final long roomId = bizContext.liveInfo.roomInfo.roomId;
        final long anchorId = bizContext.getLiveRoomInfo().anchorUid;

        if (isBan) {
            List<AdminReason> reasons = supervisionService.getBanChat().getAdminReasons();
            // If the ban reason list is null or empty, returns with no menu and no message.
            if (reasons == null || reasons.size() == 0) {
                return;
            }
            List<SlidingMenuItem> menuItems = new ArrayList<>();
            for (int i = 0; i < reasons.size(); i++) {
                menuItems.add(new SlidingMenuItem(reasons.get(i).id, reasons.get(i).text));
            }
            supervisionMenuComponent.showMenu(
                    ((FragmentActivity) context).getSupportFragmentManager(),
                    menuItems,
                    new SlidingMenuClickListener() {
                        @Override
                        public void onItemClick(final SlidingMenuItem item) {
                            // Reports the chosen ban reason id before asking for confirmation.
                            BizEngineMgr.getInstance().getRoomEngine().getService(DataReportInterface.class).newTask()
                                    .setPage("room_page").setPageDesc("直播间").setModule("ban_list")
                                    .setModuleDesc("禁言列表")
                                    .setActType("click")
                                    .setActTypeDesc("禁言理由列表点击一次")
                                    .addKeyValue("zt_str1", item.id)
                                    .send();

                            final int reasonId = item.id;
                            //弹窗提示效果
                            DialogUtil.createConfirmDialog(context,
                                    "",
                                    "禁言后，24小时之内TA将无法发言。",
                                    "取消",
                                    "确认",
                                    new CustomizedDialog.OnDialogBtnClickListener() {
                                        @Override
                                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                            dialog.dismiss();
                                        }
                                    }, new CustomizedDialog.OnDialogBtnClickListener() {
                                        @Override
                                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                            //请求SDK禁言接口
                                            BanChatInterface banChatInterface = supervisionService.getBanChat();
                                            // banChat takes its arguments in the order roomId,
                                            // anchorId, uid, reasonId.
                                            banChatInterface.banChat(roomId, anchorId, info.uid, reasonId,
                                                    new BanChatInterface.SetBanChatCallback() {
                                                        @Override
                                                        public void onFail(boolean isTimeout, int errCode, String errMsg) {
                                                            toastInterface.showMessage(errMsg);
                                                        }

                                                        @Override
                                                        public void onSuccess(long uid) {
                                                            toastInterface.show("禁言成功", 2);
                                                        }
                                                    });
                                        }
                                    }
                            ).show(((FragmentActivity) context).getSupportFragmentManager(), LOG_TAG);
                        }

                        @Override
                        public void onCancel() {
                            // A dismissed ban reason menu reports the constant 4 under zt_str1,
                            // while a dismissed kick menu reports 0.
                            BizEngineMgr.getInstance().getRoomEngine().getService(DataReportInterface.class).newTask()
                                    .setPage("room_page").setPageDesc("直播间").setModule("ban_list")
                                    .setModuleDesc("禁言列表")
                                    .setActType("click")
                                    .setActTypeDesc("禁言理由列表点击一次")
                                    .addKeyValue("zt_str1", 4)
                                    .send();
                        }
                    }
            );
        } else {
            BanChatInterface banChatInterface = supervisionService.getBanChat();
            // Unmuting sends roomId, uid, a reason of 0 and OPT_CANCEL; no anchor id is passed on
            // this path.
            banChatInterface.setBanChat(roomId, info.uid, 0, BanChatImpl.OPT_CANCEL, new BanChatInterface.SetBanChatCallback() {
                @Override
                public void onSuccess(long uid) {
                    toastInterface.show("已解除禁言", 2);
                }

                @Override
                public void onFail(boolean isTimeout, int errCode, String errMsg) {
                    toastInterface.showMessage(errMsg);
                }
            });
        }
    }

    /**
     * Copies uid and businessUid from the event into a new MiniCardUidInfo. That one object is
     * captured by the card callback, so the status queries and the manage menu all act on it.
     */
    private void openMiniCard(final ClickUserHeadEvent e) {

        UidInfo uidInfo = e.toUidInfo();
        final MiniCardUidInfo info = new MiniCardUidInfo();
        info.uid = uidInfo.uid;
        info.businessUid = uidInfo.businessUid;
        MiniCardOpenReq req = new MiniCardOpenReq();
        req.uidInfo = info;
        req.clickFrom = e.getClickFrom();

        // The callback is replaced on every open, so only the card opened most recently drives
        // queries and menus. It is set before open() so that onShow is already in place.
        miniCardComponent.setCallback(new MiniCardCallback() {
            @Override
            public void onClick(MiniCardUiType miniCardUiType, MiniCardClickData data, UiUpdater uiUpdater) {
                logInfo("click card view, clickType=" + miniCardUiType);
                // Only the MANAGE click type leads to an action; every other click type is just
                // logged.
                if (miniCardUiType == MiniCardUiType.MANAGE) {
                    showManageMenu(info);
                }
            }

            @Override
            public void onShow(UiUpdater uiUpdater) {
                // Status is queried again each time the card is shown, not cached between opens.
                queryBanAndAdminStatus(info);
            }
        });

        miniCardComponent.open(req);
    }

    /**
     * Writes info-level log lines under LOG_TAG.
     */
    private void logInfo(String msg) {
        getLogger().i(LOG_TAG, msg);
    }

    /**
     * Builds three items: unban or ban depending on isForbidden, then kick, which is always
     * present, then unset or set admin depending on isAdmin. For example, a muted user who is not
     * an admin gets the ids 2, 3, 4.
     */
    private void showManageMenu(MiniCardUidInfo info) {
        List<SlidingMenuItem> items = new ArrayList<>();
        if (info.isForbidden) {
            //禁言状态
            items.add(new SlidingMenuItem(MENU_UNBAN, "取消禁言"));
        } else {
            //未禁言状态
            items.add(new SlidingMenuItem(MENU_BAN, "禁言"));
        }
        items.add(new SlidingMenuItem(MENU_KICK, "移出直播间"));
        if (info.isAdmin) {
            //设为管理员状态
            items.add(new SlidingMenuItem(MENU_UNSET_ADMIN, "取消管理员"));
        } else {
            //不是管理员状态
            items.add(new SlidingMenuItem(MENU_SET_ADMIN, "任命管理员"));
        }

        supervisionMenuComponent.showMenu(((FragmentActivity) context).getSupportFragmentManager(),
                items, new SlidingMenuClickListener() {
                    @Override
                    public void onItemClick(SlidingMenuItem menuItem) {
                        // 上报的点击类型编号
                        int item;
                        // Starts the chosen action and picks the report code for it: set admin 0,
                        // unset admin 1, ban 2, unban 3, kick 4, and any unknown id 3.
                        switch (menuItem.id) {
                            case MENU_BAN:
                                applyBan(info, true);
                                item = 2;
                                break;
                            case MENU_UNBAN:
                                applyBan(info, false);
                                item = 3;
                                break;
                            case MENU_KICK:
                                showKickOutMenu(info);
                                item = 4;
                                break;
                            case MENU_SET_ADMIN:
                                setAdminStatus(info, true);
                                item = 0;
                                break;
                            case MENU_UNSET_ADMIN:
                                setAdminStatus(info, false);
                                item = 1;
                                break;
                            default:
                                item = 3;
                                break;
                        }
                        // The report is sent right after the action starts. Ban and kick have only
                        // opened their own menus at this point, so the report does not mean the
                        // action was completed.
                        BizEngineMgr.getInstance().getRoomEngine().getService(DataReportInterface.class).newTask()
                                .setPage("room_page").setPageDesc("直播间").setModule("manage_list")
                                .setModuleDesc("管理列表")
                                .setActType("click")
                                .setActTypeDesc("管理列表点击一次")
                                .addKeyValue("zt_str1", item)
                                .send();

                    }

                    @Override
                    public void onCancel() {
                        // A dismissed manage menu reports 0, the same code that set admin reports.
                        BizEngineMgr.getInstance().getRoomEngine().getService(DataReportInterface.class).newTask()
                                .setPage("room_page").setPageDesc("直播间").setModule("manage_list")
                                .setModuleDesc("管理列表")
                                .setActType("click")
                                .setActTypeDesc("管理列表点击一次")
                                .addKeyValue("zt_str1", 0)
                                .send();
                    }
                });
    }

    /**
     * Grants or removes admin rights for info.uid. Granting has the most detailed outcomes:
     * success shows an information dialog, error 1002 (when not a timeout) shows a dialog that can
     * lead to the admin list, and any other failure shows a toast.
     */
    private void setAdminStatus(MiniCardUidInfo info, boolean set) {
        RoomBizContext bizContext = getRoomBizContext();
        final long roomId = bizContext.liveInfo.roomInfo.roomId;
        final long anchorId = bizContext.getLiveRoomInfo().anchorUid;
        if (set) {
            supervisionService.getRoomAdmin().setAdmin(anchorId, roomId, info.uid, new RoomAdminInterface.SetAdminCallback() {
                @Override
                public void onSuccess(long adminUid, long maxAllowAdmin) {
                    final CustomizedDialog dialog = DialogUtil.createOneBtnDialog(context, "", "已成功任命管理员，管理员可处罚用户禁言及移出直播间。", "我知道了", true);
                    dialog.setRightBtnColor(0xFF2980FF);
                    // Showing the dialog is posted to the UI thread, so it runs there whatever
                    // thread the callback arrives on.
                    ThreadCenter.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "admin-dialog");
                        }
                    });
                }

                @Override
                public void onFail(boolean isTimeout, int errCode, String errMsg) {
                    // Timeouts are excluded, so a timed-out request always goes to the toast
                    // branch, even if it carries code 1002.
                    if (!isTimeout && errCode == 1002) {
                        //管理员数量达到上限
                        if (TextUtils.isEmpty(errMsg)) {
                            // Falls back to a fixed message when the service sends no text.
                            errMsg = "当前管理员数量已满";
                        }
                        // The first listener dismisses the dialog and then asks for the admin
                        // list; the second listener only dismisses it.
                        final CustomizedDialog dialog = DialogUtil.createTwoBtnDialog(context, "", errMsg, "查看管理员", "好的", new CustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                dialog.dismiss();
                                // Posts the same event that the "more" panel's admin entry posts,
                                // so both paths open the same admin list.
                                getEvent().post(new ShowRoomAdminListEvent());
                            }
                        }, new CustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                dialog.dismiss();
                            }
                        }, true);
                        dialog.setLeftBtnColor(0xFF000000);
                        dialog.setRightBtnColor(0xFF2980FF);
                        ThreadCenter.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "admin-dialog");
                            }
                        });
                    } else {
                        //其他原因的错误
                        if (TextUtils.isEmpty(errMsg)) {
                            // Fallback message for any other failure when the service sends no
                            // text.
                            errMsg = "操作失败，请重试";
                        }
                        toastInterface.showMessage(errMsg);
                    }


                }
            });

        } else {
            // cancelAdmin reuses SetAdminCallback; the adminUid and maxAllowAdmin values it
            // returns are ignored here.
            supervisionService.getRoomAdmin().cancelAdmin(anchorId, roomId, info.uid, new RoomAdminInterface.SetAdminCallback() {
                @Override
                public void onSuccess(long adminUid, long maxAllowAdmin) {
                    toastInterface.show("已取消管理员", 2);
                }

                @Override
                public void onFail(boolean isTimeout, int errCode, String errMsg) {
                    toastInterface.showMessage(errMsg);
                }
            });
        }
    }

}
