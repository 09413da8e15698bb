package com.tencent.ilive.uicomponent.combogiftcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.R;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGIftAdapter;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftInfo;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnQueryCGInfoListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComboGiftComponentImplTest {

    /** A service whose methods do nothing; getApplication answers the test application. */
    @SuppressWarnings("unchecked")
    static <T> T service(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("getApplication")) {
                return RuntimeEnvironment.getApplication();
            }
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class || r == long.class || r == short.class || r == byte.class) return 0;
            if (r == float.class || r == double.class) return 0;
            return null;
        });
    }

    static class Adapter implements ComboGIftAdapter {
        public DataReportInterface getDataReport() { return service(DataReportInterface.class); }
        public ImageLoaderInterface getImageLoader() { return service(ImageLoaderInterface.class); }
        public void getConsumerUserInfo(long uid, OnGetConsumerUserInfoListener listener) { }
        public void queryComboGiftInfo(long roomId, OnQueryCGInfoListener listener) { }
        public ComboGiftInfo queryGiftInfo(int giftType, long giftId, boolean forceRefresh) {
            ComboGiftInfo info = new ComboGiftInfo();
            info.giftId = (int) giftId;
            info.giftName = "棒棒糖";
            info.giftPrice = 10;
            return info;
        }
        public String resolveTextByIndex(String key, int index) { return ""; }
        public String resolveTextByLong(String key, long number) { return ""; }
        public ChannelInterface getChannel() { return null; }
        public long getUserId() { return 1L; }
        public long getRoomId() { return 100L; }
        public ActivityLifeService getActivityLife() { return service(ActivityLifeService.class); }
        public LogInterface getLog() { return service(LogInterface.class); }
        public HttpInterface getHttp() { return null; }
        public AppGeneralInfoService getAppGeneralInfo() { return service(AppGeneralInfoService.class); }
    }

    /** A combo of a gift of type 101 from user 2001, another user than the adapter's. */
    private static ComboGiftData combo(int giftId, int comboCount) {
        ComboGiftData data = new ComboGiftData();
        data.senderUid = 2001;
        data.giftId = giftId;
        data.giftType = 101;
        data.comboCount = comboCount;
        return data;
    }

    @Test
    public void giftInfoReplyWithoutInfoLetsTheNextUnknownGiftBeRequested() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout root = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.combo_gift_layout, null);
        activity.setContentView(root);
        ComboGiftComponentImpl component = new ComboGiftComponentImpl();
        final List<Long> asked = new ArrayList<>();
        final OnQueryCGInfoListener[] reply = new OnQueryCGInfoListener[1];
        component.setAdapter(new Adapter() {
            @Override
            public void queryComboGiftInfo(long giftId, OnQueryCGInfoListener listener) {
                asked.add(giftId);
                reply[0] = listener;
            }

            @Override
            public ComboGiftInfo queryGiftInfo(int giftType, long giftId, boolean forceRefresh) {
                return null;
            }
        });
        component.setRootView(root);

        for (int giftId = 8; giftId <= 9; giftId++) {
            component.showGift(combo(giftId, 1));
        }
        reply[0].onQueryCGInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));

        assertEquals("[8, 9]", asked.toString());
    }

    @Test
    public void pushedComboGiftShowsSenderGiftAndCount() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout root = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.combo_gift_layout, null);
        activity.setContentView(root);
        ComboGiftComponentImpl component = new ComboGiftComponentImpl();
        component.setAdapter(new Adapter());
        component.setRootView(root);

        ComboGiftData data = combo(7, 3);
        data.senderName = "小明";
        data.comboIndex = 1;
        component.showGift(data);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        ComboGiftAnimater shown = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown = (ComboGiftAnimater) root.getChildAt(i);
            }
        }
        assertEquals("小明", ((TextView) shown.findViewById(R.id.sender_name)).getText().toString());
        assertTrue(((TextView) shown.findViewById(R.id.gift_name)).getText().toString().contains("棒棒糖"));
        assertTrue(((TextView) shown.findViewById(R.id.gift_count)).getText().toString().endsWith("3"));
    }

    @Test
    public void levelTwoGiftShowsLargeAndPlaysItsEffect() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout root = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.combo_gift_layout, null);
        activity.setContentView(root);
        ComboGiftComponentImpl component = new ComboGiftComponentImpl();
        // Only gift 7 is in the gift list: level 2, with an effect at every hit.
        component.setAdapter(new Adapter() {
            @Override
            public ComboGiftInfo queryGiftInfo(int giftType, long giftId, boolean forceRefresh) {
                if (giftId != 7) {
                    return null;
                }
                ComboGiftInfo info = super.queryGiftInfo(giftType, giftId, forceRefresh);
                info.effectHeight = 2;
                ComboGiftInfo.GiftNewEffect effect = info.new GiftNewEffect();
                effect.type = 1;
                info.newEffectList.add(effect);
                return info;
            }
        });
        component.setRootView(root);
        final ComboGiftData[] played = new ComboGiftData[1];
        component.setLuxuryAnimationListener(effect -> played[0] = effect);

        component.showGift(combo(7, 3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        View shown = root.getChildAt(root.getChildCount() - 1); // the row shown last is brought to the front
        int giftSize = (int) activity.getResources().getDimension(R.dimen.combo_gift_size);
        assertEquals(3 * giftSize, shown.findViewById(R.id.gift_image).getLayoutParams().width);
        assertEquals(7, played[0].giftType);
    }
}
