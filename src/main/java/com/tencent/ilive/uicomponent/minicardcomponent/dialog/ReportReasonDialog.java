/*
 * Shows a full-width sheet at the bottom of the screen that lists report reasons. Each tap turns
 * the tapped view's id into a ReportReason and passes it to reasonCallback. The dialog takes no
 * model or arguments, and the receiver is set with setReasonCallback; without it every tap is
 * ignored. No tap dismisses the dialog here, including cancel, which reaches the callback as
 * CANCEL, so closing the sheet is left to whoever receives the reason.
 */
package com.tencent.ilive.uicomponent.minicardcomponent.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.ilive.uicomponent.minicardcomponent.R;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardComponent;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.ReportReason;

public class ReportReasonDialog extends BaseDialogFragment {
    //<editor-fold desc="View">
    public TextView headIllegal;
    public TextView wordIllegal;
    public TextView nickNameIllegal;
    public TextView privateLetterIllegal;
    public TextView tooYoung;
    public TextView others;
    public TextView cancelBtn;
    //</editor-fold>

    public MiniCardComponent.ReportReasonCallback reasonCallback;

    /**
     * The dialog needs no arguments, because the reason list is fixed by the layout.
     */
    public static ReportReasonDialog newInstance() {
        ReportReasonDialog dialog = new ReportReasonDialog();
        return dialog;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_report_reason_layout;
    }

    @Override
    public void bindListeners() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v);
            }
        };

        // All seven views share one listener, and handleClick tells them apart by view id.
        headIllegal.setOnClickListener(onClickListener);
        wordIllegal.setOnClickListener(onClickListener);
        nickNameIllegal.setOnClickListener(onClickListener);
        privateLetterIllegal.setOnClickListener(onClickListener);
        tooYoung.setOnClickListener(onClickListener);
        others.setOnClickListener(onClickListener);
        cancelBtn.setOnClickListener(onClickListener);
    }

    @Override
    public void configureWindow() {
        // Cancelable is set before the dialog null check, so it applies even when no dialog exists
        // yet.
        setCancelable(true);
        if (getDialog() == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(true);

        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        // The window's attributes are changed and written back, stretching it across the width and
        // pinning it to the bottom edge.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @Override
    public void bindViews() {
        headIllegal = (TextView) rootView.findViewById(R.id.head_img_illegal);
        wordIllegal = (TextView) rootView.findViewById(R.id.word_illegal);
        nickNameIllegal = (TextView) rootView.findViewById(R.id.nick_name_illegal);
        privateLetterIllegal = (TextView) rootView.findViewById(R.id.private_letter_illegal);
        tooYoung = (TextView) rootView.findViewById(R.id.too_young);
        others = (TextView) rootView.findViewById(R.id.others);
        cancelBtn = (TextView) rootView.findViewById(R.id.cancel);
    }


    private void handleClick(View view) {
        // OTHERS is the default, so it covers both the others row and any id that does not match a
        // branch below.
        ReportReason reason = ReportReason.OTHERS;
        int id = view.getId();
        if (id == R.id.head_img_illegal) {
            reason = ReportReason.HEAD_IMG_ILLEGAL;
        } else if (id == R.id.word_illegal) {
            reason = ReportReason.WORD_ILLEGAL;
        } else if (id == R.id.nick_name_illegal) {
            reason = ReportReason.NICK_NAME_ILLEGAL;
        } else if (id == R.id.private_letter_illegal) {
            reason = ReportReason.PRIVATE_LETTER_ILLEGAL;
        } else if (id == R.id.too_young) {
            reason = ReportReason.TOO_YOUNG;
        } else if (id == R.id.cancel) {
            // Cancel is reported as a reason like the others rather than closing the dialog here.
            reason = ReportReason.CANCEL;
        }

        // With no callback set the tap does nothing.
        if (reasonCallback != null) {
            reasonCallback.onReasonSelected(reason);
        }
    }


    /**
     * Set this before showing the dialog; taps made while it is null are dropped.
     */
    public void setReasonCallback(MiniCardComponent.ReportReasonCallback reasonCallback) {
        this.reasonCallback = reasonCallback;
    }

    @Override
    public String getDialogTag() {
        // commitToManager uses this as the fragment tag; if it were empty, the class's simple name
        // would be used instead.
        return "ReportDialog";
    }


}
