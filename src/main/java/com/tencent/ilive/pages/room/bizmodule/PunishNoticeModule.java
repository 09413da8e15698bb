/*
 * Listens for violation strikes and shows each one to the user. On create it registers a listener
 * with the room engine's violation-strike service. Each non-empty strike message is logged with
 * its type. It is then shown in a one-button dialog whose button text uses the app theme color and
 * whose button only dismisses the dialog. The context given to onCreate must be a
 * FragmentActivity, because the listener casts it to reach the resources and the fragment manager.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.R;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.violationstrikeservice_interface.ViolationStrikeServiceInterface;

public class PunishNoticeModule extends BaseBizModule {

    public static final String TAG = "PunishNoticeModule";

    @Override
    public void onCreate(final Context context) {
        super.onCreate(context);

        //监听监管事件
        BizEngineMgr.getInstance().getRoomEngine().getService(ViolationStrikeServiceInterface.class)
                .setViolationStrikeListener(new ViolationStrikeServiceInterface.ViolationStrikeListener() {
                    @Override
                    public void onStrike(ViolationStrikeServiceInterface.StrikeType type, String msg) {
                        // A null or empty message is dropped before logging, so no dialog appears.
                        if (TextUtils.isEmpty(msg)) {
                            return;
                        }

                        // The cast happens only when a strike arrives, so a context that is not a
                        // FragmentActivity fails here with a ClassCastException rather than at
                        // registration.
                        final FragmentActivity activity = (FragmentActivity) context;
                        getLog().info(TAG, "on PunishNotice,type: " + type + " msg: " + msg);
                        DialogUtil.createOneBtnDialog(context, null, msg, "确定"
                                , new CustomizedDialog.OnDialogBtnClickListener() {
                                    @Override
                                    public void onClick(final Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                        dialog.dismiss();
                                    }
                                }
                        ).setBtnTextColor(activity.getResources().getColor(R.color.app_theme_color)).show(activity.getSupportFragmentManager(), "supervise");
                    }
                });
    }

    /**
     * Looks up the log service from the current room engine on each call instead of keeping a
     * reference.
     */
    private LogInterface getLog() {
        return BizEngineMgr.getInstance().getRoomEngine().getService(LogInterface.class);
    }
}
