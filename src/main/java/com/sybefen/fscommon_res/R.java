package com.sybefen.fscommon_res;

public final class R {

    public static final class anim {
        public static final int decelerate_cubic=0x7f050000;
        public static final int dialog_enter=0x7f050001;
        public static final int dialog_exit=0x7f050002;
        public static final int image_preview_progress_round=0x7f050003;
        public static final int popup_enter=0x7f050004;
        public static final int popup_exit=0x7f050005;
        public static final int progress_round=0x7f050007;
        public static final int progress_round_pull=0x7f050008;
        /** Slide and fade-in */
        public static final int push_left_in=0x7f050009;
        /** Slide and fade-out */
        public static final int push_left_out=0x7f05000a;
        public static final int slide_in_from_bottom=0x7f05000b;
        public static final int slide_in_from_top=0x7f05000c;
        /**
         * Slide out to the bottom, else fade-out.
         */
        public static final int slide_out_to_bottom=0x7f05000d;
        /**
         * Slide out to the top, else fade-out.
         */
        public static final int slide_out_to_top=0x7f05000e;
    }
    public static final class array {
        public static final int SchedulePushRemindType=0x7f0b0000;
        public static final int ScheduleSmsRemindType=0x7f0b0001;
        public static final int comment1=0x7f0b0002;
        public static final int comment2=0x7f0b0003;
        public static final int reminds=0x7f0b0004;
        public static final int times=0x7f0b0005;
    }
    public static final class attr {
        public static final int allowControl=0x7f010073;
        public static final int animateTime=0x7f010022;
        public static final int backgroundColor=0x7f010046;
        public static final int btnText=0x7f010056;
        public static final int calendarMode=0x7f010021;
        public static final int centered=0x7f010000;
        public static final int civ_border_color=0x7f010025;
        public static final int civ_border_overlay=0x7f010026;
        public static final int civ_border_width=0x7f010024;
        public static final int civ_fill_color=0x7f010027;
        public static final int click_remove_id=0x7f01003e;
        public static final int clipPadding=0x7f010074;
        public static final int collapseMode=0x7f010020;
        public static final int collapsed_height=0x7f01002e;
        public static final int drag_enabled=0x7f010038;
        public static final int drag_handle_id=0x7f01003c;
        public static final int drag_scroll_start=0x7f01002f;
        public static final int drag_start_mode=0x7f01003b;
        public static final int drop_animation_duration=0x7f010037;
        public static final int enableCollapse=0x7f01001f;
        public static final int exampleColor=0x7f010051;
        public static final int exampleDimension=0x7f010050;
        public static final int exampleDrawable=0x7f010052;
        public static final int exampleString=0x7f01004f;
        public static final int fadeDelay=0x7f010083;
        public static final int fadeLength=0x7f010084;
        public static final int fades=0x7f010082;
        public static final int fillColor=0x7f010028;
        public static final int fling_handle_id=0x7f01003d;
        public static final int float_alpha=0x7f010034;
        public static final int float_background_color=0x7f010031;
        public static final int footerColor=0x7f010075;
        public static final int footerIndicatorHeight=0x7f010078;
        public static final int footerIndicatorStyle=0x7f010077;
        public static final int footerIndicatorUnderlinePadding=0x7f010079;
        public static final int footerLineHeight=0x7f010076;
        public static final int footerPadding=0x7f01007a;
        public static final int gapWidth=0x7f01004c;
        public static final int gif=0x7f010048;
        public static final int gifViewStyle=0x7f01002d;
        public static final int hint=0x7f010047;
        public static final int iconPadding=0x7f01004a;
        public static final int itemHeight=0x7f010023;
        public static final int layout=0x7f010057;
        public static final int linePosition=0x7f01007b;
        public static final int lineWidth=0x7f01004b;
        public static final int max=0x7f010070;
        public static final int maxHeight=0x7f01004e;
        public static final int max_drag_scroll_speed=0x7f010030;
        public static final int md_background_color=0x7f010001;
        public static final int md_btn_negative_selector=0x7f010002;
        public static final int md_btn_neutral_selector=0x7f010003;
        public static final int md_btn_positive_selector=0x7f010004;
        public static final int md_btn_stacked_selector=0x7f010005;
        public static final int md_btnstacked_gravity=0x7f010006;
        public static final int md_buttons_gravity=0x7f010007;
        public static final int md_content_color=0x7f010008;
        public static final int md_content_gravity=0x7f010009;
        public static final int md_dark_theme=0x7f01000a;
        public static final int md_divider=0x7f01000b;
        public static final int md_divider_color=0x7f01000c;
        public static final int md_icon=0x7f01000d;
        public static final int md_icon_limit_icon_to_default_size=0x7f01000e;
        public static final int md_icon_max_size=0x7f01000f;
        public static final int md_item_color=0x7f010010;
        public static final int md_items_gravity=0x7f010011;
        public static final int md_list_selector=0x7f010012;
        public static final int md_medium_font=0x7f010013;
        public static final int md_negative_color=0x7f010014;
        public static final int md_neutral_color=0x7f010015;
        public static final int md_positive_color=0x7f010016;
        public static final int md_reduce_padding_no_title_no_buttons=0x7f01004d;
        public static final int md_regular_font=0x7f010017;
        public static final int md_title_color=0x7f010018;
        public static final int md_title_gravity=0x7f010019;
        public static final int md_widget_color=0x7f01001a;
        public static final int multiChoose=0x7f01001e;
        public static final int noContentImg=0x7f010054;
        public static final int noContentText=0x7f010053;
        public static final int pageColor=0x7f010029;
        public static final int paused=0x7f010049;
        public static final int ptrAdapterViewBackground=0x7f010068;
        public static final int ptrAnimationStyle=0x7f010064;
        public static final int ptrDrawable=0x7f01005e;
        public static final int ptrDrawableBottom=0x7f01006a;
        public static final int ptrDrawableEnd=0x7f010060;
        public static final int ptrDrawableStart=0x7f01005f;
        public static final int ptrDrawableTop=0x7f010069;
        public static final int ptrHeaderBackground=0x7f010059;
        public static final int ptrHeaderSubTextColor=0x7f01005b;
        public static final int ptrHeaderTextAppearance=0x7f010062;
        public static final int ptrHeaderTextColor=0x7f01005a;
        public static final int ptrListViewExtrasEnabled=0x7f010066;
        public static final int ptrMode=0x7f01005c;
        public static final int ptrOverScroll=0x7f010061;
        public static final int ptrRefreshableViewBackground=0x7f010058;
        public static final int ptrRotateDrawableWhilePulling=0x7f010067;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f010065;
        public static final int ptrShowIndicator=0x7f01005d;
        public static final int ptrSubHeaderTextAppearance=0x7f010063;
        public static final int radius=0x7f01002a;
        public static final int remove_animation_duration=0x7f010036;
        public static final int remove_enabled=0x7f01003a;
        public static final int remove_mode=0x7f010032;
        public static final int roundColor=0x7f01006b;
        public static final int roundProgressColor=0x7f01006c;
        public static final int roundWidth=0x7f01006d;
        public static final int searchText=0x7f010044;
        public static final int selectedBold=0x7f01007c;
        public static final int selectedColor=0x7f01001b;
        public static final int showBtn=0x7f010055;
        public static final int showCancelButton=0x7f010041;
        public static final int showClearButton=0x7f010042;
        public static final int showDismissIocn=0x7f010081;
        public static final int showDivider=0x7f010045;
        public static final int showSearchButton=0x7f010043;
        public static final int showVoiceButton=0x7f010040;
        public static final int slide_shuffle_speed=0x7f010035;
        public static final int snap=0x7f01002b;
        public static final int sort_enabled=0x7f010039;
        public static final int strengthen=0x7f010080;
        public static final int strokeColor=0x7f01002c;
        public static final int strokeWidth=0x7f01001c;
        public static final int style=0x7f010072;
        public static final int textColor=0x7f01006e;
        public static final int textIsDisplayable=0x7f010071;
        public static final int textSize=0x7f01006f;
        public static final int tip=0x7f01007f;
        public static final int titlePadding=0x7f01007d;
        public static final int topPadding=0x7f01007e;
        public static final int track_drag_sort=0x7f010033;
        public static final int unselectedColor=0x7f01001d;
        public static final int use_default_controller=0x7f01003f;
        public static final int vpiCirclePageIndicatorStyle=0x7f010085;
        public static final int vpiIconPageIndicatorStyle=0x7f010086;
        public static final int vpiLinePageIndicatorStyle=0x7f010087;
        public static final int vpiTabPageIndicatorStyle=0x7f010089;
        public static final int vpiTitlePageIndicatorStyle=0x7f010088;
        public static final int vpiUnderlinePageIndicatorStyle=0x7f01008a;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f080001;
        public static final int default_circle_indicator_snap=0x7f080002;
        public static final int default_line_indicator_centered=0x7f080003;
        public static final int default_title_indicator_selected_bold=0x7f080004;
        public static final int default_underline_indicator_fades=0x7f080005;
        public static final int md_is_tablet=0x7f080000;
    }
    public static final class color {
        public static final int action_bar_bg_color=0x7f0c0000;
        /**
         * 标题栏分割线颜色
         */
        public static final int action_bar_split_line_color=0x7f0c0001;
        public static final int action_bar_split_line_color_temp=0x7f0c0002;
        public static final int aliceblue=0x7f0c0003;
        public static final int alipay_color=0x7f0c0004;
        public static final int antiquewhite=0x7f0c0005;
        public static final int aqua=0x7f0c0006;
        public static final int aquamarine=0x7f0c0007;
        public static final int azure=0x7f0c0008;
        public static final int beige=0x7f0c0009;
        public static final int bg_black_1=0x7f0c000a;
        public static final int bg_black_2=0x7f0c000b;
        public static final int bg_black_3=0x7f0c000c;
        public static final int bg_blue_1=0x7f0c000d;
        public static final int bg_blue_2=0x7f0c000e;
        public static final int bg_gray_1=0x7f0c000f;
        public static final int bg_gray_2=0x7f0c0010;
        public static final int bg_green_1=0x7f0c0011;
        public static final int bg_red_1=0x7f0c0012;
        public static final int bg_white_1=0x7f0c0013;
        public static final int bisque=0x7f0c0014;
        public static final int black=0x7f0c0015;
        public static final int blanchedalmond=0x7f0c0016;
        public static final int blue=0x7f0c0017;
        public static final int blueviolet=0x7f0c0018;
        public static final int brown=0x7f0c0019;
        public static final int btn_actionbar_pressbg=0x7f0c001a;
        public static final int btn_actionbar_top_pressbg=0x7f0c001b;
        public static final int burlywood=0x7f0c001c;
        public static final int cadetblue=0x7f0c001e;
        public static final int cancel_text=0x7f0c001f;
        public static final int chartreuse=0x7f0c0020;
        public static final int chocolate=0x7f0c0021;
        public static final int cm_customer_tab_des_color=0x7f0c0022;
        public static final int color_badge_red=0x7f0c0026;
        public static final int common_action_bar_split_line_color=0x7f0c0033;
        public static final int common_text_black=0x7f0c0034;
        public static final int complete_text=0x7f0c0035;
        public static final int contacts_crumb_dark=0x7f0c0036;
        public static final int contacts_crumb_highlight=0x7f0c0037;
        public static final int contacts_line=0x7f0c0038;
        public static final int contacts_side_indexbar_font=0x7f0c0039;
        public static final int contacts_side_indexbar_middle_bg=0x7f0c003a;
        public static final int contacts_side_indexbar_middle_font=0x7f0c003b;
        public static final int contacts_side_indexbar_middle_font_new=0x7f0c003c;
        public static final int coral=0x7f0c003e;
        public static final int cornflowerblue=0x7f0c003f;
        public static final int cornsilk=0x7f0c0040;
        public static final int crimson=0x7f0c0041;
        public static final int crmbackgroundcolor=0x7f0c0042;
        public static final int customer_index_cursor_color=0x7f0c0043;
        public static final int customer_index_tab_des_color=0x7f0c0044;
        public static final int customer_index_tab_des_pre_color=0x7f0c0045;
        public static final int cyan=0x7f0c0046;
        public static final int darkblue=0x7f0c0047;
        public static final int darkcyan=0x7f0c0048;
        public static final int darkgoldenrod=0x7f0c0049;
        public static final int darkgray=0x7f0c004a;
        public static final int darkgreen=0x7f0c004b;
        public static final int darkgrey=0x7f0c004c;
        public static final int darkkhaki=0x7f0c004d;
        public static final int darkmagenta=0x7f0c004e;
        public static final int darkolivegreen=0x7f0c004f;
        public static final int darkorange=0x7f0c0050;
        public static final int darkorchid=0x7f0c0051;
        public static final int darkred=0x7f0c0052;
        public static final int darksalmon=0x7f0c0053;
        public static final int darkseagreen=0x7f0c0054;
        public static final int darkslateblue=0x7f0c0055;
        public static final int darkslategray=0x7f0c0056;
        public static final int darkslategrey=0x7f0c0057;
        public static final int darkturquoise=0x7f0c0058;
        public static final int darkviolet=0x7f0c0059;
        public static final int deeppink=0x7f0c005a;
        public static final int deepskyblue=0x7f0c005b;
        public static final int default_circle_indicator_fill_color=0x7f0c005c;
        public static final int default_circle_indicator_page_color=0x7f0c005d;
        public static final int default_circle_indicator_stroke_color=0x7f0c005e;
        public static final int default_line_indicator_selected_color=0x7f0c005f;
        public static final int default_line_indicator_unselected_color=0x7f0c0060;
        public static final int default_title_indicator_footer_color=0x7f0c0061;
        public static final int default_title_indicator_selected_color=0x7f0c0062;
        public static final int default_title_indicator_text_color=0x7f0c0063;
        public static final int default_underline_indicator_selected_color=0x7f0c0064;
        public static final int dimgray=0x7f0c0068;
        public static final int dimgrey=0x7f0c0069;
        public static final int divider_gray_1=0x7f0c006a;
        public static final int dodgerblue=0x7f0c006b;
        public static final int empty_view_txt_color=0x7f0c006c;
        public static final int firebrick=0x7f0c006e;
        public static final int floralwhite=0x7f0c006f;
        public static final int font_black_1=0x7f0c0070;
        public static final int font_black_2=0x7f0c0071;
        public static final int font_black_3=0x7f0c0072;
        public static final int font_black_4=0x7f0c0073;
        public static final int font_blue_1=0x7f0c0074;
        public static final int font_gray_1=0x7f0c0075;
        public static final int font_gray_2=0x7f0c0076;
        public static final int font_gray_3=0x7f0c0077;
        public static final int font_gray_4=0x7f0c0078;
        public static final int font_gray_5=0x7f0c0079;
        public static final int font_gray_6=0x7f0c007a;
        public static final int font_gray_7=0x7f0c007b;
        public static final int font_red_1=0x7f0c007c;
        public static final int font_white_1=0x7f0c007d;
        public static final int forestgreen=0x7f0c007e;
        public static final int fuchsia=0x7f0c0080;
        public static final int gainsboro=0x7f0c0081;
        public static final int ghostwhite=0x7f0c0082;
        public static final int gold=0x7f0c0083;
        public static final int goldenrod=0x7f0c0084;
        public static final int gray=0x7f0c0085;
        public static final int gray_text=0x7f0c0086;
        public static final int green=0x7f0c0087;
        public static final int greenyellow=0x7f0c0088;
        public static final int grey=0x7f0c0089;
        public static final int honeydew=0x7f0c008b;
        public static final int hotpink=0x7f0c008c;
        public static final int indianred=0x7f0c008d;
        public static final int indigo=0x7f0c008e;
        public static final int ivory=0x7f0c0090;
        public static final int khaki=0x7f0c0091;
        public static final int lavender=0x7f0c0093;
        public static final int lavenderblush=0x7f0c0094;
        public static final int lawngreen=0x7f0c0095;
        public static final int lemonchiffon=0x7f0c0096;
        public static final int lightblue=0x7f0c0097;
        public static final int lightcoral=0x7f0c0098;
        public static final int lightcyan=0x7f0c0099;
        public static final int lightgoldenrodyellow=0x7f0c009a;
        public static final int lightgray=0x7f0c009b;
        public static final int lightgreen=0x7f0c009c;
        public static final int lightgrey=0x7f0c009d;
        public static final int lightpink=0x7f0c009e;
        public static final int lightsalmon=0x7f0c009f;
        public static final int lightseagreen=0x7f0c00a0;
        public static final int lightskyblue=0x7f0c00a1;
        public static final int lightslategray=0x7f0c00a2;
        public static final int lightslategrey=0x7f0c00a3;
        public static final int lightsteelblue=0x7f0c00a4;
        public static final int lightyellow=0x7f0c00a5;
        public static final int lime=0x7f0c00a6;
        public static final int limegreen=0x7f0c00a7;
        public static final int linen=0x7f0c00a8;
        public static final int list_info_content_color=0x7f0c00aa;
        public static final int list_item_bg_normal=0x7f0c00ab;
        public static final int list_item_bg_pressed=0x7f0c00ac;
        public static final int magenta=0x7f0c00ad;
        public static final int maroon=0x7f0c00ae;
        public static final int md_btn_selected=0x7f0c00af;
        public static final int md_btn_selected_dark=0x7f0c00b0;
        public static final int md_divider_black=0x7f0c00b1;
        public static final int md_divider_white=0x7f0c00b2;
        public static final int md_edittext_error=0x7f0c00b3;
        public static final int md_material_blue_600=0x7f0c00b4;
        public static final int md_material_blue_800=0x7f0c00b5;
        public static final int md_window_background=0x7f0c00b6;
        public static final int mediumaquamarine=0x7f0c00b7;
        public static final int mediumblue=0x7f0c00b8;
        public static final int mediumorchid=0x7f0c00b9;
        public static final int mediumpurple=0x7f0c00ba;
        public static final int mediumseagreen=0x7f0c00bb;
        public static final int mediumslateblue=0x7f0c00bc;
        public static final int mediumspringgreen=0x7f0c00bd;
        public static final int mediumturquoise=0x7f0c00be;
        public static final int mediumvioletred=0x7f0c00bf;
        public static final int midnightblue=0x7f0c00c0;
        public static final int mintcream=0x7f0c00c1;
        public static final int mistyrose=0x7f0c00c2;
        public static final int moccasin=0x7f0c00c3;
        public static final int model_first_title_color=0x7f0c00c4;
        public static final int model_left_icon_back_color=0x7f0c00c5;
        public static final int model_left_small_text=0x7f0c00c6;
        public static final int model_state_complete=0x7f0c00c7;
        public static final int model_title_one_color=0x7f0c00c8;
        public static final int model_title_right_content_color=0x7f0c00c9;
        public static final int model_title_right_title_color=0x7f0c00ca;
        public static final int model_title_two_color=0x7f0c00cb;
        public static final int navajowhite=0x7f0c00cc;
        public static final int navy=0x7f0c00cd;
        public static final int no_complete_text=0x7f0c00ce;
        public static final int oldlace=0x7f0c00cf;
        public static final int olive=0x7f0c00d0;
        public static final int olivedrab=0x7f0c00d1;
        public static final int on_ging_text=0x7f0c00d2;
        public static final int orange=0x7f0c00d3;
        public static final int orangered=0x7f0c00d4;
        public static final int orchid=0x7f0c00d5;
        public static final int palegoldenrod=0x7f0c00d6;
        public static final int palegreen=0x7f0c00d7;
        public static final int paleturquoise=0x7f0c00d8;
        public static final int palevioletred=0x7f0c00d9;
        public static final int papayawhip=0x7f0c00da;
        public static final int peachpuff=0x7f0c00db;
        public static final int peru=0x7f0c00dc;
        public static final int pink=0x7f0c00dd;
        public static final int plum=0x7f0c00de;
        public static final int powderblue=0x7f0c00df;
        public static final int purple=0x7f0c00e0;
        public static final int red=0x7f0c00e1;
        public static final int rosybrown=0x7f0c00e2;
        public static final int royalblue=0x7f0c00e3;
        public static final int s_text_color=0x7f0c00e4;
        public static final int saddlebrown=0x7f0c00e5;
        public static final int salmon=0x7f0c00e6;
        public static final int sandybrown=0x7f0c00e7;
        public static final int seagreen=0x7f0c00e8;
        public static final int search_bar_background=0x7f0c00e9;
        public static final int searchbar_btn_disable_color=0x7f0c00ea;
        public static final int searchbar_color_blue=0x7f0c00eb;
        public static final int searchbar_hint_text_color=0x7f0c00ec;
        public static final int searchbar_text_color=0x7f0c00ed;
        public static final int seashell=0x7f0c00ee;
        public static final int selec_tab_line=0x7f0c00ef;
        public static final int selec_tab_title=0x7f0c00f0;
        public static final int selec_time_content=0x7f0c00f1;
        public static final int selec_time_title=0x7f0c00f2;
        public static final int sessionlist_dividerline_bg=0x7f0c00f3;
        public static final int sienna=0x7f0c00f4;
        public static final int silver=0x7f0c00f5;
        public static final int skyblue=0x7f0c00f6;
        public static final int slateblue=0x7f0c00f7;
        public static final int slategray=0x7f0c00f8;
        public static final int slategrey=0x7f0c00f9;
        public static final int snow=0x7f0c00fa;
        public static final int springgreen=0x7f0c00fb;
        public static final int steelblue=0x7f0c00fc;
        public static final int tan=0x7f0c00fd;
        public static final int teal=0x7f0c00fe;
        public static final int thistle=0x7f0c00ff;
        public static final int title_text_backcolor=0x7f0c0101;
        public static final int title_text_color=0x7f0c0102;
        public static final int title_view_btn_background_color=0x7f0c0103;
        public static final int tomato=0x7f0c0104;
        public static final int transparence=0x7f0c0105;
        public static final int turquoise=0x7f0c0106;
        public static final int violet=0x7f0c0107;
        public static final int vpi__background_holo_dark=0x7f0c0108;
        public static final int vpi__background_holo_light=0x7f0c0109;
        public static final int vpi__bright_foreground_disabled_holo_dark=0x7f0c010a;
        public static final int vpi__bright_foreground_disabled_holo_light=0x7f0c010b;
        public static final int vpi__bright_foreground_holo_dark=0x7f0c010c;
        public static final int vpi__bright_foreground_holo_light=0x7f0c010d;
        public static final int vpi__bright_foreground_inverse_holo_dark=0x7f0c010e;
        public static final int vpi__bright_foreground_inverse_holo_light=0x7f0c010f;
        public static final int vpi__dark_theme=0x7f0c0116;
        public static final int vpi__light_theme=0x7f0c0117;
        public static final int weixin_color=0x7f0c0110;
        public static final int wheat=0x7f0c0111;
        public static final int white=0x7f0c0112;
        public static final int whitesmoke=0x7f0c0113;
        public static final int xlistview_txt_color=0x7f0c0114;
        public static final int yellow=0x7f0c0115;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090001;
        public static final int activity_vertical_margin=0x7f090003;
        public static final int circular_progress_border=0x7f090004;
        public static final int default_circle_indicator_radius=0x7f090005;
        public static final int default_circle_indicator_stroke_width=0x7f090006;
        public static final int default_line_indicator_gap_width=0x7f090007;
        public static final int default_line_indicator_line_width=0x7f090008;
        public static final int default_line_indicator_stroke_width=0x7f090009;
        public static final int default_title_indicator_clip_padding=0x7f09000a;
        public static final int default_title_indicator_footer_indicator_height=0x7f09000b;
        public static final int default_title_indicator_footer_indicator_underline_padding=0x7f09000c;
        public static final int default_title_indicator_footer_line_height=0x7f09000d;
        public static final int default_title_indicator_footer_padding=0x7f09000e;
        public static final int default_title_indicator_text_size=0x7f09000f;
        public static final int default_title_indicator_title_padding=0x7f090010;
        public static final int default_title_indicator_top_padding=0x7f090011;
        public static final int divider_1=0x7f090012;
        public static final int header_footer_left_right_padding=0x7f090013;
        public static final int header_footer_top_bottom_padding=0x7f090014;
        public static final int indicator_corner_radius=0x7f090015;
        public static final int indicator_internal_padding=0x7f090016;
        public static final int indicator_right_padding=0x7f090017;
        public static final int m_text_size=0x7f090018;
        public static final int md_action_corner_radius=0x7f090019;
        public static final int md_bg_corner_radius=0x7f09001a;
        public static final int md_button_frame_vertical_padding=0x7f09001b;
        public static final int md_button_height=0x7f09001c;
        public static final int md_button_inset_horizontal=0x7f09001d;
        public static final int md_button_inset_vertical=0x7f09001e;
        public static final int md_button_min_width=0x7f09001f;
        public static final int md_button_padding_frame_side=0x7f090020;
        public static final int md_button_padding_horizontal=0x7f090021;
        public static final int md_button_padding_horizontal_internalexternal=0x7f090022;
        public static final int md_button_padding_vertical=0x7f090023;
        public static final int md_button_textpadding_horizontal=0x7f090024;
        public static final int md_button_textsize=0x7f090025;
        public static final int md_content_padding_bottom=0x7f090026;
        public static final int md_content_padding_top=0x7f090027;
        public static final int md_content_textsize=0x7f090028;
        public static final int md_default_dialog_width=0x7f090000;
        public static final int md_dialog_frame_margin=0x7f090029;
        public static final int md_divider_height=0x7f09002a;
        public static final int md_icon_margin=0x7f09002b;
        public static final int md_icon_max_size=0x7f09002c;
        public static final int md_listitem_control_margin=0x7f09002d;
        public static final int md_listitem_height=0x7f09002e;
        public static final int md_listitem_margin_left=0x7f09002f;
        public static final int md_listitem_textsize=0x7f090030;
        public static final int md_neutral_button_margin=0x7f090031;
        public static final int md_notitle_vertical_padding2=0x7f090032;
        public static final int md_simplelist_icon=0x7f090033;
        public static final int md_simplelist_icon_margin=0x7f090034;
        public static final int md_simplelistitem_padding_top=0x7f090035;
        public static final int md_title_frame_margin_bottom=0x7f090036;
        public static final int md_title_textsize=0x7f090037;
        public static final int pullHeight=0x7f090038;
        public static final int sidebar_top=0x7f090039;
        public static final int spilt_line_height=0x7f09003a;
        public static final int text_size_2x=0x7f09003b;
        public static final int text_size_l=0x7f09003c;
        public static final int text_size_m=0x7f09003d;
        public static final int text_size_s=0x7f09003e;
        public static final int text_size_x=0x7f09003f;
        public static final int title_height=0x7f090040;
        public static final int tv_sliding_system_font_size=0x7f090041;
        public static final int wheel_swith_tab_margin_left_or_right=0x7f090042;
        /** 滚轮默认的每一项的高度*/
        public static final int wheel_white_default_item_height=0x7f090043;
        /** 滚轮里文本的字号*/
        public static final int wheel_white_view_text_size=0x7f090044;
        public static final int wheelview_text_size=0x7f090045;
    }
    public static final class drawable {
        public static final int action_bar_back=0x7f020000;
        public static final int actionbar_bg=0x7f020001;
        public static final int animate_ellipsis_list=0x7f020002;
        public static final int app_upgrade_background_rocket=0x7f020003;
        public static final int attupload_folder_icon=0x7f020004;
        public static final int baidu_map=0x7f020005;
        public static final int baidu_map_bg=0x7f020006;
        public static final int baidu_map_push=0x7f020007;
        public static final int bg_blue_cornor_nornal=0x7f020008;
        public static final int bg_blue_cornor_press=0x7f020009;
        public static final int bg_color_progressbar=0x7f02000a;
        public static final int bg_location_card=0x7f02000b;
        public static final int bg_map_btn=0x7f02000c;
        public static final int bg_rounded_rectangle_yellow=0x7f02000d;
        public static final int bg_shape_button_orange_fill_round_app_upgrade=0x7f02000e;
        public static final int bg_shape_button_orange_round_app_upgrade=0x7f02000f;
        public static final int bg_shape_search_white_round=0x7f020010;
        public static final int bg_shape_searchbar_white_round=0x7f020011;
        public static final int bg_shape_white_fill_round_app_upgrade=0x7f020013;
        public static final int bg_yellow_corner_shape=0x7f020014;
        public static final int bg_yellow_corner_shape_hl=0x7f020015;
        public static final int border_default=0x7f020017;
        /**
         * 带边框的按钮
         */
        public static final int btn_actionbar_top_bg=0x7f020018;
        /**
         * 通用的蓝色按钮
         */
        public static final int btn_blue_selector=0x7f020019;
        public static final int btn_no_content_bg=0x7f02001a;
        public static final int button_checkbox_disable=0x7f02001b;
        public static final int button_checkbox_off=0x7f02001c;
        public static final int button_checkbox_on=0x7f02001d;
        public static final int button_search_selector=0x7f02001e;
        public static final int cbo_item_selector=0x7f020020;
        public static final int cbo_location_selector=0x7f020021;
        public static final int cbo_selector=0x7f020023;
        public static final int check_box_radio_style=0x7f020024;
        public static final int cm_btn_actionbar_bg=0x7f020026;
        public static final int cm_btn_disable=0x7f020027;
        public static final int cm_btn_selector=0x7f020028;
        public static final int cm_edit_button_black_disable=0x7f020029;
        public static final int commonlist_arrow=0x7f02002a;
        public static final int contact_list_nav_arrow=0x7f02002b;
        /**
         * 搜索编辑框里面的放大镜
         */
        public static final int contact_search=0x7f02002c;
        public static final int default_photo=0x7f02002d;
        public static final int default_ptr_flip=0x7f02002e;
        public static final int default_ptr_rotate=0x7f02002f;
        public static final int defaulthead_group=0x7f020030;
        public static final int del=0x7f020031;
        public static final int dialog_corner_shape=0x7f020032;
        public static final int down_maopao=0x7f020033;
        /**
         * 省略号资源
         */
        public static final int ellipsis_20=0x7f020034;
        public static final int ellipsis_21=0x7f020035;
        public static final int ellipsis_22=0x7f020036;
        public static final int ellipsis_23=0x7f020037;
        public static final int ellipsis_24=0x7f020038;
        public static final int ellipsis_25=0x7f020039;
        public static final int ellipsis_26=0x7f02003a;
        public static final int ellipsis_27=0x7f02003b;
        public static final int ellipsis_28=0x7f02003c;
        public static final int ellipsis_29=0x7f02003d;
        public static final int ellipsis_30=0x7f02003e;
        public static final int ellipsis_31=0x7f02003f;
        public static final int ellipsis_32=0x7f020040;
        public static final int ellipsis_33=0x7f020041;
        public static final int ellipsis_34=0x7f020042;
        public static final int ellipsis_35=0x7f020043;
        public static final int ellipsis_36=0x7f020044;
        public static final int ellipsis_37=0x7f020045;
        public static final int ellipsis_38=0x7f020046;
        public static final int ellipsis_39=0x7f020047;
        public static final int empty_icon_new=0x7f020048;
        public static final int fc_no_content_icon=0x7f020049;
        public static final int fcrm_emptypage_icon=0x7f02004a;
        public static final int fcrm_emptypage_icon_new=0x7f02004b;
        public static final int fcrm_icon_back=0x7f02004c;
        public static final int fcrm_icon_backpress_selector=0x7f02004d;
        public static final int fcrm_icon_calendar=0x7f02004e;
        public static final int fcrm_icon_calendar2=0x7f02004f;
        public static final int fcrm_icon_coordinate=0x7f020050;
        public static final int fcrm_icon_coordinate_focused=0x7f020051;
        public static final int fcrm_icon_hover_back=0x7f020052;
        public static final int fcrm_icon_hover_locate=0x7f020053;
        public static final int fcrm_icon_hover_navigation=0x7f020054;
        public static final int fcrm_icon_locate=0x7f020055;
        public static final int fcrm_icon_map_location=0x7f020056;
        public static final int fcrm_icon_my_location=0x7f020057;
        public static final int fcrm_icon_navigation=0x7f020058;
        public static final int fcrm_icon_navigation_selector=0x7f020059;
        public static final int fcrm_icon_people_empty_new=0x7f02005a;
        public static final int fcrm_icon_pulldown=0x7f02005b;
        public static final int fcrm_loading_arrow=0x7f02005c;
        public static final int fcrm_loading_arrow_new=0x7f02005d;
        public static final int fcrm_loading_bg=0x7f02005e;
        public static final int fcrm_loading_bg_new=0x7f02005f;
        public static final int fcrm_loading_done=0x7f020060;
        public static final int fcrm_loading_done_new=0x7f020061;
        public static final int fcrm_loading_p1=0x7f020062;
        public static final int fcrm_loading_p1_new=0x7f020063;
        public static final int fcrm_loading_p2=0x7f020064;
        public static final int fcrm_loading_p2_new=0x7f020065;
        public static final int fcrm_loading_p3=0x7f020066;
        public static final int fcrm_loading_p3_new=0x7f020067;
        public static final int fcrm_loading_p4=0x7f020068;
        public static final int fcrm_loading_p4_new=0x7f020069;
        public static final int feed_audio=0x7f02006a;
        public static final int feed_audio_small=0x7f02006b;
        public static final int feed_doc=0x7f02006c;
        public static final int feed_doc_small=0x7f02006d;
        public static final int feed_img=0x7f02006e;
        public static final int feed_img_small=0x7f02006f;
        public static final int feed_other=0x7f020070;
        public static final int feed_other_small=0x7f020071;
        public static final int feed_pdf=0x7f020072;
        public static final int feed_pdf_small=0x7f020073;
        public static final int feed_ppt=0x7f020074;
        public static final int feed_ppt_small=0x7f020075;
        /** 历史记录图标*/
        public static final int feed_search_clock=0x7f020076;
        public static final int feed_text=0x7f020077;
        public static final int feed_text_small=0x7f020078;
        public static final int feed_video=0x7f020079;
        public static final int feed_video_small=0x7f02007a;
        public static final int feed_xls=0x7f02007b;
        public static final int feed_xls_small=0x7f02007c;
        public static final int feed_zip=0x7f02007d;
        public static final int feed_zip_small=0x7f02007e;
        public static final int ft_audio=0x7f020085;
        public static final int ft_doc=0x7f020086;
        public static final int ft_img=0x7f020087;
        public static final int ft_other=0x7f020088;
        public static final int ft_pdf=0x7f020089;
        public static final int ft_ppt=0x7f02008a;
        public static final int ft_text=0x7f02008b;
        public static final int ft_video=0x7f02008c;
        public static final int ft_xls=0x7f02008d;
        public static final int ft_zip=0x7f02008e;
        public static final int gaode_map=0x7f02008f;
        public static final int gaode_map_bg=0x7f020090;
        public static final int gaode_map_push=0x7f020091;
        public static final int ic_launcher=0x7f02009b;
        /**
         * 定位坐标标签图片
         */
        public static final int icon_current_location=0x7f0200a2;
        /**
         * 红点图标
         */
        public static final int icon_red_tip=0x7f0200a3;
        public static final int icon_vote_selected=0x7f0200a4;
        public static final int image_check_box=0x7f0200a5;
        /** 图片下载失败*/
        public static final int image_download_fail_icon=0x7f0200a6;
        /**
        **图片预览页加载图片
     */
        public static final int image_preview_1=0x7f0200a7;
        public static final int image_preview_10=0x7f0200a8;
        public static final int image_preview_11=0x7f0200a9;
        public static final int image_preview_12=0x7f0200aa;
        public static final int image_preview_2=0x7f0200ab;
        public static final int image_preview_3=0x7f0200ac;
        public static final int image_preview_4=0x7f0200ad;
        public static final int image_preview_5=0x7f0200ae;
        public static final int image_preview_6=0x7f0200af;
        public static final int image_preview_7=0x7f0200b0;
        public static final int image_preview_8=0x7f0200b1;
        public static final int image_preview_9=0x7f0200b2;
        public static final int indicator_arrow=0x7f0200b3;
        public static final int indicator_bg_bottom=0x7f0200b4;
        public static final int indicator_bg_top=0x7f0200b5;
        /** 列表有选中效果的Item*/
        public static final int list_item_select=0x7f0200b7;
        /**
         * 小菊花资源
         */
        public static final int loading_1=0x7f0200b8;
        public static final int loading_10=0x7f0200b9;
        public static final int loading_11=0x7f0200ba;
        public static final int loading_12=0x7f0200bb;
        public static final int loading_2=0x7f0200bc;
        public static final int loading_3=0x7f0200bd;
        public static final int loading_4=0x7f0200be;
        public static final int loading_5=0x7f0200bf;
        public static final int loading_6=0x7f0200c0;
        public static final int loading_7=0x7f0200c1;
        public static final int loading_8=0x7f0200c2;
        public static final int loading_9=0x7f0200c3;
        /**
         * 自定义ProgressBar样式
         */
        public static final int loading_progress_dialog_shape=0x7f0200c4;
        public static final int location_bg=0x7f0200c5;
        /**
         * 可点击的地图定位按钮
         */
        public static final int map_locate_choice_btn=0x7f0200c7;
        public static final int map_locate_choice_btn_press=0x7f0200c8;
        public static final int map_select_backgroud=0x7f0200c9;
        public static final int map_signin_add_selection=0x7f0200ca;
        public static final int map_signin_positioning=0x7f0200cb;
        public static final int md_btn_selected=0x7f0200cc;
        public static final int md_btn_selected_dark=0x7f0200cd;
        public static final int md_btn_selector=0x7f0200ce;
        public static final int md_btn_selector_dark=0x7f0200cf;
        public static final int md_et_bg=0x7f0200d0;
        public static final int md_item_selected=0x7f0200d1;
        public static final int md_item_selected_dark=0x7f0200d2;
        public static final int md_selector=0x7f0200d3;
        public static final int md_selector_dark=0x7f0200d4;
        public static final int md_transparent=0x7f0200d5;
        public static final int meeting_edit=0x7f0200d6;
        public static final int miniapp_404=0x7f0200d7;
        /** 详情导航栏的更多按钮图标*/
        public static final int more_icon=0x7f0200d9;
        public static final int my_new_dialog_btn_color=0x7f0200da;
        public static final int net_error_bg=0x7f0200db;
        public static final int new_action_bar_bg=0x7f0200dc;
        public static final int no_information=0x7f0200dd;
        public static final int notice_arrow_right=0x7f0200de;
        public static final int notice_icon=0x7f0200df;
        public static final int orange_horizontal_progressbar=0x7f0200e1;
        public static final int pan_search_centre=0x7f0200e2;
        public static final int progress_bar_app_upgrade=0x7f0200e3;
        public static final int progress_refresh1=0x7f0200e4;
        public static final int progress_refresh10=0x7f0200e5;
        public static final int progress_refresh11=0x7f0200e6;
        public static final int progress_refresh12=0x7f0200e7;
        public static final int progress_refresh13=0x7f0200e8;
        public static final int progress_refresh14=0x7f0200e9;
        public static final int progress_refresh15=0x7f0200ea;
        public static final int progress_refresh16=0x7f0200eb;
        public static final int progress_refresh17=0x7f0200ec;
        public static final int progress_refresh18=0x7f0200ed;
        public static final int progress_refresh19=0x7f0200ee;
        public static final int progress_refresh2=0x7f0200ef;
        public static final int progress_refresh20=0x7f0200f0;
        public static final int progress_refresh21=0x7f0200f1;
        public static final int progress_refresh22=0x7f0200f2;
        public static final int progress_refresh23=0x7f0200f3;
        public static final int progress_refresh24=0x7f0200f4;
        public static final int progress_refresh3=0x7f0200f5;
        public static final int progress_refresh4=0x7f0200f6;
        public static final int progress_refresh5=0x7f0200f7;
        public static final int progress_refresh6=0x7f0200f8;
        public static final int progress_refresh7=0x7f0200f9;
        public static final int progress_refresh8=0x7f0200fa;
        public static final int progress_refresh9=0x7f0200fb;
        /**
         * 项目title框中的删除按钮样式
         */
        public static final int project_new_task_clear=0x7f0200fc;
        public static final int return_before_new_normal=0x7f0200fd;
        public static final int search_back=0x7f020101;
        /** 搜索编辑框的光标*/
        public static final int search_bar_cursor=0x7f020102;
        public static final int search_empty_icon_new=0x7f020103;
        public static final int search_icon=0x7f020104;
        public static final int search_new_icon=0x7f020105;
        /** 新搜索框删除按钮*/
        public static final int searchbar_btn_delete=0x7f020106;
        /** 新搜索框语音搜索按钮*/
        public static final int searchbar_btn_voice=0x7f020107;
        public static final int searchbar_delete=0x7f020108;
        public static final int searchbar_delete_hl=0x7f020109;
        public static final int selector_tab_indicator_bg=0x7f02010a;
        public static final int selector_tab_indicator_text_color=0x7f02010b;
        public static final int selector_tab_transparent_bg=0x7f02010c;
        public static final int session_img_check_box=0x7f02010d;
        public static final int session_img_check_select=0x7f02010e;
        /**
        **单选按钮
     */
        public static final int session_img_radio_off=0x7f02010f;
        public static final int session_img_radio_on=0x7f020110;
        public static final int session_search_colleague_img=0x7f020111;
        public static final int setup_off_btn=0x7f020112;
        public static final int setup_on_btn=0x7f020113;
        public static final int shadow_left=0x7f020114;
        /**
         * 联系人右侧字母索引
         */
        public static final int shape_sideindexbar_middle_bg=0x7f02011c;
        public static final int tab_badge=0x7f02011d;
        /** TAB标签指示灰色背景*/
        public static final int tab_bg_gray_shape=0x7f02011e;
        /** TAB标签指示背景*/
        public static final int tab_bg_shape=0x7f02011f;
        /** TAB标签指示透明背景*/
        public static final int tab_bg_transparent_shape=0x7f020120;
        public static final int tencent_map=0x7f020121;
        public static final int tencent_map_push=0x7f020122;
        /** 标题栏右边帮助按钮图标*/
        public static final int title_help_guide_icon=0x7f020123;
        public static final int tx_map_bg=0x7f020124;
        public static final int user_circle_head=0x7f020125;
        public static final int user_head=0x7f020126;
        public static final int user_head_big=0x7f020127;
        public static final int vpi__tab_indicator=0x7f020128;
        public static final int vpi__tab_selected_focused_holo=0x7f020129;
        public static final int vpi__tab_selected_holo=0x7f02012a;
        public static final int vpi__tab_selected_pressed_holo=0x7f02012b;
        public static final int vpi__tab_unselected_focused_holo=0x7f02012c;
        public static final int vpi__tab_unselected_holo=0x7f02012d;
        public static final int vpi__tab_unselected_pressed_holo=0x7f02012e;
        /** 滚轮背景、白色*/
        public static final int wheel_bg=0x7f020131;
        /** 滚轮左右两端压盖*/
        public static final int wheel_val=0x7f020132;
        /** 滚轮背景、滚轮选择界面专用*/
        public static final int wheel_white_bg=0x7f020133;
        public static final int xlistview_arrow=0x7f020134;
    }
    public static final class id {
        public static final int FILL=0x7f0d0023;
        public static final int LinearLayout_mydialog=0x7f0d018d;
        public static final int RelativeLayout_adduser=0x7f0d0122;
        public static final int RelativeLayout_send_phone=0x7f0d0129;
        public static final int STROKE=0x7f0d0024;
        public static final int action_imageview_back=0x7f0d01a6;
        public static final int action_more=0x7f0d01a5;
        public static final int action_settings=0x7f0d01c8;
        public static final int amPm=0x7f0d0108;
        public static final int ampm_pv=0x7f0d00fc;
        public static final int app_later_button=0x7f0d00db;
        public static final int app_upgrade_button=0x7f0d00da;
        public static final int app_upgrade_button_down=0x7f0d00dc;
        public static final int app_upgrade_content=0x7f0d00d8;
        public static final int app_upgrade_progressBar=0x7f0d00d9;
        public static final int app_upgrade_title=0x7f0d00d6;
        public static final int app_upgrade_top_image=0x7f0d00d5;
        public static final int appendLayout=0x7f0d00c5;
        public static final int back_progress=0x7f0d019d;
        public static final int both=0x7f0d001a;
        public static final int bottom=0x7f0d0010;
        public static final int bottom_divider_line=0x7f0d01c4;
        public static final int bottom_line=0x7f0d00d3;
        public static final int btn_confirm=0x7f0d00a7;
        public static final int btn_reset=0x7f0d00a8;
        public static final int btn_today=0x7f0d00a5;
        public static final int buttonDefaultNegative=0x7f0d0185;
        public static final int buttonDefaultNeutral=0x7f0d0184;
        public static final int buttonDefaultPositive=0x7f0d0186;
        public static final int button_home_search_del=0x7f0d01a9;
        public static final int button_home_search_send=0x7f0d01a8;
        public static final int button_mydialog_cancel=0x7f0d0195;
        public static final int button_mydialog_enter=0x7f0d0193;
        public static final int button_mydialog_neutral=0x7f0d0196;
        public static final int buttoncancle=0x7f0d00ae;
        public static final int buttonclean=0x7f0d00b0;
        public static final int buttonsure=0x7f0d00af;
        public static final int call_iv=0x7f0d012a;
        public static final int cancel_btn=0x7f0d0118;
        public static final int cboIsRemind=0x7f0d017b;
        public static final int ccm_title=0x7f0d00d1;
        public static final int center=0x7f0d000d;
        public static final int centerHelpEntryIB=0x7f0d01b3;
        public static final int checkBox_adduser=0x7f0d0123;
        public static final int clickRemove=0x7f0d0015;
        public static final int coll_ll=0x7f0d0125;
        public static final int container=0x7f0d0094;
        public static final int content=0x7f0d017d;
        public static final int contentListView=0x7f0d0182;
        public static final int contentListViewFrame=0x7f0d0181;
        public static final int contentScrollView=0x7f0d017c;
        public static final int control=0x7f0d0183;
        public static final int crm_emptyview=0x7f0d00c4;
        public static final int crumb_icon_img=0x7f0d00a1;
        public static final int crumb_name_tv=0x7f0d00a0;
        public static final int cursor=0x7f0d01c1;
        public static final int customViewFrame=0x7f0d017f;
        public static final int date=0x7f0d010a;
        public static final int datePickerLayout=0x7f0d0106;
        public static final int date_container=0x7f0d0109;
        public static final int date_picker=0x7f0d010d;
        public static final int day=0x7f0d00b7;
        public static final int dayLayout=0x7f0d00b6;
        public static final int day_pv=0x7f0d00fb;
        public static final int dialogTabViewCenter=0x7f0d00b1;
        public static final int disabled=0x7f0d001b;
        public static final int dismiss_icon=0x7f0d0158;
        public static final int divider=0x7f0d011f;
        public static final int editText_home_search=0x7f0d01a7;
        public static final int editText_mydialog=0x7f0d0190;
        public static final int emplayout=0x7f0d0121;
        public static final int empty_view=0x7f0d0095;
        public static final int end=0x7f0d000e;
        public static final int file_icon=0x7f0d0124;
        public static final int file_lastmodified=0x7f0d0128;
        public static final int file_name=0x7f0d0126;
        public static final int file_size=0x7f0d0127;
        public static final int fl_inner=0x7f0d019e;
        public static final int flingRemove=0x7f0d0016;
        public static final int flip=0x7f0d0021;
        public static final int frag_layout=0x7f0d0099;
        public static final int fs_calendar=0x7f0d00a2;
        public static final int gridview=0x7f0d0004;
        public static final int headDetailLayout=0x7f0d00c6;
        public static final int hour=0x7f0d00b9;
        public static final int hourLayout=0x7f0d00b8;
        public static final int hour_pv=0x7f0d00fd;
        public static final int icon=0x7f0d0156;
        public static final int id_refresh_animate=0x7f0d0153;
        public static final int id_refresh_show_height=0x7f0d0155;
        public static final int id_refresh_tip=0x7f0d0154;
        public static final int id_viewpager_item_txt=0x7f0d0005;
        public static final int imageView1=0x7f0d01ab;
        public static final int imgLine=0x7f0d0102;
        public static final int imgThun=0x7f0d0174;
        public static final int imgUp=0x7f0d019a;
        public static final int internal_empty_id=0x7f0d0006;
        public static final int internal_list_container_id=0x7f0d0007;
        public static final int internal_progress_container_id=0x7f0d0008;
        public static final int iv_attach_pic=0x7f0d00ff;
        public static final int iv_change_bd=0x7f0d00aa;
        public static final int iv_change_gd=0x7f0d00ab;
        public static final int iv_change_tx=0x7f0d00ac;
        public static final int iv_more_address=0x7f0d0199;
        public static final int label=0x7f0d0187;
        public static final int list=0x7f0d0177;
        public static final int listview_product_select=0x7f0d00cc;
        public static final int ll_progress=0x7f0d019b;
        public static final int ll_week=0x7f0d00a9;
        public static final int llt_map_pop_view=0x7f0d0197;
        public static final int llyt_delete_history=0x7f0d01ac;
        public static final int load_gifv=0x7f0d0189;
        public static final int loadingImageView=0x7f0d00f2;
        public static final int manualOnly=0x7f0d001c;
        public static final int marker_text=0x7f0d0198;
        public static final int mask=0x7f0d00ad;
        public static final int menu=0x7f0d00d4;
        public static final int menulist=0x7f0d00d2;
        public static final int middle=0x7f0d0011;
        public static final int minMax=0x7f0d0180;
        public static final int minute=0x7f0d00bb;
        public static final int minuteLayout=0x7f0d00ba;
        public static final int minute_pv=0x7f0d00fe;
        public static final int month=0x7f0d0013;
        public static final int monthLayout=0x7f0d00b5;
        public static final int monthView=0x7f0d00a6;
        public static final int month_bottom=0x7f0d0113;
        public static final int month_pv=0x7f0d00fa;
        public static final int month_tv=0x7f0d0111;
        public static final int month_view=0x7f0d0105;
        public static final int my_dialog_container=0x7f0d018a;
        public static final int no_content_btn=0x7f0d0117;
        public static final int no_content_img=0x7f0d0115;
        public static final int no_content_text=0x7f0d0116;
        public static final int no_content_view=0x7f0d0098;
        public static final int no_time_view=0x7f0d010c;
        public static final int none=0x7f0d0025;
        public static final int onDown=0x7f0d0017;
        public static final int onLongPress=0x7f0d0018;
        public static final int onMove=0x7f0d0019;
        public static final int pager_view=0x7f0d0114;
        public static final int pop_backg=0x7f0d00ce;
        public static final int progress=0x7f0d0097;
        public static final int progressBarState=0x7f0d01b1;
        public static final int progress_bar=0x7f0d01bc;
        public static final int pullDownFromTop=0x7f0d001d;
        public static final int pullFromEnd=0x7f0d001e;
        public static final int pullFromStart=0x7f0d001f;
        public static final int pullUpFromBottom=0x7f0d0020;
        public static final int pull_to_refresh_image=0x7f0d019f;
        public static final int pull_to_refresh_progress=0x7f0d01a0;
        public static final int pull_to_refresh_sub_text=0x7f0d01a2;
        public static final int pull_to_refresh_text=0x7f0d01a1;
        public static final int quarter=0x7f0d01a3;
        public static final int remindTextView=0x7f0d01c7;
        public static final int remindTitleViewID=0x7f0d01c6;
        public static final int right_layout=0x7f0d01c3;
        public static final int right_layout_spline=0x7f0d01c2;
        public static final int rl_calendar_title_container=0x7f0d00a3;
        public static final int rlt_search=0x7f0d01a4;
        public static final int root=0x7f0d017e;
        public static final int rootTitleLayout=0x7f0d01bd;
        public static final int rotate=0x7f0d0022;
        public static final int scrollView=0x7f0d00d7;
        public static final int scrollView_update=0x7f0d0191;
        public static final int scrollview=0x7f0d000b;
        public static final int search_bar=0x7f0d009e;
        public static final int search_btn=0x7f0d011e;
        public static final int search_del_or_voice=0x7f0d011c;
        public static final int search_edit_text=0x7f0d011b;
        public static final int search_left_margin=0x7f0d011a;
        public static final int search_more=0x7f0d0119;
        public static final int search_result_list=0x7f0d009f;
        public static final int search_right_margin=0x7f0d011d;
        public static final int searchbar_cancel=0x7f0d009d;
        public static final int searchbar_content=0x7f0d009b;
        public static final int searchbar_del=0x7f0d009c;
        public static final int searchbar_layout=0x7f0d009a;
        public static final int start=0x7f0d000f;
        public static final int textView_di=0x7f0d00cd;
        public static final int textView_loading=0x7f0d017a;
        public static final int textView_mydialog_content=0x7f0d018e;
        public static final int textView_mydialog_content1=0x7f0d0192;
        public static final int textView_mydialog_gap=0x7f0d0194;
        public static final int textView_string=0x7f0d01aa;
        public static final int text_month=0x7f0d0104;
        public static final int time=0x7f0d010b;
        public static final int timePicker1=0x7f0d00b2;
        public static final int timePickerLayout=0x7f0d0120;
        public static final int time_picker=0x7f0d010e;
        public static final int timetitle=0x7f0d00f5;
        public static final int tip=0x7f0d0157;
        public static final int title=0x7f0d002c;
        public static final int titleBlock=0x7f0d018c;
        public static final int titleContainer=0x7f0d01bf;
        public static final int titleFrame=0x7f0d0188;
        public static final int titleLayout=0x7f0d018b;
        public static final int title_container=0x7f0d010f;
        public static final int title_leftgroup=0x7f0d01ad;
        public static final int title_line=0x7f0d00f8;
        public static final int title_middlegroup=0x7f0d01af;
        public static final int title_middlegroupForAdd=0x7f0d01b0;
        public static final int title_rightgroup=0x7f0d01ae;
        public static final int titlelayout=0x7f0d01c0;
        public static final int top=0x7f0d0012;
        public static final int top_divider_line=0x7f0d01be;
        public static final int triangle=0x7f0d0026;
        public static final int tv_attach_name=0x7f0d0100;
        public static final int tv_attach_size=0x7f0d0101;
        public static final int tv_cancle=0x7f0d00f6;
        public static final int tv_des=0x7f0d019c;
        public static final int tv_select=0x7f0d00f7;
        public static final int tv_title=0x7f0d00ef;
        public static final int tx_today=0x7f0d00a4;
        public static final int txtCenter=0x7f0d01b2;
        public static final int txtTip=0x7f0d018f;
        public static final int underline=0x7f0d0027;
        public static final int viewpager=0x7f0d01c5;
        public static final int view_pager=0x7f0d0103;
        public static final int webview=0x7f0d000c;
        public static final int week=0x7f0d0014;
        public static final int week_bottom=0x7f0d0112;
        public static final int week_num=0x7f0d0107;
        public static final int week_tv=0x7f0d0110;
        public static final int x_list=0x7f0d0178;
        public static final int xlistview_footer_content=0x7f0d00bc;
        public static final int xlistview_footer_hint_textview=0x7f0d0096;
        public static final int xlistview_header_1=0x7f0d00c0;
        public static final int xlistview_header_2=0x7f0d00c1;
        public static final int xlistview_header_3=0x7f0d00c2;
        public static final int xlistview_header_4=0x7f0d00c3;
        public static final int xlistview_header_arrow=0x7f0d00cb;
        public static final int xlistview_header_content=0x7f0d00c7;
        public static final int xlistview_header_content_c=0x7f0d00c8;
        public static final int xlistview_header_hint_textview=0x7f0d00bd;
        public static final int xlistview_header_loading=0x7f0d00be;
        public static final int xlistview_header_loading_bg=0x7f0d00bf;
        public static final int xlistview_header_text=0x7f0d00c9;
        public static final int xlistview_header_time=0x7f0d00ca;
        public static final int year=0x7f0d00b4;
        public static final int yearLayout=0x7f0d00b3;
        public static final int year_pv=0x7f0d00f9;
    }
    public static final class integer {
        public static final int activity_switch_anim_duration=0x7f0e0000;
        public static final int default_circle_indicator_orientation=0x7f0e0001;
        public static final int default_title_indicator_footer_indicator_style=0x7f0e0002;
        public static final int default_title_indicator_line_position=0x7f0e0003;
        public static final int default_underline_indicator_fade_delay=0x7f0e0004;
        public static final int default_underline_indicator_fade_length=0x7f0e0005;
    }
    public static final class interpolator {
        public static final int linear=0x7f060000;
    }
    public static final class layout {
        public static final int activity_main=0x7f040015;
        public static final int activity_wxpage=0x7f040017;
        public static final int base_search_frag_layout=0x7f040018;
        public static final int base_search_title=0x7f040019;
        public static final int base_search_view_layout=0x7f04001a;
        public static final int bread_crumb_item_layout=0x7f04001b;
        public static final int bread_crumbs_layout=0x7f04001c;
        public static final int calendar_multi=0x7f04001d;
        public static final int calendar_title=0x7f04001e;
        public static final int calendar_title_multi=0x7f04001f;
        public static final int choose_location_layout=0x7f040020;
        /** 选择时间使用到的滚轮控件*/
        public static final int cm_select_time_dialog_white_style=0x7f040021;
        public static final int cm_wheel_component_layout=0x7f040022;
        public static final int cmviews_xlistview_footer=0x7f040023;
        public static final int cmviews_xlistview_header=0x7f040024;
        public static final int common_list_select_layout=0x7f040025;
        public static final int common_popup_window_layout=0x7f040026;
        public static final int common_sort_select_layout=0x7f040027;
        /** 上下文菜单(长按)*/
        public static final int custom_context_menu=0x7f040029;
        public static final int custom_context_menu_item=0x7f04002a;
        /** App升级自定义dialog*/
        public static final int custom_dialog_app_upgrade=0x7f04002b;
        public static final int dialog_selector=0x7f040036;
        /** 附件进度条下载显示对话框*/
        public static final int download_attach=0x7f040037;
        public static final int dslv_fragment_main=0x7f040038;
        public static final int fc_calendar_layout=0x7f040039;
        public static final int fc_calendar_picker_view=0x7f04003a;
        public static final int fc_date_picker_view=0x7f04003b;
        /** 日期时间进行复合之后的Dialog*/
        public static final int fc_date_time_picker_dialog=0x7f04003c;
        public static final int fc_date_time_picker_view=0x7f04003d;
        /** 月份和周数选择器*/
        public static final int fc_month_week_picker_view=0x7f04003e;
        public static final int fc_no_content_layout=0x7f04003f;
        public static final int fc_search_bar=0x7f040040;
        public static final int fc_time_correction_picker_view=0x7f040041;
        public static final int fc_time_picker_view=0x7f040042;
        public static final int fc_week_picker_view=0x7f040043;
        public static final int file_item=0x7f040044;
        public static final int fs_refresh_animator=0x7f040052;
        public static final int fs_refresh_header=0x7f040053;
        public static final int fs_top_tip=0x7f040054;
        public static final int gridview_item=0x7f04005f;
        public static final int layout_list_frag=0x7f040061;
        public static final int layout_stick_headers_xlist_frag=0x7f040062;
        public static final int layout_xlist_frag=0x7f040064;
        public static final int list_position=0x7f040065;
        public static final int loadingprodialog=0x7f040066;
        /** 位置定位失败*/
        public static final int location_failed_layout=0x7f040067;
        public static final int md_dialog_basic=0x7f040069;
        public static final int md_dialog_custom=0x7f04006a;
        public static final int md_dialog_input=0x7f04006b;
        public static final int md_dialog_list=0x7f04006c;
        public static final int md_dialog_progress=0x7f04006d;
        public static final int md_dialog_progress_indeterminate=0x7f04006e;
        public static final int md_dialog_progress_indeterminate_horizontal=0x7f04006f;
        public static final int md_listitem=0x7f040070;
        public static final int md_listitem_multichoice=0x7f040071;
        public static final int md_listitem_singlechoice=0x7f040072;
        public static final int md_simplelist_item=0x7f040073;
        public static final int md_stub_actionbuttons=0x7f040074;
        public static final int md_stub_inputpref=0x7f040075;
        public static final int md_stub_progress=0x7f040076;
        public static final int md_stub_progress_indeterminate=0x7f040077;
        public static final int md_stub_progress_indeterminate_horizontal=0x7f040078;
        public static final int md_stub_titleframe=0x7f040079;
        public static final int miniapp_loading_dialog=0x7f04007a;
        /** 自定义Dialog*/
        public static final int my_new_dialog=0x7f04007b;
        public static final int nearby_infowindow_layout=0x7f04007c;
        public static final int progress_horizontal=0x7f04007d;
        public static final int pull_to_refresh_header_horizontal=0x7f04007e;
        public static final int pull_to_refresh_header_vertical=0x7f04007f;
        /** 滚轮季度*/
        public static final int quarter_picker_view=0x7f040080;
        public static final int search_title_layout=0x7f040081;
        public static final int searchhistory_list_foot=0x7f040082;
        public static final int searchhistory_list_item=0x7f040083;
        public static final int swipe_back_layout=0x7f040084;
        public static final int title_bar=0x7f040085;
        public static final int title_common=0x7f040086;
        public static final int view_fswebview_progressbar_layout=0x7f040088;
        public static final int viewpagerdynic=0x7f040089;
        public static final int viewpagerdynic_tab_item_layout=0x7f04008a;
    }
    public static final class menu {
        public static final int main=0x7f100000;
    }
    public static final class raw {
        public static final int mini_app_loading=0x7f070001;
    }
    public static final class string {
        public static final int action_settings=0x7f0f0002;
        public static final int app_name=0x7f0f0005;
        public static final int cancel=0x7f0f000a;
        public static final int descr_image=0x7f0f0014;
        public static final int hello_world=0x7f0f0026;
        public static final int loading=0x7f0f002c;
        public static final int no_data=0x7f0f003b;
        public static final int no_drag=0x7f0f003c;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f0f0046;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f0f0047;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f0f0048;
        public static final int pull_to_refresh_pull_label=0x7f0f0049;
        public static final int pull_to_refresh_refreshing_label=0x7f0f004a;
        public static final int pull_to_refresh_release_label=0x7f0f004b;
        public static final int search=0x7f0f005c;
        public static final int search_bg_tip=0x7f0f005d;
        public static final int search_empty_tip=0x7f0f005f;
        public static final int search_more=0x7f0f0060;
        public static final int try_again=0x7f0f007e;
        public static final int xlistview_footer_hint_nomore=0x7f0f0085;
        public static final int xlistview_footer_hint_normal=0x7f0f0086;
        public static final int xlistview_footer_hint_ready=0x7f0f0087;
        public static final int xlistview_header_hint_loading=0x7f0f0088;
        public static final int xlistview_header_hint_normal=0x7f0f0089;
        public static final int xlistview_header_hint_ready=0x7f0f008a;
        public static final int xlistview_header_hint_success=0x7f0f008b;
        public static final int xlistview_header_last_time=0x7f0f008c;
    }
    public static final class style {
        public static final int CustomAppTheme=0x7f0a0000;
        public static final int CustomCheckboxTheme=0x7f0a0003;
        public static final int CustomDialog=0x7f0a0004;
        public static final int CustomTabPageIndicator=0x7f0a0005;
        public static final int CustomTabPageIndicator_Text=0x7f0a0006;
        public static final int CustomTitleTheme=0x7f0a0007;
        public static final int CustomWindowTitleBackground=0x7f0a0008;
        public static final int LoadingProDialog=0x7f0a0009;
        public static final int MD_ActionButton=0x7f0a000a;
        public static final int MD_ActionButtonStacked=0x7f0a000c;
        public static final int MD_ActionButton_Text=0x7f0a000b;
        public static final int MD_Dark=0x7f0a0001;
        public static final int MD_Light=0x7f0a0002;
        public static final int MD_WindowAnimation=0x7f0a000d;
        public static final int ProgressBar_webview=0x7f0a000e;
        public static final int RadioLikeCheckboxTheme=0x7f0a000f;
        public static final int StyledTabPageIndicator=0x7f0a0010;
        public static final int TextAppearance_TabPageIndicator=0x7f0a0011;
        public static final int Theme_PageIndicatorDefaults=0x7f0a0012;
        public static final int Widget=0x7f0a0013;
        public static final int Widget_GifView=0x7f0a0016;
        public static final int Widget_IconPageIndicator=0x7f0a0014;
        public static final int Widget_TabPageIndicator=0x7f0a0015;
        public static final int YellowCustomTabPageIndicator=0x7f0a0017;
        public static final int YellowLineCustomTabPageIndicator=0x7f0a0018;
        public static final int YellowLineStyledTabPageIndicator=0x7f0a0019;
        public static final int YellowStyledTabPageIndicator=0x7f0a001a;
        /** 滚轮按钮样式*/
        public static final int cm_wheel_btn_style=0x7f0a001b;
        /** 滚轮按钮样式*/
        public static final int cm_wheel_btn_white_style=0x7f0a001c;
        /** 滚轮文字样式*/
        public static final int cm_wheel_title_text_white_style=0x7f0a001d;
        public static final int commonlist_arrow_style=0x7f0a001e;
        public static final int custom_dialog=0x7f0a001f;
        public static final int default_listview_style=0x7f0a0020;
        public static final int dialogAnimation=0x7f0a0021;
        public static final int list_item_divider_line_bg=0x7f0a0022;
        public static final int list_item_divider_v_line_bg=0x7f0a0023;
        public static final int todoDialogTheme=0x7f0a0024;
        public static final int trans_backgroud_listview_style=0x7f0a0025;
        public static final int weekName=0x7f0a0026;
    }
    public static final class styleable {
        public static final int[] CalendarLayout={
    0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
    0x7f010022, 0x7f010023
        };
        public static final int CalendarLayout_animateTime=4;
        public static final int CalendarLayout_calendarMode=3;
        public static final int CalendarLayout_collapseMode=2;
        public static final int CalendarLayout_enableCollapse=1;
        public static final int CalendarLayout_itemHeight=5;
        public static final int CalendarLayout_multiChoose=0;
        public static final int[] CircleImageView={
    0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027
        };
        public static final int CircleImageView_civ_border_color=1;
        public static final int CircleImageView_civ_border_overlay=2;
        public static final int CircleImageView_civ_border_width=0;
        public static final int CircleImageView_civ_fill_color=3;
        public static final int[] CirclePageIndicator={
    0x010100c4, 0x010100d4, 0x7f010000, 0x7f01001c,
    0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b,
    0x7f01002c
        };
        public static final int CirclePageIndicator_android_background=1;
        public static final int CirclePageIndicator_android_orientation=0;
        public static final int CirclePageIndicator_centered=2;
        public static final int CirclePageIndicator_fillColor=4;
        public static final int CirclePageIndicator_pageColor=5;
        public static final int CirclePageIndicator_radius=6;
        public static final int CirclePageIndicator_snap=7;
        public static final int CirclePageIndicator_strokeColor=8;
        public static final int CirclePageIndicator_strokeWidth=3;
        public static final int[] CustomTheme={
    0x7f01002d
        };
        public static final int CustomTheme_gifViewStyle=0;
        public static final int[] DragSortListView={
    0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 
    0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 
    0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 
    0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d, 
    0x7f01003e, 0x7f01003f
        };
        public static final int DragSortListView_click_remove_id=16;
        public static final int DragSortListView_collapsed_height=0;
        public static final int DragSortListView_drag_enabled=10;
        public static final int DragSortListView_drag_handle_id=14;
        public static final int DragSortListView_drag_scroll_start=1;
        public static final int DragSortListView_drag_start_mode=13;
        public static final int DragSortListView_drop_animation_duration=9;
        public static final int DragSortListView_fling_handle_id=15;
        public static final int DragSortListView_float_alpha=6;
        public static final int DragSortListView_float_background_color=3;
        public static final int DragSortListView_max_drag_scroll_speed=2;
        public static final int DragSortListView_remove_animation_duration=8;
        public static final int DragSortListView_remove_enabled=12;
        public static final int DragSortListView_remove_mode=4;
        public static final int DragSortListView_slide_shuffle_speed=7;
        public static final int DragSortListView_sort_enabled=11;
        public static final int DragSortListView_track_drag_sort=5;
        public static final int DragSortListView_use_default_controller=17;
        public static final int[] FCSearchBar={
    0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043, 
    0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047
        };
        public static final int FCSearchBar_backgroundColor=6;
        public static final int FCSearchBar_hint=7;
        public static final int FCSearchBar_searchText=4;
        public static final int FCSearchBar_showCancelButton=1;
        public static final int FCSearchBar_showClearButton=2;
        public static final int FCSearchBar_showDivider=5;
        public static final int FCSearchBar_showSearchButton=3;
        public static final int FCSearchBar_showVoiceButton=0;
        public static final int[] GifView={
    0x7f010048, 0x7f010049
        };
        public static final int GifView_gif=0;
        public static final int GifView_paused=1;
        public static final int[] IconButton={
    0x7f01004a
        };
        public static final int IconButton_iconPadding=0;
        public static final int[] LinePageIndicator={
    0x010100d4, 0x7f010000, 0x7f01001b, 0x7f01001c, 
    0x7f01001d, 0x7f01004b, 0x7f01004c
        };
        public static final int LinePageIndicator_android_background=0;
        public static final int LinePageIndicator_centered=1;
        public static final int LinePageIndicator_gapWidth=6;
        public static final int LinePageIndicator_lineWidth=5;
        public static final int LinePageIndicator_selectedColor=2;
        public static final int LinePageIndicator_strokeWidth=3;
        public static final int LinePageIndicator_unselectedColor=4;
        public static final int[] MDRootLayout={
    0x7f01004d
        };
        public static final int MDRootLayout_md_reduce_padding_no_title_no_buttons=0;
        public static final int[] MaxHScrollView={
    0x7f01004e
        };
        public static final int MaxHScrollView_maxHeight=0;
        public static final int[] MaxHeiListview={
    0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052
        };
        public static final int MaxHeiListview_exampleColor=2;
        public static final int MaxHeiListview_exampleDimension=1;
        public static final int MaxHeiListview_exampleDrawable=3;
        public static final int MaxHeiListview_exampleString=0;
        public static final int[] NoContentView={
    0x7f010053, 0x7f010054, 0x7f010055, 0x7f010056, 
    0x7f010057
        };
        public static final int NoContentView_btnText=3;
        public static final int NoContentView_layout=4;
        public static final int NoContentView_noContentImg=1;
        public static final int NoContentView_noContentText=0;
        public static final int NoContentView_showBtn=2;
        public static final int[] PullToRefresh={
    0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b, 
    0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f, 
    0x7f010060, 0x7f010061, 0x7f010062, 0x7f010063, 
    0x7f010064, 0x7f010065, 0x7f010066, 0x7f010067, 
    0x7f010068, 0x7f010069, 0x7f01006a
        };
        public static final int PullToRefresh_ptrAdapterViewBackground=16;
        public static final int PullToRefresh_ptrAnimationStyle=12;
        public static final int PullToRefresh_ptrDrawable=6;
        public static final int PullToRefresh_ptrDrawableBottom=18;
        public static final int PullToRefresh_ptrDrawableEnd=8;
        public static final int PullToRefresh_ptrDrawableStart=7;
        public static final int PullToRefresh_ptrDrawableTop=17;
        public static final int PullToRefresh_ptrHeaderBackground=1;
        public static final int PullToRefresh_ptrHeaderSubTextColor=3;
        public static final int PullToRefresh_ptrHeaderTextAppearance=10;
        public static final int PullToRefresh_ptrHeaderTextColor=2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled=14;
        public static final int PullToRefresh_ptrMode=4;
        public static final int PullToRefresh_ptrOverScroll=9;
        public static final int PullToRefresh_ptrRefreshableViewBackground=0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;
        public static final int PullToRefresh_ptrShowIndicator=5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;
        public static final int[] RoundProgressBar={
    0x7f01006b, 0x7f01006c, 0x7f01006d, 0x7f01006e, 
    0x7f01006f, 0x7f010070, 0x7f010071, 0x7f010072
        };
        public static final int RoundProgressBar_max=5;
        public static final int RoundProgressBar_roundColor=0;
        public static final int RoundProgressBar_roundProgressColor=1;
        public static final int RoundProgressBar_roundWidth=2;
        public static final int RoundProgressBar_style=7;
        public static final int RoundProgressBar_textColor=3;
        public static final int RoundProgressBar_textIsDisplayable=6;
        public static final int RoundProgressBar_textSize=4;
        public static final int[] SizeController={
    0x7f010073
        };
        public static final int SizeController_allowControl=0;
        public static final int[] TitlePageIndicator={
    0x01010095, 0x01010098, 0x010100d4, 0x7f01001b, 
    0x7f010074, 0x7f010075, 0x7f010076, 0x7f010077, 
    0x7f010078, 0x7f010079, 0x7f01007a, 0x7f01007b, 
    0x7f01007c, 0x7f01007d, 0x7f01007e
        };
        public static final int TitlePageIndicator_android_background=2;
        public static final int TitlePageIndicator_android_textColor=1;
        public static final int TitlePageIndicator_android_textSize=0;
        public static final int TitlePageIndicator_clipPadding=4;
        public static final int TitlePageIndicator_footerColor=5;
        public static final int TitlePageIndicator_footerIndicatorHeight=8;
        public static final int TitlePageIndicator_footerIndicatorStyle=7;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding=9;
        public static final int TitlePageIndicator_footerLineHeight=6;
        public static final int TitlePageIndicator_footerPadding=10;
        public static final int TitlePageIndicator_linePosition=11;
        public static final int TitlePageIndicator_selectedBold=12;
        public static final int TitlePageIndicator_selectedColor=3;
        public static final int TitlePageIndicator_titlePadding=13;
        public static final int TitlePageIndicator_topPadding=14;
        public static final int[] TopNoticeView={
    0x7f01007f, 0x7f010080, 0x7f010081
        };
        public static final int TopNoticeView_showDismissIocn=2;
        public static final int TopNoticeView_strengthen=1;
        public static final int TopNoticeView_tip=0;
        public static final int[] UnderlinePageIndicator={
    0x010100d4, 0x7f01001b, 0x7f010082, 0x7f010083, 
    0x7f010084
        };
        public static final int UnderlinePageIndicator_android_background=0;
        public static final int UnderlinePageIndicator_fadeDelay=3;
        public static final int UnderlinePageIndicator_fadeLength=4;
        public static final int UnderlinePageIndicator_fades=2;
        public static final int UnderlinePageIndicator_selectedColor=1;
        public static final int[] ViewPagerIndicator={
    0x7f010085, 0x7f010086, 0x7f010087, 0x7f010088, 
    0x7f010089, 0x7f01008a
        };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle=0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle=1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle=2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle=4;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle=3;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle=5;
    }
}
