package com.tencent.mtt.log;

import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.tencent.mtt.log.access.LogSdkExt;
import com.tencent.mtt.log.plugin.useraction.UserActionPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserActionTest {
    private LogSdkHost host;

    @Before
    public void setUp() throws Exception {
        host = new LogSdkHost();
        host.startSdk("guid-action");
        UserActionPlugin.INSTANCE.start(host.context);
    }

    @After
    public void tearDown() {
        UserActionPlugin.INSTANCE.stop();
        host.close();
    }

    @Test
    public void reportedClickIsWrittenToTheUserActionLog() throws Exception {
        Button button = new Button(host.context);
        button.setText("Send gift");

        LogSdkExt.reportEvent("LiveRoom", "gift_button", button);
        LogSdkHost.flush();

        String log = LogSdkHost.decodeAll("useraction_#USERACTION_");
        assertTrue(log, log.contains("\t6\tUserAction1\t"));
        assertTrue(log, log.contains("\"action\":\"click\",\"action_params\":\"gift_button\",\"view_text\":\"Send gift\""));
        assertTrue(UserActionPlugin.INSTANCE.getRecentUserActions()[0].contains("click"));
    }
}
