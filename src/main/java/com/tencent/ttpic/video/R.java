package com.tencent.ttpic.video;

public final class R {

    public static final class raw {
        public static final int particle = 0x7f0d0008;
        public static final int particle1 = 0x7f0d0009;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060052;
        public static final int activity_vertical_margin = 0x7f060053;
    }

    public static final class string {
        public static final int action_blink = 0x7f0e001c;
        public static final int action_blink_left_eye = 0x7f0e001d;
        public static final int action_blink_right_eye = 0x7f0e001e;
        public static final int action_kiss = 0x7f0e001f;
        public static final int action_nod_head = 0x7f0e0020;
        public static final int action_open_mouth = 0x7f0e0021;
        public static final int action_raise_eyebrows = 0x7f0e0022;
        public static final int action_shake_head = 0x7f0e0023;
        public static final int app_name = 0x7f0e0024;
        public static final int app_name_full = 0x7f0e0025;
        public static final int ar_try_click = 0x7f0e0026;
    }

    public static final class color {
        public static final int colorAccent = 0x7f05003b;
        public static final int colorPrimary = 0x7f05003c;
        public static final int colorPrimaryDark = 0x7f05003d;
    }
}
