/*
 * Shows a settings sheet anchored to the bottom of the screen. Each of its six menu views forwards
 * a click, by view id, to a single OnMenuClickListener. It also paints an AccompanyStatus onto the
 * lyric, loop-mode and song-switch menus. The views are looked up in initViews during
 * onCreateView, so a status pushed through setAccompanyStatus before then is only stored, and the
 * refresh is skipped while the menus are null. initViews then posts one refresh that applies the
 * stored status once the views exist. Window size and gravity are set in onResume, after the
 * dialog window exists.
 */
package com.tencent.ilive.accompanycomponent.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tencent.falco.base.libapi.music.AccompanyStatus;
import com.tencent.ilive.accompanycomponent.R;
import com.tencent.ilive.accompanycomponent.menu.LoopModeMenu;
import com.tencent.ilive.accompanycomponent.menu.LyricMenu;
import com.tencent.ilive.accompanycomponent.menu.QuitMenu;
import com.tencent.ilive.accompanycomponent.menu.SongSelectMenu;
import com.tencent.ilive.accompanycomponent.menu.SongSwitchMenu;
import com.tencent.ilive.accompanycomponent.menu.VolumeMenu;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;

/**
 * 音乐设置弹出框
 */

public class MusicSettingDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "MusicSettingDialog";
    public LoopModeMenu loopModeMenu;
    public LyricMenu lyricMenu;
    public QuitMenu quitMenu;
    public SongSelectMenu songSelectMenu;
    public VolumeMenu volumeMenu;
    public SongSwitchMenu songSwitchMenu;
    /**
     * Holds the last status passed to setAccompanyStatus. refreshAccompanyStatus reads its fields
     * without a null check, so a status must be set before the refresh posted by initViews runs.
     */
    public AccompanyStatus accompanyStatus;
    public View rootView;

    public Dialog dialog; // 弹出的dialog
    public OnMenuClickListener menuClickListener; // 菜单点击事件监听器

    public FrameLayout musicSettingLayout;


    /** 注意,不能在 onCreate 里获取view,因为那个阶段view还未创建 */
    private void initViews(){
        musicSettingLayout = rootView.findViewById(R.id.music_setting_layout);
        loopModeMenu = rootView.findViewById(R.id.loop_mode_menu);
        lyricMenu = rootView.findViewById(R.id.lyric_menu);
        quitMenu = rootView.findViewById(R.id.quit_menu);
        songSelectMenu = rootView.findViewById(R.id.song_select_menu);
        volumeMenu = rootView.findViewById(R.id.volume_menu);
        songSwitchMenu = rootView.findViewById(R.id.song_switch_menu);

        loopModeMenu.setOnClickListener(this);
        lyricMenu.setOnClickListener(this);
        quitMenu.setOnClickListener(this);
        songSelectMenu.setOnClickListener(this);
        volumeMenu.setOnClickListener(this);
        songSwitchMenu.setOnClickListener(this);
        // Posting defers the refresh to the view's message queue, so it runs after onCreateView
        // returns and applies any status stored earlier by setAccompanyStatus.
        songSwitchMenu.post(new Runnable() {
            @Override
            public void run() {
                refreshAccompanyStatus();
            }
        });
    }


    /** 点击事件分发 */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // With no listener set, every click is dropped, and an id outside the six menus is ignored
        // as well.
        if(menuClickListener != null){
            if(viewId == R.id.loop_mode_menu){
                menuClickListener.onLoopModeMenuClick();
            }else if(viewId == R.id.lyric_menu){
                menuClickListener.onLyricMenuClick();
            }else if(viewId == R.id.quit_menu){
                menuClickListener.onQuitMenuClick();
            }else if(viewId == R.id.song_select_menu){
                menuClickListener.onSongSelectMenuClick();
            }else if(viewId == R.id.volume_menu){
                menuClickListener.onVolumeMenuClick();
            }else if(viewId == R.id.song_switch_menu){
                menuClickListener.onSongSwitchMenuClick();
            }
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // onCreateView later reads this same instance back through getDialog() to apply the window
        // settings.
        return new Dialog(getActivity(), R.style.Actionsheet_Theme);
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_music_settings, container, false);
        rootView.setAlpha(1.0f);
        dialog = getDialog();

        // Window features must be requested before the dialog's content is set. The fragment sets
        // the returned view as the content only after onCreateView, so placing the call here keeps
        // it ahead of that.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);      // 去掉标题栏
        dialog.getWindow().setWindowAnimations(R.style.AnchorMoreAnimationStyle);   // 设置进场动画
        dialog.setCanceledOnTouchOutside(true);         // 设置点击外部时消失

        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // dialog stays null if onCreateView never ran, and these guards then skip the window
        // sizing.
        if (dialog == null) return;

        Window window = dialog.getWindow();
        if (window == null) return;

        // 设置弹窗满屏幕底部显示
        window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
        );
        window.setGravity(Gravity.BOTTOM);
    }



    /** 设置伴奏的状态 */
    public void setAccompanyStatus(AccompanyStatus status){
        this.accompanyStatus = status;
        refreshAccompanyStatus();
    }

    /** 根据状态更新 UI */
    private void refreshAccompanyStatus(){
        // When setAccompanyStatus is called before onCreateView, the menus are still null. The
        // call is then only logged, and the status is kept for the posted refresh.
        if(loopModeMenu == null || songSwitchMenu == null){
            LogUtil.e(TAG,"updateAccompanyStatus when menu is null");
            return;
        }
        // A status value outside the two compared constants leaves the menu showing what it showed
        // before. The same holds for the loop-mode and music checks below.
        if(accompanyStatus.lyricStatus == AccompanyStatus.LyricStatus.HAS_LYRIC){
            lyricMenu.showLyric();
        }else if(accompanyStatus.lyricStatus == AccompanyStatus.LyricStatus.NO_LYRIC){
            lyricMenu.showNoLyric();
        }

        if(accompanyStatus.loopMode == AccompanyStatus.LoopMode.LOOP){
            loopModeMenu.showLoopMode();
        }else if(accompanyStatus.loopMode == AccompanyStatus.LoopMode.SINGLE){
            loopModeMenu.showSingleMode();
        }

        if(accompanyStatus.musicStatus == AccompanyStatus.MusicStatus.ACCOMPANY){
            songSwitchMenu.showAccompany();
        }else if(accompanyStatus.musicStatus == AccompanyStatus.MusicStatus.ORIGIN){
            songSwitchMenu.showOrigin();
        }

        // The switch is disabled when only one track exists, and enabled again otherwise.
        if(accompanyStatus.resStatus == AccompanyStatus.MusicResStatus.ACCOMPANY_ONLY
                || accompanyStatus.resStatus == AccompanyStatus.MusicResStatus.ORIGIN_ONLY){
            songSwitchMenu.setEnabledState(false);
        }else{
            songSwitchMenu.setEnabledState(true);
        }
    }

    /** 定义接口,监听点击事件 */
    public interface OnMenuClickListener{
        void onSongSelectMenuClick();
        void onQuitMenuClick();
        void onVolumeMenuClick();
        void onLyricMenuClick();
        void onLoopModeMenuClick();
        void onSongSwitchMenuClick();
    }

    /** 外部设置点击监听器 */
    public void setOnMenuClickListener(OnMenuClickListener listener){
        this.menuClickListener = listener;
    }

}
