package cc.xwg.space;

public final class R {

    public static final class string {
        public static int uninstall = 2131691766;
        public static int video_content_hint = 2131691767;
        public static int visit47 = 2131691768;
        public static int whatsapp_content = 2131691769;
        public static int whatsapp_no_client = 2131691770;
        public static int whatsapp_no_content = 2131691771;
        public static int whatsapp_showword = 2131691772;
        public static int work_content_hint = 2131691773;
        public static int ynote_content = 2131691774;
        public static int ynote_no_client = 2131691775;
        public static int ynote_no_content = 2131691776;
        public static int ynote_showword = 2131691777;
        private string() {}
    }

    public static final class style {
        public static int ActionSheet = 2131755008;
        public static int ActionSheet2 = 2131755009;
        public static int ActionSheetAnimation = 2131755010;
        public static int AnimBottom = 2131755013;
        public static int AnimFade = 2131755014;
        public static int AnimTop = 2131755015;
        public static int AnimationLeftRight = 2131755020;
        public static int AppBaseTheme = 2131755021;
        public static int AppTheme = 2131755022;
        public static int AppThemeStyle = 2131755023;
        public static int BootSplash = 2131755213;
        public static int CustomCheckboxTheme = 2131755217;
        public static int CustomCheckboxTheme2 = 2131755218;
        public static int CustomToast = 2131755219;
        public static int Dialog = 2131755220;
        public static int Dialog2 = 2131755221;
        public static int Dialog3 = 2131755222;
        public static int Dialog_Fullscreen = 2131755223;
        public static int FullScreenDialog = 2131755224;
        public static int ImageTranslucentTheme = 2131755225;
        public static int Line = 2131755226;
        public static int ListBackContent = 2131755227;
        public static int ListButtonAction = 2131755228;
        public static int ListDescription = 2131755229;
        public static int ListFrontContent = 2131755230;
        public static int ListImage = 2131755231;
        public static int ListTitle = 2131755232;
        public static int LoadingProgressStyle = 2131755233;
        public static int MessengerButton = 2131755234;
        public static int MessengerButtonText = 2131755241;
        public static int MessengerButtonText_Blue = 2131755242;
        public static int MessengerButtonText_Blue_Large = 2131755243;
        public static int MessengerButtonText_Blue_Small = 2131755244;
        public static int MessengerButtonText_White = 2131755245;
        public static int MessengerButtonText_White_Large = 2131755246;
        public static int MessengerButtonText_White_Small = 2131755247;
        public static int MessengerButton_Blue = 2131755235;
        public static int MessengerButton_Blue_Large = 2131755236;
        public static int MessengerButton_Blue_Small = 2131755237;
        public static int MessengerButton_White = 2131755238;
        public static int MessengerButton_White_Large = 2131755239;
        public static int MessengerButton_White_Small = 2131755240;
        public static int NavPage = 2131755248;
        public static int New = 2131755249;
        public static int Notitle_Fullscreen = 2131755250;
        public static int SettingContent = 2131755282;
        public static int SettingText = 2131755283;
        public static int SettingTitle = 2131755284;
        public static int Theme_Transparent = 2131755438;
        public static int Theme_UMDefault = 2131755417;
        public static int Theme_UMDialog = 2131755418;
        public static int anim_popup_dir = 2131755560;
        public static int bottom_out_in = 2131755561;
        public static int chat_content_from_style = 2131755562;
        public static int chat_content_to_style = 2131755563;
        public static int chat_text_sendtime_style = 2131755564;
        public static int child_item = 2131755565;
        public static int def_switch_view = 2131755566;
        public static int edit_item_name = 2131755567;
        public static int existDialogStyle = 2131755568;
        public static int file_style_1 = 2131755569;
        public static int file_style_2 = 2131755570;
        public static int font_large = 2131755571;
        public static int font_small = 2131755572;
        public static int font_standard = 2131755573;
        public static int font_super_large = 2131755574;
        public static int item_child = 2131755575;
        public static int lan_DialogWindowAnim = 2131755576;
        public static int leftActionSheetAnimation = 2131755577;
        public static int leftSheet = 2131755578;
        public static int loading_dialog = 2131755579;
        public static int localeFileMainItemStyle = 2131755580;
        public static int notitleDialog = 2131755581;
        public static int passwdEditStyle = 2131755582;
        public static int person_devide_line = 2131755583;
        public static int person_devide_line_e8 = 2131755584;
        public static int person_item = 2131755585;
        public static int person_item_edit = 2131755586;
        public static int person_item_icon = 2131755587;
        public static int person_item_name = 2131755588;
        public static int person_item_title = 2131755589;
        public static int scrshot_dlg_style = 2131755590;
        public static int setting_item_base = 2131755591;
        public static int setting_textstyle = 2131755592;
        public static int snapshotDialogWindowAnim = 2131755593;
        public static int style_order_1 = 2131755594;
        public static int style_order_2 = 2131755595;
        public static int title_middle_content_style = 2131755596;
        public static int umeng_fb_image_dialog_anim = 2131755597;
        public static int umeng_fb_speech_dialog_style = 2131755598;
        public static int umeng_socialize_action_bar_item_im = 2131755599;
        public static int umeng_socialize_action_bar_item_tv = 2131755600;
        public static int umeng_socialize_action_bar_itemlayout = 2131755601;
        public static int umeng_socialize_dialog_anim_fade = 2131755602;
        public static int umeng_socialize_dialog_animations = 2131755603;
        public static int umeng_socialize_divider = 2131755604;
        public static int umeng_socialize_edit_padding = 2131755605;
        public static int umeng_socialize_list_item = 2131755606;
        public static int umeng_socialize_popup_dialog = 2131755607;
        public static int umeng_socialize_popup_dialog_anim = 2131755608;
        public static int umeng_socialize_shareboard_animation = 2131755609;
        private style() {}
    }

    public static final class styleable {
        public static int[] BoardView = { 2130968639, 2130968734 };
        public static int BoardView_boardEdges = 0;
        public static int BoardView_columnSpacing = 1;
        public static int[] CircleImageView = { 2130968641, 2130968644, 2130968646 };
        public static int CircleImageView_border_color = 0;
        public static int CircleImageView_border_overlay = 1;
        public static int CircleImageView_border_width = 2;
        public static int[] CirclePageIndicator = {
            16842948, 16842964, 2130968680, 2130968838,
            2130969041, 2130969079, 2130969128, 2130969144,
            2130969145
        };
        public static int CirclePageIndicator_android_background = 1;
        public static int CirclePageIndicator_android_orientation = 0;
        public static int CirclePageIndicator_centered = 2;
        public static int CirclePageIndicator_fillColor = 3;
        public static int CirclePageIndicator_pageColor = 4;
        public static int CirclePageIndicator_radius = 5;
        public static int CirclePageIndicator_snap = 6;
        public static int CirclePageIndicator_strokeColor = 7;
        public static int CirclePageIndicator_strokeWidth = 8;
        public static int[] ConstraintHeightListView = { 2130969008 };
        public static int ConstraintHeightListView_maxHeight1 = 0;
        public static int[] DragSortListView = {
            2130968706, 2130968720, 2130968782, 2130968783,
            2130968784, 2130968785, 2130968789, 2130968840,
            2130968841, 2130968842, 2130969010, 2130969083,
            2130969084, 2130969085, 2130969125, 2130969129,
            2130969263, 2130969267
        };
        public static int DragSortListView_click_remove_id = 0;
        public static int DragSortListView_collapsed_height = 1;
        public static int DragSortListView_drag_enabled = 2;
        public static int DragSortListView_drag_handle_id = 3;
        public static int DragSortListView_drag_scroll_start = 4;
        public static int DragSortListView_drag_start_mode = 5;
        public static int DragSortListView_drop_animation_duration = 6;
        public static int DragSortListView_fling_handle_id = 7;
        public static int DragSortListView_float_alpha = 8;
        public static int DragSortListView_float_background_color = 9;
        public static int DragSortListView_max_drag_scroll_speed = 10;
        public static int DragSortListView_remove_animation_duration = 11;
        public static int DragSortListView_remove_enabled = 12;
        public static int DragSortListView_remove_mode = 13;
        public static int DragSortListView_slide_shuffle_speed = 14;
        public static int DragSortListView_sort_enabled = 15;
        public static int DragSortListView_track_drag_sort = 16;
        public static int DragSortListView_use_default_controller = 17;
        public static int[] ExpandableTextView = {
            2130968801, 2130968802, 2130968803, 2130968804,
            2130968805, 2130968806, 2130968807, 2130968808,
            2130968809, 2130968810, 2130968811, 2130968812,
            2130968813, 2130968814
        };
        public static int ExpandableTextView_etv_EllipsisHint = 0;
        public static int ExpandableTextView_etv_EnableToggle = 1;
        public static int ExpandableTextView_etv_GapToExpandHint = 2;
        public static int ExpandableTextView_etv_GapToShrinkHint = 3;
        public static int ExpandableTextView_etv_InitState = 4;
        public static int ExpandableTextView_etv_MaxLinesOnShrink = 5;
        public static int ExpandableTextView_etv_ToExpandHint = 6;
        public static int ExpandableTextView_etv_ToExpandHintColor = 7;
        public static int ExpandableTextView_etv_ToExpandHintColorBgPressed = 8;
        public static int ExpandableTextView_etv_ToExpandHintShow = 9;
        public static int ExpandableTextView_etv_ToShrinkHint = 10;
        public static int ExpandableTextView_etv_ToShrinkHintColor = 11;
        public static int ExpandableTextView_etv_ToShrinkHintColorBgPressed = 12;
        public static int ExpandableTextView_etv_ToShrinkHintShow = 13;
        public static int[] FocusImageView = { 2130968844, 2130968845, 2130968846 };
        public static int FocusImageView_focus_fail_id = 0;
        public static int FocusImageView_focus_focusing_id = 1;
        public static int FocusImageView_focus_success_id = 2;
        public static int[] FullscreenAttrs = { 2130968865, 2130968866 };
        public static int FullscreenAttrs_fullscreenBackgroundColor = 0;
        public static int FullscreenAttrs_fullscreenTextColor = 1;
        public static int[] HorizontalListView = {
            16842976, 16843049, 16843685, 2130968781
        };
        public static int HorizontalListView_android_divider = 1;
        public static int HorizontalListView_android_fadingEdgeLength = 0;
        public static int HorizontalListView_android_requiresFadingEdge = 2;
        public static int HorizontalListView_dividerWidth = 3;
        public static int[] LinePageIndicator = {
            16842964, 2130968680, 2130968868, 2130968983,
            2130969116, 2130969145, 2130969265
        };
        public static int LinePageIndicator_android_background = 0;
        public static int LinePageIndicator_centered = 1;
        public static int LinePageIndicator_gapWidth = 2;
        public static int LinePageIndicator_lineWidth = 3;
        public static int LinePageIndicator_selectedColor = 4;
        public static int LinePageIndicator_strokeWidth = 5;
        public static int LinePageIndicator_unselectedColor = 6;
        public static int[] ListSwipeItem = { 2130968978, 2130969087, 2130969166 };
        public static int ListSwipeItem_leftViewId = 0;
        public static int ListSwipeItem_rightViewId = 1;
        public static int ListSwipeItem_swipeViewId = 2;
        public static int[] MaxHeightRecyclerView = { 2130969007 };
        public static int MaxHeightRecyclerView_maxHeight = 0;
        public static int[] RecordStartView = {
            2130968997, 2130968998, 2130968999, 2130969000,
            2130969001
        };
        public static int RecordStartView_mCenterColor = 0;
        public static int RecordStartView_mRingColor = 1;
        public static int RecordStartView_mRingMax = 2;
        public static int RecordStartView_mRingProgressColor = 3;
        public static int RecordStartView_mRingWidth = 4;
        public static int[] RoundProgressBar = {
            2130969004, 2130969102, 2130969103, 2130969104,
            2130969146, 2130969223, 2130969228, 2130969229
        };
        public static int RoundProgressBar_max = 0;
        public static int RoundProgressBar_roundColor = 1;
        public static int RoundProgressBar_roundProgressColor = 2;
        public static int RoundProgressBar_roundWidth = 3;
        public static int RoundProgressBar_style = 4;
        public static int RoundProgressBar_textColor = 5;
        public static int RoundProgressBar_textIsDisplayable = 6;
        public static int RoundProgressBar_textSize = 7;
        public static int[] RoundedImageView = {
            16843037, 2130969090, 2130969091, 2130969092,
            2130969093, 2130969094, 2130969095, 2130969096,
            2130969097, 2130969098, 2130969099, 2130969100,
            2130969101
        };
        public static int RoundedImageView_android_scaleType = 0;
        public static int RoundedImageView_riv_border_color = 1;
        public static int RoundedImageView_riv_border_width = 2;
        public static int RoundedImageView_riv_corner_radius = 3;
        public static int RoundedImageView_riv_corner_radius_bottom_left = 4;
        public static int RoundedImageView_riv_corner_radius_bottom_right = 5;
        public static int RoundedImageView_riv_corner_radius_top_left = 6;
        public static int RoundedImageView_riv_corner_radius_top_right = 7;
        public static int RoundedImageView_riv_mutate_background = 8;
        public static int RoundedImageView_riv_oval = 9;
        public static int RoundedImageView_riv_tile_mode = 10;
        public static int RoundedImageView_riv_tile_mode_x = 11;
        public static int RoundedImageView_riv_tile_mode_y = 12;
        public static int[] SwipeListView = {
            2130969154, 2130969155, 2130969156, 2130969157,
            2130969158, 2130969159, 2130969160, 2130969161,
            2130969162, 2130969163, 2130969164, 2130969165
        };
        public static int SwipeListView_swipeActionLeft = 0;
        public static int SwipeListView_swipeActionRight = 1;
        public static int SwipeListView_swipeAnimationTime = 2;
        public static int SwipeListView_swipeBackView = 3;
        public static int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
        public static int SwipeListView_swipeDrawableChecked = 5;
        public static int SwipeListView_swipeDrawableUnchecked = 6;
        public static int SwipeListView_swipeFrontView = 7;
        public static int SwipeListView_swipeMode = 8;
        public static int SwipeListView_swipeOffsetLeft = 9;
        public static int SwipeListView_swipeOffsetRight = 10;
        public static int SwipeListView_swipeOpenOnLongPress = 11;
        public static int[] SwitchView = { 2130969171, 2130969172 };
        public static int SwitchView_switch_ball_color = 0;
        public static int SwitchView_switch_bg_color = 1;
        public static int[] TitlePageIndicator = {
            16842901, 16842904, 16842964, 2130968707,
            2130968858, 2130968859, 2130968860, 2130968861,
            2130968862, 2130968863, 2130968981, 2130969115,
            2130969116, 2130969249, 2130969259
        };
        public static int TitlePageIndicator_android_background = 2;
        public static int TitlePageIndicator_android_textColor = 1;
        public static int TitlePageIndicator_android_textSize = 0;
        public static int TitlePageIndicator_clipPadding = 3;
        public static int TitlePageIndicator_footerColor = 4;
        public static int TitlePageIndicator_footerIndicatorHeight = 5;
        public static int TitlePageIndicator_footerIndicatorStyle = 6;
        public static int TitlePageIndicator_footerIndicatorUnderlinePadding = 7;
        public static int TitlePageIndicator_footerLineHeight = 8;
        public static int TitlePageIndicator_footerPadding = 9;
        public static int TitlePageIndicator_linePosition = 10;
        public static int TitlePageIndicator_selectedBold = 11;
        public static int TitlePageIndicator_selectedColor = 12;
        public static int TitlePageIndicator_titlePadding = 13;
        public static int TitlePageIndicator_topPadding = 14;
        public static int[] UnderlinePageIndicator = {
            16842964, 2130968830, 2130968831, 2130968832,
            2130969116
        };
        public static int UnderlinePageIndicator_android_background = 0;
        public static int UnderlinePageIndicator_fadeDelay = 1;
        public static int UnderlinePageIndicator_fadeLength = 2;
        public static int UnderlinePageIndicator_fades = 3;
        public static int UnderlinePageIndicator_selectedColor = 4;
        public static int[] ViewPagerIndicator = {
            2130969270, 2130969271, 2130969272, 2130969273,
            2130969274, 2130969275
        };
        public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
        public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;
        public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        public static int[] com_facebook_like_view = {
            2130968735, 2130968737, 2130968738, 2130968742,
            2130968743, 2130968745
        };
        public static int com_facebook_like_view_com_facebook_auxiliary_view_position = 0;
        public static int com_facebook_like_view_com_facebook_foreground_color = 1;
        public static int com_facebook_like_view_com_facebook_horizontal_alignment = 2;
        public static int com_facebook_like_view_com_facebook_object_id = 3;
        public static int com_facebook_like_view_com_facebook_object_type = 4;
        public static int com_facebook_like_view_com_facebook_style = 5;
        public static int[] com_facebook_login_view = { 2130968736, 2130968740, 2130968741, 2130968746 };
        public static int com_facebook_login_view_com_facebook_confirm_logout = 0;
        public static int com_facebook_login_view_com_facebook_login_text = 1;
        public static int com_facebook_login_view_com_facebook_logout_text = 2;
        public static int com_facebook_login_view_com_facebook_tooltip_mode = 3;
        public static int[] com_facebook_profile_picture_view = { 2130968739, 2130968744 };
        public static int com_facebook_profile_picture_view_com_facebook_is_cropped = 0;
        public static int com_facebook_profile_picture_view_com_facebook_preset_size = 1;
        public static int[] roundedimageview = {
            2130968642, 2130968643, 2130968645
        };
        public static int roundedimageview_border_inside_color = 0;
        public static int roundedimageview_border_outside_color = 1;
        public static int roundedimageview_border_thickness = 2;
        public static int[] swipelistviewstyle = { 2130969088 };
        public static int swipelistviewstyle_right_width = 0;
        public static int[] tableview = {
            2130968721, 2130968870, 2130968871, 2130968873,
            2130969105, 2130969199, 2130969200
        };
        public static int tableview_colnum = 0;
        public static int tableview_head_height = 1;
        public static int tableview_head_is_show = 2;
        public static int tableview_headtext = 3;
        public static int tableview_rownum = 4;
        public static int tableview_tablecontent_height = 5;
        public static int tableview_tablehead_height = 6;
        private styleable() {}
    }

    public static final class xml {
        public static int file_paths = 2131886080;
        private xml() {}
    }
}
