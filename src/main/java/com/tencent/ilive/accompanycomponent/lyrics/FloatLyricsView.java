package com.tencent.ilive.accompanycomponent.lyrics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 伴奏的浮动歌词：显示歌名和当前一句歌词。歌词为 LRC 文本，按开始播放后的时间切换。
 */
public class FloatLyricsView extends TextView {

    public interface ParentUIControl {
        RectF getParentRect();
    }

    public static final Pattern LRC_LINE = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\](.*)");

    public ParentUIControl parentUIControl;
    public ViewModel viewModel = new ViewModel();
    public int mode;

    public FloatLyricsView(Context context, int mode) {
        super(context);
        this.mode = mode;
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void setParentUIControl(ParentUIControl parentUIControl) {
        this.parentUIControl = parentUIControl;
    }

    public ViewModel getViewModel() {
        return viewModel;
    }

    public void showLyric() {
        setVisibility(View.VISIBLE);
    }

    public void hideLyric() {
        setVisibility(View.INVISIBLE);
    }

    public class ViewModel {
        public String songName;
        public List<Long> times = new ArrayList<>();
        public List<String> lines = new ArrayList<>();
        public long startTime;
        public boolean playing;

        public void setSongName(String name) {
            songName = name;
            refresh();
        }

        public void setLyricData(String name, String lyric) {
            songName = name;
            times.clear();
            lines.clear();
            if (!TextUtils.isEmpty(lyric)) {
                for (String line : lyric.split("\n")) {
                    Matcher matcher = LRC_LINE.matcher(line.trim());
                    if (matcher.matches()) {
                        long ms = Long.parseLong(matcher.group(1)) * 60000 + Long.parseLong(matcher.group(2)) * 1000;
                        if (matcher.group(3) != null) {
                            ms += Long.parseLong((matcher.group(3) + "00").substring(0, 3));
                        }
                        times.add(ms);
                        lines.add(matcher.group(4));
                    }
                }
            }
            refresh();
        }

        public void start() {
            startTime = System.currentTimeMillis();
            playing = true;
            refresh();
        }

        public void stop() {
            playing = false;
            removeCallbacks(tick);
        }

        /**
         * 当前应显示的一句；没有歌词时显示歌名
         */
        public String currentLine() {
            if (!playing || lines.isEmpty()) {
                return songName == null ? "" : songName;
            }
            long elapsed = System.currentTimeMillis() - startTime;
            String current = songName == null ? "" : songName;
            for (int i = 0; i < times.size() && times.get(i) <= elapsed; i++) {
                current = lines.get(i);
            }
            return current;
        }

        public void refresh() {
            setText(currentLine());
            removeCallbacks(tick);
            if (playing && !lines.isEmpty()) {
                postDelayed(tick, 500);
            }
        }

        public final Runnable tick = new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        };
    }
}
