package com.galsatia.gesturelock;

public final class R {
	public static final class attr {
		public static final int background_Off=0x7f010001;
		public static final int background_On=0x7f010000;
		public static final int background_Slipper=0x7f010002;
		public static final int styleType=0x7f010003;

	}
	public static final class drawable {
		public static final int check_1_0=0x7f020024;
		public static final int check_1_1=0x7f020025;
		public static final int check_1_2=0x7f020026;
		public static final int check_2_0=0x7f020027;
		public static final int check_2_1=0x7f020028;
		public static final int check_2_2=0x7f020029;
		public static final int check_3_0=0x7f02002a;
		public static final int check_3_1=0x7f02002b;
		public static final int check_3_2=0x7f02002c;
		public static final int check_4_0=0x7f02002d;
		public static final int check_4_1=0x7f02002e;
		public static final int check_4_2=0x7f02002f;
		public static final int checkbox_iphone=0x7f020030;
		public static final int checkbox_off=0x7f020032;
		public static final int checkbox_on=0x7f020033;
		public static final int ic_launcher=0x7f02005d;
		public static final int ios7_btn=0x7f02005e;
		public static final int ios7_switch_off=0x7f02005f;
		public static final int ios7_switch_on=0x7f020060;
		public static final int layout_select=0x7f020062;
		public static final int layout_selected=0x7f020063;
		public static final int layout_selected_no=0x7f020064;
		public static final int n=0x7f02008e;
		public static final int next_pressed=0x7f020091;
		public static final int off_btn=0x7f020093;
		public static final int on_btn=0x7f020095;
		public static final int switch_btn=0x7f0200e2;
		public static final int switch_btn_off=0x7f0200e3;
		public static final int switch_btn_on=0x7f0200e4;
		public static final int switch_btn_slipper=0x7f0200e5;
		public static final int toggle_btn=0x7f0200e9;
		public static final int toggle_btn_checked=0x7f0200ea;
		public static final int toggle_btn_unchecked=0x7f0200eb;
		public static final int white_btn=0x7f0200f3;

	}
	public static final class id {
		public static final int DEFAULT_CUSTOM=0x7f0a0000;
		public static final int DEFAULT_FILLET=0x7f0a0001;
		public static final int DEFAULT_FLAT=0x7f0a0002;
		public static final int DEFAULT_STYLE_1=0x7f0a0003;
		public static final int DEFAULT_STYLE_2=0x7f0a0004;
		public static final int DEFAULT_STYLE_3=0x7f0a0005;
		public static final int DEFAULT_STYLE_4=0x7f0a0006;
		public static final int DEFAULT_WORD=0x7f0a0007;
		public static final int EventsQuery_title;
		public static final int EventsQuery_topBar=0x7f0a00b7;
		public static final int EventsQuery_topBar_btn;
		public static final int Set_LockView;
		public static final int btnSwitch_fillet=0x7f0a00b9;
		public static final int btnSwitch_flat=0x7f0a00b8;
		public static final int btnSwitch_style1=0x7f0a00bb;
		public static final int btnSwitch_style2=0x7f0a00bc;
		public static final int btnSwitch_style3=0x7f0a00bd;
		public static final int btnSwitch_style4=0x7f0a00be;
		public static final int btnSwitch_sustom=0x7f0a00bf;
		public static final int btnSwitch_word=0x7f0a00ba;
		public static final int memo=0x7f0a00c0;
		public static final int set_layout=0x7f0a00e7;
		public static final int main_switch;
		public static final int rLayout_main_exit_lock;
		public static final int tv_hint;
		public static final int tv_message;
		public static final int tv_panel_sky_set_cardformat=0x7f0a013d;
		public static final int wiperSwitch_Demo=0x7f0a00b6;
		public static final int wiperSwitch_demo_btn=0x7f0a00c1;

		static
		{
			main_switch = 0x7f0a013b;
			rLayout_main_exit_lock = 0x7f0a013c;
			tv_hint = 0x7f0a00e9;
			tv_message = 0x7f0a00eb;
			EventsQuery_title = 0x7f0a00db;
			EventsQuery_topBar_btn = 0x7f0a00e8;
			Set_LockView = 0x7f0a00ea;

		}
	}
	public static final class layout {
		public static final int activity_demo_wiperswitch=0x7f03000e;
		public static final int activity_gestrue_lock_set=0x7f030015;
		public static final int activity_main=0x7f030020;

	}
	public static final class string {
		public static final int app_name=0x7f050000;
		public static final int hello_world=0x7f050001;
		public static final int title_activity_gestrue_lock_back=0x7f050013;
		public static final int title_activity_gestrue_lock_editText=0x7f050011;
		public static final int title_activity_gestrue_lock_forgetPassword=0x7f050014;
		public static final int title_activity_gestrue_lock_set=0x7f05000f;
		public static final int title_activity_gestrue_lock_switchText=0x7f050010;
		public static final int title_activity_gestrue_lock_title=0x7f050012;
		public static final int title_activity_gestrue_title=0x7f05000e;
		public static final int wiperSwitch_demo_btn=0x7f05000d;
		public static final int wiperSwitch_demo_close=0x7f050004;
		public static final int wiperSwitch_demo_fillet=0x7f050006;
		public static final int wiperSwitch_demo_flat=0x7f050005;
		public static final int wiperSwitch_demo_open=0x7f050003;
		public static final int wiperSwitch_demo_style1=0x7f050008;
		public static final int wiperSwitch_demo_style2=0x7f050009;
		public static final int wiperSwitch_demo_style3=0x7f05000a;
		public static final int wiperSwitch_demo_style4=0x7f05000b;
		public static final int wiperSwitch_demo_sustom=0x7f05000c;
		public static final int wiperSwitch_demo_title=0x7f050002;
		public static final int wiperSwitch_demo_word=0x7f050007;

	}
	public static final class style {
		public static final int AppBaseTheme=0x7f060000;
		public static final int AppTheme=0x7f060001;
		public static final int SkyAppTheme=0x7f060002;

	}
	public static final class styleable {
		/**
		 * Attributes that can be used with a WSwitch.
		 * <p>
		 * Includes the following attributes:
		 * <p>
		 *
		 * @attr ref
		 *       com.galsatia.gesturelock.R.styleable#WSwitch_background_Off gesturelock:background_Off
		 * @attr ref
		 *       com.galsatia.gesturelock.R.styleable#WSwitch_background_On gesturelock:background_On
		 * @attr ref
		 *       com.galsatia.gesturelock.R.styleable#WSwitch_background_Slipper gesturelock:background_Slipper
		 * @attr ref
		 *       com.galsatia.gesturelock.R.styleable#WSwitch_styleType gesturelock:styleType
		 */
		public static final int[] WSwitch = { 0x7f010000, 0x7f010001,
				0x7f010002, 0x7f010003 };
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.galsatia.gesturelock.R.attr#background_Off}
		 * attribute's value can be found in the {@link #WSwitch} array.
		 *
		 * @attr name gesturelock:background_Off
		 */
		public static final int WSwitch_background_Off = 1;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.galsatia.gesturelock.R.attr#background_On}
		 * attribute's value can be found in the {@link #WSwitch} array.
		 *
		 * @attr name gesturelock:background_On
		 */
		public static final int WSwitch_background_On = 0;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.galsatia.gesturelock.R.attr#background_Slipper}
		 * attribute's value can be found in the {@link #WSwitch} array.
		 *
		 * @attr name gesturelock:background_Slipper
		 */
		public static final int WSwitch_background_Slipper = 2;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.galsatia.gesturelock.R.attr#styleType}
		 * attribute's value can be found in the {@link #WSwitch} array.
		 *
		 * @attr name gesturelock:styleType
		 */
		public static final int WSwitch_styleType = 3;
	}
}
