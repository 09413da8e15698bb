/*
 * Drives the mini profile card in a live room. open builds a request from the logged-in user and
 * the clicked user, and asks the adapter for card data. On success it stores the model and shows
 * the card dialog. Clicks on the card are mapped to a report value, sent to the data report
 * service, forwarded to the outer callback and, except for follow, close the card. The report
 * entry opens a separate reason dialog. onCreate must run before any dialog is shown, because it
 * supplies the context. setAdapter must run before open, because nearly every path dereferences
 * the adapter.
 */
package com.tencent.ilive.uicomponent.minicardcomponent;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.minicardcomponent.dialog.AbsMiniCardDialog;
import com.tencent.ilive.uicomponent.minicardcomponent.dialog.BaseDialogFragment;
import com.tencent.ilive.uicomponent.minicardcomponent.dialog.BasicMiniCardDialog;
import com.tencent.ilive.uicomponent.minicardcomponent.dialog.ReportReasonDialog;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardAdapter;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardComponent;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardOpenReq;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUIModel;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUidInfo;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.UIMiniCardReqModel;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.UIOnQueryMiniCardInfoCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardClickData;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardUiType;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.ReportReason;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UIOnFollowUserCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UIOnQueryFollowCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UiUpdater;

public class MiniCardComponentImpl extends UIBaseComponent implements MiniCardComponent {

  public final static String TAG = "minicard";

  public Context context;

  /**
   * The mini card dialog is replaced on each successful open, and the report dialog is replaced
   * each time release runs.
   */
  public AbsMiniCardDialog miniCardDialog;
  public ReportReasonDialog reportDialog;
  /**
   * Holds whichever of the two dialogs was shown last, and is returned by getView; it stays null
   * until the first dialog is shown.
   */
  public BaseDialogFragment currentDialog;

  public MiniCardAdapter adapter;
  public MiniCardCallback callback;
  /**
   * Replaced by each successful query response and returned as the view model.
   */
  public MiniCardUIModel uiModel;

  private ReportReasonCallback reportReasonCallback;

  @Override
  public void onCreate(View rootView) {
    super.onCreate(rootView);
    context = rootView.getContext();
  }

  @Override
  public void setAdapter(MiniCardAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void open(final MiniCardOpenReq openReq) {
    // Closes any card already on screen, so a new click never stacks a second card over the old
    // one.
    if (miniCardDialog != null) {
      miniCardDialog.dismiss();
    }

    UIMiniCardReqModel reqModel = new UIMiniCardReqModel();
    reqModel.selfUid = new MiniCardUidInfo();
    // The own side of the request comes from the login service and the target side comes from the
    // click request; both carry a uid and a business uid.
    reqModel.selfUid.uid = adapter.getLoginService().getLoginInfo().userId;
    reqModel.selfUid.businessUid = adapter.getLoginService().getLoginInfo().openId;

    reqModel.targetUid = new MiniCardUidInfo();
    reqModel.targetUid.uid = openReq.uidInfo.uid;
    reqModel.targetUid.businessUid = openReq.uidInfo.businessUid;

    // The request flags are passed through to the adapter as a fixed value.
    reqModel.requestFlags = 6719;
    adapter.queryMiniCardInfo(reqModel, new UIOnQueryMiniCardInfoCallback() {
      @Override
      public void onSuccess(MiniCardUIModel respModel) {
        // 拉取信息成功, 弹出对话框
        adapter.getLog().verbose(TAG, "onFetchMiniCardSuccess--respModel=" + respModel);
        // The response model is tagged with the clicked uid and click source before the dialog is
        // built, because the dialog's show handler reads clickedUid.
        uiModel = respModel;
        uiModel.clickedUid = openReq.uidInfo;
        uiModel.clickFrom = openReq.clickFrom;
        createDialog();
      }

      @Override
      public void onFail(String errMsg) {
        // On failure the failure is only logged; no card is shown and the previous uiModel stays
        // in place.
        adapter.getLog().verbose(TAG, "onFetchMiniCardFail--errMsg=" + errMsg);
      }
    });
  }

  @Override
  public UIViewModel getViewModel() {
    return uiModel;
  }

  @Override
  public UIView getView() {
    return currentDialog;
  }

  @Override
  public void setCallback(MiniCardCallback callback) {
    this.callback = callback;
  }

  @Override
  public void setReportReasonCallback(ReportReasonCallback callback) {
    // The callback is kept for report dialogs created later and given to the one held right now.
    this.reportReasonCallback = callback;
    if (reportDialog != null) {
      reportDialog.setReasonCallback(callback);
    }
  }

  /**
   * Closes any report dialog already on screen. It then builds a new one with the stored reason
   * callback, or with a no-op callback when none is set, and shows it as the current dialog.
   */
  @Override
  public void release() {
    if (reportDialog != null) {
      reportDialog.dismiss();
    }

    reportDialog = ReportReasonDialog.newInstance();
    reportDialog.setReasonCallback(reportReasonCallback != null ? reportReasonCallback : new ReportReasonCallback() {
      @Override
      public void onReasonSelected(ReportReason reason) {  //举报原因选择回调
      }
    });

    currentDialog = reportDialog;
    reportDialog.show(context);
  }

  @Override
  public void hide() {
    // Only the report dialog is closed here; a visible mini card stays open.
    if (reportDialog != null) {
      reportDialog.dismiss();
    }
  }

  @Override
  public void dismissMiniCard() {
    if (miniCardDialog != null) {
      miniCardDialog.dismiss();
    }
  }


  /**
   * Builds the card from uiModel, wires its click and show handlers, registers this component with
   * it and shows it. It then reports one card view. It runs only from the success path of open.
   */
  private void createDialog() {
    miniCardDialog = BasicMiniCardDialog.newInstance(uiModel);
    miniCardDialog.setCallback(new MiniCardCallback() {
      @Override
      public void onClick(MiniCardUiType type, MiniCardClickData data, UiUpdater uiUpdater) {
        // For each click type, the handler decides whether the card closes and which zt_str1 value
        // goes into the minicard click report. For example, MANAGE gives 3 and REPORT keeps the
        // default 2. HOME_PAGE, PRIVATE_LETTER and unknown types give -1. FOLLOW gives 0 when
        // isManageClick is true and 1 otherwise.
        boolean dismiss = true;
        int zt_str1 = 2;
        if (type == MiniCardUiType.MANAGE) {
          dismiss = true;
          zt_str1 = 3;
        } else if (type == MiniCardUiType.REPORT) {
          dismiss = true;
          // The report dialog is shown before the card is closed by the dismiss step below, so
          // currentDialog ends up pointing at the report dialog.
          release();
        } else if (type == MiniCardUiType.HOME_PAGE) {
          dismiss = true;
          zt_str1 = -1;
          Toast.makeText(context, "点击主页", Toast.LENGTH_SHORT).show();
        } else if (type == MiniCardUiType.PRIVATE_LETTER) {
          dismiss = true;
          zt_str1 = -1;
          Toast.makeText(context, "点击私信", Toast.LENGTH_SHORT).show();
        } else if (type == MiniCardUiType.FOLLOW) {
          // Follow keeps the card open, so the follow button can be updated in place once the
          // request returns.
          dismiss = false;
          zt_str1 = data.isManageClick ? 0 : 1;
          // On success the card is told the new follow state, which equals isManageClick; a
          // failure leaves the button unchanged.
          adapter.followUser(data.isManageClick, data.clickedUid, new UIOnFollowUserCallback() {
            @Override
            public void onFail(String errMsg) {
            }

            @Override
            public void onSuccess() {
              MiniCardUIModel model = new MiniCardUIModel();
              model.isFollowed = data.isManageClick;
              uiUpdater.updateUi(MiniCardUiType.FOLLOW, model);
            }
          });
          // A separate follow report is also sent. Here zt_str1 is 1 when isManageClick is true
          // and 2 otherwise, the reverse of the 0 and 1 used in the card report below.
          adapter.getDataReport().newTask().setPage("room_page").setPageDesc("直播间").setModule("fans")
              .setModuleDesc("关注").setActType("click").setActTypeDesc("关注按钮点击")
              .addKeyValue("zt_str1", data.isManageClick ? 1 : 2)
              .addKeyValue("zt_str2", 2)
              .send();
        } else {
          zt_str1 = -1;
        }

        // The outer callback sees every click after the internal handling and before the card is
        // closed.
        if (callback != null) {
          callback.onClick(type, data, uiUpdater);
        }
        if (dismiss) {
          dismissMiniCard();
        }
        // One click report is sent for every click type, including follow.
        adapter.getDataReport().newTask().setPage("room_page").setPageDesc("直播间").setModule("minicard")
            .setModuleDesc("资料卡").setActType("click").setActTypeDesc("迷你资料卡点击一次")
            .addKeyValue("zt_str1", zt_str1).send();
      }

      @Override
      public void onShow(final UiUpdater uiUpdater) {
        // Each time the card shows, it asks for the current follow relation between the clicked
        // user and myUid, and updates the follow button when the answer comes. On failure the
        // button keeps its initial state.
        adapter.queryFollow(uiModel.clickedUid, uiModel.myUid, new UIOnQueryFollowCallback() {
          @Override
          public void onFail(String errMsg) {
          }

          @Override
          public void onSuccess(boolean isFollow) {
            adapter.getLog().i(TAG, "onQueryFollowSuccess: ");
            // The answer arrives later, so the updater is checked before use.
            if (uiUpdater != null) {
              MiniCardUIModel model = new MiniCardUIModel();
              model.isFollowed = isFollow;
              uiUpdater.updateUi(MiniCardUiType.FOLLOW, model);
            }
          }
        });
        // The outer callback is told about the show right away, without waiting for the follow
        // query.
        if (callback != null) {
          callback.onShow(uiUpdater);
        }
      }
    });

    // The dialog gets a reference back to this component before it is shown.
    miniCardDialog.setComponent(this);
    currentDialog = miniCardDialog;
    miniCardDialog.show(context);

    // The view report is sent right after show is called, once per card built.
    adapter.getDataReport().newTask().setPage("room_page").setPageDesc("直播间").setModule("minicard")
        .setModuleDesc("资料卡").setActType("view").setActTypeDesc("迷你资料卡曝光一次").send();
  }
}
