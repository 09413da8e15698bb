package com.tencent.ilive.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogUtilTest {

    @Test
    public void twoButtonDialogReportsTheButtonAndOneButtonDialogClosesItself() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        final List<CustomizedDialog.DialogBtn> clicks = new ArrayList<>();
        CustomizedDialog dialog = DialogUtil.createDialog(activity, "", "是否确认关播？", "否", "是",
                (d, btn) -> clicks.add(btn), (d, btn) -> {
                    clicks.add(btn);
                    d.dismiss();
                });
        dialog.setRightBtnColor(0xFF2980FF).show(activity.getSupportFragmentManager(), "confirm");
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog shown = (AlertDialog) dialog.getDialog();
        assertEquals("否", shown.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(0xFF2980FF, shown.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks.size());
        assertEquals(CustomizedDialog.DialogBtn.RIGHT, clicks.get(0));
        assertFalse(shown.isShowing());

        CustomizedDialog notice = DialogUtil.createOneBtnDialog(activity, "", "已成功任命管理员", "我知道了", true);
        notice.show(activity.getSupportFragmentManager(), "notice");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog noticeDialog = (AlertDialog) notice.getDialog();
        assertTrue(noticeDialog.isShowing());
        noticeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(noticeDialog.isShowing());
    }
}
