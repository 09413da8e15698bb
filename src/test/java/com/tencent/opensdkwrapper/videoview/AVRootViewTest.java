package com.tencent.opensdkwrapper.videoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A user's settings flag and name, set by uid, land on the slot that user is bound to, with the
 * local user "0" in slot 0 beside a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class AVRootViewTest {

    @Test
    public void settingsAndNameGoToTheSlotOfTheUser() {
        AVRootView root = new AVRootView(RuntimeEnvironment.getApplication());
        root.bindInfos[0].userId = "0";
        root.bindInfos[1].userId = "10001";
        root.setUserHidden(0L, true);
        root.setUserName(0L, "me");
        root.setUserHidden(10001L, false);
        assertTrue(root.bindInfos[0].settingsVisible);
        assertFalse(root.bindInfos[1].settingsVisible);
        assertEquals("me", root.bindInfos[0].userName);
    }
}
