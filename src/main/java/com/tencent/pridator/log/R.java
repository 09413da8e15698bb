package com.tencent.pridator.log;

public final class R {
    public static final class color {
        public static final int colorAccent = 2131034171;
        public static final int colorPrimary = 2131034172;
        public static final int colorPrimaryDark = 2131034173;
    }
    public static final class drawable {
        public static final int ic_launcher_background = 2131165396;
        public static final int ic_launcher_foreground = 2131165397;
    }
    public static final class mipmap {
        public static final int ic_launcher = 2131492864;
        public static final int ic_launcher_round = 2131492865;
    }
    public static final class string {
        public static final int app_name = 2131623972;
    }
}
