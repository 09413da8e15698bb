package com.tencent.ilive.uicomponent.luxurygiftcomponent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.R;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftData;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnPresentLuxuryGiftOverData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuxuryGiftComponentImplTest {

    private static LuxuryGiftData gift(String sender, String name, long durationMs) {
        LuxuryGiftData data = new LuxuryGiftData();
        data.senderName = sender;
        data.name = name;
        data.giftId = 104;
        data.duration = durationMs;
        return data;
    }

    @Test
    public void playsQueuedGiftsOneAfterAnotherForTheirDuration() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        View root = LayoutInflater.from(activity).inflate(R.layout.luxury_gift_layout, null);
        LuxuryGiftComponentImpl component = new LuxuryGiftComponentImpl();
        component.setLifecycle(activity.getLifecycle());
        component.setRootView(root);
        final List<OnPresentLuxuryGiftOverData> over = new ArrayList<>();
        component.setPresentOverListener(over::add);
        TextView text = root.findViewById(R.id.luxury_gift_text);

        component.showGift(gift("小明", "火箭", 2000));
        component.showGift(gift("小红", "城堡", 1000));
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals("小明 火箭", text.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, over.size());
        assertEquals("小红 城堡", text.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(2, over.size());
        assertEquals(View.GONE, root.getVisibility());

        component.setEnabled(false);
        component.showGift(gift("小刚", "跑车", 1000));
        assertEquals(View.GONE, root.getVisibility());
    }
}
