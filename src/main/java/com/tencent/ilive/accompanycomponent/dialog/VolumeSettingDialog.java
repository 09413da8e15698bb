/*
 * Shows a sheet anchored to the bottom of the screen with two seek bars, one for accompaniment
 * music and one for the microphone, and reports volume changes to an OnVolumeChangeListener.
 * setVolumes seeds integer volumes, which are shown as progress volume * 10 once the view is
 * created. Each progress change stores progress / 10 back, and the label position treats 1000 as
 * full progress. While a bar is dragged, its value label is made visible and moved over the thumb.
 * When the drag ends, the mute icons are refreshed, both labels are hidden and the listener is
 * told which bar stopped.
 */
package com.tencent.ilive.accompanycomponent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tencent.ilive.accompanycomponent.R;

/**
 * 音量设置弹出框
 */

public class VolumeSettingDialog extends DialogFragment implements SeekBar.OnSeekBarChangeListener {
    public View rootView;
    public SeekBar musicVolumeSeekBar;
    public SeekBar micVolumeSeekBar;
    public ImageView musicVolumeImage;
    public ImageView micVolumeImage;
    public TextView musicVolumeNoticeText;
    public TextView micVolumeNoticeText;

    public Dialog dialog; // 弹出的dialog


    public OnVolumeChangeListener volumeChangeListener;
    /**
     * Holds the integer volume as progress / 10, truncated: progress 537 stores 53 while the
     * listener receives 53.7.
     */
    public int musicVolume = 0;
    public int micVolume = 0;


    /** 注意,不能在 onCreate 里获取view,因为那个阶段view还未创建 */
    private void initViews(){
        // The lookups are skipped when inflation produced no view, which leaves every view field
        // null.
        if(rootView != null){
            musicVolumeSeekBar = rootView.findViewById(R.id.music_volume_seek_bar);
            micVolumeSeekBar = rootView.findViewById(R.id.mic_volume_seek_bar);

            musicVolumeImage = rootView.findViewById(R.id.music_volume_img);
            micVolumeImage = rootView.findViewById(R.id.mic_volume_img);

            musicVolumeNoticeText = rootView.findViewById(R.id.music_volume_notice_text);
            micVolumeNoticeText = rootView.findViewById(R.id.mic_volume_notice_text);

            musicVolumeSeekBar.setOnSeekBarChangeListener(this);
            micVolumeSeekBar.setOnSeekBarChangeListener(this);
        }
    }


    private void initSeekBarProgress() {
        musicVolumeSeekBar.post(new Runnable() {
            @Override
            public void run() {
                // Posting makes the value land after onCreateView returns. onProgressChanged does
                // not check fromUser, so this programmatic change can also reach the listener.
                musicVolumeSeekBar.setProgress(musicVolume * 10);
            }
        });

        micVolumeSeekBar.post(new Runnable() {
            @Override
            public void run() {
                micVolumeSeekBar.setProgress(micVolume * 10);
            }
        });
    }


    private void updateVolumeIcons(){
        // The icons use the truncated integer, so progress 1–9 still shows the muted icon even
        // though the listener was given 0.1–0.9.
        if(musicVolume == 0){
            musicVolumeImage.setImageResource(R.drawable.ic_no_music);
        }else{
            musicVolumeImage.setImageResource(R.drawable.ic_music);
        }

        if(micVolume == 0){
            micVolumeImage.setImageResource(R.drawable.ic_no_mic);
        }else{
            micVolumeImage.setImageResource(R.drawable.ic_mic);
        }
    }


    private void hideNoticeTexts(){
        musicVolumeNoticeText.setVisibility(View.INVISIBLE);
        micVolumeNoticeText.setVisibility(View.INVISIBLE);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.Actionsheet_Theme);
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_volume_setting, container);
        dialog = getDialog();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);      // 去掉标题栏
        dialog.getWindow().setWindowAnimations(R.style.AnchorMoreAnimationStyle);   // 设置进场动画
        dialog.setCanceledOnTouchOutside(true);         // 设置点击外部时消失

        initViews();
        // The order matters: initViews must fill the seek bar and image fields first, because the
        // two calls that follow dereference them without checks.
        initSeekBarProgress();
        updateVolumeIcons();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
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

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {     // 拖动中
        if(seekBar.getId() == R.id.music_volume_seek_bar){
            musicVolume = progress / 10;        // 由于progress为1000
            // updateNoticePosition moves the label only while it is visible, and
            // onStartTrackingTouch makes it visible for the bar being dragged.
            updateNoticePosition(musicVolumeSeekBar, musicVolumeNoticeText, progress);
            if(volumeChangeListener != null){
                volumeChangeListener.onMusicVolumeChanged((float)progress / 10);
            }
        }else if(seekBar.getId() == R.id.mic_volume_seek_bar){
            micVolume = progress / 10;
            updateNoticePosition(micVolumeSeekBar, micVolumeNoticeText, progress);
            if(volumeChangeListener != null){
                volumeChangeListener.onMicVolumeChanged((float)progress / 10);
            }
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {       // 开始拖动
        if(seekBar.getId() == R.id.music_volume_seek_bar){
            musicVolumeNoticeText.setVisibility(View.VISIBLE);
        }else if(seekBar.getId() == R.id.mic_volume_seek_bar){
            micVolumeNoticeText.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {      // 结束拖动
        // Both icons and both labels are updated, whichever bar was released.
        updateVolumeIcons();
        hideNoticeTexts();

        if(volumeChangeListener != null){
            if(seekBar.getId() == R.id.music_volume_seek_bar){
                volumeChangeListener.onMusicTrackingStopped();
            }else if(seekBar.getId() == R.id.mic_volume_seek_bar){
                volumeChangeListener.onMicTrackingStopped();
            }
        }
    }


    private void updateNoticePosition(SeekBar seekBar, TextView textView, int progress){
        if ((textView != null) && (textView.getVisibility() == View.VISIBLE)) {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) textView.getLayoutParams();

            // 计算新的位置
            int thumbWidth = dpToPx(getActivity(), 26);     // TODO 这里应该动态获取
            // Worked example: a bar 600 px wide at density 2 gives a 52 px thumb, so startPos is
            // 548. Progress 500 gives a ratio of 0.5 and a margin of 274. Adding the 14 px offset
            // places the label 288 px from the left, and it reads 50.
            float seekRatio = (float) progress / 1000;
            int startPos = seekBar.getWidth() - thumbWidth;
            int viewMargin = (int) (startPos * seekRatio);
            int noticeMarginLeft = viewMargin + dpToPx(getActivity(), 7);

            layoutParams.setMargins(noticeMarginLeft,
                    layoutParams.topMargin,
                    layoutParams.rightMargin,
                    layoutParams.bottomMargin
            );
            textView.setLayoutParams(layoutParams);
            textView.setText(String.valueOf(progress / 10));
        }
    }


    /** 设置默认的音量值 */
    public void setVolumes(int musicVolume, int micVolume){
        // Only stores the values, which reach the seek bars and icons when onCreateView runs. Call
        // this before the dialog is shown.
        this.musicVolume = musicVolume;
        this.micVolume = micVolume;
    }


    /** dp 转 像素 */
    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 26 dp at density 2.75 is 71.5,
        // which becomes 72.
        return (int) (dp * density + 0.5f);
    }


    /**
     * The volume callbacks receive progress / 10 as a float, not the truncated integer kept in the
     * fields.
     */
    public interface OnVolumeChangeListener{
        void onMusicVolumeChanged(float ratio);
        void onMicVolumeChanged(float ratio);

        void onMusicTrackingStopped();
        void onMicTrackingStopped();
    }

    public void setVolumeChangeListener(OnVolumeChangeListener listener){
        this.volumeChangeListener = listener;
    }
}
