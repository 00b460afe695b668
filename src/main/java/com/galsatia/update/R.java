package com.galsatia.update;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f02005d;
    }
    public static final class id {
        public static final int btnUpdate=0x7f0a023d;
        public static final int topBar=0x7f0a0239;
        public static final int update_progress;
        public static final int update_text=0x7f0a02e3;
        static {
            update_progress=0x7f0a02e4;
        }
    }
    public static final class layout {
        public static final int activity_update_demo=0x7f03003a;
        public static final int item_update_progress=0x7f03005f;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int update_demo_btn=0x7f050040;
        public static final int update_demo_topbar=0x7f050041;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
