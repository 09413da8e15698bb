package com.tencent.ilive.uicomponent.luxurygiftcomponent;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ilive.R;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.LuxuryGiftAdapter;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.LuxuryGiftComponent;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftData;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftInfo;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnPresentLuxuryGiftOverData;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnPresentLuxuryGiftOverListener;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnQueryLGInfoListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 豪华礼物：礼物依次排队，每个在 luxury_gift_layout 里展示它的时长，结束后通知监听者再播下一个。
 * 这里不解码特效视频，只展示礼物图片和文字。
 */
public class LuxuryGiftComponentImpl extends UIBaseComponent implements LuxuryGiftComponent {

    public static final long DEFAULT_DURATION = 3000L;

    public static LuxuryGiftComponentImpl instance;
    public static LuxuryGiftAdapter adapter;

    public Handler handler = new Handler(Looper.getMainLooper());
    public LinkedList<LuxuryGiftData> queue = new LinkedList<>();
    public Map<Long, LuxuryGiftInfo> giftInfos = new HashMap<>();
    public Set<OnPresentLuxuryGiftOverListener> overListeners = new HashSet<>();
    public LuxuryGiftData playing;
    public boolean enabled = true;
    public boolean queueEnabled = true;

    public View container;
    public ImageView giftImage;
    public TextView giftText;

    public LuxuryGiftComponentImpl() {
        instance = this;
    }

    public static LuxuryGiftComponentImpl getInstance() {
        return instance;
    }

    public static LuxuryGiftAdapter getAdapter() {
        return adapter;
    }

    /**
     * The uid that the adapter reports for this viewer; 0 before an adapter is set.
     */
    public long getSelfUid() {
        return adapter == null ? 0 : adapter.getRoomId();
    }

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
        container = rootView;
        giftImage = (ImageView) rootView.findViewById(R.id.luxury_gift_image);
        giftText = (TextView) rootView.findViewById(R.id.luxury_gift_text);
        container.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(LuxuryGiftAdapter data) {
        adapter = data;
    }

    @Override
    public void addGifts(List<LuxuryGiftInfo> list) {
        for (LuxuryGiftInfo info : list) {
            giftInfos.put(info.giftId, info);
        }
    }

    @Override
    public void showGift(LuxuryGiftData newGiftData) {
        if (!enabled || newGiftData == null) {
            return;
        }
        queue.add(newGiftData);
        play();
    }

    @Override
    public void play() {
        if (playing != null || !queueEnabled || queue.isEmpty() || container == null) {
            return;
        }
        playing = queue.poll();
        String giftName = giftName(playing);
        final String sender = playing.senderName == null ? "" : playing.senderName;
        giftText.setText(sender + " " + giftName);
        if (TextUtils.isEmpty(giftName) && adapter != null) {
            // 本地没有礼物信息时向适配器查询，查到后补上礼物名
            final LuxuryGiftData current = playing;
            adapter.queryGiftInfo(playing.giftId, new OnQueryLGInfoListener() {
                @Override
                public void onQueryLGInfo(LuxuryGiftInfo queried) {
                    if (queried != null) {
                        giftInfos.put(queried.giftId, queried);
                        if (current == playing) {
                            giftText.setText(sender + " " + queried.giftName);
                        }
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(playing.imageUrl) && adapter != null && adapter.getImageLoader() != null) {
            adapter.getImageLoader().displayImage(playing.imageUrl, giftImage);
        }
        container.setVisibility(View.VISIBLE);
        handler.postDelayed(finishTask, playing.duration > 0 ? playing.duration : DEFAULT_DURATION);
    }

    public Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            LuxuryGiftData done = playing;
            playing = null;
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            if (done != null) {
                // 字段按房间页公屏（ChatModule.convertGiftOverEvent）的读法填：receiverUid、giftId 是
                // 送礼人的 uid 和昵称，senderName 是礼物名，giftType 是礼物 id
                OnPresentLuxuryGiftOverData data = new OnPresentLuxuryGiftOverData();
                data.receiverUid = done.senderUid;
                data.giftId = done.senderName;
                data.senderName = giftName(done);
                data.giftType = done.giftId;
                data.giftCount = done.count;
                data.playUrl = done.resUrl;
                for (OnPresentLuxuryGiftOverListener listener : new HashSet<>(overListeners)) {
                    listener.onPresentLuxuryGiftOver(data);
                }
            }
            play();
        }
    };

    private String giftName(LuxuryGiftData data) {
        LuxuryGiftInfo info = giftInfos.get((long) data.giftId);
        return !TextUtils.isEmpty(data.name) ? data.name : (info != null ? info.giftName : "");
    }

    /**
     * 调用方（CGLuxuryGiftModule.setPaused）传的是“暂停”：true 时队列停在当前礼物之后，false 时接着播。
     */
    @Override
    public void setQueueEnabled(boolean paused) {
        queueEnabled = !paused;
        play();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            reset();
        }
    }

    @Override
    public void clearGifts() {
        queue.clear();
    }

    /**
     * Drops the queue and stops the gift on screen without notifying the listeners.
     */
    @Override
    public void reset() {
        queue.clear();
        handler.removeCallbacks(finishTask);
        playing = null;
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresentOverListener(OnPresentLuxuryGiftOverListener listener) {
        overListeners.add(listener);
    }

    @Override
    public void removePresentOverListener(OnPresentLuxuryGiftOverListener listener) {
        overListeners.remove(listener);
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        reset();
        overListeners.clear();
        container = null;
        if (instance == this) {
            instance = null;
        }
    }
}
