package com.tencent.ilive.supervisionmenucomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.supervisionmenucomponent_interface.widget.SlidingMenuClickListener;
import com.tencent.ilive.supervisionmenucomponent_interface.widget.SlidingMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupervisionMenuComponentImplTest {

    @Test
    public void menuListsTheItemsAndReportsTheTappedOne() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        final List<Integer> picked = new ArrayList<>();
        new SupervisionMenuComponentImpl().showMenu(activity.getSupportFragmentManager(),
                Arrays.asList(new SlidingMenuItem(1, "禁言"), new SlidingMenuItem(2, "移出直播间")),
                new SlidingMenuClickListener() {
                    @Override
                    public void onItemClick(SlidingMenuItem item) {
                        picked.add(item.id);
                    }

                    @Override
                    public void onCancel() {
                        picked.add(0);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        LinearLayout rows = (LinearLayout) content.getChildAt(0);
        assertEquals(3, rows.getChildCount());
        assertEquals("取消", ((TextView) rows.getChildAt(2)).getText().toString());
        rows.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(2), picked);
        assertFalse(dialog.isShowing());
    }
}
