package com.tencent.ilive.supervisionhistorycomponent.ui;

import static com.tencent.ilive.roomadminlistcomponent.RoomAdminListDialogTest.assertClosesItselfWhenTheActivityIsRecreated;
import static com.tencent.ilive.roomadminlistcomponent.RoomAdminListDialogTest.quiet;

import android.app.Application;

import com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupervisionHistoryDialogTest {

    @Test
    public void anOpenHistoryDialogClosesItselfWhenTheActivityIsRecreated() {
        assertClosesItselfWhenTheActivityIsRecreated(
                SupervisionHistoryDialog.newInstance((SupervisionHistoryAdapter) quiet(SupervisionHistoryAdapter.class), false), "history");
    }
}
