package com.tencent.ilive.uicomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.ilive.uicomponent.anchorinfocomponent.R;
import com.tencent.ilive.uicomponent.anchorinfocomponent.test.AnchorInfoTestActivity;
import com.tencent.ilive.uicomponent.chatcomponent.test.ChatTestActivity;
import com.tencent.ilive.uicomponent.minicardcomponent.test.MiniCardTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TestScreensTest {

    @Test
    public void testScreensOpenWithTheirContainers() {
        ChatTestActivity chat = Robolectric.setupActivity(ChatTestActivity.class);
        assertTrue(chat.getContainer() instanceof FrameLayout);

        MiniCardTestActivity miniCard = Robolectric.setupActivity(MiniCardTestActivity.class);
        assertNotNull(miniCard.findRootView());

        AnchorInfoTestActivity anchor = Robolectric.setupActivity(AnchorInfoTestActivity.class);
        View slot = anchor.getAnchorInfoSlot();
        assertTrue(slot instanceof ViewStub);
        RelativeLayout info = (RelativeLayout) ((ViewStub) slot).inflate();
        assertNotNull(info.findViewById(R.id.iv_head));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_popularity_layout).getVisibility());
    }
}
