package com.galsatia.listview;

public final class R {
    public static final class array {
        public static final int data = 2131165184;
    }

    public static final class drawable {
        public static final int edit_normal = 2130837588;
        public static final int emotionstore_progresscancelbtn = 2130837589;
        public static final int ic_launcher = 2130837597;
        public static final int item_background = 2130837601;
        public static final int layout_selected = 2130837603;
        public static final int layout_selected_no = 2130837604;
        public static final int pull_to_refresh_arrow = 2130837669;
        public static final int search_bar_edit_normal = 2130837694;
        public static final int search_bar_edit_pressed = 2130837696;
        public static final int search_bar_edit_selector = 2130837698;
        public static final int search_bar_icon_normal = 2130837701;
        public static final int show_head_toast_bg = 2130837722;
        public static final int sidebar_background = 2130837723;
    }

    public static final class id {
        public static final int Demo_item_cardId = 2131362491;
        public static final int Demo_item_img_photo = 2131362486;
        public static final int Demo_item_layout_photo = 2131362485;
        public static final int Demo_item_tv_DeviceName = 2131362490;
        public static final int Demo_item_tv_EventsType = 2131362488;
        public static final int Demo_item_tv_ExpirationTime = 2131362492;
        public static final int Demo_item_tv_PersonNo = 2131362489;
        public static final int Demo_item_tv_UserName = 2131362487;
        public static final int Demo_load_layout_ListLinear = 2131362007;
        public static final int Demo_load_list = 2131362008;
        public static final int Demo_load_title = 2131362002;
        public static final int Demo_load_tv_count = 2131362006;
        public static final int Demo_main_btnLoad = 2131362082;
        public static final int Demo_main_btnUserInfo = 2131362083;
        public static final int Demo_main_title = 2131362081;
        public static final int EventsQuery_Demo = 2131362009;
        public static final int EventsQuery_title = 2131362011;
        public static final int EventsQuery_topBar = 2131361975;
        public static final int EventsQuery_topBar_leftbtn = 2131362010;
        public static final int EventsQuery_topBar_reghtbtn = 2131362012;
        public static final int Events_topBar = 2131362004;
        public static final int Events_topBar_leftbtn = 2131362003;
        public static final int Events_topBar_rightbtn = 2131362005;
        public static final int arrow = 2131362538;
        public static final int catalog = 2131362533;
        public static final int country_lvcountry = 2131362382;
        public static final int dialog = 2131362383;
        public static final int et_EventsQuery_cardId = 2131362018;
        public static final int et_EventsQuery_dvcId = 2131362019;
        public static final int et_EventsQuery_userId = 2131362020;
        public static final int filter_edit = 2131361893;
        public static final int img_item_card_photo = 2131362469;
        public static final int lastupdate_time = 2131362537;
        public static final int layout = 2131362535;
        public static final int layout_item_card_photo = 2131362468;
        public static final int load_layout = 2131362534;
        public static final int progress = 2131362539;
        public static final int sidrbar = 2131362384;
        public static final int sp_EventsQuery_type = 2131362013;
        public static final int tip = 2131362536;
        public static final int tv_EventsQuery_endTime = 2131362017;
        public static final int tv_EventsQuery_enddate = 2131362016;
        public static final int tv_EventsQuery_startTime = 2131362015;
        public static final int tv_EventsQuery_startdate = 2131362014;
        public static final int tv_item_card_Department = 2131362471;
        public static final int tv_item_card_ExpirationTime = 2131362474;
        public static final int tv_item_card_PersonNo = 2131362472;
        public static final int tv_item_card_UserName = 2131362470;
        public static final int tv_item_card_cardId = 2131362473;
    }

    public static final class layout {
        public static final int activity_events = 2130903058;
        public static final int activity_events_query = 2130903059;
        public static final int activity_listview_demo = 2130903068;
        public static final int activity_tree = 2130903097;
        public static final int activity_userinfo_index = 2130903101;
        public static final int item_events_list = 2130903124;
        public static final int item_userinfo_list = 2130903136;
        public static final int load_listview_footer = 2130903139;
        public static final int load_listview_header = 2130903140;
    }

    public static final class string {
        public static final int app_name = 2131034112;
        public static final int hello_world = 2131034113;
        public static final int listview_demo_btnLoad = 2131034135;
        public static final int listview_demo_btnUerInfo = 2131034136;
        public static final int listview_events_query_back = 2131034143;
        public static final int listview_events_query_cardId = 2131034151;
        public static final int listview_events_query_cardId_hint = 2131034152;
        public static final int listview_events_query_dvcId = 2131034153;
        public static final int listview_events_query_dvcId_hint = 2131034154;
        public static final int listview_events_query_endDate = 2131034149;
        public static final int listview_events_query_endTime = 2131034150;
        public static final int listview_events_query_endTime_hint = 2131034148;
        public static final int listview_events_query_events = 2131034142;
        public static final int listview_events_query_ok = 2131034144;
        public static final int listview_events_query_startDate = 2131034146;
        public static final int listview_events_query_startTime = 2131034147;
        public static final int listview_events_query_startTime_hint = 2131034145;
        public static final int listview_events_query_title = 2131034141;
        public static final int listview_events_query_userId = 2131034155;
        public static final int listview_events_query_userId_hint = 2131034156;
        public static final int listview_events_text = 2131034140;
        public static final int listview_events_title = 2131034139;
        public static final int listview_index_Input = 2131034157;
        public static final int system_load_footer = 2131034133;
        public static final int system_load_header = 2131034134;
        public static final int title_activity_events_query = 2131034138;
        public static final int title_activity_list_view_index = 2131034158;
        public static final int title_activity_load_view = 2131034137;
        public static final int title_activity_tree = 2131034159;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
    }
}
