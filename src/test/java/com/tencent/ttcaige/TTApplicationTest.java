package com.tencent.ttcaige;

import com.tencent.melonteam.util.app.Global;

import io.flutter.view.FlutterMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TTApplicationTest {

    @Test
    public void manifestApplicationRunsTheMainProcessInit() {
        TTApplication app = (TTApplication) RuntimeEnvironment.getApplication();
        assertSame(app, Global.getApplication());
        assertTrue(app.getAppInterface() instanceof MainAppInterface);
        assertTrue(com.tencent.base.Global.isInitialized());
        assertTrue(FlutterMain.isInitialized());
    }
}
