/*
 * Runs the accompaniment (backing music) entry in a live room. It inflates a button into one
 * ViewStub and a floating lyrics view into another. A tap opens a song-picker web dialog while
 * nothing is playing, or a settings menu while playing. Menu and volume actions are forwarded to
 * the adapter, and click reports are sent through the adapter. setStatus then drives the button's
 * wave animation and the lyric visibility. onCreate must run before setCustomView because it sets
 * context, and the adapter must be set before any tap because showMusicSettings reports through
 * it.
 */
package com.tencent.ilive.accompanycomponent;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.falco.base.libapi.music.AccompanyStatus;
import com.tencent.thread.ThreadCenter;
import com.tencent.ilive.accompanycomponent.dialog.MusicSettingDialog;
import com.tencent.ilive.accompanycomponent.dialog.MusicWebViewDialog;
import com.tencent.ilive.accompanycomponent.dialog.VolumeSettingDialog;
import com.tencent.ilive.accompanycomponent.lyrics.FloatLyricsView;
import com.tencent.ilive.accompanycomponent_interface.AccompanyComponent;
import com.tencent.ilive.accompanycomponent_interface.AccompanyComponentAdapter;
import com.tencent.ilive.uicomponent.combogiftcomponent.apng.APngImageView;
import com.tencent.ilive.apng.apngview.ApngImageLoader;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

/**
 * Serves as the component and as the ThreadCenter handler key for the delayed dismissal posted by
 * the menu listener.
 */
public class AccompanyComponentImpl extends UIBaseComponent implements AccompanyComponent, ThreadCenter.HandlerKeyable {

    public static final String TAG = "AccompanyComponentImpl";

    public static final int STATE_IDLE = 0;
    public static final int STATE_SETTING = 1;
    public static final int STATE_SELECT = 2;
    public static final int STATE_OPTIONS = 3;
    public static final int STATE_VOLUME = 4;
    public static final int STATE_CLOSED = 5;


    /**
     * Taken from the stub's context in onCreate. It is cast to FragmentActivity to show every
     * dialog and is read by setCustomView for the lyric view and screen density.
     */
    public Context context;
    public FrameLayout btnContainer;
    public ImageView staticImage;
    public APngImageView waveImage;
    public RelativeLayout lyricsContainer;
    public FloatLyricsView lyricsView;
    public MusicWebViewDialog webViewDialog;
    public MusicSettingDialog settingDialog;
    public VolumeSettingDialog volumeDialog;

    /**
     * Stays null until setStatus is first called. showMusicSettings treats null as not playing,
     * but the volume callbacks and onVolumeMenuClick read it directly.
     */
    public AccompanyStatus status;
    public AccompanyComponentAdapter adapter;

    /**
     * Volumes arrive as floats and are truncated when stored, so 37.8 is kept as 37 and later
     * handed back to the dialog through setVolumes.
     */
    public VolumeSettingDialog.OnVolumeChangeListener volumeListener = new VolumeSettingDialog.OnVolumeChangeListener() {
        @Override
        public void onMusicVolumeChanged(float volume) {
            if (adapter != null) {
                adapter.setSpeed(volume);
                status.musicVolume = (int)volume;
            }
        }

        @Override
        public void onMicVolumeChanged(float volume) {
            if (adapter != null) {
                adapter.setVolume(volume);
                status.micVolume = (int)volume;
            }
        }

        @Override
        public void onMicTrackingStopped() {
            if (adapter != null) {
                adapter.onDestroy();
            }
        }

        @Override
        public void onMusicTrackingStopped() {
            if (adapter != null) {
                adapter.onResume();
            }
        }
    };

    /**
     * Each menu action sends a panel report with its own code: 0 song select, 1 lyric, 2 switch, 3
     * loop mode, 4 volume, 5 quit.
     */
    public MusicSettingDialog.OnMenuClickListener menuListener = new MusicSettingDialog.OnMenuClickListener() {
        @Override
        public void onLyricMenuClick() {
            if (adapter != null) {
                adapter.onStart();
            }
            reportPanelClick(1);
        }

        @Override
        public void onSongSelectMenuClick() {
            showWebDialog();
            // The settings dialog is dismissed 300 ms after the web dialog is requested, not at
            // once. The Runnable reads the settingDialog field when it runs.
            ThreadCenter.postDelayed(new Runnable() {
                @Override
                public void run() {
                    settingDialog.dismiss();
                }
            }, 300L);
            reportPanelClick(0);
        }

        @Override
        public void onLoopModeMenuClick() {
            if (adapter != null) {
                adapter.onStop();
            }
            reportPanelClick(3);
        }

        @Override
        public void onVolumeMenuClick() {
            // The volume dialog is created once and reused. Its listener and starting volumes are
            // set again on every open, so it shows the current status values.
            if (volumeDialog == null) {
                volumeDialog = new VolumeSettingDialog();
            }
            volumeDialog.setVolumeChangeListener(volumeListener);
            volumeDialog.setVolumes(status.musicVolume, status.micVolume);
            // isAdded stops the same fragment from being shown twice, and the volume report is
            // sent only when the dialog is actually shown.
            if (!volumeDialog.isAdded()) {
                volumeDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "music_volume");
                reportPanelClick(4);
            }
        }

        @Override
        public void onQuitMenuClick() {
            adapter.onPause();
            if (settingDialog != null) {
                settingDialog.dismiss();
            }
            if (volumeDialog != null) {
                volumeDialog.dismiss();
            }
            // INVISIBLE hides the lyrics but keeps their layout space, unlike the GONE state the
            // container starts in.
            if (lyricsView != null) {
                lyricsView.setVisibility(View.INVISIBLE);
            }
            if (lyricsContainer != null) {
                lyricsContainer.setVisibility(View.INVISIBLE);
            }
            reportPanelClick(5);
        }

        @Override
        public void onSongSwitchMenuClick() {
            adapter.onSongEnd();
            reportPanelClick(2);
        }
    };

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    /**
     * Always shows the static icon, whatever the playing state.
     */
    @Override
    public void show2() {
        updateWave(false);
    }

    /**
     * Needs setCustomView to have run first, because lyricsView is used without a null check.
     */
    @Override
    public void hide() {
        lyricsView.getViewModel().stop();
    }

    /**
     * Hides the lyrics, stops their playback and clears the song name and lyric data by passing
     * nulls.
     */
    @Override
    public void release() {
        lyricsContainer.setVisibility(View.INVISIBLE);
        lyricsView.getViewModel().stop();
        lyricsView.getViewModel().setLyricData(null, null);
    }

    @Override
    public void onActivityCreate(LifecycleOwner lifecycleOwner) {
        super.onActivityCreate(lifecycleOwner);

    }

    /**
     * The container must be a ViewStub. The two children are read in a posted Runnable, so static
     * icon (index 0) and wave (index 1) stay null until it runs, and updateWave does nothing until
     * then.
     */
    private void inflateSlot(View container) {
        ViewStub stub = (ViewStub) container;
        stub.setLayoutResource(R.layout.accompany_btn_layout);
        btnContainer = (FrameLayout) stub.inflate();
        btnContainer.post(new Runnable() {
            @Override
            public void run() {
                getLog().i(TAG, "accompany slot child size: " + btnContainer.getChildCount());
                staticImage = (ImageView) btnContainer.getChildAt(0);
                waveImage = (APngImageView) btnContainer.getChildAt(1);
            }
        });
    }

    private void bindSlotClick() {
        btnContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMusicSettings();
            }
        });
    }

    /**
     * Context is set before inflation because later calls such as setCustomView depend on it. The
     * superclass onCreate runs last, after the slot is built and wired.
     */
    @Override
    public void onCreate(View root) {
        context = root.getContext();
        inflateSlot(root);
        bindSlotClick();
        ApngImageLoader.getInstance().init(context);

        super.onCreate(root);
    }

    /**
     * A null status or one that is not playing opens the song picker. Otherwise it opens the
     * settings menu, which gets the latest status each time. An entry-click report is sent in both
     * cases.
     */
    private void showMusicSettings() {
        if (status == null || !status.isPlaying) {
            showWebDialog();
        } else {
            if (settingDialog == null) {
                settingDialog = new MusicSettingDialog();
            }

            settingDialog.setOnMenuClickListener(menuListener);
            settingDialog.setAccompanyStatus(status);
            if (!settingDialog.isAdded()) {
                settingDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "music_setting");
            }
        }
        adapter.getDataReport().newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("music")
                .setModuleDesc("伴奏入口")
                .setActType("click")
                .setActTypeDesc("伴奏入口点击一次")
                .send();
    }

    private void showWebDialog() {
        if (webViewDialog == null) {
            // The adapter is passed only when the dialog is first created.
            webViewDialog = new MusicWebViewDialog();
            webViewDialog.setAccompanyAdapter(adapter);
        }
        if (!webViewDialog.isAdded()) {
            // Shown through the activity's framework fragment manager, while the settings and
            // volume dialogs use the support manager.
            webViewDialog.show(((FragmentActivity) context).getFragmentManager(), "music_selected");
        }
    }

    @Override
    public void setAdapter(AccompanyComponentAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * When playing, the static icon is replaced by the wave APNG loaded from assets. When not
     * playing, the static icon returns.
     */
    private void updateWave(boolean isPlaying) {
        if (waveImage == null || staticImage == null) {
            return;
        }
        if (isPlaying) {
            staticImage.setVisibility(View.GONE);
            waveImage.setVisibility(View.VISIBLE);
            ApngImageLoader.ApngConfig config = new ApngImageLoader.ApngConfig(0, true, false);
            ApngImageLoader.getInstance().displayImage("assets://accompany_wave_2.png", waveImage, config);
        } else {
            waveImage.setVisibility(View.GONE);
            staticImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The action code is sent under key zt_str1 in the music_platform module report.
     */
    private void reportPanelClick(int action) {
        adapter.getDataReport().newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("music_platform")
                .setModuleDesc("伴奏面板")
                .setActType("click")
                .setActTypeDesc("伴奏面板点击一次")
                .addKeyValue("zt_str1", action)
                .send();
    }
    /**
     * Needs a non-null status, because isPlaying is read at the end.
     */
    @Override
    public void setStatus(AccompanyStatus status) {
        this.status = status;
        if (settingDialog != null) {
            settingDialog.setAccompanyStatus(status);
        }
        if (lyricsView != null) {
            // Lyrics are hidden first and shown again only when playing with HAS_LYRIC. For
            // example, playing with NO_LYRIC, or any state that is not playing, leaves them
            // hidden.
            lyricsView.hideLyric();
            if (this.status.isPlaying) {
                if (this.status.lyricStatus == AccompanyStatus.LyricStatus.NO_LYRIC) {
                    lyricsView.hideLyric();
                } else if (this.status.lyricStatus == AccompanyStatus.LyricStatus.HAS_LYRIC) {
                    lyricsView.showLyric();
                }
            }
        }
        updateWave(status.isPlaying);
    }

    /**
     * The root must be a ViewStub. The container starts GONE and is made visible by setSongInfo.
     */
    @Override
    public void setCustomView(View root) {
        ViewStub stub = (ViewStub) root;
        stub.setLayoutResource(R.layout.accompany_lyrics_container);
        lyricsContainer = (RelativeLayout) stub.inflate();
        lyricsView = new FloatLyricsView(context, 0);
        lyricsContainer.setVisibility(View.GONE);
        lyricsView.setParentUIControl(new FloatLyricsView.ParentUIControl() {
            // The rect is computed from the container's current position and size on each call.
            // For example, x=10 and width=200 give left 10 and right 210.
            @Override
            public RectF getParentRect() {
                RectF rectF = new RectF();
                rectF.left = lyricsContainer.getX();
                rectF.right = lyricsContainer.getX() + lyricsContainer.getWidth();
                rectF.top = lyricsContainer.getY();
                rectF.bottom = lyricsContainer.getY() + lyricsContainer.getHeight();
                return rectF;
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Converts 56 dp to pixels. At density 3.0 the margin is 168 px.
        params.leftMargin = (int) (context.getResources().getDisplayMetrics().density * 56.0F);
        params.topMargin = 0;
        lyricsContainer.addView(lyricsView, params);
    }

    /**
     * Ignored when setCustomView has not created the lyric view yet.
     */
    @Override
    public void setSongName(String name) {
        if (lyricsView != null && lyricsView.getViewModel() != null) {
            lyricsView.getViewModel().setSongName(name);
        }
    }

    /**
     * The container is always shown and the lyric playback always started. The lyric view itself
     * becomes visible only when the current status reports HAS_LYRIC, and this needs both status
     * and lyricsView to be set.
     */
    @Override
    public void setSongInfo(String name, String lyric) {
        lyricsContainer.setVisibility(View.VISIBLE);
        lyricsView.getViewModel().setLyricData(name, lyric);
        if (status.lyricStatus == AccompanyStatus.LyricStatus.HAS_LYRIC) {
            lyricsView.setVisibility(View.VISIBLE);
        }
        lyricsView.getViewModel().start();
    }

}
