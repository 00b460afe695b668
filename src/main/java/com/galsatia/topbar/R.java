package com.galsatia.topbar;

public final class R {
    public static final class attr {
        public static final int leftBackground=0x7f01000d;
        public static final int leftText=0x7f01000e;
        public static final int leftTextColor=0x7f01000c;
        public static final int leftTextSize=0x7f01000f;
        public static final int leftType=0x7f010015;
        public static final int rightBackground=0x7f010011;
        public static final int rightText=0x7f010012;
        public static final int rightTextColor=0x7f010010;
        public static final int rightTextSize=0x7f010013;
        public static final int rightType=0x7f010014;
        public static final int title=0x7f010009;
        public static final int titleTextColor=0x7f01000b;
        public static final int titleTextSize=0x7f01000a;
    }
    public static final class drawable {
        public static final int addition_normal=0x7f020000;
        public static final int addition_pressed=0x7f020001;
        public static final int affirm_normal=0x7f020002;
        public static final int affirm_pressed=0x7f020003;
        public static final int back_normal=0x7f020004;
        public static final int back_pressed=0x7f020005;
        public static final int btn_addition=0x7f020010;
        public static final int btn_affirm=0x7f020011;
        public static final int btn_back=0x7f020012;
        public static final int btn_select=0x7f02001a;
        public static final int select_normal=0x7f0200c8;
        public static final int select_pressed=0x7f0200c9;
    }
    public static final class id {
        public static final int addition=0x7f0a000b;
        public static final int affirm=0x7f0a000c;
        public static final int back=0x7f0a000d;
        public static final int invisible=0x7f0a000e;
        public static final int select=0x7f0a000f;
        public static final int topBar=0x7f0a0239;
        public static final int topBar1=0x7f0a023a;
        public static final int topBar2=0x7f0a023b;
        public static final int topBar3=0x7f0a023c;
        public static final int visible=0x7f0a0010;
    }
    public static final class layout {
        public static final int activity_topbar_demo=0x7f030038;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int default_name=0x7f050042;
        public static final int hello_world=0x7f050001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
    public static final class styleable {
        public static final int[] TopBar={
                0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
                0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
                0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
                0x7f010015
        };
        public static final int TopBar_leftBackground=4;
        public static final int TopBar_leftText=5;
        public static final int TopBar_leftTextColor=3;
        public static final int TopBar_leftTextSize=6;
        public static final int TopBar_leftType=12;
        public static final int TopBar_rightBackground=8;
        public static final int TopBar_rightText=9;
        public static final int TopBar_rightTextColor=7;
        public static final int TopBar_rightTextSize=10;
        public static final int TopBar_rightType=11;
        public static final int TopBar_title=0;
        public static final int TopBar_titleTextColor=2;
        public static final int TopBar_titleTextSize=1;
    }
}
