/*
 * Animates floating hearts in the room from pushed heart messages. Incoming messages add to
 * per-color counts in heartCounts. A self-reposting task ticks every 100 ms and shows one heart
 * per tick, picking a color at random. That heart is either a cached smile bitmap or the color's
 * icon loaded through the image loader. onEnterRoom fetches the color-to-icon map, registers for
 * messages and starts the tick, and onExitRoom sets paused and unregisters. onCreate must run
 * first, because it builds the heart component and sets the pixel sizes.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoadingListener;
import com.tencent.thread.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.uicomponent.floatheartcomponent_interface.FloatHeartComponent;
import com.tencent.ilivesdk.floatheartservice_interface.FloatHeartServiceInterface;
import com.tencent.ilivesdk.floatheartservice_interface.model.FloatHeartInfo;
import com.tencent.ilivesdk.floatheartservice_interface.model.FloatHeartMessage;
import com.tencent.ilivesdk.roomservice_interface.model.LiveRoomInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * Uses ThreadCenter as a 0.1s timer to show queued hearts.
 */
public class FloatHeartModule extends BaseBizModule implements FloatHeartServiceInterface.OnReceiveFloatHeartListener {
    public final static String TAG = "FloatHeartModule";

    /**
     * Delay between ticks. Each tick shows TICK_COUNT hearts, so the queue drains at up to about
     * ten hearts a second.
     */
    public final static long TICK_INTERVAL_MS = 100;    //0.1s
    public final static long TICK_COUNT = 1;

    public Runnable heartTickTask;

    /**
     * Counts shown hearts. Once the count passes smileLimit, the next heart is a smile image and
     * the count restarts.
     */
    public int smileCount = 0;
    public final int smileLimit = 20;

    public FloatHeartServiceInterface heartService;
    public ImageLoaderInterface imageLoader;
    public DisplayImageOptions displayOptions;
    public FloatHeartComponent heartComponent;

    /**
     * Maps color id to heart info. It is filled asynchronously by queryHeartInfo and stays null
     * until the query returns.
     */
    public Map<Integer, FloatHeartInfo> heartInfoMap;
    public boolean paused = false;
    public int heartSizePx = 32;
    public int heartOffsetPx = 28;

    public Bitmap[] smileBitmaps = new Bitmap[4];

    /**
     * Pending hearts per color; for example, color 3 mapped to 5 means five hearts of that color
     * are still to show. Message tasks write it and the tick reads it, and both are posted under
     * the same thread name.
     */
    public SparseArray<Integer> heartCounts = new SparseArray<>();

    public FloatHeartModule() {
        heartTickTask = new Runnable() {
            @Override
            public void run() {
                // The task reposts itself before doing any work, so the loop keeps running while
                // the queue is empty. Once paused is set, the current run does not repost and the
                // tick stops.
                if (!paused) {
                    ThreadCenter.postDelayedTask(this, TICK_INTERVAL_MS, "thread-float-heart");
                }

                if(heartCounts.size() == 0) return;

                for (long i = 0; i < TICK_COUNT; i++) {
                    if(heartCounts.size() <= 0)//没有待显示的心时停止
                        break;
                    double dRandom = Math.random();
                    // Rounding r*(size-1) makes the two end keys half as likely as the middle
                    // ones. With 3 colors, r below 0.25 gives 0, r up to 0.75 gives 1, and the
                    // rest give 2. With one color the index is always 0.
                    int index = (int)(dRandom * (heartCounts.size() - 1) + 0.5);
                    int color = heartCounts.keyAt(index);
                    int count = heartCounts.get(color);

                    showHeartImage(color);

                    // A color leaves the map when its last heart is shown, so size() equals the
                    // number of colors still waiting.
                    --count;
                    if(count <= 0) {
                        heartCounts.remove(color);
                    } else {
                        heartCounts.put(color, count);
                    }
                }
            }
        };
    }
    private DisplayImageOptions getDisplayOptions() {
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .showImageOnFail(R.drawable.default_heart)
                    .showImageOnLoading(R.drawable.default_heart)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return displayOptions;
    }

    private Bitmap pickSmileBitmap() {
        // The four smile drawables are decoded once, on first use, in RGB_565, and then reused.
        if(smileBitmaps[0] == null) {
            getLogger().debug(TAG, "decode smile icon");

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            smileBitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.heart_smile_1, options);
            smileBitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.heart_smile_2, options);
            smileBitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.heart_smile_3, options);
            smileBitmaps[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.heart_simle_4, options);

        }
        double dRandom = Math.random();
        // The same rounding as the tick applies here. Indices 0 and 3 each come up with a 1/6
        // chance, and 1 and 2 each with 1/3.
        return smileBitmaps[(int)(dRandom * (smileBitmaps.length - 1) + 0.5)];
    }

    @Override
    public void onEnterRoom() {
        super.onEnterRoom();
        Log.d(TAG, "===onEnterRoot===");
        // paused is cleared before the tick is posted, so the first run reposts itself.
        paused = false;

        //漂浮心服务
        heartService = BizEngineMgr.getInstance().getRoomEngine().getService(FloatHeartServiceInterface.class);
        //图片加载服务
        imageLoader = BizEngineMgr.getInstance().getRoomEngine().getService(ImageLoaderInterface.class);

        LiveRoomInfo info = getRoomBizContext().liveInfo.roomInfo;
        // The icon map is requested before the listener is added. Hearts that tick before the map
        // arrives get a null URL from getHeartUrl.
        queryHeartInfo(info.id, info.roomType);
        //注册漂浮心接收监听
        heartService.addReceiveListener(this);
        ThreadCenter.postDelayedTask(heartTickTask, TICK_INTERVAL_MS, "thread-float-heart");
    }

    private void showHeartImage(int color) {
        ++smileCount;
        // With smileLimit 20, the 21st call shows a smile bitmap at heartSizePx and resets the
        // count, so one heart in every 21 is a smile.
        if (smileCount > smileLimit) {
            Log.d(TAG, "animal one smile...");
            smileCount = 0;
            Bitmap bitmap = pickSmileBitmap();
            heartComponent.showFloatHeart(bitmap, heartSizePx, heartSizePx);
            return;
        }
        try {
            String imgUrl = getHeartUrl(color);
            Log.d(TAG, "fetch heart url=" + imgUrl);
            // Loading is asynchronous. The heart appears in onLoadingComplete at heartOffsetPx,
            // and a failure is only logged.
            imageLoader.loadImage(imgUrl, getDisplayOptions(),
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, String failReason) {
                            Log.d(TAG, "loading fail, reason=" + failReason);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            Log.d(TAG, "animal one heart");
                            heartComponent.showFloatHeart(loadedImage, heartOffsetPx, heartOffsetPx);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
        } catch (Exception e) {
        }
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
        Log.d(TAG, "===onExitRoot===");
        paused = true;
        //反注册漂浮心接收监听
        heartService.removeReceiveListener(this);
    }

    @Override
    public void onCreate(Context activity) {
        super.onCreate(activity);
        getLogger().debug(TAG, "===onCreate===");
        heartComponent = (FloatHeartComponent) getUiFactory().createComponent(FloatHeartComponent.class)
                .setParentView(getRootView().findViewById(R.id.float_heart_slot)).build();
        // Both sizes are converted from dp here, replacing the field defaults, which are raw pixel
        // values.
        heartOffsetPx = UIUtil.dp2px(activity, 28);
        heartSizePx = UIUtil.dp2px(activity, 32);
    }

    /**
     * 进入房间时调用
     */
    private void queryHeartInfo(long roomId, int roomType) {
        heartService.queryFloatHeartInfo(roomId, roomType, new FloatHeartServiceInterface.OnQueryFloatHeartInfoCallback() {
            @Override
            public void onFloatHeartInfoReceived(Map<Integer, FloatHeartInfo> heartInfos) {
                // The whole map is replaced by the service's result.
                heartInfoMap = heartInfos;

                Log.d(TAG, "queryFloatHeartInfo, size=" + heartInfos.entrySet().size());
            }
        });
    }

    @Override
    public void onFloatHeartMessages(final ArrayList<FloatHeartMessage> messages) {
        // Counts are merged in a task posted under the tick's thread name, not in the caller's
        // thread.
        ThreadCenter.postTask(new Runnable() {
            @Override
            public void run() {
                /*存储颜色和对应的数量*/
                for (int i = 0; i < messages.size(); i++) {
                    int color = messages.get(i).color;
                    int colorCount = messages.get(i).count;//表示飘心的数量
                    // A new message adds to any pending count, so 2 waiting plus a message of 3
                    // leaves 5.
                    colorCount += heartCounts.get(color, 0);
                    heartCounts.put(color, colorCount);
                }
            }
        }, "thread-float-heart");
    }

    private String getHeartUrl(int id) {
        // A URL is built only when the map has arrived and the color has a non-empty small icon.
        // Otherwise the result is null.
        if (heartInfoMap != null) {

            FloatHeartInfo heartInfo = heartInfoMap.get(id);
            if (heartInfo != null &&
                    !TextUtils.isEmpty(heartInfo.smallIcon)) {
                return heartService.getIconUrl(heartInfo.smallIcon, 0);
            }
        }
        return null;
    }

}
