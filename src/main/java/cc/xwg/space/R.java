package cc.xwg.space;

/**
 * Resource identifiers; the nested string holder maps publishing, privacy, sharing and
 * space-related string names to their resource identifiers.
 */
public final class R {
	public static final class drawable {
		public static int action_bar_icon_discard = 2131230810;
		public static int action_bar_icon_settings = 2131230811;
		public static int add_2 = 2131230812;
		public static int add_follow = 2131230813;
		public static int age = 2131230814;
		public static int album_banner_1 = 2131230815;
		public static int album_icon = 2131230816;
		public static int album_loading = 2131230817;
		public static int album_loading_2 = 2131230818;
		public static int alert_album_1 = 2131230819;
		public static int alert_blog_1 = 2131230820;
		public static int alert_close = 2131230821;
		public static int alert_honor_1 = 2131230822;
		public static int alert_video_1 = 2131230823;
		public static int alert_work_1 = 2131230824;
		public static int arrow_down = 2131230825;
		public static int arrow_down_1 = 2131230826;
		public static int arrow_right_1 = 2131230827;
		public static int arrow_right_11 = 2131230828;
		public static int arrow_right_2 = 2131230829;
		public static int attention_address_child = 2131230830;
		public static int attention_local_address = 2131230831;
		public static int attention_myinvitecode = 2131230832;
		public static int attention_myqrcode = 2131230833;
		
		public static int back_left = 2131230836;
		public static int background_item = 2131230837;
		public static int background_new_tag = 2131230838;
		public static int banner_cc_flash = 2131230839;
		public static int banner_discovery = 2131230840;
		public static int banner_k_plan_default = 2131230841;
		public static int banner_kpan_1 = 2131230842;
		public static int banner_link = 2131230843;
		public static int banner_login = 2131230844;
		public static int banner_login_2 = 2131230845;
		public static int banner_login_3 = 2131230846;
		public static int banner_package = 2131230847;
		public static int banner_register = 2131230848;
		public static int banner_register_2 = 2131230849;
		public static int banner_share_cc = 2131230850;
		public static int banner_share_cc_1 = 2131230851;
		public static int banner_t_plan = 2131230852;
		
		public static int bar_friend = 2131230853;
		public static int bar_friend_hl = 2131230854;
		public static int bar_home = 2131230855;
		public static int bar_home_hl = 2131230856;
		public static int bar_me = 2131230857;
		public static int bar_me_hl = 2131230858;
		public static int bar_publish1 = 2131230859;
		public static int bar_update = 2131230860;
		public static int bar_update_hl = 2131230861;
		public static int bg_message = 2131230862;
		public static int bg_pop_album = 2131230863;
		public static int blog_banner_1 = 2131230864;
		public static int bootsplash1 = 2131230865;
		public static int bottom_msg_selected = 2131230866;
		public static int bottom_msg_unselected = 2131230867;
		public static int bq = 2131230868;
		public static int browse_icon_normal = 2131230869;
		public static int btn_back_selector = 2131230870;
		public static int btn_experience = 2131230871;
		public static int btn_experience_h = 2131230872;
		public static int btn_experience_x = 2131230873;
		public static int btnskip = 2131230874;
		public static int btnskip_1 = 2131230875;
		public static int button_back_default = 2131230876;
		public static int button_back_pressed = 2131230877;
		public static int bx_bottom_msg_bg = 2131230878;
		public static int bxfile_arrow_right_normal = 2131230879;
		public static int bxfile_arrow_right_pressed = 2131230880;
		public static int bxfile_file_apk = 2131230881;
		public static int bxfile_file_default_pic = 2131230882;
		public static int bxfile_file_dir = 2131230883;
		public static int bxfile_file_doc = 2131230884;
		public static int bxfile_file_html = 2131230885;
		public static int bxfile_file_icon_download = 2131230886;
		public static int bxfile_file_icon_music = 2131230887;
		public static int bxfile_file_icon_picture = 2131230888;
		public static int bxfile_file_icon_ram = 2131230889;
		public static int bxfile_file_icon_sdcard = 2131230890;
		public static int bxfile_file_icon_video = 2131230891;
		public static int bxfile_file_jpg = 2131230892;
		public static int bxfile_file_mp3 = 2131230893;
		public static int bxfile_file_no_file_record = 2131230894;
		public static int bxfile_file_pdf = 2131230895;
		public static int bxfile_file_ppt = 2131230896;
		public static int bxfile_file_txt = 2131230897;
		public static int bxfile_file_unknow = 2131230898;
		public static int bxfile_file_video = 2131230899;
		public static int bxfile_file_xls = 2131230900;
		public static int bxfile_file_zip = 2131230901;
		public static int bxfile_list_checkbox = 2131230902;
		public static int bxfile_list_checkbox_selected = 2131230903;
		public static int c = 2131230904;
		public static int cacel_cache_1 = 2131230905;
		public static int check_bottom = 2131230906;
		public static int check_bottom2 = 2131230907;
		public static int check_box_x_1 = 2131230908;
		public static int check_box_x_2 = 2131230909;
		public static int check_box_x_3 = 2131230910;
		public static int check_box_x_4 = 2131230911;
		public static int check_box_x_5 = 2131230912;
		public static int check_box_x_6 = 2131230913;
		public static int check_box_x_7 = 2131230914;
		public static int check_box_x_8 = 2131230915;
		public static int check_box_x_9 = 2131230916;
		public static int check_box_x_small = 2131230917;
		public static int check_box_x_small_2 = 2131230918;
		public static int check_box_x_small_3 = 2131230919;
		public static int check_box_x_small_4 = 2131230920;
		public static int check_f_1 = 2131230921;
		public static int check_f_1_1 = 2131230922;
		public static int check_f_2 = 2131230923;
		public static int check_f_5 = 2131230924;
		public static int check_f_7 = 2131230925;
		public static int check_frame = 2131230926;
		public static int check_mask = 2131230927;
		public static int check_pressed = 2131230928;
		public static int check_small = 2131230929;
		public static int check_small_2 = 2131230930;
		public static int check_small_2_2 = 2131230931;
		public static int check_small_2_3 = 2131230932;
		public static int check_small_2_4 = 2131230933;
		public static int check_t_1 = 2131230934;
		public static int check_t_2 = 2131230935;
		public static int check_t_5 = 2131230936;
		public static int check_unpressed = 2131230937;
		public static int checked_small = 2131230938;
		public static int checked_small_1 = 2131230939;
		public static int choice_selected = 2131230940;
		public static int choice_unselected = 2131230941;
		public static int circle_new = 2131230942;
		public static int circle_orange = 2131230943;
		public static int ck_f = 2131230944;
		public static int ck_f1_1 = 2131230945;
		public static int ck_f_6 = 2131230946;
		public static int ck_f_7 = 2131230947;
		public static int ck_f_7_1 = 2131230948;
		public static int ck_f_8 = 2131230949;
		public static int ck_f_8_1 = 2131230950;
		public static int ck_f_8_2 = 2131230951;
		public static int ck_f_9 = 2131230952;
		public static int ck_f_wx = 2131230953;
		public static int ck_modify_price = 2131230954;
		public static int ck_t = 2131230955;
		public static int ck_t1_1 = 2131230956;
		public static int ck_t_11 = 2131230957;
		public static int ck_t_3 = 2131230958;
		public static int ck_t_3_3 = 2131230959;
		public static int ck_t_3_4 = 2131230960;
		public static int ck_t_3_5 = 2131230961;
		public static int ck_t_3_6 = 2131230962;
		public static int ck_t_4 = 2131230963;
		public static int ck_t_5 = 2131230964;
		public static int ck_t_6 = 2131230965;
		public static int ck_t_7 = 2131230966;
		public static int ck_t_7_1 = 2131230967;
		public static int ck_t_7_2 = 2131230968;
		public static int ck_t_8 = 2131230969;
		public static int ck_t_8_1 = 2131230970;
		public static int ck_t_9 = 2131230971;
		public static int ck_t_wx = 2131230972;
		public static int ck_x = 2131230973;
		public static int classmate_logo_1 = 2131230974;
		public static int classmate_menu_1 = 2131230975;
		public static int classmate_menu_2 = 2131230976;
		public static int close_button = 2131230977;
		public static int cloud_package_banner = 2131230978;
		public static int cloud_package_banner_2 = 2131230979;
		public static int cloud_package_banner_3 = 2131230980;
		public static int cloud_package_banner_4 = 2131230981;
		public static int cloud_package_banner_5 = 2131230982;
		public static int cloud_package_banner_6 = 2131230983;
		public static int cloud_package_banner_7 = 2131230984;
		public static int code_square_bg = 2131230985;
		public static int code_square_cc = 2131230986;
		public static int com_facebook_button_icon = 2131230987;
		public static int com_facebook_button_like_icon_selected = 2131230988;
		public static int com_facebook_button_send_icon = 2131230989;
		public static int com_facebook_close = 2131230990;
		public static int com_facebook_profile_picture_blank_portrait = 2131230991;
		public static int com_facebook_profile_picture_blank_square = 2131230992;
		public static int com_facebook_tooltip_black_background = 2131230993;
		public static int com_facebook_tooltip_black_bottomnub = 2131230994;
		public static int com_facebook_tooltip_black_topnub = 2131230995;
		public static int com_facebook_tooltip_black_xout = 2131230996;
		public static int com_facebook_tooltip_blue_background = 2131230997;
		public static int com_facebook_tooltip_blue_bottomnub = 2131230998;
		public static int com_facebook_tooltip_blue_topnub = 2131230999;
		public static int com_facebook_tooltip_blue_xout = 2131231000;
		public static int com_taobao_tae_sdk_simple_toast_bg = 2131231001;
		public static int comment_1 = 2131231002;
		public static int comment_2 = 2131231003;
		public static int comment_2_1 = 2131231004;
		public static int common_input = 2131231005;
		public static int community_banner = 2131231006;
		public static int community_banner_2 = 2131231007;
		public static int community_banner_3 = 2131231008;
		public static int compagin_banner_1 = 2131231009;
		public static int compagin_banner_2 = 2131231010;
		public static int compagin_banner_3 = 2131231011;
		public static int con_main_more = 2131231012;
		public static int control_icon_full_screen_n = 2131231013;
		public static int corner_btn_bg = 2131231014;
		public static int corner_gray_only = 2131231015;
		public static int corner_purple_bg = 2131231016;
		public static int corner_solidblue_only = 2131231017;
		public static int corner_yellow_bg = 2131231018;
		public static int crop_normal = 2131231019;
		public static int crop_pressed = 2131231020;
		public static int default_icon = 2131231021;
		public static int default_icon_blue = 2131231022;
		public static int del = 2131231025;
		public static int del_icon = 2131231026;
		public static int delete_gonggao = 2131231027;
		public static int desk2_pause = 2131231034;
		public static int desk2_play = 2131231035;
		public static int detail_cache_1 = 2131231036;
		public static int detail_delete_1 = 2131231037;
		public static int detail_edit_1 = 2131231038;
		public static int detail_more_1 = 2131231039;
		public static int detail_more_3 = 2131231040;
		public static int detail_more_4 = 2131231041;
		public static int detail_more_5 = 2131231042;
		public static int detail_upload_1 = 2131231043;
		public static int dialog_tip = 2131231044;
		public static int divideline_orderlist = 2131231045;
		public static int document_banner = 2131231046;
		public static int edittext_bg = 2131231047;
		public static int ef_color01 = 2131231048;
		public static int fail = 2131231893;
		public static int favorite_1 = 2131231894;
		public static int favorite_2 = 2131231895;
		public static int fb_default_dev_portrait = 2131231896;
		public static int fb_default_user_portrait = 2131231897;
		public static int fb_dev_reply_bg = 2131231898;
		public static int fb_input_bg = 2131231899;
		public static int fb_msg_tip = 2131231900;
		public static int fb_send_btn_bg = 2131231901;
		public static int fb_send_btn_pressed = 2131231902;
		public static int fb_send_btn_unpressed = 2131231903;
		public static int fb_user_reply_bg = 2131231904;
		public static int fenlei = 2131231905;
		public static int file02 = 2131231906;
		public static int file03 = 2131231907;
		public static int file04 = 2131231908;
		public static int file05 = 2131231909;
		public static int file_banner_2 = 2131231910;
		public static int file_banner_3 = 2131231911;
		public static int file_excel = 2131231912;
		public static int file_excel_1 = 2131231913;
		public static int file_excel_2 = 2131231914;
		public static int file_img_2 = 2131231915;
		public static int file_mp3 = 2131231916;
		public static int file_mp3_1 = 2131231917;
		public static int file_mp3_2 = 2131231918;
		public static int file_other_1 = 2131231919;
		public static int file_other_2 = 2131231920;
		public static int file_pdf = 2131231921;
		public static int file_pdf_1 = 2131231922;
		public static int file_pdf_2 = 2131231923;
		public static int file_ppt = 2131231924;
		public static int file_ppt_1 = 2131231925;
		public static int file_ppt_2 = 2131231926;
		public static int file_txt = 2131231927;
		public static int file_txt_1 = 2131231928;
		public static int file_txt_2 = 2131231929;
		public static int file_video = 2131231930;
		public static int file_video_2 = 2131231931;
		public static int file_word = 2131231932;
		public static int file_word_1 = 2131231933;
		public static int file_word_2 = 2131231934;
		public static int file_zip = 2131231935;
		public static int file_zip_1 = 2131231936;
		public static int file_zip_2 = 2131231937;
		public static int fileexplorer_item_bg = 2131231938;
		public static int filter_selected = 2131231939;
		public static int fliters_normal = 2131231940;
		public static int fliters_pressed = 2131231941;
		public static int focus_focus_failed = 2131231942;
		public static int focus_focused = 2131231943;
		public static int focus_focusing = 2131231944;
		public static int friend_banner_1 = 2131231945;
		public static int friend_bg = 2131231946;
		public static int friend_check = 2131231947;
		public static int friend_close = 2131231948;
		public static int friend_comment_1 = 2131231949;
		public static int friend_copy = 2131231950;
		public static int friend_message = 2131231951;
		public static int friend_pu1 = 2131231952;
		public static int friend_qq = 2131231953;
		public static int friend_save = 2131231954;
		public static int friend_search = 2131231955;
		public static int friend_weibo = 2131231956;
		public static int friend_weixin = 2131231957;
		public static int grid_select_state = 2131231958;
		public static int head_bg = 2131231959;
		public static int home_comment = 2131231960;
		public static int home_file = 2131231961;
		public static int home_forward = 2131231962;
		public static int home_kongjian = 2131231963;
		public static int home_link = 2131231964;
		public static int home_location = 2131231965;
	}
	public static final class dimen {
		public static int LargeTextSize = 2131165184;
		public static int LargerTextSize = 2131165185;
		public static int LargestTextSize = 2131165186;
		public static int SmallTextSize = 2131165187;
		public static int SmallerTextSize = 2131165188;
		public static int SmallestTextSize = 2131165189;
		public static int actionsheet_cancel_button_margin_top = 2131165265;
		public static int actionsheet_content_divider = 2131165266;
		public static int actionsheet_content_padding = 2131165267;
		public static int actionsheet_content_txt_size = 2131165268;
		public static int actionsheet_title_txt_size = 2131165269;
		public static int activity_horizontal_margin = 2131165270;
		public static int activity_vertical_margin = 2131165271;
		public static int album_item_file_num_size = 2131165272;
		public static int album_item_folder_name_size = 2131165273;
		public static int album_item_image_mr = 2131165274;
		public static int album_item_image_size = 2131165275;
		public static int alphabet_size = 2131165276;
		public static int chat_maxwidth = 2131165280;
		public static int comment_time_sp = 2131165281;
		public static int contact_list_padding = 2131165289;
		public static int default_circle_indicator_radius = 2131165290;
		public static int default_circle_indicator_stroke_width = 2131165291;
		public static int default_line_indicator_gap_width = 2131165292;
		public static int default_line_indicator_line_width = 2131165293;
		public static int default_line_indicator_stroke_width = 2131165294;
		public static int default_title_indicator_clip_padding = 2131165295;
		public static int default_title_indicator_footer_indicator_height = 2131165296;
		public static int default_title_indicator_footer_indicator_underline_padding = 2131165297;
		public static int default_title_indicator_footer_line_height = 2131165298;
		public static int default_title_indicator_footer_padding = 2131165299;
		public static int default_title_indicator_text_size = 2131165300;
		public static int default_title_indicator_title_padding = 2131165301;
		public static int default_title_indicator_top_padding = 2131165302;
		public static int description_line = 2131165303;
		public static int description_line2 = 2131165304;
		public static int display_image_iv_mr = 2131165351;
		public static int display_image_iv_mt = 2131165352;
		public static int dm_1 = 2131165353;
		public static int dp_1 = 2131165354;
		public static int dp_10 = 2131165355;
		public static int dp_100dp = 2131165356;
		public static int dp_12dp = 2131165357;
		public static int dp_130dp = 2131165358;
		public static int dp_150 = 2131165359;
		public static int dp_153dp = 2131165360;
		public static int dp_162dp = 2131165361;
		public static int dp_2 = 2131165362;
		public static int dp_208 = 2131165363;
		public static int dp_3 = 2131165364;
		public static int dp_30 = 2131165365;
		public static int dp_4 = 2131165366;
		public static int dp_5 = 2131165367;
		public static int dp_6 = 2131165368;
		public static int dp_68dp = 2131165369;
		public static int dp_7 = 2131165370;
		public static int dp_8 = 2131165371;
		public static int dp_9 = 2131165372;
		public static int dp_bottom_15 = 2131165373;
		public static int dp_bottom_20_4 = 2131165374;
		public static int dp_head_65 = 2131165375;
		public static int dp_icute_h = 2131165376;
		public static int dp_icute_w = 2131165377;
		public static int dp_left_15 = 2131165378;
		public static int dp_left_3 = 2131165379;
		public static int dp_left_39 = 2131165380;
		public static int dp_line_bottom = 2131165381;
		public static int dp_line_bottom_2 = 2131165382;
		public static int dp_line_left = 2131165383;
		public static int dp_top_15_2 = 2131165384;
		public static int dp_top_26_1 = 2131165385;
		public static int dp_top_645 = 2131165386;
		public static int dp_year_bottom = 2131165387;
		public static int dp_year_bottom_2 = 2131165388;
		public static int dp_year_left = 2131165389;
		public static int dp_year_top = 2131165390;
		public static int dp_year_top_2 = 2131165391;
		public static int file_margin_left = 2131165395;
		public static int file_margin_right = 2131165396;
		public static int file_max_height = 2131165397;
		public static int file_max_height_165 = 2131165398;
		public static int file_num_mb = 2131165399;
		public static int folder_name_tv_mt = 2131165400;
		public static int font_size_default = 2131165401;
		public static int font_size_description = 2131165402;
		public static int font_size_new_tag = 2131165403;
		public static int font_size_title = 2131165404;
		public static int font_sp_11_5 = 2131165405;
		public static int fz_147sp = 2131165406;
		public static int half_padding = 2131165407;
		public static int height_list = 2131165410;
		public static int iamge_gv_item_m = 2131165418;
		public static int image_edit_text_padding = 2131165419;
		public static int image_edit_text_size = 2131165420;
		public static int kids_list_height = 2131165427;
		public static int line_default = 2131165428;
		public static int link_description_sp = 2131165429;
		public static int margin_default = 2131165430;
		public static int margin_setting = 2131165431;
		public static int mcam_action_icon_size = 2131165432;
		public static int mcam_action_icon_size_smaller = 2131165433;
		public static int mcam_action_icon_size_smaller2 = 2131165434;
		public static int mcam_action_tv = 2131165435;
		public static int mcam_content_inset = 2131165436;
		public static int mcam_content_inset_less = 2131165437;
		public static int mcam_regular_content_fontsize = 2131165438;
		public static int mcam_regular_title_fontsize = 2131165439;
		public static int mcam_toolbar_elevation = 2131165440;
		public static int more_name_size = 2131165441;
		public static int msg_pop_width = 2131165447;
		public static int notif_voice_height = 2131165496;
		public static int notif_voice_width = 2131165497;
		public static int padding_default = 2131165513;
		public static int padding_image = 2131165514;
		public static int padding_new_tag = 2131165515;
		public static int password_left = 2131165516;
		public static int photo_select_number_pl = 2131165517;
		public static int publish_input_height = 2131165518;
		public static int radius_default = 2131165519;
		public static int right_button_height = 2131165520;
		public static int select_image_cancle_bt = 2131165521;
		public static int select_image_item_height = 2131165522;
		public static int select_image_item_mrl = 2131165523;
		public static int select_image_item_mtb = 2131165524;
		public static int select_image_title_height = 2131165525;
		public static int shadow_width = 2131165526;
		public static int size_list_image = 2131165527;
		public static int slidingmenu_offset = 2131165528;
		public static int standard_padding = 2131165529;
		public static int standard_spacing = 2131165530;
		public static int thumb_height = 2131165535;
		public static int thumb_height_1 = 2131165536;
		public static int thumb_height_2 = 2131165537;
		public static int thumb_width = 2131165538;
		public static int thumb_width_1 = 2131165539;
		public static int thumb_width_2 = 2131165540;
		public static int title_147 = 2131165541;
		public static int title_detail_sp = 2131165542;
		public static int title_height = 2131165543;
		public static int title_layout_height = 2131165544;
		public static int title_show_sp = 2131165545;
		public static int title_show_work_sp = 2131165546;
		public static int title_sp = 2131165547;
		public static int umeng_fb_item_content_size = 2131165556;
		public static int umeng_fb_item_height = 2131165557;
		public static int umeng_fb_item_line_height = 2131165558;
		public static int umeng_fb_item_time_size = 2131165559;
		public static int umeng_fb_normal_size = 2131165560;
		public static int umeng_fb_record_btn_text_size = 2131165561;
		public static int umeng_fb_spinner_padding_left = 2131165562;
		public static int umeng_socialize_pad_window_height = 2131165563;
		public static int umeng_socialize_pad_window_width = 2131165564;
		public static int view_10dp = 2131165565;
		public static int view_20dp = 2131165566;
		public static int view_26dp = 2131165567;
		public static int view_36dp = 2131165568;
		public static int view_40dp = 2131165569;
		public static int view_4dp = 2131165570;
		public static int view_60dp = 2131165571;
		
		public static int view_6dp = 2131165572;
		public static int view_8dp = 2131165573;

		private dimen() {}
	}
	public static final class id {

		public static int mine_collect_text = 0x7f09048c;
		public static int mine_communicate = 0x7f09048d;
		public static int mine_communicate_num = 0x7f09048e;
		public static int mine_communicate_text = 0x7f09048f;
		public static int mine_contacts = 0x7f090490;
		public static int mine_contacts_text = 0x7f090491;
		public static int mine_grade = 0x7f090492;
		public static int mine_honour = 0x7f090493;
		public static int mine_honour_num = 0x7f090494;
		public static int mine_honour_text = 0x7f090495;
		public static int mine_image_view = 0x7f090496;
		public static int mine_link = 0x7f090497;
		public static int mine_link_num = 0x7f090498;
		public static int mine_link_text = 0x7f090499;
		public static int mine_name = 0x7f09049a;
		public static int mine_one = 0x7f09049b;
		public static int mine_package = 0x7f09049c;
		public static int mine_package_num = 0x7f09049d;
		public static int mine_package_text = 0x7f09049e;
		public static int mine_photo = 0x7f09049f;
		public static int mine_photo_num = 0x7f0904a0;
		public static int mine_photo_text = 0x7f0904a1;
		public static int mine_resources = 0x7f0904a2;
		public static int mine_resources_num = 0x7f0904a3;
		public static int mine_resources_text = 0x7f0904a4;
		public static int mine_school = 0x7f0904a5;
		public static int mine_school_line = 0x7f0904a6;
		public static int mine_title = 0x7f0904a7;
		public static int mine_title_text = 0x7f0904a8;
		public static int mine_two = 0x7f0904a9;
		public static int mine_upload = 0x7f0904aa;
		public static int mine_video = 0x7f0904ab;
		public static int mine_video_num = 0x7f0904ac;
		public static int mine_video_text = 0x7f0904ad;
		public static int mine_works = 0x7f0904ae;
		public static int mine_works_num = 0x7f0904af;
		public static int mine_works_text = 0x7f0904b0;
		public static int minutePicker = 0x7f0904b2;
		public static int mirror = 0x7f0904b3;
		public static int miv = 0x7f0904b4;
		public static int mlv = 0x7f0904b5;
		public static int mobile = 0x7f0904b6;
		public static int modify_btn = 0x7f0904b7;
		public static int more = 0x7f0904b8;
		public static int msgCount = 0x7f0904b9;
		public static int my_friend_back = 0x7f0904bd;
		public static int my_friend_confirm = 0x7f0904be;
		public static int my_friend_password = 0x7f0904bf;
		public static int my_friend_phone = 0x7f0904c0;
		public static int my_friend_qq = 0x7f0904c1;
		public static int my_friend_weixin = 0x7f0904c2;
		public static int my_message_back = 0x7f0904c3;
		public static int name = 0x7f0904c4;
		public static int name2 = 0x7f0904c5;
		public static int never_display = 0x7f0904c8;
		public static int new_friend_icon = 0x7f0904c9;
		public static int new_friend_name = 0x7f0904ca;
		public static int new_friend_type = 0x7f0904cb;
		public static int new_friends_title = 0x7f0904cc;
		public static int new_list_friends = 0x7f0904cd;
		public static int nick_name = 0x7f0904ce;
		public static int no_data = 0x7f0904cf;
		public static int no_result = 0x7f0904d0;
		public static int nodata = 0x7f0904d1;
		public static int none = 0x7f0904d2;
		public static int normal = 0x7f0904d3;
		public static int notification_large_icon = 0x7f0904d5;
		public static int notification_small_icon = 0x7f0904d8;
		public static int notification_text = 0x7f0904d9;
		public static int notification_title = 0x7f0904da;
		public static int now_experience = 0x7f0904db;
		public static int ok = 0x7f0904de;
		public static int onDown = 0x7f0904df;
		public static int onLongPress = 0x7f0904e0;
		public static int onMove = 0x7f0904e1;
		public static int open_graph = 0x7f0904e2;
		public static int orderlist = 0x7f0904e3;
		public static int orderlist_ll = 0x7f0904e4;
		public static int packages = 0x7f0904e6;
		public static int paddingview = 0x7f0904e8;
		public static int page = 0x7f0904e9;
		public static int parentview = 0x7f0904ee;
		public static int password_1 = 0x7f0904ef;
		public static int password_2 = 0x7f0904f0;
		public static int person_bottom = 0x7f0904f2;
		public static int person_image = 0x7f0904f3;
		public static int person_layout = 0x7f0904f4;
		public static int person_text = 0x7f0904f5;
		public static int phone = 0x7f0904f6;
		public static int photo = 0x7f0904f7;
		public static int photo_play = 0x7f0904f8;
		public static int photo_progress_bar = 0x7f0904f9;
		public static int platform = 0x7f0904fb;
		public static int pop_gender_title_tv = 0x7f0904fc;
		public static int popubwindow_ok_content_tv = 0x7f0904fd;
		public static int popubwindow_ok_ok_tv = 0x7f0904fe;
		public static int popubwindow_ok_title_tv = 0x7f0904ff;
		public static int praiseCount = 0x7f090500;
		public static int price_1 = 0x7f090501;
		public static int price_2 = 0x7f090502;
		public static int private_line = 0x7f090503;
		public static int progress = 0x7f090504;
		public static int progressBar1 = 0x7f090505;
		public static int progress_bar_parent = 0x7f090506;
		public static int public_all_view = 0x7f090509;
		public static int publish = 0x7f09050a;
		public static int publish_image = 0x7f09050b;
		public static int publish_layout = 0x7f09050c;
		public static int pull_to_refresh_scrollview = 0x7f090513;
		public static int push_time = 0x7f090524;
		public static int quanyi1 = 0x7f090525;
		public static int quanyi1_2 = 0x7f090526;
		public static int quanyi2_1 = 0x7f090527;
		public static int quanyi3_1 = 0x7f090528;
		public static int quanyi4_1 = 0x7f090529;
		public static int quanyi5_1 = 0x7f09052a;
		public static int quanyi5_1_2 = 0x7f09052b;
		public static int quanyi6_1 = 0x7f09052c;
		public static int quanyi6_1_2 = 0x7f09052d;
		public static int radioButton = 0x7f09052f;
		public static int radioButton1 = 0x7f090530;
		public static int radioButton2 = 0x7f090531;
		public static int radioButton21_1 = 0x7f090532;
		public static int radioButton21_2 = 0x7f090533;
		public static int radioButton22_1 = 0x7f090534;
		public static int radioButton22_2 = 0x7f090535;
		public static int radioButton23_1 = 0x7f090536;
		public static int radioButton23_2 = 0x7f090537;
		public static int radioButton2_1 = 0x7f090538;
		public static int radioButton2_2 = 0x7f090539;
		public static int radioButton2_2_1 = 0x7f09053a;
		public static int radioButton2_2_2 = 0x7f09053b;
		public static int radioButton2_3 = 0x7f09053c;
		public static int radioButton2_4 = 0x7f09053d;
		public static int radioButton2_5 = 0x7f09053e;
		public static int radioButton2_5_2 = 0x7f09053f;
		public static int radioButton2_6 = 0x7f090540;
		public static int radioButton2_6_2 = 0x7f090541;
		public static int radioButton2_7 = 0x7f090542;
		public static int radioButton2_8 = 0x7f090543;
		public static int radioButton2_video_1 = 0x7f090544;
		public static int radioButton2_video_2 = 0x7f090545;
		public static int radioButton2_video_3 = 0x7f090546;
		public static int radioButton2_video_4 = 0x7f090547;
		public static int radioButton2_video_5 = 0x7f090548;
		public static int radioButton2_video_5_1 = 0x7f090549;
		public static int radioButton2_video_5_2 = 0x7f09054a;
		public static int radioButton2_video_5_3 = 0x7f09054b;
		public static int radioButton2_video_5_4 = 0x7f09054c;
		public static int radioButton3 = 0x7f09054d;
		public static int radioButton3_1 = 0x7f09054e;
		public static int radioButton3_2 = 0x7f09054f;
		public static int radioButton4 = 0x7f090550;
		public static int radioButton4_1 = 0x7f090551;
		public static int radioButton4_1_1 = 0x7f090552;
		public static int radioButton4_2 = 0x7f090553;
		public static int radioButton4_2_1 = 0x7f090554;
		public static int radioButton5 = 0x7f090555;
		public static int radioButton5_1 = 0x7f090556;
		public static int radioButton5_2 = 0x7f090557;
		public static int radioButton6_1 = 0x7f090558;
		public static int radioButton6_2 = 0x7f090559;
		public static int radioButtonCode = 0x7f09055a;
		public static int radioButtonCommunity = 0x7f09055b;
		public static int radioButtonCompaign = 0x7f09055c;
		public static int radioButtonFriend = 0x7f09055d;
		public static int radioButtonLink = 0x7f09055e;
		public static int radioButtonOpen = 0x7f09055f;
		public static int radioButtonResource = 0x7f090560;
		public static int radioButtonResourceSquare = 0x7f090561;
		public static int radioButtonSelf = 0x7f090562;
		public static int radioButtonSet1 = 0x7f090563;
		public static int radioButtonSet2 = 0x7f090564;
		public static int radioButtonSquare = 0x7f090565;
		public static int radioButtonWebchat = 0x7f090566;
		public static int radioGroup = 0x7f090567;
		public static int radioGroup2 = 0x7f090568;
		public static int radioGroup21_1 = 0x7f090569;
		public static int radioGroup22_1 = 0x7f09056a;
		public static int radioGroup23_1 = 0x7f09056b;
		public static int radioGroup3 = 0x7f09056c;
		public static int radioGroup4 = 0x7f09056d;
		public static int radioGroup5 = 0x7f09056e;
		public static int radioGroup6 = 0x7f09056f;
		public static int radioGroupSet = 0x7f090570;
		public static int radioGroupVideo = 0x7f090571;
		public static int radio_last = 0x7f090572;
		public static int radio_name = 0x7f090573;
		public static int rate_progress_bar = 0x7f090574;
		public static int ratio_list_group = 0x7f090575;
		public static int rd_group = 0x7f090576;
		public static int rd_rank_month = 0x7f090577;
		public static int rd_rank_year = 0x7f090578;
		public static int real_tab_content = 0x7f090579;
		public static int recipient_name = 0x7f09057a;
		public static int recordInfo = 0x7f09057b;
		public static int record_progress = 0x7f09057c;
		public static int record_tv = 0x7f09057d;
		public static int recorder_cancel = 0x7f09057e;
		public static int recorder_facing = 0x7f09057f;
		public static int recorder_flash = 0x7f090580;
		public static int recorder_videobtn = 0x7f090581;
		public static int recorder_view = 0x7f090582;
		public static int recording_layout = 0x7f090583;
		public static int recyclerView = 0x7f090584;
		public static int recyclerview_sharelovedelete = 0x7f090585;
		public static int refresh_divider = 0x7f090586;
		public static int refresh_icon = 0x7f090587;
		public static int refresh_loading = 0x7f090588;
		public static int refresh_text = 0x7f090589;
		public static int reg_area = 0x7f09058a;
		public static int reg_btn = 0x7f09058b;
		public static int reg_code = 0x7f09058c;
		public static int reg_code2 = 0x7f09058d;
		public static int reg_mobile = 0x7f09058e;
		public static int reg_mobile2 = 0x7f09058f;
		public static int reg_name = 0x7f090590;
		public static int reg_password = 0x7f090591;
		public static int reg_password2 = 0x7f090592;
		public static int reg_title = 0x7f090593;
		public static int register = 0x7f090594;
		public static int register_back = 0x7f090595;
		public static int register_code = 0x7f090596;
		public static int register_confirm = 0x7f090597;
		public static int register_get_code = 0x7f090598;
		public static int register_mobile = 0x7f090599;
		public static int register_name = 0x7f09059a;
		public static int register_password = 0x7f09059b;
		public static int register_re_get_code = 0x7f09059c;
		public static int register_title = 0x7f09059d;
		public static int relative_type = 0x7f09059e;
		public static int remain1 = 0x7f09059f;
		public static int remark = 0x7f0905a0;
		public static int remark_num = 0x7f0905a1;
		public static int repeat = 0x7f0905a2;
		public static int replayiv = 0x7f0905a3;
		public static int replayll = 0x7f0905a4;
		public static int replayorloading = 0x7f0905a5;
		public static int reveal = 0x7f0905a6;
		public static int right = 0x7f0905a7;
		public static int right_icon = 0x7f0905a8;
		public static int right_line = 0x7f0905a9;
		public static int riv_icon = 0x7f0905ab;
		public static int rl01 = 0x7f0905ac;
		public static int rlImgBottom = 0x7f0905ad;
		public static int rlTitle = 0x7f0905ae;
		public static int rl_file_desc = 0x7f0905af;
		public static int rl_pay_wx = 0x7f0905b0;
		public static int rl_pay_zfb = 0x7f0905b1;
		public static int rogerthat = 0x7f0905b2;
		public static int role = 0x7f0905b3;
		public static int root = 0x7f0905b4;
		public static int root_view = 0x7f0905b5;
		public static int rotate_bar = 0x7f0905b7;
		public static int rp = 0x7f0905b8;
		public static int sapce_current = 0x7f0905b9;
		public static int sapce_dateline = 0x7f0905ba;
		public static int save = 0x7f0905bb;
		public static int saveCount = 0x7f0905bc;
		public static int save_img = 0x7f0905be;
		public static int school = 0x7f0905c1;
		public static int school_name = 0x7f0905c2;
		public static int scrollView = 0x7f0905c7;
		public static int scroll_view = 0x7f0905c8;
		public static int scrollview = 0x7f0905ca;
		public static int search = 0x7f0905cb;
		public static int search_back = 0x7f0905cc;
		public static int search_title_content_et = 0x7f0905d6;
		public static int search_title_greenline = 0x7f0905d7;
		public static int search_title_search_icon = 0x7f0905d8;
		public static int seekbar = 0x7f0905da;
		public static int send = 0x7f0905dd;
		public static int sender_name = 0x7f0905de;
		public static int set = 0x7f0905df;
		public static int set_content = 0x7f0905e0;
		public static int set_friend_mobile = 0x7f0905e1;
		public static int set_friend_name = 0x7f0905e2;
		public static int set_friend_password = 0x7f0905e3;
		public static int sgvPhotoList = 0x7f0905e4;
		public static int share = 0x7f0905e5;
		public static int shareCount = 0x7f0905e6;
		public static int share_qq = 0x7f0905e7;
		public static int share_weibo = 0x7f0905e8;
		public static int share_weixin = 0x7f0905e9;
		public static int share_weixin_circle = 0x7f0905ea;
		public static int sharelovedelete_empty = 0x7f0905eb;
		public static int sheetList = 0x7f0905ec;
		public static int shrink = 0x7f0905f1;
		public static int shuanyi = 0x7f0905f2;
		public static int shuanyi1_1 = 0x7f0905f3;
		public static int shuanyi1_1_2 = 0x7f0905f4;
		public static int shuanyi1_2 = 0x7f0905f5;
		public static int shuanyi2_1 = 0x7f0905f6;
		public static int shuanyi2_2 = 0x7f0905f7;
		public static int shuanyi2_3 = 0x7f0905f8;
		public static int shuanyi3_1 = 0x7f0905f9;
		public static int shuanyi3_1_1 = 0x7f0905fa;
		public static int shuanyi3_1_2 = 0x7f0905fb;
		public static int shuanyi3_2 = 0x7f0905fc;
		public static int shuanyi3_3 = 0x7f0905fd;
		public static int shuanyi4_1 = 0x7f0905fe;
		public static int shuanyi4_1_2 = 0x7f0905ff;
		public static int shuanyi4_2 = 0x7f090600;
		public static int shuanyi5_1 = 0x7f090601;
		public static int shuanyi5_1_2 = 0x7f090602;
		public static int shuanyi5_2 = 0x7f090603;
		public static int shuanyi5_2_1 = 0x7f090604;
		public static int shuanyi5_2_2 = 0x7f090605;
		public static int shuanyi6_1 = 0x7f090606;
		public static int shuanyi6_2 = 0x7f090607;
		public static int shuanyi7_1 = 0x7f090608;
		public static int shuanyi7_2 = 0x7f090609;
		public static int sideBar = 0x7f09060a;
		public static int sidebar = 0x7f09060b;
		public static int skip_bar = 0x7f09060c;
		public static int skip_link_url = 0x7f09060d;
		public static int small = 0x7f09060e;
		public static int sort = 0x7f090614;
		public static int source = 0x7f090615;
		public static int source_line = 0x7f090616;
		public static int space_type = 0x7f090617;
		public static int space_version = 0x7f090618;
		public static int spinner = 0x7f09061a;
		public static int spinner_1 = 0x7f09061b;
		public static int spinner_2 = 0x7f09061c;
		public static int spinner_link = 0x7f09061d;
		public static int spinner_link_p = 0x7f09061e;
		public static int spinner_link_p_2 = 0x7f09061f;
		public static int spinner_link_p_3 = 0x7f090620;
		public static int square_bottom = 0x7f090624;
		public static int square_bottom_1 = 0x7f090625;
		public static int square_image = 0x7f090626;
		public static int square_image_2 = 0x7f090627;
		public static int square_image_3 = 0x7f090628;
		public static int square_layout2 = 0x7f090629;
		public static int square_text_2 = 0x7f09062a;
		public static int square_text_3 = 0x7f09062b;
		public static int standard = 0x7f09062f;
		public static int start_date = 0x7f090631;
		public static int status = 0x7f090632;
		public static int status_iv = 0x7f090634;
		public static int status_tv = 0x7f090635;
		public static int status_tv2 = 0x7f090636;
		public static int status_tv_time = 0x7f090637;
		public static int status_tv_tips = 0x7f090638;
		public static int stickers_list = 0x7f090639;
		public static int stickers_type_list = 0x7f09063a;
		public static int str_wx_bind_refresh = 0x7f09063b;
		public static int str_wx_unbind = 0x7f09063c;
		public static int stub_othertype = 0x7f09063e;
		public static int subject = 0x7f09063f;
		public static int submit_status = 0x7f090642;
		public static int submit_total = 0x7f090643;
		public static int surfaceview = 0x7f090644;
		public static int switch_notify = 0x7f090645;
		public static int switch_shake = 0x7f090646;
		public static int switch_title = 0x7f090647;
		public static int switch_user = 0x7f090648;
		public static int switch_user_icon = 0x7f090649;
		public static int switch_user_icon_layout = 0x7f09064a;
		public static int switch_user_name = 0x7f09064b;
		public static int switch_voice = 0x7f09064c;
		public static int table_content = 0x7f09064e;
		public static int table_head = 0x7f09064f;
		public static int table_view_1 = 0x7f090650;
		public static int table_view_2 = 0x7f090651;
		public static int tempImageView = 0x7f090655;
		public static int text = 0x7f090656;
		public static int textView1 = 0x7f09065b;
		public static int textView2 = 0x7f09065c;
		public static int textView3 = 0x7f09065d;
		public static int textView4 = 0x7f09065e;
		public static int textView5 = 0x7f09065f;
		public static int textView6 = 0x7f090660;
		public static int textView7 = 0x7f090661;
		public static int textView8 = 0x7f090662;
		public static int textViewExit = 0x7f090663;
		public static int textview1 = 0x7f090668;
		public static int textview2 = 0x7f090669;
		public static int textview3 = 0x7f09066a;
		public static int textview311_3 = 0x7f09066b;
		public static int textview31_3 = 0x7f09066c;
		public static int textview32_3 = 0x7f09066d;
		public static int textview33_3 = 0x7f09066e;
		public static int textview34_3 = 0x7f09066f;
		public static int textview3_3 = 0x7f090670;
		public static int textview4 = 0x7f090671;
		public static int textview4_3 = 0x7f090672;
		public static int textview5 = 0x7f090673;
		public static int textview5_1_3 = 0x7f090674;
		public static int textview5_3 = 0x7f090675;
		public static int textview6 = 0x7f090676;
		public static int textview6_3 = 0x7f090677;
		public static int textview_1 = 0x7f090678;
		public static int textview_2 = 0x7f090679;
		public static int textview_3 = 0x7f09067a;
		public static int textview_4 = 0x7f09067b;
		public static int textview_5 = 0x7f09067c;
		public static int textview_6 = 0x7f09067d;
		public static int textview_7 = 0x7f09067e;
		public static int textview_anonymous = 0x7f09067f;
		public static int textview_end = 0x7f090680;
		public static int textview_select_folder = 0x7f090681;
		public static int textview_start = 0x7f090682;
		public static int textview_title2 = 0x7f090683;
		public static int tfsize = 0x7f090684;
		public static int tfsize2 = 0x7f090685;
		public static int time = 0x7f090686;
		public static int time_start = 0x7f090687;
		public static int tip = 0x7f090688;
		public static int tip1 = 0x7f090689;
		public static int tip_1 = 0x7f09068a;
		public static int tip_2 = 0x7f09068b;
		public static int tip_3 = 0x7f09068c;
		public static int tip_4 = 0x7f09068d;
		public static int tip_message = 0x7f09068e;
		public static int tip_message2 = 0x7f09068f;
		public static int tips = 0x7f090690;
		public static int tips1 = 0x7f090691;
		public static int title = 0x7f090692;
		public static int title1 = 0x7f090693;
		public static int title2 = 0x7f090694;
		public static int toast_icon = 0x7f090697;
		public static int toast_text = 0x7f090698;
		public static int tools = 0x7f090699;
		public static int top = 0x7f09069a;
		public static int total = 0x7f09069c;
		public static int total_fee = 0x7f09069d;
		public static int total_sum = 0x7f09069e;
		public static int total_sum2 = 0x7f09069f;
		public static int tradeid = 0x7f0906a1;
		public static int triangle = 0x7f0906a7;
		public static int tv = 0x7f0906a8;
		public static int tv1 = 0x7f0906a9;
		public static int tv2 = 0x7f0906aa;
		public static int tv4 = 0x7f0906ab;
		public static int tvAdd = 0x7f0906ac;
		public static int tvAdd1 = 0x7f0906ad;
		public static int tvAdd2 = 0x7f0906ae;
		public static int tvAddFriend = 0x7f0906af;
		public static int tvAddMember = 0x7f0906b0;
		public static int tvAlbumCount = 0x7f0906b1;
		public static int tvAlbumName = 0x7f0906b2;
		public static int tvAlbumPriva = 0x7f0906b3;
		public static int tvAlbumPrivate = 0x7f0906b4;
		public static int tvBack = 0x7f0906b5;
		public static int tvBox = 0x7f0906b6;
		public static int tvCache = 0x7f0906b7;
		public static int tvCancel = 0x7f0906b8;
		public static int tvCenter = 0x7f0906b9;
		public static int tvChidTime = 0x7f0906ba;
		public static int tvClassic = 0x7f0906bb;
		public static int tvClear = 0x7f0906bc;
		public static int tvClose = 0x7f0906bd;
		public static int tvCode = 0x7f0906be;
		public static int tvCollect = 0x7f0906bf;
		public static int tvComment = 0x7f0906c0;
		public static int tvComment2 = 0x7f0906c1;
		public static int tvCompaign = 0x7f0906c2;
		public static int tvCompaignCode = 0x7f0906c3;
		public static int tvConfirm = 0x7f0906c4;
		public static int tvContact = 0x7f0906c5;
		public static int tvCopy = 0x7f0906c6;
		public static int tvCopyUrl = 0x7f0906c7;
		public static int tvCount = 0x7f0906c8;
		public static int tvCreate = 0x7f0906c9;
		public static int tvCut = 0x7f0906ca;
		public static int tvDate = 0x7f0906cb;
		public static int tvDateTime = 0x7f0906cc;
		public static int tvDateTime2 = 0x7f0906cd;
		public static int tvDateTimeEnd = 0x7f0906ce;
		public static int tvDateTimeStart = 0x7f0906cf;
		public static int tvDateTimelockIn = 0x7f0906d0;
		public static int tvDay = 0x7f0906d1;
		public static int tvDel = 0x7f0906d2;
		public static int tvDelAlbum = 0x7f0906d3;
		public static int tvDelComment = 0x7f0906d4;
		public static int tvDelImg = 0x7f0906d5;
		public static int tvDelay = 0x7f0906d6;
		public static int tvDelete = 0x7f0906d7;
		public static int tvDetail = 0x7f0906d8;
		public static int tvDetailRight = 0x7f0906d9;
		public static int tvDocumentManager = 0x7f0906da;
		public static int tvDownload = 0x7f0906db;
		public static int tvEdit = 0x7f0906dc;
		public static int tvEditAlbum = 0x7f0906dd;
		public static int tvEditContent = 0x7f0906de;
		public static int tvEditImg = 0x7f0906df;
		public static int tvEditRemark = 0x7f0906e0;
		public static int tvEmptyDesc = 0x7f0906e1;
		public static int tvEnd = 0x7f0906e2;
		public static int tvEntry = 0x7f0906e3;
		public static int tvEsmatedIncome = 0x7f0906e4;
		public static int tvExpirAt = 0x7f0906e5;
		public static int tvFileName = 0x7f0906e6;
		public static int tvFilterName = 0x7f0906e7;
		public static int tvFlashUpload = 0x7f0906e8;
		public static int tvFolderName = 0x7f0906e9;
		public static int tvFollow = 0x7f0906ea;
		public static int tvForward = 0x7f0906eb;
		public static int tvFsize = 0x7f0906ec;
		public static int tvGive = 0x7f0906ed;
		public static int tvHidden = 0x7f0906ee;
		public static int tvHonorDesc = 0x7f0906ef;
		public static int tvHonorSammy = 0x7f0906f0;
		public static int tvHonorTime = 0x7f0906f1;
		public static int tvHonorTitle = 0x7f0906f2;
		public static int tvIgnore = 0x7f0906f3;
		public static int tvImagesNum = 0x7f0906f4;
		public static int tvImagesfsize = 0x7f0906f5;
		public static int tvImgDesc = 0x7f0906f6;

        public static int tv_tplan_tips = 0x7f0908d9;
        public static int tv_traffic = 0x7f0908da;
        public static int tv_type = 0x7f0908db;
        public static int tv_type_1 = 0x7f0908dc;
        public static int tv_type_2 = 0x7f0908dd;
        public static int tv_unbind = 0x7f0908de;
        public static int tv_unread_message = 0x7f0908df;
        public static int tv_upload = 0x7f0908e0;
        public static int tv_upload_photo = 0x7f0908e1;
        public static int tv_upload_time = 0x7f0908e2;
        public static int tv_user_total = 0x7f0908e3;
        public static int tv_username1 = 0x7f0908e4;
        public static int tv_video_4 = 0x7f0908e5;
        public static int tv_video_5 = 0x7f0908e6;
        public static int tv_video_copy = 0x7f0908e7;
        public static int tv_video_num = 0x7f0908e8;
        public static int tv_video_num_1 = 0x7f0908e9;
        public static int tv_view = 0x7f0908ea;
        public static int tv_view_count = 0x7f0908eb;
        public static int tv_vip_month = 0x7f0908ec;
        public static int tv_vip_name = 0x7f0908ed;
        public static int tv_vip_price = 0x7f0908ee;
        public static int tv_withdraw = 0x7f0908ef;
        public static int tv_withdraw_balance = 0x7f0908f0;
        public static int tv_work_1 = 0x7f0908f1;
        public static int tv_work_tips = 0x7f0908f2;
        public static int tv_wx_bind_status = 0x7f0908f3;
        public static int tv_year = 0x7f0908f4;
        public static int tvcommunity = 0x7f0908f5;
        public static int tvcompaign = 0x7f0908f6;
        public static int tvcurrenttime = 0x7f0908f7;
        public static int tvfsize = 0x7f0908f8;
        public static int tvleft = 0x7f0908f9;
        public static int tvname = 0x7f0908fa;
        public static int tvname2 = 0x7f0908fb;
        public static int tvsortCreatat = 0x7f0908fc;
        public static int tvsortName = 0x7f0908fd;
        public static int tvsortUsed = 0x7f0908fe;
        public static int tvsource = 0x7f0908ff;
        public static int tvtitle = 0x7f090900;
        public static int tvtotaltime = 0x7f090901;
        public static int two_tab_content = 0x7f090902;
        public static int type = 0x7f090903;
        public static int umeng_common_icon_view = 0x7f090930;
        public static int umeng_common_notification = 0x7f090931;
        public static int umeng_common_notification_controller = 0x7f090932;
        public static int umeng_common_progress_bar = 0x7f090933;
        public static int umeng_common_progress_text = 0x7f090934;
        public static int umeng_common_rich_notification_cancel = 0x7f090935;
        public static int umeng_common_rich_notification_continue = 0x7f090936;
        public static int umeng_common_title = 0x7f090937;
        public static int umeng_socialize_follow = 0x7f09093d;
        public static int umeng_socialize_follow_check = 0x7f09093e;
        public static int umeng_socialize_follow_layout = 0x7f09093f;
        public static int umeng_socialize_location_ic = 0x7f090940;
        public static int umeng_socialize_location_progressbar = 0x7f090941;
        public static int umeng_socialize_share_at = 0x7f090942;
        public static int umeng_socialize_share_bottom_area = 0x7f090943;
        public static int umeng_socialize_share_edittext = 0x7f090944;
        public static int umeng_socialize_share_location = 0x7f090945;
        public static int umeng_socialize_share_previewImg = 0x7f090946;
        public static int umeng_socialize_share_previewImg_progressbar = 0x7f090947;
        public static int umeng_socialize_share_previewImg_remove = 0x7f090948;
        public static int umeng_socialize_share_root = 0x7f090949;
        public static int umeng_socialize_share_titlebar = 0x7f09094a;
        public static int umeng_socialize_share_word_num = 0x7f09094b;
        public static int umeng_socialize_title_bar_leftBt = 0x7f09094c;
        public static int umeng_socialize_title_bar_middleTv = 0x7f09094d;
        public static int umeng_socialize_title_bar_middle_tab = 0x7f09094e;
        public static int umeng_socialize_title_bar_rightBt = 0x7f09094f;
        public static int umeng_socialize_title_bar_rightBt_progress = 0x7f090950;
        public static int umeng_socialize_title_middle_left = 0x7f090951;
        public static int umeng_socialize_title_middle_right = 0x7f090952;
        public static int umeng_socialize_titlebar = 0x7f090953;
        public static int umeng_update_content = 0x7f09095a;
        public static int umeng_update_frame = 0x7f09095b;
        public static int umeng_update_id_cancel = 0x7f09095c;
        public static int umeng_update_id_check = 0x7f09095d;
        public static int umeng_update_id_close = 0x7f09095e;
        public static int umeng_update_id_ignore = 0x7f09095f;
        public static int umeng_update_id_ok = 0x7f090960;
        public static int umeng_update_wifi_indicator = 0x7f090961;
        public static int underline = 0x7f090962;
        public static int unknown = 0x7f090964;
        public static int upload_desc = 0x7f090967;
        public static int user_content = 0x7f09096a;
        public static int user_list_view = 0x7f09096b;
        public static int vBanner = 0x7f09096c;
        public static int vBottomLine = 0x7f09096d;
        public static int vDelete = 0x7f09096e;
        public static int vFlash = 0x7f09096f;
        public static int vLine = 0x7f090970;
        public static int vLine2 = 0x7f090971;
        public static int vRight = 0x7f090972;
        public static int video_back = 0x7f090973;
        public static int video_cancel = 0x7f090974;
        public static int video_default_bg = 0x7f090975;
        public static int video_delete = 0x7f090976;
        public static int video_detail_back = 0x7f090977;
        public static int video_detail_delete = 0x7f090978;
        public static int video_detail_title = 0x7f090979;
        public static int video_mark = 0x7f09097a;
        public static int video_more = 0x7f09097b;
        public static int video_new_surfaceview = 0x7f09097c;
        public static int video_play = 0x7f09097d;
        public static int video_surfaceview = 0x7f09097e;
        public static int video_title = 0x7f09097f;
        public static int video_use = 0x7f090980;
        public static int video_view = 0x7f090981;
        public static int video_view_text = 0x7f090982;
        public static int view1 = 0x7f090983;
        public static int view2 = 0x7f090984;
        public static int viewPager = 0x7f090985;
        public static int view_friend_back = 0x7f090986;
        public static int view_friend_images_title = 0x7f090987;
        public static int view_image_iv = 0x7f090988;
        public static int view_image_pb = 0x7f090989;
        public static int view_image_rl = 0x7f09098a;
        public static int view_image_vp = 0x7f09098b;
        public static int view_top_1 = 0x7f09098d;
        public static int viewheader = 0x7f09098e;
        public static int views = 0x7f09098f;
        public static int views_count = 0x7f090990;
        public static int vipMember = 0x7f090991;
        public static int vrvVideo = 0x7f090993;
        public static int vv_microvideo_player = 0x7f090994;
        public static int vv_microvideo_player_loading = 0x7f090995;
        public static int vv_microvideo_player_tip = 0x7f090996;
        public static int waterMark = 0x7f090997;
        public static int wbContent = 0x7f090998;
        public static int webView = 0x7f090999;
        public static int webview = 0x7f09099a;
        public static int why_invite = 0x7f09099b;
        public static int wjx_tips = 0x7f09099d;
        public static int wx_bind_set_1 = 0x7f0909a0;
        public static int zoomSeekBar = 0x7f0909a1;

        private id() {}
	}
	public static final class integer {
        public static int default_circle_indicator_orientation = 0x7f0a0006;
        public static int default_title_indicator_footer_indicator_style = 0x7f0a0007;
        public static int default_title_indicator_line_position = 0x7f0a0008;
        public static int default_underline_indicator_fade_delay = 0x7f0a0009;
        public static int default_underline_indicator_fade_length = 0x7f0a000a;

        private integer() {}
	}
	public static final class layout {
        public static int action_share_layout = 0x7f0c001c;
        public static int action_sheet_item = 0x7f0c001d;
        public static int action_sheet_layout = 0x7f0c001e;
        public static int activity_account_delete_first = 0x7f0c001f;
        public static int activity_account_delete_second = 0x7f0c0020;
        public static int activity_add_orinal_photo = 0x7f0c0021;
        public static int activity_album_insert = 0x7f0c0022;
        public static int activity_album_list_move = 0x7f0c0023;
        public static int activity_album_list_new = 0x7f0c0024;
        public static int activity_album_list_new2 = 0x7f0c0025;
        public static int activity_album_list_new3 = 0x7f0c0026;
        public static int activity_album_photo_list_new2 = 0x7f0c0027;
        public static int activity_album_photo_list_new3 = 0x7f0c0028;
        public static int activity_album_photo_list_search = 0x7f0c0029;
        public static int activity_alert_publish_new = 0x7f0c002a;
        public static int activity_apply_kplan = 0x7f0c002b;
        public static int activity_apply_plan = 0x7f0c002c;
        public static int activity_base_content = 0x7f0c002d;
        public static int activity_blog_list = 0x7f0c002e;
        public static int activity_cache = 0x7f0c002f;
        public static int activity_cache_mange = 0x7f0c0030;
        public static int activity_camera = 0x7f0c0031;
        public static int activity_ccbrowser2 = 0x7f0c0032;
        public static int activity_ccflash_estimated_income = 0x7f0c0033;
        public static int activity_ccflash_estimated_income_main = 0x7f0c0034;
        public static int activity_ccflash_estimated_income_photo = 0x7f0c0035;
        public static int activity_ccflash_message = 0x7f0c0036;
        public static int activity_ccflash_webchat_send = 0x7f0c0037;
        public static int activity_circle_create = 0x7f0c0038;
        public static int activity_circle_friend_add = 0x7f0c0039;
        public static int activity_circle_list = 0x7f0c003a;
        public static int activity_city_list = 0x7f0c003b;
        public static int activity_class_mate = 0x7f0c003c;
        public static int activity_cloud_resources_folder_list = 0x7f0c003d;
        public static int activity_cloud_resources_list = 0x7f0c003e;
        public static int activity_cloud_resources_list_forword = 0x7f0c003f;
        public static int activity_cloud_resources_list_orignal = 0x7f0c0040;
        public static int activity_cloud_transceive_packages1_list = 0x7f0c0041;
        public static int activity_cloud_transceive_packages2_list = 0x7f0c0042;
        public static int activity_cloud_transceive_packages3_list = 0x7f0c0043;
        public static int activity_cloud_transceiver_received_packages_list = 0x7f0c0044;
        public static int activity_cloud_transceiver_select_recevers = 0x7f0c0045;
        public static int activity_cloud_transceiver_send_packages = 0x7f0c0046;
        public static int activity_collect_list = 0x7f0c0047;
        public static int activity_collection_detail = 0x7f0c0048;
        public static int activity_collection_detail_description = 0x7f0c0049;
        public static int activity_collection_submit_user_detail = 0x7f0c004a;
        public static int activity_collection_webchat_send = 0x7f0c004b;
        public static int activity_collection_webchat_send2 = 0x7f0c004c;
        public static int activity_comment = 0x7f0c004d;
        public static int activity_common_dialog_security_reset_password = 0x7f0c004e;
        public static int activity_common_modify_time = 0x7f0c004f;
        public static int activity_communicate_delay = 0x7f0c0050;
        public static int activity_communicate_list = 0x7f0c0051;
        public static int activity_communicate_memeber_manage = 0x7f0c0052;
        public static int activity_communicate_webchat_send = 0x7f0c0053;
        public static int activity_communicate_webchat_send2 = 0x7f0c0054;
        public static int activity_community_detail = 0x7f0c0055;
        public static int activity_community_friend_detail = 0x7f0c0056;
        public static int activity_community_friend_list = 0x7f0c0057;
        public static int activity_community_friend_push_list = 0x7f0c0058;
        public static int activity_community_friend_remark_modify = 0x7f0c0059;
        public static int activity_community_main = 0x7f0c005a;
        public static int activity_community_push_list = 0x7f0c005b;
        public static int activity_community_remark_modify = 0x7f0c005c;
        public static int activity_compaign_comment = 0x7f0c005d;
        public static int activity_compaign_create = 0x7f0c005e;
        public static int activity_compaign_cut_out_new = 0x7f0c005f;
        public static int activity_compaign_edit = 0x7f0c0060;
        public static int activity_compaign_list = 0x7f0c0061;
        public static int activity_compaign_list_code = 0x7f0c0062;
        public static int activity_compaign_member_remark = 0x7f0c0063;
        public static int activity_compaign_members = 0x7f0c0064;
        public static int activity_compaign_memeber_manage = 0x7f0c0065;
        public static int activity_compaign_publish_list = 0x7f0c0066;
        public static int activity_compaign_search = 0x7f0c0067;
        public static int activity_compaign_search_list = 0x7f0c0068;
        public static int activity_compaign_square_delete_comment = 0x7f0c0069;
        public static int activity_compaign_square_re_send_packages = 0x7f0c006a;
        public static int activity_compain_change_master = 0x7f0c006b;
        public static int activity_compain_detail = 0x7f0c006c;
        public static int activity_compain_detail_description = 0x7f0c006d;
        public static int activity_compain_detail_list = 0x7f0c006e;
        public static int activity_compain_list_main = 0x7f0c006f;
        public static int activity_contact = 0x7f0c0070;
        public static int activity_contacts = 0x7f0c0071;
        public static int activity_content_detail_new = 0x7f0c0072;
        public static int activity_content_detail_new2 = 0x7f0c0073;
        public static int activity_date_picker2 = 0x7f0c0074;
        public static int activity_deliver_photo_library_list = 0x7f0c0075;
        public static int activity_description = 0x7f0c0076;
        public static int activity_detail = 0x7f0c0077;
        public static int activity_dialog_description = 0x7f0c0078;
        public static int activity_dialog_new = 0x7f0c0079;
        public static int activity_document_folder_list = 0x7f0c007a;
        public static int activity_document_list = 0x7f0c007b;
        public static int activity_doument_folder_create = 0x7f0c007c;
        public static int activity_doument_folder_edit = 0x7f0c007d;
        public static int activity_edit_album2 = 0x7f0c007e;
        public static int activity_edit_resources_folder = 0x7f0c007f;
        public static int activity_edit_video_folder2 = 0x7f0c0080;
        public static int activity_edit_video_follder2 = 0x7f0c0081;
        public static int activity_estimated_incom3_days = 0x7f0c0083;
        public static int activity_file_download_folder = 0x7f0c0084;
        public static int activity_file_edit = 0x7f0c0085;
        public static int activity_file_folder_list2 = 0x7f0c0086;
        public static int activity_file_folder_list_move = 0x7f0c0087;
        public static int activity_file_search_list = 0x7f0c0088;
        public static int activity_flash_photo_main = 0x7f0c0089;
        public static int activity_forget_password = 0x7f0c008a;
        public static int activity_friend_search = 0x7f0c008b;
        public static int activity_honor_detail_new2 = 0x7f0c008c;
        public static int activity_honor_list = 0x7f0c008d;
        public static int activity_honor_list_new2 = 0x7f0c008e;
        public static int activity_honor_list_search = 0x7f0c008f;
        public static int activity_image_cut_out2 = 0x7f0c0090;
        public static int activity_image_cut_out3 = 0x7f0c0091;
        public static int activity_image_cut_out_comunicate = 0x7f0c0092;
        public static int activity_image_cut_out_new = 0x7f0c0093;
        public static int activity_image_cut_out_new_ccflash = 0x7f0c0094;
        public static int activity_image_edit = 0x7f0c0095;
        public static int activity_image_rotate = 0x7f0c0096;
        public static int activity_imagecutout = 0x7f0c0097;
        public static int activity_input_phone_number = 0x7f0c0098;
        public static int activity_invite_friend = 0x7f0c0099;
        public static int activity_invite_message = 0x7f0c009a;
        public static int activity_invite_user = 0x7f0c009b;
        public static int activity_kplan = 0x7f0c009c;
        public static int activity_kplan_estimated_income = 0x7f0c009d;
        public static int activity_kplan_list_main = 0x7f0c009e;
        public static int activity_kplan_main_new = 0x7f0c009f;
        public static int activity_kplan_new = 0x7f0c00a0;
        public static int activity_kplan_withdraw = 0x7f0c00a1;
        public static int activity_link_detail_new2 = 0x7f0c00a2;
        public static int activity_link_folder_create = 0x7f0c00a3;
        public static int activity_link_folder_edit = 0x7f0c00a4;
        public static int activity_link_folder_list = 0x7f0c00a5;
        public static int activity_link_folder_list2 = 0x7f0c00a6;
        public static int activity_link_folder_list_move = 0x7f0c00a7;
        public static int activity_link_list = 0x7f0c00a8;
        public static int activity_link_list_new2 = 0x7f0c00a9;
        public static int activity_link_list_new3 = 0x7f0c00aa;
        public static int activity_link_list_search = 0x7f0c00ab;
        public static int activity_link_list_search_2 = 0x7f0c00ac;
        public static int activity_loadding = 0x7f0c00ad;
        public static int activity_local_file_list = 0x7f0c00ae;
        public static int activity_login = 0x7f0c00af;
        public static int activity_login_new = 0x7f0c00b0;
        public static int activity_main = 0x7f0c00b1;
        public static int activity_main_mine = 0x7f0c00b2;
        public static int activity_media_recorder2 = 0x7f0c00b3;
        public static int activity_message_board = 0x7f0c00b4;
        public static int activity_message_board_new = 0x7f0c00b5;
        public static int activity_message_new = 0x7f0c00b6;
        public static int activity_message_other = 0x7f0c00b7;
        public static int activity_modify_friend = 0x7f0c00b8;
        public static int activity_modify_phone = 0x7f0c00b9;
        public static int activity_modify_photo_price = 0x7f0c00ba;
        public static int activity_modify_show = 0x7f0c00bb;
        public static int activity_modify_video_cover = 0x7f0c00bc;
        public static int activity_modify_video_folder_cover = 0x7f0c00bd;
        public static int activity_motify_password = 0x7f0c00be;
        public static int activity_my_follow = 0x7f0c00bf;
        public static int activity_my_follow_new = 0x7f0c00c0;
        public static int activity_my_friend = 0x7f0c00c1;
        public static int activity_my_rights = 0x7f0c00c2;
        public static int activity_net_album_list_layout = 0x7f0c00c3;
        public static int activity_net_photo_video_list = 0x7f0c00c4;
        public static int activity_new_album = 0x7f0c00c5;
        public static int activity_new_album2 = 0x7f0c00c6;
        public static int activity_new_resources_folder = 0x7f0c00c7;
        public static int activity_new_video_folder2 = 0x7f0c00c8;
        public static int activity_order_info = 0x7f0c00c9;
        public static int activity_order_search = 0x7f0c00ca;
        public static int activity_orignal_photo_library_list = 0x7f0c00cb;
        public static int activity_package_list = 0x7f0c00cc;
        public static int activity_package_webchat_send2 = 0x7f0c00cd;
        public static int activity_packages_webchat_send = 0x7f0c00ce;
        public static int activity_permission_tips = 0x7f0c00cf;
        public static int activity_photo_edit = 0x7f0c00d0;
        public static int activity_photo_folder_list = 0x7f0c00d1;
        public static int activity_photo_image = 0x7f0c00d2;
        public static int activity_photo_list = 0x7f0c00d3;
        public static int activity_photo_list_2 = 0x7f0c00d4;
        public static int activity_photo_list_3 = 0x7f0c00d5;
        public static int activity_photo_list_4 = 0x7f0c00d6;
        public static int activity_photo_period = 0x7f0c00d7;
        public static int activity_play_video = 0x7f0c00d8;
        public static int activity_popubwindow_left_right = 0x7f0c00d9;
        public static int activity_popubwindow_ok = 0x7f0c00da;
        public static int activity_position = 0x7f0c00db;
        public static int activity_priva = 0x7f0c00dc;
        public static int activity_pro_honor_detail = 0x7f0c00dd;
        public static int activity_probolghor_layout = 0x7f0c00de;
        public static int activity_publish = 0x7f0c00df;
        public static int activity_publish2 = 0x7f0c00e0;
        public static int activity_publish_alert = 0x7f0c00e1;
        public static int activity_publish_blog = 0x7f0c00e2;
        public static int activity_publish_collect = 0x7f0c00e3;
        public static int activity_publish_collection = 0x7f0c00e4;
        public static int activity_publish_communicate = 0x7f0c00e5;
        public static int activity_publish_file = 0x7f0c00e6;
        public static int activity_publish_file2 = 0x7f0c00e7;
        public static int activity_publish_honor = 0x7f0c00e8;
        public static int activity_publish_honor2 = 0x7f0c00e9;
        public static int activity_publish_link_new = 0x7f0c00ea;
        public static int activity_publish_link_new2 = 0x7f0c00eb;
        public static int activity_publish_orinal_photo = 0x7f0c00ec;
        public static int activity_publish_resouces_photo = 0x7f0c00ed;
        public static int activity_publish_resource_file = 0x7f0c00ee;
        public static int activity_publish_resources = 0x7f0c00ef;
        public static int activity_publish_resources2 = 0x7f0c00f0;
        public static int activity_publish_resources3 = 0x7f0c00f1;
        public static int activity_publish_resources_content = 0x7f0c00f2;
        public static int activity_publish_resources_file_manage = 0x7f0c00f3;
        public static int activity_publish_resources_paragraph = 0x7f0c00f4;
        public static int activity_publish_resources_photo = 0x7f0c00f5;
        public static int activity_publish_secret_file2 = 0x7f0c00f6;
        public static int activity_publish_show = 0x7f0c00f7;
        public static int activity_publish_show2 = 0x7f0c00f8;
        public static int activity_publish_video = 0x7f0c00f9;
        public static int activity_publish_video2 = 0x7f0c00fa;
        public static int activity_publish_work = 0x7f0c00fb;
        public static int activity_publish_work2 = 0x7f0c00fc;
        public static int activity_publish_work3 = 0x7f0c00fd;
        public static int activity_publish_work_file = 0x7f0c00fe;
        public static int activity_publish_work_file_manage = 0x7f0c00ff;
        public static int activity_publish_work_link = 0x7f0c0100;
        public static int activity_publish_work_link_list = 0x7f0c0101;
        public static int activity_publish_work_link_manage = 0x7f0c0102;
        public static int activity_publish_work_new3 = 0x7f0c0103;
        public static int activity_publish_work_photo = 0x7f0c0104;
        public static int activity_publish_work_video = 0x7f0c0105;
        public static int activity_purchase_stroage = 0x7f0c0106;
        public static int activity_purchase_stroage_2 = 0x7f0c0107;
        public static int activity_purchase_traffic_package = 0x7f0c0108;
        public static int activity_recoder = 0x7f0c0109;
        public static int activity_record_video = 0x7f0c010a;
        public static int activity_register = 0x7f0c010b;
        public static int activity_register_bind_users = 0x7f0c010c;
        public static int activity_register_new = 0x7f0c010d;
        public static int activity_remind_list = 0x7f0c010e;
        public static int activity_resources_estimated_income = 0x7f0c010f;
        public static int activity_resources_webchat_send = 0x7f0c0110;
        public static int activity_resources_webchat_send2 = 0x7f0c0111;
        public static int activity_search = 0x7f0c0112;
        public static int activity_secret_file_edit = 0x7f0c0113;
        public static int activity_secret_file_folder_create = 0x7f0c0114;
        public static int activity_secret_file_folder_edit = 0x7f0c0115;
        public static int activity_secret_file_folder_list = 0x7f0c0116;
        public static int activity_secret_file_folder_list_move = 0x7f0c0117;
        public static int activity_secret_file_list = 0x7f0c0118;
        public static int activity_send_message = 0x7f0c0119;
        public static int activity_send_packages = 0x7f0c011a;
        public static int activity_set_friend = 0x7f0c011b;
        public static int activity_setting = 0x7f0c011c;
        public static int activity_setting_about = 0x7f0c011d;
        public static int activity_setting_help = 0x7f0c011e;
        public static int activity_setting_notify = 0x7f0c011f;
        public static int activity_setting_priva = 0x7f0c0120;
        public static int activity_setting_priva_new = 0x7f0c0121;
        public static int activity_setting_userinfo = 0x7f0c0122;
        public static int activity_setting_vip = 0x7f0c0123;
        public static int activity_setting_vip_new = 0x7f0c0124;
        public static int activity_show_collect = 0x7f0c0125;
        public static int activity_show_detail = 0x7f0c0126;
        public static int activity_show_detail_new = 0x7f0c0127;
        public static int activity_show_image_view = 0x7f0c0128;
        public static int activity_show_mine = 0x7f0c0129;
        public static int activity_show_other = 0x7f0c012a;
        public static int activity_square_cut_out_new = 0x7f0c012b;
        public static int activity_square_cut_out_new2 = 0x7f0c012c;
        public static int activity_square_delete_comment = 0x7f0c012d;
        public static int activity_square_list_main = 0x7f0c012e;
        public static int activity_square_my_follow = 0x7f0c012f;
        public static int activity_square_my_publish = 0x7f0c0130;
        public static int activity_square_my_share = 0x7f0c0131;
        public static int activity_square_publish_list = 0x7f0c0132;
        public static int activity_square_resend_packages = 0x7f0c0133;
        public static int activity_square_search = 0x7f0c0134;
        public static int activity_square_search_list = 0x7f0c0135;
        public static int activity_square_share_love = 0x7f0c0136;
        public static int activity_square_work_detail = 0x7f0c0137;
        public static int activity_strage_comsume_records = 0x7f0c0138;
        public static int activity_stroage_purchase_records = 0x7f0c0139;
        public static int activity_subject_edit = 0x7f0c013a;
        public static int activity_subject_list = 0x7f0c013b;
        public static int activity_subject_list_new = 0x7f0c013c;
        public static int activity_subject_new = 0x7f0c013d;
        public static int activity_tag_select = 0x7f0c013e;
        public static int activity_tplan = 0x7f0c013f;
        public static int activity_tplan_estimated_income = 0x7f0c0140;
        public static int activity_tplan_estimated_income_detail = 0x7f0c0141;

        public static int activity_tplan_list_main=0x7f0c0142;

        public static int activity_tplan_main_new=0x7f0c0143;

        public static int activity_tplan_withdraw=0x7f0c0144;

        public static int activity_tplan_withdraw_detail=0x7f0c0145;

        public static int activity_traffic_package_comsume_records=0x7f0c0146;

        public static int activity_traffic_package_purchase_records=0x7f0c0147;

        public static int activity_traffic_statistics=0x7f0c0148;

        public static int activity_traffic_statistics_2=0x7f0c0149;

        public static int activity_traffic_statistics_3=0x7f0c014a;

        public static int activity_upload_photo_flash=0x7f0c014b;

        public static int activity_user_info_new=0x7f0c014c;

        public static int activity_userinfo=0x7f0c014d;

        public static int activity_video_detail=0x7f0c014e;

        public static int activity_video_detail2=0x7f0c014f;

        public static int activity_video_folder_list_move=0x7f0c0150;

        public static int activity_video_folder_list_new2=0x7f0c0151;

        public static int activity_video_list_3=0x7f0c0152;

        public static int activity_video_list_new=0x7f0c0153;

        public static int activity_video_list_new2=0x7f0c0154;

        public static int activity_video_list_new3=0x7f0c0155;

        public static int activity_video_list_search=0x7f0c0156;

        public static int activity_video_modify_time=0x7f0c0157;

        public static int activity_video_player2=0x7f0c0158;

        public static int activity_view_image_modify_time=0x7f0c0159;

        public static int activity_view_image_new=0x7f0c015a;

        public static int activity_web_chat_bind_set=0x7f0c015b;

        public static int activity_web_chatt_bind_dialog=0x7f0c015c;

        public static int activity_webchat_bind_new=0x7f0c015d;

        public static int activity_work_detail_new=0x7f0c015e;

        public static int activity_work_detail_new2=0x7f0c015f;

        public static int activity_work_detail_photo_list=0x7f0c0160;

        public static int activity_work_detail_video_list=0x7f0c0161;

        public static int activity_work_edit=0x7f0c0162;

        public static int activity_work_folder_create=0x7f0c0163;

        public static int activity_work_folder_edit=0x7f0c0164;

        public static int activity_work_folder_list=0x7f0c0165;

        public static int activity_work_folder_list2=0x7f0c0166;

        public static int activity_work_folder_list_move=0x7f0c0167;

        public static int activity_work_list=0x7f0c0168;

        public static int activity_work_list_new2=0x7f0c0169;

        public static int activity_work_list_new3=0x7f0c016a;

        public static int activity_work_list_search=0x7f0c016b;

        public static int activity_wxpay_entry=0x7f0c016c;

        public static int actvity_ccfalsh_qrcode=0x7f0c016d;

        public static int actvity_ccflash_set=0x7f0c016e;

        public static int alert_view_comment=0x7f0c016f;

        public static int bucketitem=0x7f0c0170;

        public static int bxfile_viewer=0x7f0c0171;

        public static int com_taobao_tae_sdk_progress_dialog=0x7f0c0172;

        public static int common_confirm_dialog=0x7f0c0173;

        public static int common_detetime=0x7f0c0174;

        public static int common_dialog=0x7f0c0175;

        public static int common_dialog_ccflash_income=0x7f0c0176;

        public static int common_dialog_communicate_remark=0x7f0c0177;

        public static int common_dialog_communicate_tag=0x7f0c0178;

        public static int common_dialog_myrights_detail=0x7f0c0179;

        public static int common_dialog_new=0x7f0c017a;

        public static int common_dialog_new2=0x7f0c017b;

        public static int common_dialog_new3=0x7f0c017c;

        public static int common_dialog_new_24=0x7f0c017d;

        public static int common_dialog_new_buy_or_upgrade=0x7f0c017e;

        public static int common_dialog_resources_statics=0x7f0c017f;

        public static int common_dialog_tplan_income=0x7f0c0180;

        public static int common_dialog_tplan_message=0x7f0c0181;

        public static int common_title=0x7f0c0182;

        public static int custom_toast_layout=0x7f0c0183;

        public static int datepicker=0x7f0c0184;
 public static int detail_comment=0x7f0c0193;

        public static int detail_head=0x7f0c0194;

        public static int dialog_loading=0x7f0c0195;

        public static int dialog_loading2=0x7f0c0196;

        public static int dif_eight=0x7f0c0197;

        public static int dif_five=0x7f0c0198;

        public static int dif_four=0x7f0c0199;

        public static int dif_nine=0x7f0c019a;

        public static int dif_one=0x7f0c019b;

        public static int dif_seven=0x7f0c019c;

        public static int dif_six=0x7f0c019d;

        public static int dif_three=0x7f0c019e;

        public static int dif_two=0x7f0c019f;

        public static int download_progress=0x7f0c01a0;

        public static int download_webview_progress=0x7f0c01a1;

        public static int drag_item_recycler_view=0x7f0c01a2;
 public static int expandabletextview=0x7f0c01a6;
 public static int footerview_nto=0x7f0c01a8;
 public static int fragment_about=0x7f0c01a9;

        public static int fragment_circel_friend=0x7f0c01aa;

        public static int fragment_circle_friends=0x7f0c01ab;

        public static int fragment_circle_friends_new2=0x7f0c01ac;

        public static int fragment_classmate=0x7f0c01ad;

        public static int fragment_cloud_packages=0x7f0c01ae;

        public static int fragment_cloud_transceiver=0x7f0c01af;

        public static int fragment_community=0x7f0c01b0;

        public static int fragment_community_new=0x7f0c01b1;

        public static int fragment_compaign_last=0x7f0c01b2;

        public static int fragment_compaign_new=0x7f0c01b3;

        public static int fragment_compaign_publish=0x7f0c01b4;

        public static int fragment_discovery=0x7f0c01b5;

        public static int fragment_discovery_2=0x7f0c01b6;

        public static int fragment_edit_image_crop=0x7f0c01b7;

        public static int fragment_edit_image_fliter=0x7f0c01b8;

        public static int fragment_edit_image_main_menu=0x7f0c01b9;

        public static int fragment_edit_image_rotate=0x7f0c01ba;

        public static int fragment_edit_image_sticker_type=0x7f0c01bb;

        public static int fragment_flash_photo=0x7f0c01bc;

        public static int fragment_friend=0x7f0c01bd;

        public static int fragment_friend_new=0x7f0c01be;

        public static int fragment_friend_new2=0x7f0c01bf;

        public static int fragment_friends=0x7f0c01c0;

        public static int fragment_home=0x7f0c01c1;

        public static int fragment_home_new=0x7f0c01c2;

        public static int fragment_info_list=0x7f0c01c3;

        public static int fragment_message=0x7f0c01c4;

        public static int fragment_microvideoplay=0x7f0c01c5;

        public static int fragment_mine=0x7f0c01c6;

        public static int fragment_more=0x7f0c01c7;

        public static int fragment_new_freind=0x7f0c01c8;

        public static int fragment_package_send=0x7f0c01c9;

        public static int fragment_packages_receive=0x7f0c01ca;

        public static int fragment_record_video=0x7f0c01cb;

        public static int fragment_record_video_new=0x7f0c01cc;

        public static int fragment_send_receive=0x7f0c01cd;

        public static int fragment_send_receive_new=0x7f0c01ce;

        public static int fragment_setting_new=0x7f0c01cf;

        public static int fragment_show=0x7f0c01d0;

        public static int fragment_square=0x7f0c01d1;

        public static int fragment_square_follow=0x7f0c01d2;

        public static int fragment_square_last=0x7f0c01d3;

        public static int fragment_square_new=0x7f0c01d4;

        public static int fragment_square_rank30=0x7f0c01d5;

        public static int fragment_square_rank365=0x7f0c01d6;

        public static int fragment_square_rank7=0x7f0c01d7;

        public static int fragment_video_play=0x7f0c01d8;

        public static int friend_empty_view=0x7f0c01d9;

        public static int gallery=0x7f0c01da;

        public static int gallery_item=0x7f0c01db;

        public static int imageitem=0x7f0c01dd;

        public static int index_1=0x7f0c01de;

        public static int index_2=0x7f0c01df;

        public static int index_layout=0x7f0c01e0;

        public static int item_activity_comment=0x7f0c01e1;

        public static int item_activity_comment_child=0x7f0c01e2;

        public static int item_cache=0x7f0c01e3;

        public static int item_ccflash_select_time=0x7f0c01e4;

        public static int item_classmate=0x7f0c01e5;

        public static int item_comment=0x7f0c01e6;

        public static int item_communicate_members=0x7f0c01e7;

        public static int item_community_friend_list=0x7f0c01e8;

        public static int item_community_friend_list_index=0x7f0c01e9;

        public static int item_community_friend_list_index2=0x7f0c01ea;

        public static int item_community_friend_push_list=0x7f0c01eb;

        public static int item_community_list=0x7f0c01ec;

        public static int item_community_members=0x7f0c01ed;

        public static int item_community_push_list=0x7f0c01ee;

        public static int item_compaign_master_friend_list_index=0x7f0c01ef;

        public static int item_compaign_members=0x7f0c01f0;

        public static int item_compaign_members_remark=0x7f0c01f1;

        public static int item_compaign_memers_list=0x7f0c01f2;

        public static int item_compaign_square_list_1=0x7f0c01f3;

        public static int item_contact=0x7f0c01f4;

        public static int item_cyclewheel=0x7f0c01f5;

        public static int item_filter_list=0x7f0c01f6;

        public static int item_folder_list=0x7f0c01f7;

        public static int item_folder_list_2=0x7f0c01f8;

        public static int item_follow=0x7f0c01f9;

        public static int item_friend=0x7f0c01fa;

        public static int item_gird_image=0x7f0c01fb;

        public static int item_imgadapter=0x7f0c01fc;

        public static int item_link_list_new3=0x7f0c01fd;

        public static int item_list_ablum2_new=0x7f0c01fe;

        public static int item_list_ablum3_new=0x7f0c01ff;

        public static int item_list_ablum3_subject=0x7f0c0200;

        public static int item_list_ablum_new=0x7f0c0201;
 public static int item_list_ablum_subject2=0x7f0c0202;

        public static int item_list_ablum_subject3=0x7f0c0203;

        public static int item_list_blog=0x7f0c0204;

        public static int item_list_ccflash_order=0x7f0c0205;

        public static int item_list_collect=0x7f0c0206;

        public static int item_list_collect_submit_user=0x7f0c0207;

        public static int item_list_communicate=0x7f0c0208;

        public static int item_list_compain=0x7f0c0209;

        public static int item_list_compain_participation=0x7f0c020a;

        public static int item_list_delivery_photo_library=0x7f0c020b;

        public static int item_list_document_folder2=0x7f0c020c;

        public static int item_list_document_folder2_security=0x7f0c020d;

        public static int item_list_esmated_income_data=0x7f0c020e;

        public static int item_list_esmated_income_date=0x7f0c020f;

        public static int item_list_esmated_income_total=0x7f0c0210;

        public static int item_list_esmated_income_total_ccflash=0x7f0c0211;

        public static int item_list_esmated_income_total_ccflash_photo=0x7f0c0212;

        public static int item_list_estimated_income_detail=0x7f0c0213;

        public static int item_list_file=0x7f0c0214;

        public static int item_list_file_local=0x7f0c0215;

        public static int item_list_file_local_2=0x7f0c0216;

        public static int item_list_file_local_manage=0x7f0c0217;

        public static int item_list_honor_new=0x7f0c0218;

        public static int item_list_honor_new2=0x7f0c0219;

        public static int item_list_link_folder2=0x7f0c021a;

        public static int item_list_link_folder3_new=0x7f0c021b;

        public static int item_list_link_new=0x7f0c021c;

        public static int item_list_link_new2=0x7f0c021d;

        public static int item_list_link_new4=0x7f0c021e;

        public static int item_list_message_ccflash=0x7f0c021f;

        public static int item_list_orignal_photo_library=0x7f0c0220;

        public static int item_list_resouces=0x7f0c0221;

        public static int item_list_resouces_folder=0x7f0c0222;

        public static int item_list_resouces_folder_forword=0x7f0c0223;

        public static int item_list_resouces_folder_orignal=0x7f0c0224;

        public static int item_list_resouces_forword=0x7f0c0225;

        public static int item_list_resources_paragraph=0x7f0c0226;

        public static int item_list_resources_paragraph_2=0x7f0c0227;

        public static int item_list_sqaure_publish2=0x7f0c0228;

        public static int item_list_stroage_order=0x7f0c0229;

        public static int item_list_subject_new=0x7f0c022a;

        public static int item_list_traffic_comsume=0x7f0c022b;

        public static int item_list_traffic_order=0x7f0c022c;

        public static int item_list_traffic_resources_date=0x7f0c022d;

        public static int item_list_traffic_resources_statics=0x7f0c022e;

        public static int item_list_video_new=0x7f0c022f;

        public static int item_list_videofolder2_new=0x7f0c0230;

        public static int item_list_videofolder3_new=0x7f0c0231;

        public static int item_list_work=0x7f0c0232;

        public static int item_list_work_folder2=0x7f0c0233;

        public static int item_list_work_link=0x7f0c0234;

        public static int item_list_work_link_manage=0x7f0c0235;

        public static int item_list_work_new=0x7f0c0236;

        public static int item_list_work_new2=0x7f0c0237;

        public static int item_local_address=0x7f0c0238;

        public static int item_message_list=0x7f0c0239;

        public static int item_message_list_new=0x7f0c023a;

        public static int item_message_list_new_2=0x7f0c023b;

        public static int item_message_reply=0x7f0c023c;

        public static int item_my_follow_new=0x7f0c023d;

        public static int item_myrights_detail_list=0x7f0c023e;

        public static int item_net_album_list=0x7f0c023f;

        public static int item_net_photo_list_head=0x7f0c0240;

        public static int item_new_friend=0x7f0c0241;

        public static int item_nofite_list=0x7f0c0242;

        public static int item_order=0x7f0c0243;

        public static int item_order_new=0x7f0c0244;

        public static int item_orderinfolist=0x7f0c0245;

        public static int item_packages_receiver=0x7f0c0246;

        public static int item_photo_library_period_list=0x7f0c0247;

        public static int item_photo_list=0x7f0c0248;

        public static int item_photo_list_head=0x7f0c0249;

        public static int item_photo_list_new=0x7f0c024a;

        public static int item_photo_list_new2=0x7f0c024b;

        public static int item_photo_title=0x7f0c024c;

        public static int item_poi_list=0x7f0c024d;

        public static int item_priva_list=0x7f0c024e;

        public static int item_produc_honor_junr_list=0x7f0c024f;

        public static int item_publish_items=0x7f0c0250;

        public static int item_publish_photos=0x7f0c0251;

        public static int item_publish_photos_2=0x7f0c0252;

        public static int item_publish_photos_communicate_2=0x7f0c0253;

        public static int item_publish_photos_resources=0x7f0c0254;

        public static int item_publish_photos_resources_thumb=0x7f0c0255;

        public static int item_publish_resources_video=0x7f0c0256;

        public static int item_publish_work_photos=0x7f0c0257;

        public static int item_publish_work_photos_2=0x7f0c0258;

        public static int item_publish_work_photos_detail=0x7f0c0259;

        public static int item_publish_work_video=0x7f0c025a;

        public static int item_publish_work_video_detail=0x7f0c025b;

        public static int item_receive_packages_list=0x7f0c025c;

        public static int item_recyclerview_square_share=0x7f0c025d;

        public static int item_register_bind_users=0x7f0c025e;

        public static int item_send_packages_list=0x7f0c025f;

        public static int item_show_detail_media=0x7f0c0260;

        public static int item_source_link=0x7f0c0261;

        public static int item_source_link_other=0x7f0c0262;

        public static int item_space_home=0x7f0c0263;

        public static int item_space_home_file=0x7f0c0264;

        public static int item_space_home_file_link=0x7f0c0265;

        public static int item_space_home_file_subject=0x7f0c0266;

        public static int item_space_home_file_work=0x7f0c0267;

        public static int item_space_home_new=0x7f0c0268;

        public static int item_space_home_new_2=0x7f0c0269;

        public static int item_space_home_new_4=0x7f0c026a;

        public static int item_space_home_new_5=0x7f0c026b;
 public static int item_space_home_new_6=0x7f0c026c;
 public static int item_space_home_new_7=0x7f0c026d;
 public static int item_space_home_new_8=0x7f0c026e;
 public static int item_space_home_new_9=0x7f0c026f;
 public static int item_space_resources_file_2=0x7f0c0270;

        public static int item_space_work_file=0x7f0c0271;

        public static int item_space_work_file_2=0x7f0c0272;

        public static int item_space_work_file_3=0x7f0c0273;

        public static int item_space_work_link=0x7f0c0274;
 public static int item_square_comment=0x7f0c0275;

        public static int item_square_comment_child=0x7f0c0276;

        public static int item_square_comment_child_delete=0x7f0c0277;

        public static int item_square_comment_delete=0x7f0c0278;

        public static int item_square_list_1=0x7f0c0279;

        public static int item_square_menu=0x7f0c027a;

        public static int item_square_my_follow=0x7f0c027b;

        public static int item_switch_user=0x7f0c027c;

        public static int item_tag=0x7f0c027d;

        public static int item_tag2=0x7f0c027e;

        public static int item_tag3=0x7f0c027f;

        public static int item_tag_communicate=0x7f0c0280;

        public static int item_txt_entry_list=0x7f0c0281;

        public static int item_video_list=0x7f0c0282;

        public static int item_video_new2=0x7f0c0283;

        public static int item_webchat_bind_list_2=0x7f0c0284;

        public static int item_work_detail_media=0x7f0c0285;

        public static int item_work_detal_list_file=0x7f0c0286;

        public static int item_work_detal_list_file_2=0x7f0c0287;

        public static int item_work_list_file=0x7f0c0288;

        public static int item_work_photo_list_new2=0x7f0c0289;

        public static int item_work_video_list_new2=0x7f0c028a;

        public static int layout_add_child=0x7f0c028b;

        public static int layout_classmate_head=0x7f0c028c;

        public static int layout_compaign_memer_bottom=0x7f0c028d;

        public static int layout_compaign_square_list_publish_head_view=0x7f0c028e;

        public static int layout_compain_member_head_view=0x7f0c028f;

        public static int layout_compain_member_remark_head_view=0x7f0c0290;

        public static int layout_file_bottom=0x7f0c0291;

        public static int layout_follow=0x7f0c0292;

        public static int layout_fragment_circle_friends_header=0x7f0c0293;

        public static int layout_friend_head_new=0x7f0c0294;

        public static int layout_header_show_tips=0x7f0c0295;

        public static int layout_link_bottom=0x7f0c0296;

        public static int layout_list_ccflash_order_search_head_view=0x7f0c0297;

        public static int layout_list_deliver_library_head_view=0x7f0c0298;

        public static int layout_list_head_esmated_income=0x7f0c0299;

        public static int layout_list_head_esmated_income_name=0x7f0c029a;

        public static int layout_list_head_esmated_income_total=0x7f0c029b;

        public static int layout_list_head_esmated_income_total_ccflash=0x7f0c029c;

        public static int layout_list_head_esmated_income_total_ccflash_photo=0x7f0c029d;

        public static int layout_list_head_storage_order=0x7f0c029e;

        public static int layout_list_head_traffic_comsume=0x7f0c029f;

        public static int layout_list_head_traffic_order=0x7f0c02a0;

        public static int layout_list_head_traffic_statics_2=0x7f0c02a1;

        public static int layout_list_head_traffic_statics_3=0x7f0c02a2;

        public static int layout_list_head_view=0x7f0c02a3;

        public static int layout_list_head_view2=0x7f0c02a4;

        public static int layout_list_head_view3=0x7f0c02a5;

        public static int layout_list_library_head_view=0x7f0c02a6;

        public static int layout_mine_head=0x7f0c02a7;

        public static int layout_mine_head_new=0x7f0c02a8;

        public static int layout_photo_bottom=0x7f0c02a9;

        public static int layout_photo_detail_bottom=0x7f0c02aa;

        public static int layout_photo_period_detail_bottom=0x7f0c02ab;

        public static int layout_pop_subject_list=0x7f0c02ac;

        public static int layout_publish_work2_head=0x7f0c02ad;

        public static int layout_publish_work_file_head_view=0x7f0c02ae;

        public static int layout_send_receive_head_new=0x7f0c02af;

        public static int layout_send_receive_head_new_2=0x7f0c02b0;

        public static int layout_show_head_mine_view2=0x7f0c02b1;

        public static int layout_show_head_view=0x7f0c02b2;

        public static int layout_square_list_follow_head_view=0x7f0c02b3;

        public static int layout_square_list_head_view=0x7f0c02b4;
 public static int layout_square_list_publish_head_view=0x7f0c02b5;

        public static int layout_square_search_list_head=0x7f0c02b6;

        public static int layout_weather=0x7f0c02b7;

        public static int layout_webchat_subcrise_tips_1=0x7f0c02b8;

        public static int layout_work_bottom=0x7f0c02b9;

        public static int list_item=0x7f0c02ba;

        public static int locale_file_item=0x7f0c02bb;

        public static int localefile_browser=0x7f0c02bc;

        public static int localefile_gallery=0x7f0c02bd;

        public static int localefile_main=0x7f0c02be;

        public static int localfile_bottom=0x7f0c02bf;

        public static int main_tab_layout=0x7f0c02c0;

        public static int main_tab_menu_new=0x7f0c02c1;

        public static int media_image_detail_view=0x7f0c02c2;

        public static int media_image_view=0x7f0c02c3;

        public static int mfr_message_layout=0x7f0c02c4;
 public static int notification_view=0x7f0c02d7;

        public static int pay_result=0x7f0c02d8;

        public static int pop_album_detail=0x7f0c02d9;

        public static int pop_album_detail_2=0x7f0c02da;

        public static int pop_album_detail_3=0x7f0c02db;

        public static int pop_circle_friend_add=0x7f0c02dc;

        public static int pop_cloud_message=0x7f0c02dd;

        public static int pop_cloud_message_2=0x7f0c02de;

        public static int pop_cloud_packages_receivers=0x7f0c02df;

        public static int pop_cloud_pc_tip=0x7f0c02e0;

        public static int pop_cloud_receive_finish=0x7f0c02e1;

        public static int pop_cloud_receive_finish_square=0x7f0c02e2;

        public static int pop_cloud_receiveing=0x7f0c02e3;

        public static int pop_cloud_receiveing_square=0x7f0c02e4;

        public static int pop_cloud_square_link_code=0x7f0c02e5;

        public static int pop_cloud_square_link_code_2=0x7f0c02e6;

        public static int pop_cloud_square_link_code_3=0x7f0c02e7;

        public static int pop_cloud_square_link_code_4=0x7f0c02e8;

        public static int pop_cloud_square_link_code_5=0x7f0c02e9;

        public static int pop_cloud_square_link_url=0x7f0c02ea;

        public static int pop_collection_detail_1=0x7f0c02eb;

        public static int pop_collection_detail_2=0x7f0c02ec;

        public static int pop_collection_submit_user_1=0x7f0c02ed;

        public static int pop_communicate_detail_1=0x7f0c02ee;

        public static int pop_communicate_detail_2=0x7f0c02ef;

        public static int pop_community_compaign_code=0x7f0c02f0;

        public static int pop_community_more=0x7f0c02f1;

        public static int pop_community_push_detail=0x7f0c02f2;

        public static int pop_compaign_member=0x7f0c02f3;

        public static int pop_compaign_member_more=0x7f0c02f4;

        public static int pop_compaign_square_detail_1=0x7f0c02f5;

        public static int pop_compaign_square_more=0x7f0c02f6;

        public static int pop_compain_detail=0x7f0c02f7;

        public static int pop_compain_detail_2=0x7f0c02f8;

        public static int pop_delete_account_finish=0x7f0c02f9;

        public static int pop_document_detail=0x7f0c02fa;

        public static int pop_document_detail_3=0x7f0c02fb;

        public static int pop_document_detail_3_security=0x7f0c02fc;

        public static int pop_document_detail_subject=0x7f0c02fd;

        public static int pop_document_detail_subject_security=0x7f0c02fe;

        public static int pop_download=0x7f0c02ff;

        public static int pop_edit_album=0x7f0c0300;

        public static int pop_edit_album_new=0x7f0c0301;

        public static int pop_edit_file_new=0x7f0c0302;

        public static int pop_edit_link_folder_new=0x7f0c0303;

        public static int pop_edit_video_folder_new=0x7f0c0304;

        public static int pop_edit_work_folder_new=0x7f0c0305;

        public static int pop_edit_work_new=0x7f0c0306;

        public static int pop_file_detail_4=0x7f0c0307;

        public static int pop_file_detail_4_security=0x7f0c0308;

        public static int pop_file_detail_subject=0x7f0c0309;

        public static int pop_filefolder_detail_subject_1=0x7f0c030a;

        public static int pop_filefoler_detail_5=0x7f0c030b;

        public static int pop_follow_edit=0x7f0c030c;

        public static int pop_honor_detail_3=0x7f0c030d;

        public static int pop_img_more=0x7f0c030e;

        public static int pop_link_detail_3=0x7f0c030f;

        public static int pop_link_detail_4=0x7f0c0310;

        public static int pop_link_detail_5=0x7f0c0311;

        public static int pop_link_detail_6=0x7f0c0312;
		public static int popwindow_ccflash_set_index = 2131493709;
		public static int popwindow_gender = 2131493710;
		public static int preview = 2131493711;
		public static int pull_to_refresh = 2131493712;
		public static int pull_to_refresh_bottom = 2131493713;
		public static int simplevideo_popup_bottom = 2131493727;
		public static int simplevideo_popup_top = 2131493728;
		public static int tableview = 2131493730;
		public static int tb_munion_aditem = 2131493731;
		public static int umeng_common_download_notification = 2131493732;
		public static int umeng_socialize_oauth_dialog = 2131493733;
		public static int umeng_socialize_post_share = 2131493734;
		public static int umeng_socialize_titile_bar = 2131493735;
		public static int umeng_update_dialog = 2131493745;
		public static int view_audio = 2131493747;
		public static int view_camera = 2131493748;
		public static int view_cclfash_help_menu = 2131493749;
		public static int view_cclfash_photo_more_menu = 2131493750;
		public static int view_class = 2131493751;
		public static int view_comment = 2131493752;
		public static int view_communicate_member_menu = 2131493753;
		public static int view_empty = 2131493754;
		public static int view_heart_comment_more = 2131493755;
		public static int view_heart_comment_more_new = 2131493756;
		public static int view_heart_comment_more_new4 = 2131493757;
		public static int view_heart_comment_more_new_1 = 2131493758;
		public static int view_honor_detail_head = 2131493759;
		public static int view_kids_top = 2131493760;
		public static int view_kids_top_1 = 2131493761;
		public static int view_kids_top_2 = 2131493762;
		public static int view_kids_top_4 = 2131493763;
		public static int view_kids_top_5 = 2131493764;
		public static int view_kids_top_8 = 2131493765;
		public static int view_kids_top_9 = 2131493766;
		public static int view_kids_top_square = 2131493767;
		public static int view_media_image_item = 2131493768;
		public static int view_photo_banner = 2131493769;
		public static int view_photo_camera = 2131493770;
		public static int view_product_detail_head = 2131493771;
		public static int view_province_city_area = 2131493772;
		public static int view_resources_forword_menu = 2131493773;
		public static int view_resources_menu = 2131493774;
		public static int view_resources_paragraph_menu = 2131493775;
		public static int view_send_comment = 2131493776;
		public static int view_start_empty = 2131493777;
		public static int view_sticker_item = 2131493778;
		public static int view_sticker_type_item = 2131493779;
		public static int view_switch_user = 2131493780;
		public static int view_video = 2131493781;
		public static int pop_link_detail_7 = 2131493651;
		public static int pop_link_folder = 2131493652;
		public static int pop_link_folder_detail_3 = 2131493653;
		public static int pop_linkfolder_detail_subject = 2131493654;
		public static int pop_main_discovery_menu = 2131493655;
		public static int pop_main_more_menu = 2131493656;
		public static int pop_msg_ok = 2131493657;
		public static int pop_msg_ok_cancel = 2131493658;
		public static int pop_msg_ok_cancel_tplan = 2131493659;
		public static int pop_multiuser_view = 2131493660;
		public static int pop_package_detail_1 = 2131493661;
		public static int pop_packages_receive_detail = 2131493662;
		public static int pop_packages_send_detail = 2131493663;
		public static int pop_photo_detail = 2131493664;
		public static int pop_photo_detail_2 = 2131493665;
		public static int pop_photo_detail_more_menu = 2131493666;
		public static int pop_photo_library_detail = 2131493667;
		public static int pop_photo_more_menu = 2131493668;
		public static int pop_photo_qrcode = 2131493669;
		public static int pop_resource_detail_1 = 2131493670;
		public static int pop_resource_detail_3 = 2131493671;
		public static int pop_resource_folder_detail_1 = 2131493672;
		public static int pop_resource_paragraph_detail_1 = 2131493673;
		public static int pop_resources_detail_more = 2131493674;
		public static int pop_resources_folder_detail_1 = 2131493675;
		public static int pop_resources_type = 2131493676;
		public static int pop_security_exception = 2131493677;
		public static int pop_security_forget_password = 2131493678;
		public static int pop_security_login = 2131493679;
		public static int pop_security_set_password = 2131493680;
		public static int pop_send_receive_1 = 2131493681;
		public static int pop_show_detail_3 = 2131493682;
		public static int pop_show_detail_4 = 2131493683;
		public static int pop_show_detail_me_3 = 2131493684;
		public static int pop_square_detail_1 = 2131493685;
		public static int pop_square_detail_2 = 2131493686;
		public static int pop_square_detail_3 = 2131493687;
		public static int pop_square_more = 2131493688;
		public static int pop_square_mypublish_detail = 2131493689;
		public static int pop_subject_detail_3 = 2131493690;
		public static int pop_video_detail_more_menu = 2131493691;
		public static int pop_video_folder_detail_3 = 2131493692;
		public static int pop_webchatbind_username_edit = 2131493693;
		public static int pop_work_detail_3 = 2131493694;
		public static int pop_work_detail_4 = 2131493695;
		public static int pop_work_detail_5 = 2131493696;
		public static int pop_work_detail_6 = 2131493697;
		public static int pop_work_detail_subject = 2131493698;
		public static int pop_work_folder_detail_3 = 2131493699;
		public static int pop_work_list_new = 2131493700;
		public static int pop_work_more_menu = 2131493701;
		public static int pop_workfolder_detail_subject = 2131493702;
		public static int popubwindow_app_privates = 2131493703;
		public static int popubwindow_ccflash_modify_price = 2131493704;
		public static int popubwindow_ccflash_select_date = 2131493705;
		public static int popubwindow_left_right_center = 2131493706;
		public static int popubwindow_ok = 2131493707;
		public static int popubwindow_select_hour = 2131493708;

		private layout() {}
	}
	public static final class menu {
		public static int menu_app = 2131558400;
		public static int menu_choice_items = 2131558401;

		private menu() {}
	}
	public static final class raw {
		public static int shake_sound = 2131623936;

		private raw() {}
	}
	public static final class string {
		public static int APP_KEY = 2131689472;
		public static int CHANNEL_ID = 2131689473;
		public static int SDCardNotMounted = 2131689474;
		public static int UMAppUpdate = 2131689475;
		public static int UMBreak_Network = 2131689476;
		public static int UMDialog_InstallAPK = 2131689477;
		public static int UMENG_APP_KEY = 2131689478;
		public static int UMENG_APP_SECRET = 2131689479;
		public static int UMGprsCondition = 2131689480;
		public static int UMIgnore = 2131689481;
		public static int UMNewVersion = 2131689482;
		public static int UMNotNow = 2131689483;
		public static int UMTargetSize = 2131689484;
		public static int UMToast_IsUpdating = 2131689485;
		public static int UMUpdateCheck = 2131689486;
		public static int UMUpdateContent = 2131689487;
		public static int UMUpdateNow = 2131689488;
		public static int UMUpdateSize = 2131689489;
		public static int UMUpdateTitle = 2131689490;
		public static int about = 2131689530;
		public static int aboutMessage = 2131689531;
		public static int action_settings = 2131689532;
		public static int alisdk_message_10002_action = 2131689533;
		public static int alisdk_message_10002_message = 2131689534;
		public static int alisdk_message_10002_name = 2131689535;
		public static int alisdk_message_10002_type = 2131689536;
		public static int alisdk_message_10010_action = 2131689537;
		public static int alisdk_message_10010_message = 2131689538;
		public static int alisdk_message_10010_name = 2131689539;
		public static int alisdk_message_10010_type = 2131689540;
		public static int alisdk_message_10012_action = 2131689541;
		public static int alisdk_message_10012_message = 2131689542;
		public static int alisdk_message_10012_name = 2131689543;
		public static int alisdk_message_10012_type = 2131689544;
		public static int alisdk_message_10014_action = 2131689545;
		public static int alisdk_message_10014_message = 2131689546;
		public static int alisdk_message_10014_name = 2131689547;
		public static int alisdk_message_10014_type = 2131689548;
		public static int alisdk_message_10022_action = 2131689549;
		public static int alisdk_message_10022_message = 2131689550;
		public static int alisdk_message_10022_name = 2131689551;
		public static int alisdk_message_10022_type = 2131689552;
		public static int alisdk_message_100_action = 2131689553;
		public static int alisdk_message_100_message = 2131689554;
		public static int alisdk_message_100_name = 2131689555;
		public static int alisdk_message_100_type = 2131689556;
		public static int alisdk_message_12_action = 2131689557;
		public static int alisdk_message_12_message = 2131689558;
		public static int alisdk_message_12_name = 2131689559;
		public static int alisdk_message_12_type = 2131689560;
		public static int alisdk_message_13_action = 2131689561;
		public static int alisdk_message_13_message = 2131689562;
		public static int alisdk_message_13_name = 2131689563;
		public static int alisdk_message_13_type = 2131689564;
		public static int alisdk_message_14_action = 2131689565;
		public static int alisdk_message_14_message = 2131689566;
		public static int alisdk_message_14_name = 2131689567;
		public static int alisdk_message_14_type = 2131689568;
		public static int alisdk_message_15_action = 2131689569;
		public static int alisdk_message_15_message = 2131689570;
		public static int alisdk_message_15_name = 2131689571;
		public static int alisdk_message_15_type = 2131689572;
		public static int alisdk_message_16_action = 2131689573;
		public static int alisdk_message_16_message = 2131689574;
		public static int alisdk_message_16_name = 2131689575;
		public static int alisdk_message_16_type = 2131689576;
		public static int alisdk_message_17_action = 2131689577;
		public static int alisdk_message_17_message = 2131689578;
		public static int alisdk_message_17_name = 2131689579;
		public static int alisdk_message_17_type = 2131689580;
		public static int alisdk_message_1_action = 2131689581;
		public static int alisdk_message_1_message = 2131689582;
		public static int alisdk_message_1_name = 2131689583;
		public static int alisdk_message_1_type = 2131689584;
		public static int alisdk_message_2_action = 2131689585;
		public static int alisdk_message_2_message = 2131689586;
		public static int alisdk_message_2_name = 2131689587;
		public static int alisdk_message_2_type = 2131689588;
		public static int animationTime = 2131689589;
		public static int appName = 2131689590;
		public static int app_name = 2131689591;
		public static int app_tip = 2131689592;
		public static int appid_qq = 2131689594;
		public static int appid_weibo = 2131689595;
		public static int appid_wx = 2131689596;
		public static int apply = 2131689597;
		public static int appsecret = 2131689598;
		public static int appsecret_qq = 2131689599;
		public static int appsecret_wx = 2131689600;
		public static int attach_open_err = 2131689601;
		public static int blog_content_hint = 2131689602;
		public static int both = 2131689603;
		public static int bxfile_choosed = 2131689605;
		public static int bxfile_choosedCnt = 2131689606;
		public static int bxfile_download = 2131689607;
		public static int bxfile_extsdcard = 2131689608;
		public static int bxfile_image = 2131689609;
		public static int bxfile_music = 2131689610;
		public static int bxfile_ram = 2131689611;
		public static int bxfile_sdcard = 2131689612;
		public static int bxfile_video = 2131689613;
		public static int camera_key = 2131689614;
		public static int camera_photo_path = 2131689615;
		public static int camera_video_path = 2131689616;
		public static int cantOpen = 2131689617;
		public static int choice = 2131689620;
		public static int com_facebook_dialogloginactivity_ok_button = 2131689621;
		public static int com_facebook_image_download_unknown_error = 2131689622;
		public static int com_facebook_internet_permission_error_message = 2131689623;
		public static int com_facebook_internet_permission_error_title = 2131689624;
		public static int com_facebook_like_button_liked = 2131689625;
		public static int com_facebook_like_button_not_liked = 2131689626;
		public static int com_facebook_loading = 2131689627;
		public static int com_facebook_loginview_cancel_action = 2131689628;
		public static int com_facebook_loginview_log_in_button = 2131689629;
		public static int com_facebook_loginview_log_in_button_long = 2131689630;
		public static int com_facebook_loginview_log_out_action = 2131689631;
		public static int com_facebook_loginview_log_out_button = 2131689632;
		public static int com_facebook_loginview_logged_in_as = 2131689633;
		public static int com_facebook_loginview_logged_in_using_facebook = 2131689634;
		public static int com_facebook_requesterror_password_changed = 2131689635;
		public static int com_facebook_requesterror_permissions = 2131689636;
		public static int com_facebook_requesterror_reconnect = 2131689637;
		public static int com_facebook_send_button_text = 2131689638;
		public static int com_facebook_share_button_text = 2131689639;
		public static int com_facebook_tooltip_default = 2131689640;
		public static int com_taobao_tae_sdk_alert_message = 2131689641;
		public static int com_taobao_tae_sdk_loading_progress_message = 2131689642;
		public static int com_taobao_tae_sdk_network_not_available_message = 2131689643;
		public static int com_taobao_tae_sdk_system_exception = 2131689644;
		public static int crop = 2131689645;
		public static int curCatagoryNoFiles = 2131689646;
		public static int curDirNoChilds = 2131689647;
		public static int discard = 2131689648;
		public static int dismiss = 2131689649;
		public static int dontShow = 2131689650;
		public static int download = 2131689651;
		public static int dp = 2131689652;
		public static int fileReSend = 2131689655;
		public static int fileViewer = 2131689656;
		public static int flickr_content = 2131689657;
		public static int flickr_no_client = 2131689658;
		public static int flickr_no_content = 2131689659;
		public static int flickr_showword = 2131689660;
		public static int fliter = 2131689661;
		public static int foursquare_content = 2131689662;
		public static int foursquare_no_client = 2131689663;
		public static int foursquare_showword = 2131689664;
		public static int goToGitHub = 2131689665;
		public static int googlePlay = 2131689666;
		public static int hello_world = 2131689667;
		public static int honor_content_hint = 2131689676;
		public static int images = 2131689677;
		public static int img_content_hint = 2131689678;
		public static int kakao_content = 2131689679;
		public static int kakao_no_client = 2131689680;
		public static int kakao_no_content = 2131689681;
		public static int kakao_showword = 2131689682;
		public static int left = 2131689683;
		public static int leftAction = 2131689684;
		public static int leftOffset = 2131689685;
		public static int line_content = 2131689686;
		public static int line_no_client = 2131689687;
		public static int line_no_content = 2131689688;
		public static int line_showword = 2131689689;
		public static int linkedin_content = 2131689690;
		public static int linkedin_no_client = 2131689691;
		public static int linkedin_showword = 2131689692;
		public static int loading = 2131689693;
		public static int localeFile = 2131689694;
		public static int map_key = 2131689695;
		public static int maxFileCntWarn = 2131689696;
		public static int maxFileSizeWarn = 2131689697;
		public static int messenger_send_button_text = 2131689698;
		public static int milliseconds = 2131689699;
		public static int mode = 2131689700;
		public static int newTag = 2131689702;
		public static int no_images = 2131689703;
		public static int ok = 2131689704;
		public static int open = 2131689705;
		public static int openOnLongPress = 2131689706;
		public static int openWithOtherApp = 2131689707;
		public static int order_month = 2131689708;
		public static int order_price = 2131689709;
		public static int others = 2131689710;
		public static int pay_result_callback_msg = 2131689716;
		public static int pay_result_tip = 2131689717;
		public static int permission_access_coarse_location_hint = 2131689718;
		public static int permission_access_fine_location_hint = 2131689719;
		public static int permission_call_phone_hint = 2131689720;
		public static int permission_camera_hint = 2131689721;
		public static int permission_get_accounts_hint = 2131689722;
		public static int permission_read_external_hint = 2131689723;
		public static int permission_read_phone_hint = 2131689724;
		public static int permission_recode_audio_hint = 2131689725;
		public static int permission_white_external_hint = 2131689726;
		public static int pg_sdk_edit_sample_choose_photo = 2131689727;
		public static int pg_sdk_edit_sample_edit = 2131689728;
		public static int pg_sdk_edit_sample_re_edit = 2131689729;
		public static int pocket_content = 2131689730;
		public static int pocket_no_client = 2131689731;
		public static int pocket_showword = 2131689732;
		public static int pull_to_refresh_pull_label = 2131689736;
		public static int pull_to_refresh_refreshing_label = 2131689737;
		public static int pull_to_refresh_release_label = 2131689738;
		public static int pull_to_refresh_tap_label = 2131689739;
		public static int refresh_release = 2131689742;
		public static int reveal = 2131689743;
		public static int right = 2131689744;
		public static int rightAction = 2131689745;
		public static int rightOffset = 2131689746;
		public static int rotate = 2131689747;
		public static int save = 2131689748;
		public static int search_hint = 2131689749;
		public static int settings = 2131689751;
		public static int small_width = 2131689752;
		public static int stickers = 2131689754;
		public static int str_around = 2131689755;
		public static int str_attention = 2131689756;
		public static int str_back_1 = 2131689757;
		public static int str_blog = 2131689758;
		public static int str_camera = 2131689759;
		public static int str_camera_set = 2131689760;
		public static int str_cancel = 2131689761;
		public static int str_check_message = 2131689762;
		public static int str_choose_relationship = 2131689763;
		public static int str_choose_relationship_description = 2131689764;
		public static int str_classmate = 2131689765;
		public static int str_classmate_1 = 2131689766;
		public static int str_classmate_2 = 2131689767;
		public static int str_close = 2131689768;
		public static int str_comfirm = 2131689769;
		public static int str_contact = 2131689770;
		public static int str_copy = 2131689771;
		public static int str_delete = 2131689772;
		public static int str_dynamic = 2131689773;
		public static int str_external_storage_set = 2131689774;
		public static int str_external_storage_set_1 = 2131689775;
		public static int str_focus_me_relative = 2131689776;
		public static int str_follow = 2131689777;
		public static int str_follow_2 = 2131689778;
		public static int str_follow_3 = 2131689779;
		public static int str_follow_4 = 2131689780;
		public static int str_follow_5 = 2131689781;
		public static int str_follow_cancel = 2131689782;
		public static int str_friends_title = 2131689783;
		public static int str_hasFocused = 2131689784;
		public static int str_hasInvite = 2131689785;
		public static int str_home_title = 2131689786;
		public static int str_honor = 2131689787;
		public static int str_hot = 2131689788;
		public static int str_index = 2131689789;
		public static int str_index_1 = 2131689790;
		public static int str_input_mobile = 2131689791;
		public static int str_invite = 2131689792;
		public static int str_invite_friend = 2131689793;
		public static int str_invite_relatives = 2131689794;
		public static int str_loadingdata = 2131689795;
		public static int str_loadingvideoresource = 2131689796;
		public static int str_local_address_book = 2131689797;
		public static int str_location_set = 2131689798;
		public static int str_login_title = 2131689799;
		public static int str_message = 2131689800;
		public static int str_message_2 = 2131689801;
		public static int str_message_3 = 2131689802;
		public static int str_message_4 = 2131689803;
		public static int str_message_board_1 = 2131689804;
		public static int str_mine_space_1 = 2131689805;
		public static int str_mine_space_10 = 2131689806;
		public static int str_mine_space_12 = 2131689807;
		public static int str_mine_space_13 = 2131689808;
		public static int str_mine_space_14 = 2131689809;
		public static int str_mine_space_2 = 2131689810;
		public static int str_mine_space_8 = 2131689811;
		public static int str_mine_space_9 = 2131689812;
		public static int str_mv_touch_exit = 2131689813;
		public static int str_myInvitecode = 2131689814;
		public static int str_myQRcode = 2131689815;
		public static int str_my_attention_child = 2131689816;
		public static int str_network_fail = 2131689817;
		public static int str_network_fail_cache = 2131689818;
		public static int str_network_failed = 2131689819;
		public static int str_new = 2131689820;
		public static int str_next = 2131689821;
		public static int str_nodata_kidstime = 2131689822;
		public static int str_nodata_kidstime_add_child = 2131689823;
		public static int str_nodata_listview = 2131689824;
		public static int str_nodata_notice = 2131689825;
		public static int str_not_remind_thirty_days = 2131689826;
		public static int str_ok = 2131689827;
		public static int str_person = 2131689828;
		public static int str_person_1 = 2131689829;
		public static int str_photo = 2131689830;
		public static int str_photo_list_10 = 2131689831;
		public static int str_photo_list_11 = 2131689832;
		public static int str_photo_list_12 = 2131689833;
		public static int str_photo_list_13 = 2131689834;
		public static int str_photo_list_14 = 2131689835;
		public static int str_photo_list_15 = 2131689836;
		public static int str_photo_list_16 = 2131689837;
		public static int str_photo_list_6 = 2131689838;
		public static int str_photo_list_7 = 2131689839;
		public static int str_photo_list_8 = 2131689840;
		public static int str_photo_list_9 = 2131689841;
		public static int str_privates_agree = 2131689842;
		public static int str_privates_content_1 = 2131689843;
		public static int str_privates_content_2 = 2131689844;
		public static int str_privates_content_3 = 2131689845;
		public static int str_privates_disabled = 2131689846;
		public static int str_privates_title = 2131689847;
		public static int str_privates_title1 = 2131689848;
		public static int str_publish_album_1 = 2131689849;
		public static int str_publish_blog_1 = 2131689850;
		public static int str_publish_blog_2 = 2131689851;
		public static int str_publish_blog_3 = 2131689852;
		public static int str_publish_blog_4 = 2131689853;
		public static int str_publish_blog_5 = 2131689854;
		public static int str_publish_classic_1 = 2131689855;
		public static int str_publish_honor_1 = 2131689856;
		public static int str_publish_honor_2 = 2131689857;
		public static int str_publish_honor_3 = 2131689858;
		public static int str_publish_honor_4 = 2131689859;
		public static int str_publish_honor_5 = 2131689860;
		public static int str_publish_honor_6 = 2131689861;
		public static int str_publish_honor_7 = 2131689862;
		public static int str_publish_honor_8 = 2131689863;
		public static int str_publish_input_hint = 2131689864;
		public static int str_publish_photo_1 = 2131689865;
		public static int str_publish_photo_2 = 2131689866;
		public static int str_publish_photo_3 = 2131689867;
		public static int str_publish_photo_36 = 2131689868;
		public static int str_publish_photo_38 = 2131689869;
		public static int str_publish_photo_39=0x7f0f018e;
		public static int str_publish_photo_4=0x7f0f018f;
		public static int str_publish_photo_47=0x7f0f0190;
		public static int str_publish_photo_5=0x7f0f0191;
		public static int str_publish_photo_6=0x7f0f0192;
		public static int str_publish_photo_7=0x7f0f0193;
		public static int str_publish_private=0x7f0f0194;
		public static int str_publish_private_1=0x7f0f0195;
		public static int str_publish_private_2=0x7f0f0196;
		public static int str_publish_source_1=0x7f0f0197;
		public static int str_publish_title_1=0x7f0f0198;
		public static int str_publish_title_2=0x7f0f0199;
		public static int str_publish_title_3=0x7f0f019a;
		public static int str_publish_title_4=0x7f0f019b;
		public static int str_publish_title_4_2=0x7f0f019c;
		public static int str_publish_title_5=0x7f0f019d;
		public static int str_publish_title_6=0x7f0f019e;
		public static int str_publish_title_7=0x7f0f019f;
		public static int str_publish_title_8=0x7f0f01a0;
		public static int str_publish_title_9=0x7f0f01a1;
		public static int str_publish_video_1=0x7f0f01a2;
		public static int str_publish_video_2=0x7f0f01a3;
		public static int str_publish_video_3=0x7f0f01a4;
		public static int str_publish_work_1=0x7f0f01a5;
		public static int str_publish_work_10=0x7f0f01a6;
		public static int str_publish_work_11=0x7f0f01a7;
		public static int str_publish_work_12=0x7f0f01a8;
		public static int str_publish_work_13=0x7f0f01a9;
		public static int str_publish_work_14=0x7f0f01aa;
		public static int str_publish_work_15=0x7f0f01ab;
		public static int str_publish_work_16=0x7f0f01ac;
		public static int str_publish_work_17=0x7f0f01ad;
		public static int str_publish_work_18=0x7f0f01ae;
		public static int str_publish_work_19=0x7f0f01af;
		public static int str_publish_work_2=0x7f0f01b0;
		public static int str_publish_work_3=0x7f0f01b1;
		public static int str_publish_work_4=0x7f0f01b2;
		public static int str_publish_work_5=0x7f0f01b3;
		public static int str_publish_work_6=0x7f0f01b4;
		public static int str_publish_work_7=0x7f0f01b5;
		public static int str_publish_work_8=0x7f0f01b6;
		public static int str_publish_work_9=0x7f0f01b7;
		public static int str_publishing=0x7f0f01b8;
		public static int str_qq=0x7f0f01b9;
		public static int str_qqhy=0x7f0f01ba;
		public static int str_qqkj=0x7f0f01bb;
		public static int str_recommend=0x7f0f01bc;
		public static int str_record_audio_set=0x7f0f01bd;
		public static int str_release_relationship=0x7f0f01be;
		public static int str_replay=0x7f0f01bf;
		public static int str_save=0x7f0f01c0;
		public static int str_search=0x7f0f01c1;
		public static int str_send_invite=0x7f0f01c2;
		public static int str_set=0x7f0f01c3;
		public static int str_set_priavte_1=0x7f0f01c4;
		public static int str_skip=0x7f0f01c5;
		public static int str_space_100=0x7f0f01c6;
		public static int str_space_1000_1=0x7f0f01c7;
		public static int str_space_1000_2=0x7f0f01c8;
		public static int str_space_1001_1=0x7f0f01c9;
		public static int str_space_1002_1=0x7f0f01ca;
		public static int str_space_1003=0x7f0f01cb;
		public static int str_space_1004=0x7f0f01cc;
		public static int str_space_1005=0x7f0f01cd;
		public static int str_space_1006=0x7f0f01ce;
		public static int str_space_1006_1=0x7f0f01cf;
		public static int str_space_1007=0x7f0f01d0;
		public static int str_space_1008=0x7f0f01d1;
		public static int str_space_1009=0x7f0f01d2;
		public static int str_space_101=0x7f0f01d3;
		public static int str_space_1010=0x7f0f01d4;
		public static int str_space_1011=0x7f0f01d5;
		public static int str_space_1012=0x7f0f01d6;
		public static int str_space_1013=0x7f0f01d7;
		public static int str_space_1014=0x7f0f01d8;
		public static int str_space_1015=0x7f0f01d9;
		public static int str_space_1016=0x7f0f01da;
		public static int str_space_1017=0x7f0f01db;
		public static int str_space_1018=0x7f0f01dc;
		public static int str_space_1019=0x7f0f01dd;
		public static int str_space_102=0x7f0f01de;
		public static int str_space_1020=0x7f0f01df;
		public static int str_space_1021=0x7f0f01e0;
		public static int str_space_1022=0x7f0f01e1;
		public static int str_space_1023=0x7f0f01e2;
		public static int str_space_1024=0x7f0f01e3;
		public static int str_space_1025=0x7f0f01e4;
		public static int str_space_1026=0x7f0f01e5;
		public static int str_space_1027=0x7f0f01e6;
		public static int str_space_1028=0x7f0f01e7;
		public static int str_space_1029=0x7f0f01e8;
		public static int str_space_103=0x7f0f01e9;
		public static int str_space_1030=0x7f0f01ea;
		public static int str_space_1030_1=0x7f0f01eb;
		public static int str_space_1030_2=0x7f0f01ec;
		public static int str_space_1030_3=0x7f0f01ed;
		public static int str_space_1031=0x7f0f01ee;
		public static int str_space_1032=0x7f0f01ef;
		public static int str_space_1033=0x7f0f01f0;
		public static int str_space_1034=0x7f0f01f1;
		public static int str_space_1035=0x7f0f01f2;
		public static int str_space_1036=0x7f0f01f3;
		public static int str_space_1037=0x7f0f01f4;
		public static int str_space_1038=0x7f0f01f5;
		public static int str_space_1038_1=0x7f0f01f6;
		public static int str_space_1039=0x7f0f01f7;
		public static int str_space_1039_1=0x7f0f01f8;
		public static int str_space_104=0x7f0f01f9;
		public static int str_space_1040=0x7f0f01fa;
		public static int str_space_1041=0x7f0f01fb;
		public static int str_space_1042=0x7f0f01fc;
		public static int str_space_1042_1=0x7f0f01fd;
		public static int str_space_1042_2=0x7f0f01fe;
		public static int str_space_1042_3=0x7f0f01ff;
		public static int str_space_1043=0x7f0f0200;
		public static int str_space_1043_1=0x7f0f0201;
		public static int str_space_1044=0x7f0f0202;
		public static int str_space_1045=0x7f0f0203;
		public static int str_space_1045_1=0x7f0f0204;
		public static int str_space_1045_2=0x7f0f0205;
		public static int str_space_1046=0x7f0f0206;
		public static int str_space_1046_2=0x7f0f0207;
		public static int str_space_1046_3=0x7f0f0208;
		public static int str_space_1046_4=0x7f0f0209;
		public static int str_space_1047=0x7f0f020a;
		public static int str_space_1047_1=0x7f0f020b;
		public static int str_space_1048=0x7f0f020c;
		public static int str_space_1048_1=0x7f0f020d;
		public static int str_space_1049=0x7f0f020e;
		public static int str_space_1049_1=0x7f0f020f;
		public static int str_space_105=0x7f0f0210;
		public static int str_space_1050=0x7f0f0211;
		public static int str_space_1050_1=0x7f0f0212;
		public static int str_space_1051=0x7f0f0213;
		public static int str_space_1051_1=0x7f0f0214;
		public static int str_space_1052=0x7f0f0215;
		public static int str_space_1052_1=0x7f0f0216;
		public static int str_space_1053=0x7f0f0217;
		public static int str_space_1054=0x7f0f0218;
		public static int str_space_1055=0x7f0f0219;
		public static int str_space_1055_1=0x7f0f021a;
		public static int str_space_1056=0x7f0f021b;
		public static int str_space_1057=0x7f0f021c;
		public static int str_space_1058=0x7f0f021d;
		public static int str_space_1059=0x7f0f021e;
		public static int str_space_106=0x7f0f021f;
		public static int str_space_1060=0x7f0f0220;
		public static int str_space_1060_1=0x7f0f0221;
		public static int str_space_1061=0x7f0f0222;
		public static int str_space_1061_1=0x7f0f0223;
		public static int str_space_1061_2=0x7f0f0224;
		public static int str_space_1062=0x7f0f0225;
		public static int str_space_1063=0x7f0f0226;
		public static int str_space_1064=0x7f0f0227;
		public static int str_space_1065=0x7f0f0228;
		public static int str_space_1066=0x7f0f0229;
		public static int str_space_1067=0x7f0f022a;
		public static int str_space_1068=0x7f0f022b;
		public static int str_space_1068_1=0x7f0f022c;
		public static int str_space_1069=0x7f0f022d;
		public static int str_space_1069_1=0x7f0f022e;
		public static int str_space_107=0x7f0f022f;
		public static int str_space_1070=0x7f0f0230;
		public static int str_space_1070_1=0x7f0f0231;
		public static int str_space_1071=0x7f0f0232;
		public static int str_space_1072=0x7f0f0233;
		public static int str_space_1073=0x7f0f0234;
		public static int str_space_1074=0x7f0f0235;
		public static int str_space_1075=0x7f0f0236;
		public static int str_space_1076=0x7f0f0237;
		public static int str_space_1076_1=0x7f0f0238;
		public static int str_space_1076_2=0x7f0f0239;
		public static int str_space_1076_3=0x7f0f023a;
		public static int str_space_1076_4=0x7f0f023b;
		public static int str_space_1077=0x7f0f023c;
		public static int str_space_1078=0x7f0f023d;
		public static int str_space_1078_1=0x7f0f023e;
		public static int str_space_1078_2=0x7f0f023f;
		public static int str_space_1078_3=0x7f0f0240;
		public static int str_space_1078_4=0x7f0f0241;
		public static int str_space_1079=0x7f0f0242;
		public static int str_space_108=0x7f0f0243;
		public static int str_space_1080=0x7f0f0244;
		public static int str_space_1081=0x7f0f0245;
		public static int str_space_1082=0x7f0f0246;
		public static int str_space_1083=0x7f0f0247;
		public static int str_space_1084=0x7f0f0248;
		public static int str_space_1084_1=0x7f0f0249;
		public static int str_space_1085=0x7f0f024a;
		public static int str_space_1086=0x7f0f024b;
		public static int str_space_1087=0x7f0f024c;
		public static int str_space_1087_1=0x7f0f024d;
		public static int str_space_1088=0x7f0f024e;
		public static int str_space_1089=0x7f0f024f;
		public static int str_space_109=0x7f0f0250;
		public static int str_space_1090=0x7f0f0251;
		public static int str_space_1091=0x7f0f0252;
		public static int str_space_1092=0x7f0f0253;
		public static int str_space_1092_1=0x7f0f0254;
		public static int str_space_1093=0x7f0f0255;
		public static int str_space_1094=0x7f0f0256;
		public static int str_space_1095=0x7f0f0257;
		public static int str_space_1095_1=0x7f0f0258;
		public static int str_space_1095_2=0x7f0f0259;
		public static int str_space_1095_3=0x7f0f025a;
		public static int str_space_1095_4=0x7f0f025b;
		public static int str_space_1096=0x7f0f025c;
		public static int str_space_1097=0x7f0f025d;
		public static int str_space_1097_1=0x7f0f025e;
		public static int str_space_1097_2=0x7f0f025f;
		public static int str_space_1097_3=0x7f0f0260;
		public static int str_space_1097_4=0x7f0f0261;
		public static int str_space_1098=0x7f0f0262;
		public static int str_space_1098_1=0x7f0f0263;
		public static int str_space_1099=0x7f0f0264;
		public static int str_space_110=0x7f0f0265;
		public static int str_space_1100=0x7f0f0266;
		public static int str_space_1101=0x7f0f0267;
		public static int str_space_1102=0x7f0f0268;
		public static int str_space_1103=0x7f0f0269;
		public static int str_space_1104=0x7f0f026a;
		public static int str_space_1105=0x7f0f026b;
		public static int str_space_1106=0x7f0f026c;
		public static int str_space_1107=0x7f0f026d;
		public static int str_space_1108=0x7f0f026e;
		public static int str_space_1109=0x7f0f026f;
		public static int str_space_111=0x7f0f0270;
		public static int str_space_1110=0x7f0f0271;
		public static int str_space_1110_1=0x7f0f0272;
		public static int str_space_1110_2=0x7f0f0273;
		public static int str_space_1110_3=0x7f0f0274;
		public static int str_space_1111=0x7f0f0275;
		public static int str_space_1111_1=0x7f0f0276;
		public static int str_space_1111_1_1=0x7f0f0277;
		public static int str_space_1111_3=0x7f0f0278;
		public static int str_space_1111_3_1=0x7f0f0279;
		public static int str_space_1111_4=0x7f0f027a;
		public static int str_space_1111_41=0x7f0f027b;
		public static int str_space_1111_4_1=0x7f0f027c;
		public static int str_space_1111_4_11=0x7f0f027d;
		public static int str_space_1111_4_2=0x7f0f027e;
		public static int str_space_1111_5=0x7f0f027f;
		public static int str_space_1111_5_1=0x7f0f0280;
		public static int str_space_1111_5_2=0x7f0f0281;
		public static int str_space_1111_5_3=0x7f0f0282;
		public static int str_space_1112=0x7f0f0283;
		public static int str_space_1112_1=0x7f0f0284;
		public static int str_space_1113=0x7f0f0285;
		public static int str_space_1114=0x7f0f0286;
		public static int str_space_1115=0x7f0f0287;
		public static int str_space_1116=0x7f0f0288;
		public static int str_space_1117=0x7f0f0289;
		public static int str_space_1118=0x7f0f028a;
		public static int str_space_1119=0x7f0f028b;
		public static int str_space_1120=0x7f0f028c;
		public static int str_space_1121=0x7f0f028d;
		public static int str_space_1122=0x7f0f028e;
		public static int str_space_1123=0x7f0f028f;
		public static int str_space_1124=0x7f0f0290;
		public static int str_space_1125=0x7f0f0291;
		public static int str_space_1126=0x7f0f0292;
		public static int str_space_1127=0x7f0f0293;
		public static int str_space_1128=0x7f0f0294;
		public static int str_space_1129=0x7f0f0295;
		public static int str_space_113=0x7f0f0296;
		public static int str_space_1130=0x7f0f0297;
		public static int str_space_1131=0x7f0f0298;
		public static int str_space_1132=0x7f0f0299;
		public static int str_space_1133=0x7f0f029a;
		public static int str_space_1134=0x7f0f029b;
		public static int str_space_1135=0x7f0f029c;
		public static int str_space_1136=0x7f0f029d;
		public static int str_space_1137=0x7f0f029e;
		public static int str_space_1137_1=0x7f0f029f;
		public static int str_space_1137_2=0x7f0f02a0;
		public static int str_space_1137_3=0x7f0f02a1;
		public static int str_space_1137_4=0x7f0f02a2;
		public static int str_space_1137_4_1=0x7f0f02a3;
		public static int str_space_1137_4_2=0x7f0f02a4;
		public static int str_space_1137_5=0x7f0f02a5;
		public static int str_space_1137_5_1=0x7f0f02a6;
		public static int str_space_1137_5_2=0x7f0f02a7;
		public static int str_space_1138=0x7f0f02a8;
		public static int str_space_1139=0x7f0f02a9;
		public static int str_space_114=0x7f0f02aa;
		public static int str_space_1140=0x7f0f02ab;
		public static int str_space_1141=0x7f0f02ac;
		public static int str_space_1142=0x7f0f02ad;
		public static int str_space_1143=0x7f0f02ae;
		public static int str_space_1144=0x7f0f02af;
		public static int str_space_1145=0x7f0f02b0;
		public static int str_space_1146=0x7f0f02b1;
		public static int str_space_1147=0x7f0f02b2;
		public static int str_space_1148=0x7f0f02b3;
		public static int str_space_1149=0x7f0f02b4;
		public static int str_space_115=0x7f0f02b5;
		public static int str_space_1150=0x7f0f02b6;
		public static int str_space_1151=0x7f0f02b7;
		public static int str_space_1152=0x7f0f02b8;
		public static int str_space_1153=0x7f0f02b9;
		public static int str_space_1154=0x7f0f02ba;
		public static int str_space_1155=0x7f0f02bb;
		public static int str_space_1155_1=0x7f0f02bc;
		public static int str_space_1155_2=0x7f0f02bd;
		public static int str_space_1155_3=0x7f0f02be;
		public static int str_space_1156=0x7f0f02bf;
		public static int str_space_1157=0x7f0f02c0;
		public static int str_space_1157_1=0x7f0f02c1;
		public static int str_space_1157_2=0x7f0f02c2;
		public static int str_space_1158=0x7f0f02c3;
		public static int str_space_1158_1=0x7f0f02c4;
		public static int str_space_1158_2=0x7f0f02c5;
		public static int str_space_1158_3=0x7f0f02c6;
		public static int str_space_1158_4=0x7f0f02c7;
		public static int str_space_1159=0x7f0f02c8;
		public static int str_space_1159_1=0x7f0f02c9;
		public static int str_space_1159_2=0x7f0f02ca;
		public static int str_space_116=0x7f0f02cb;
		public static int str_space_1160=0x7f0f02cc;
		public static int str_space_1160_1=0x7f0f02cd;
		public static int str_space_1160_2=0x7f0f02ce;
		public static int str_space_1161=0x7f0f02cf;
		public static int str_space_1161_1=0x7f0f02d0;
		public static int str_space_1161_2=0x7f0f02d1;
		public static int str_space_1162=0x7f0f02d2;
		public static int str_space_1163=0x7f0f02d3;
		public static int str_space_1164=0x7f0f02d4;
		public static int str_space_1167=0x7f0f02d5;
		public static int str_space_1168=0x7f0f02d6;
		public static int str_space_1169=0x7f0f02d7;
		public static int str_space_117=0x7f0f02d8;
		public static int str_space_1170=0x7f0f02d9;
		public static int str_space_1171=0x7f0f02da;
		public static int str_space_1172=0x7f0f02db;
		public static int str_space_1173=0x7f0f02dc;
		public static int str_space_1174=0x7f0f02dd;
		public static int str_space_1175=0x7f0f02de;
		public static int str_space_1176=0x7f0f02df;
		public static int str_space_1177=0x7f0f02e0;
		public static int str_space_1178=0x7f0f02e1;
		public static int str_space_1179=0x7f0f02e2;
		public static int str_space_118=0x7f0f02e3;
		public static int str_space_1180=0x7f0f02e4;
		public static int str_space_1181=0x7f0f02e5;
		public static int str_space_1182=0x7f0f02e6;
		public static int str_space_1183=0x7f0f02e7;
		public static int str_space_1184=0x7f0f02e8;
		public static int str_space_1185=0x7f0f02e9;
		public static int str_space_1186=0x7f0f02ea;
		public static int str_space_1187=0x7f0f02eb;
		public static int str_space_1188=0x7f0f02ec;
		public static int str_space_1189=0x7f0f02ed;
		public static int str_space_119=0x7f0f02ee;
		public static int str_space_1190=0x7f0f02ef;
		public static int str_space_1191=0x7f0f02f0;
		public static int str_space_1192=0x7f0f02f1;
		public static int str_space_1193=0x7f0f02f2;
		public static int str_space_1194=0x7f0f02f3;
		public static int str_space_1195=0x7f0f02f4;
		public static int str_space_1196=0x7f0f02f5;
		public static int str_space_1197=0x7f0f02f6;
		public static int str_space_1198=0x7f0f02f7;
		public static int str_space_1199=0x7f0f02f8;
		public static int str_space_120=0x7f0f02f9;
		public static int str_space_1200=0x7f0f02fa;
		public static int str_space_1201=0x7f0f02fb;
		public static int str_space_1202=0x7f0f02fc;
		public static int str_space_1203=0x7f0f02fd;
		public static int str_space_1204=0x7f0f02fe;
		public static int str_space_1205=0x7f0f02ff;
		public static int str_space_1206=0x7f0f0300;
		public static int str_space_1207=0x7f0f0301;
		public static int str_space_1208=0x7f0f0302;
		public static int str_space_1209=0x7f0f0303;
		public static int str_space_121=0x7f0f0304;
		public static int str_space_1210=0x7f0f0305;
		public static int str_space_1211=0x7f0f0306;
		public static int str_space_1211_1=0x7f0f0307;
		public static int str_space_1212=0x7f0f0308;
		public static int str_space_1213=0x7f0f0309;
		public static int str_space_1214=0x7f0f030a;
		public static int str_space_1215=0x7f0f030b;
		public static int str_space_1216=0x7f0f030c;
		public static int str_space_1217=0x7f0f030d;
		public static int str_space_1218=0x7f0f030e;
		public static int str_space_1218_1=0x7f0f030f;
		public static int str_space_1219=0x7f0f0310;
		public static int str_space_1219_1=0x7f0f0311;
		public static int str_space_122=0x7f0f0312;
		public static int str_space_1220=0x7f0f0313;
		public static int str_space_1220_1=0x7f0f0314;
		public static int str_space_1221=0x7f0f0315;
		public static int str_space_1221_1=0x7f0f0316;
		public static int str_space_1222=0x7f0f0317;
		public static int str_space_1223=0x7f0f0318;
		public static int str_space_1224=0x7f0f0319;
		public static int str_space_1225=0x7f0f031a;
		public static int str_space_1226=0x7f0f031b;
		public static int str_space_1227=0x7f0f031c;
		public static int str_space_1228=0x7f0f031d;
		public static int str_space_1229=0x7f0f031e;
		public static int str_space_123=0x7f0f031f;
		public static int str_space_1230=0x7f0f0320;
		public static int str_space_1231=0x7f0f0321;
		public static int str_space_1232=0x7f0f0322;
		public static int str_space_1232_1=0x7f0f0323;
		public static int str_space_1233=0x7f0f0324;
		public static int str_space_1233_1=0x7f0f0325;
		public static int str_space_1234=0x7f0f0326;
		public static int str_space_1235=0x7f0f0327;
		public static int str_space_1236=0x7f0f0328;
		public static int str_space_1236_1=0x7f0f0329;
		public static int str_space_1237=0x7f0f032a;
		public static int str_space_1238=0x7f0f032b;
		public static int str_space_1238_1=0x7f0f032c;
		public static int str_space_1238_2=0x7f0f032d;
		public static int str_space_1239=0x7f0f032e;
		public static int str_space_1239_1=0x7f0f032f;
		public static int str_space_1239_2=0x7f0f0330;
		public static int str_space_1239_3=0x7f0f0331;
		public static int str_space_1239_4=0x7f0f0332;
		public static int str_space_1239_5=0x7f0f0333;
		public static int str_space_1239_6=0x7f0f0334;
		public static int str_space_1239_6_1=0x7f0f0335;
		public static int str_space_1239_6_2=0x7f0f0336;
		public static int str_space_1239_7=0x7f0f0337;
		public static int str_space_1239_8=0x7f0f0338;
		public static int str_space_124=0x7f0f0339;
		public static int str_space_1240=0x7f0f033a;
		public static int str_space_1240_1=0x7f0f033b;
		public static int str_space_1241=0x7f0f033c;
		public static int str_space_1241_1=0x7f0f033d;
		public static int str_space_1242=0x7f0f033e;
		public static int str_space_1243=0x7f0f033f;
		public static int str_space_1243_1=0x7f0f0340;
		public static int str_space_1243_2=0x7f0f0341;
		public static int str_space_1244=0x7f0f0342;
		public static int str_space_1245=0x7f0f0343;
		public static int str_space_1245_1=0x7f0f0344;
		public static int str_space_1246=0x7f0f0345;
		public static int str_space_1247=0x7f0f0346;
		public static int str_space_1248=0x7f0f0347;
		public static int str_space_1249=0x7f0f0348;
		public static int str_space_125=0x7f0f0349;
		public static int str_space_1250=0x7f0f034a;
		public static int str_space_1251=0x7f0f034b;
		public static int str_space_1252=0x7f0f034c;
		public static int str_space_1252_1=0x7f0f034d;
		public static int str_space_1252_2=0x7f0f034e;
		public static int str_space_1253=0x7f0f034f;
		public static int str_space_1254=0x7f0f0350;
		public static int str_space_1254_1=0x7f0f0351;
		public static int str_space_1255=0x7f0f0352;
		public static int str_space_1256=0x7f0f0353;
		public static int str_space_1257=0x7f0f0354;
		public static int str_space_1258=0x7f0f0355;
		public static int str_space_1259=0x7f0f0356;
		public static int str_space_126=0x7f0f0357;
		public static int str_space_1260=0x7f0f0358;
		public static int str_space_1267=0x7f0f0359;
		public static int str_space_1268=0x7f0f035a;
        public static int str_space_455=0x7f0f0547;
        public static int str_space_456=0x7f0f0548;
        public static int str_space_457=0x7f0f0549;
        public static int str_space_458=0x7f0f054a;
        public static int str_space_459=0x7f0f054b;
        public static int str_space_46=0x7f0f054c;
        public static int str_space_460=0x7f0f054d;
        public static int str_space_461=0x7f0f054e;
        public static int str_space_462=0x7f0f054f;
        public static int str_space_463=0x7f0f0550;
        public static int str_space_464=0x7f0f0551;
        public static int str_space_465=0x7f0f0552;
        public static int str_space_466=0x7f0f0553;
        public static int str_space_467=0x7f0f0554;
        public static int str_space_468=0x7f0f0555;
        public static int str_space_469=0x7f0f0556;
        public static int str_space_470=0x7f0f0557;
        public static int str_space_471=0x7f0f0558;
        public static int str_space_472=0x7f0f0559;
        public static int str_space_473=0x7f0f055a;
        public static int str_space_474=0x7f0f055b;
        public static int str_space_475=0x7f0f055c;
        public static int str_space_476=0x7f0f055d;
        public static int str_space_477=0x7f0f055e;
        public static int str_space_478=0x7f0f055f;
        public static int str_space_479=0x7f0f0560;
        public static int str_space_48=0x7f0f0561;
        public static int str_space_480=0x7f0f0562;
        public static int str_space_481=0x7f0f0563;
        public static int str_space_482=0x7f0f0564;
        public static int str_space_483=0x7f0f0565;
        public static int str_space_484=0x7f0f0566;
        public static int str_space_485=0x7f0f0567;
        public static int str_space_486=0x7f0f0568;
        public static int str_space_486_1=0x7f0f0569;
        public static int str_space_486_2=0x7f0f056a;
        public static int str_space_486_3=0x7f0f056b;
        public static int str_space_487=0x7f0f056c;
        public static int str_space_488=0x7f0f056d;
        public static int str_space_489=0x7f0f056e;
        public static int str_space_49=0x7f0f056f;
        public static int str_space_490=0x7f0f0570;
        public static int str_space_490_1=0x7f0f0571;
        public static int str_space_491=0x7f0f0572;
        public static int str_space_492=0x7f0f0573;
        public static int str_space_493=0x7f0f0574;
        public static int str_space_494=0x7f0f0575;
        public static int str_space_495=0x7f0f0576;
        public static int str_space_496=0x7f0f0577;
        public static int str_space_497=0x7f0f0578;
        public static int str_space_498=0x7f0f0579;
        public static int str_space_499=0x7f0f057a;
        public static int str_space_5=0x7f0f057b;
        public static int str_space_50=0x7f0f057c;
        public static int str_space_500=0x7f0f057d;
        public static int str_space_501=0x7f0f057e;
        public static int str_space_502=0x7f0f057f;
        public static int str_space_503=0x7f0f0580;
        public static int str_space_504=0x7f0f0581;
        public static int str_space_505=0x7f0f0582;
        public static int str_space_506=0x7f0f0583;
        public static int str_space_507=0x7f0f0584;
        public static int str_space_508=0x7f0f0585;
        public static int str_space_509=0x7f0f0586;
        public static int str_space_51=0x7f0f0587;
        public static int str_space_510=0x7f0f0588;
        public static int str_space_511=0x7f0f0589;
        public static int str_space_512=0x7f0f058a;
        public static int str_space_513=0x7f0f058b;
        public static int str_space_514=0x7f0f058c;
        public static int str_space_515=0x7f0f058d;
        public static int str_space_516=0x7f0f058e;
        public static int str_space_517=0x7f0f058f;
        public static int str_space_518=0x7f0f0590;
        public static int str_space_519=0x7f0f0591;
        public static int str_space_52=0x7f0f0592;
        public static int str_space_520=0x7f0f0593;
        public static int str_space_521=0x7f0f0594;
        public static int str_space_522=0x7f0f0595;
        public static int str_space_523=0x7f0f0596;
        public static int str_space_524=0x7f0f0597;
        public static int str_space_525=0x7f0f0598;
        public static int str_space_526=0x7f0f0599;
        public static int str_space_527=0x7f0f059a;
        public static int str_space_528=0x7f0f059b;
        public static int str_space_529=0x7f0f059c;
        public static int str_space_53=0x7f0f059d;
        public static int str_space_530=0x7f0f059e;
        public static int str_space_531=0x7f0f059f;
        public static int str_space_532=0x7f0f05a0;
        public static int str_space_533=0x7f0f05a1;
        public static int str_space_534=0x7f0f05a2;
        public static int str_space_535=0x7f0f05a3;
        public static int str_space_536=0x7f0f05a4;
        public static int str_space_537=0x7f0f05a5;
        public static int str_space_538=0x7f0f05a6;
        public static int str_space_539=0x7f0f05a7;
        public static int str_space_54=0x7f0f05a8;
        public static int str_space_540=0x7f0f05a9;
        public static int str_space_541=0x7f0f05aa;
        public static int str_space_542=0x7f0f05ab;
        public static int str_space_543=0x7f0f05ac;
        public static int str_space_544=0x7f0f05ad;
        public static int str_space_545=0x7f0f05ae;
        public static int str_space_546=0x7f0f05af;
        public static int str_space_547=0x7f0f05b0;
        public static int str_space_548=0x7f0f05b1;
        public static int str_space_549=0x7f0f05b2;
        public static int str_space_55=0x7f0f05b3;
        public static int str_space_550=0x7f0f05b4;
        public static int str_space_551=0x7f0f05b5;
        public static int str_space_552=0x7f0f05b6;
        public static int str_space_553=0x7f0f05b7;
        public static int str_space_554=0x7f0f05b8;
        public static int str_space_555=0x7f0f05b9;
        public static int str_space_556=0x7f0f05ba;
        public static int str_space_557=0x7f0f05bb;
        public static int str_space_558=0x7f0f05bc;
        public static int str_space_559=0x7f0f05bd;
        public static int str_space_56=0x7f0f05be;
        public static int str_space_560=0x7f0f05bf;
        public static int str_space_561=0x7f0f05c0;
        public static int str_space_562=0x7f0f05c1;
        public static int str_space_563=0x7f0f05c2;
        public static int str_space_564=0x7f0f05c3;
        public static int str_space_565=0x7f0f05c4;
        public static int str_space_567=0x7f0f05c5;
        public static int str_space_568=0x7f0f05c6;
        public static int str_space_569=0x7f0f05c7;
        public static int str_space_57=0x7f0f05c8;
        public static int str_space_570=0x7f0f05c9;
        public static int str_space_571=0x7f0f05ca;
        public static int str_space_572=0x7f0f05cb;
        public static int str_space_573=0x7f0f05cc;
        public static int str_space_574=0x7f0f05cd;
        public static int str_space_575=0x7f0f05ce;
        public static int str_space_576=0x7f0f05cf;
        public static int str_space_577=0x7f0f05d0;
        public static int str_space_578=0x7f0f05d1;
        public static int str_space_579=0x7f0f05d2;
        public static int str_space_58=0x7f0f05d3;
        public static int str_space_580=0x7f0f05d4;
        public static int str_space_581=0x7f0f05d5;
        public static int str_space_582=0x7f0f05d6;
        public static int str_space_583=0x7f0f05d7;
        public static int str_space_584=0x7f0f05d8;
        public static int str_space_585=0x7f0f05d9;
        public static int str_space_586=0x7f0f05da;
        public static int str_space_587=0x7f0f05db;
        public static int str_space_588=0x7f0f05dc;
        public static int str_space_589=0x7f0f05dd;
        public static int str_space_59=0x7f0f05de;
        public static int str_space_590=0x7f0f05df;
        public static int str_space_591=0x7f0f05e0;
        public static int str_space_592=0x7f0f05e1;
        public static int str_space_593=0x7f0f05e2;
        public static int str_space_594=0x7f0f05e3;
        public static int str_space_595=0x7f0f05e4;
        public static int str_space_596=0x7f0f05e5;
        public static int str_space_597=0x7f0f05e6;
        public static int str_space_598=0x7f0f05e7;
        public static int str_space_598_1=0x7f0f05e8;
        public static int str_space_599=0x7f0f05e9;
        public static int str_space_6=0x7f0f05ea;
        public static int str_space_60=0x7f0f05eb;
        public static int str_space_600=0x7f0f05ec;
        public static int str_space_601=0x7f0f05ed;
        public static int str_space_602=0x7f0f05ee;
        public static int str_space_603=0x7f0f05ef;
        public static int str_space_604=0x7f0f05f0;
        public static int str_space_605=0x7f0f05f1;
        public static int str_space_606=0x7f0f05f2;
        public static int str_space_607=0x7f0f05f3;
        public static int str_space_608=0x7f0f05f4;
        public static int str_space_609=0x7f0f05f5;
        public static int str_space_61=0x7f0f05f6;
        public static int str_space_610=0x7f0f05f7;
        public static int str_space_611=0x7f0f05f8;
        public static int str_space_612=0x7f0f05f9;
        public static int str_space_613=0x7f0f05fa;
        public static int str_space_614=0x7f0f05fb;
        public static int str_space_615=0x7f0f05fc;
        public static int str_space_616=0x7f0f05fd;
        public static int str_space_62=0x7f0f05fe;
        public static int str_space_63=0x7f0f05ff;
        public static int str_space_64=0x7f0f0600;
        public static int str_space_65=0x7f0f0601;
        public static int str_space_66=0x7f0f0602;
        public static int str_space_67=0x7f0f0603;
        public static int str_space_671=0x7f0f0604;
        public static int str_space_672=0x7f0f0605;
        public static int str_space_673=0x7f0f0606;
        public static int str_space_674=0x7f0f0607;
        public static int str_space_675=0x7f0f0608;
        public static int str_space_676=0x7f0f0609;
        public static int str_space_677=0x7f0f060a;
        public static int str_space_677_1=0x7f0f060b;
        public static int str_space_677_2=0x7f0f060c;
        public static int str_space_678=0x7f0f060d;
        public static int str_space_679=0x7f0f060e;
        public static int str_space_68=0x7f0f060f;
        public static int str_space_680=0x7f0f0610;
        public static int str_space_680_1=0x7f0f0611;
        public static int str_space_681=0x7f0f0612;
        public static int str_space_682=0x7f0f0613;
        public static int str_space_682_1=0x7f0f0614;
        public static int str_space_683=0x7f0f0615;
        public static int str_space_684=0x7f0f0616;
        public static int str_space_685=0x7f0f0617;
        public static int str_space_686=0x7f0f0618;
        public static int str_space_687=0x7f0f0619;
        public static int str_space_688=0x7f0f061a;
        public static int str_space_689=0x7f0f061b;
        public static int str_space_69=0x7f0f061c;
        public static int str_space_690=0x7f0f061d;
        public static int str_space_691=0x7f0f061e;
        public static int str_space_691_1=0x7f0f061f;
        public static int str_space_691_2=0x7f0f0620;
        public static int str_space_692=0x7f0f0621;
        public static int str_space_693=0x7f0f0622;
        public static int str_space_693_1=0x7f0f0623;
        public static int str_space_694=0x7f0f0624;
        public static int str_space_695=0x7f0f0625;
        public static int str_space_696=0x7f0f0626;
        public static int str_space_697=0x7f0f0627;
        public static int str_space_698=0x7f0f0628;
        public static int str_space_699=0x7f0f0629;
        public static int str_space_7=0x7f0f062a;
        public static int str_space_70=0x7f0f062b;
        public static int str_space_700=0x7f0f062c;
        public static int str_space_701=0x7f0f062d;
        public static int str_space_701_1=0x7f0f062e;
        public static int str_space_702=0x7f0f062f;
        public static int str_space_703=0x7f0f0630;
        public static int str_space_703_1=0x7f0f0631;
        public static int str_space_704=0x7f0f0632;
        public static int str_space_705=0x7f0f0633;
        public static int str_space_706=0x7f0f0634;
        public static int str_space_707=0x7f0f0635;
        public static int str_space_708=0x7f0f0636;
        public static int str_space_709=0x7f0f0637;
        public static int str_space_709_1=0x7f0f0638;
        public static int str_space_71=0x7f0f0639;
        public static int str_space_710=0x7f0f063a;
        public static int str_space_711=0x7f0f063b;
        public static int str_space_712=0x7f0f063c;
        public static int str_space_712_1=0x7f0f063d;
        public static int str_space_712_1_1=0x7f0f063e;
        public static int str_space_712_2=0x7f0f063f;
        public static int str_space_713=0x7f0f0640;
        public static int str_space_713_1=0x7f0f0641;
        public static int str_space_714=0x7f0f0642;
        public static int str_space_714_1=0x7f0f0643;
        public static int str_space_714_2=0x7f0f0644;
        public static int str_space_714_3=0x7f0f0645;
        public static int str_space_715=0x7f0f0646;
        public static int str_space_716=0x7f0f0647;
        public static int str_space_717=0x7f0f0648;
        public static int str_space_718=0x7f0f0649;
        public static int str_space_718_1=0x7f0f064a;
        public static int str_space_718_2=0x7f0f064b;
        public static int str_space_719=0x7f0f064c;
        public static int str_space_72=0x7f0f064d;
        public static int str_space_720=0x7f0f064e;
        public static int str_space_721=0x7f0f064f;
        public static int str_space_722=0x7f0f0650;
        public static int str_space_723=0x7f0f0651;
        public static int str_space_723_1=0x7f0f0652;
        public static int str_space_723_2=0x7f0f0653;
        public static int str_space_723_3=0x7f0f0654;
        public static int str_space_723_4=0x7f0f0655;
        public static int str_space_723_5=0x7f0f0656;
        public static int str_space_723_6=0x7f0f0657;
        public static int str_space_724=0x7f0f0658;
        public static int str_space_724_1=0x7f0f0659;
        public static int str_space_724_2=0x7f0f065a;
        public static int str_space_725=0x7f0f065b;
        public static int str_space_725_3=0x7f0f065c;
        public static int str_space_725_4=0x7f0f065d;
        public static int str_space_725_5=0x7f0f065e;
        public static int str_space_725_6=0x7f0f065f;
        public static int str_space_726=0x7f0f0660;
        public static int str_space_727=0x7f0f0661;
        public static int str_space_728=0x7f0f0662;
        public static int str_space_728_1=0x7f0f0663;
        public static int str_space_728_2=0x7f0f0664;
        public static int str_space_729=0x7f0f0665;
        public static int str_space_73=0x7f0f0666;
        public static int str_space_730=0x7f0f0667;
        public static int str_space_731=0x7f0f0668;
        public static int str_space_732=0x7f0f0669;
        public static int str_space_733=0x7f0f066a;
        public static int str_space_734=0x7f0f066b;
        public static int str_space_735=0x7f0f066c;
        public static int str_space_735_1=0x7f0f066d;
        public static int str_space_736=0x7f0f066e;
        public static int str_space_737=0x7f0f066f;
        public static int str_space_738=0x7f0f0670;
        public static int str_space_738_1=0x7f0f0671;
        public static int str_space_739=0x7f0f0672;
        public static int str_space_739_1=0x7f0f0673;
        public static int str_space_74=0x7f0f0674;
        public static int str_space_740=0x7f0f0675;
        public static int str_space_741=0x7f0f0676;
        public static int str_space_742=0x7f0f0677;
        public static int str_space_743=0x7f0f0678;
        public static int str_space_744=0x7f0f0679;
        public static int str_space_745=0x7f0f067a;
        public static int str_space_745_1=0x7f0f067b;
        public static int str_space_746=0x7f0f067c;
        public static int str_space_747=0x7f0f067d;
        public static int str_space_747_1=0x7f0f067e;
        public static int str_space_748=0x7f0f067f;
        public static int str_space_748_1=0x7f0f0680;
        public static int str_space_749=0x7f0f0681;
        public static int str_space_75=0x7f0f0682;
        public static int str_space_750=0x7f0f0683;
        public static int str_space_751=0x7f0f0684;
        public static int str_space_752=0x7f0f0685;
        public static int str_space_753=0x7f0f0686;
        public static int str_space_754=0x7f0f0687;
        public static int str_space_754_1=0x7f0f0688;
        public static int str_space_755=0x7f0f0689;
        public static int str_space_755_1=0x7f0f068a;
        public static int str_space_755_2=0x7f0f068b;
        public static int str_space_756=0x7f0f068c;
        public static int str_space_757=0x7f0f068d;
        public static int str_space_757_1=0x7f0f068e;
        public static int str_space_757_2=0x7f0f068f;
        public static int str_space_758=0x7f0f0690;
        public static int str_space_758_1=0x7f0f0691;
        public static int str_space_759=0x7f0f0692;
        public static int str_space_76=0x7f0f0693;
        public static int str_space_760=0x7f0f0694;
        public static int str_space_761=0x7f0f0695;
        public static int str_space_762=0x7f0f0696;
        public static int str_space_763=0x7f0f0697;
        public static int str_space_764=0x7f0f0698;
        public static int str_space_765=0x7f0f0699;
        public static int str_space_766=0x7f0f069a;
        public static int str_space_767=0x7f0f069b;
        public static int str_space_768=0x7f0f069c;
        public static int str_space_769=0x7f0f069d;
        public static int str_space_770=0x7f0f069e;
        public static int str_space_771=0x7f0f069f;
        public static int str_space_772=0x7f0f06a0;
        public static int str_space_773=0x7f0f06a1;
        public static int str_space_774=0x7f0f06a2;
        public static int str_space_775=0x7f0f06a3;
        public static int str_space_776=0x7f0f06a4;
        public static int str_space_777=0x7f0f06a5;
        public static int str_space_778=0x7f0f06a6;
        public static int str_space_779=0x7f0f06a7;
        public static int str_space_78=0x7f0f06a8;
        public static int str_space_780=0x7f0f06a9;
        public static int str_space_780_1=0x7f0f06aa;
        public static int str_space_781=0x7f0f06ab;
        public static int str_space_782=0x7f0f06ac;
        public static int str_space_783=0x7f0f06ad;
        public static int str_space_784=0x7f0f06ae;
        public static int str_space_785=0x7f0f06af;
        public static int str_space_786=0x7f0f06b0;
        public static int str_space_787=0x7f0f06b1;
        public static int str_space_788=0x7f0f06b2;
        public static int str_space_789=0x7f0f06b3;
        public static int str_space_79=0x7f0f06b4;
        public static int str_space_790=0x7f0f06b5;
        public static int str_space_791=0x7f0f06b6;
        public static int str_space_792=0x7f0f06b7;
        public static int str_space_792_1=0x7f0f06b8;
        public static int str_space_792_2=0x7f0f06b9;
        public static int str_space_793=0x7f0f06ba;
        public static int str_space_794=0x7f0f06bb;
        public static int str_space_795=0x7f0f06bc;
        public static int str_space_796=0x7f0f06bd;
        public static int str_space_797=0x7f0f06be;
        public static int str_space_798=0x7f0f06bf;
        public static int str_space_799=0x7f0f06c0;
        public static int str_space_799_1=0x7f0f06c1;
        public static int str_space_80=0x7f0f06c2;
        public static int str_space_800=0x7f0f06c3;
        public static int str_space_800_1=0x7f0f06c4;
        public static int str_space_801=0x7f0f06c5;
        public static int str_space_802=0x7f0f06c6;
        public static int str_space_803=0x7f0f06c7;
        public static int str_space_803_1=0x7f0f06c8;
        public static int str_space_804=0x7f0f06c9;
        public static int str_space_804_1=0x7f0f06ca;
        public static int str_space_805=0x7f0f06cb;
        public static int str_space_806=0x7f0f06cc;
        public static int str_space_807=0x7f0f06cd;
        public static int str_space_808=0x7f0f06ce;
        public static int str_space_808_1=0x7f0f06cf;
        public static int str_space_809=0x7f0f06d0;
        public static int str_space_809_1=0x7f0f06d1;
        public static int str_space_81=0x7f0f06d2;
        public static int str_space_810=0x7f0f06d3;
        public static int str_space_811=0x7f0f06d4;
        public static int str_space_812=0x7f0f06d5;
        public static int str_space_813=0x7f0f06d6;
        public static int str_space_814=0x7f0f06d7;
        public static int str_space_815=0x7f0f06d8;
        public static int str_space_816=0x7f0f06d9;
        public static int str_space_817=0x7f0f06da;
        public static int str_space_818=0x7f0f06db;
        public static int str_space_819=0x7f0f06dc;
        public static int str_space_82=0x7f0f06dd;
        public static int str_space_820=0x7f0f06de;
        public static int str_space_821=0x7f0f06df;
        public static int str_space_822=0x7f0f06e0;
        public static int str_space_823=0x7f0f06e1;
        public static int str_space_824=0x7f0f06e2;
        public static int str_space_825=0x7f0f06e3;
        public static int str_space_826=0x7f0f06e4;
        public static int str_space_827=0x7f0f06e5;
        public static int str_space_828=0x7f0f06e6;
        public static int str_space_829=0x7f0f06e7;
        public static int str_space_83=0x7f0f06e8;
        public static int str_space_830=0x7f0f06e9;
        public static int str_space_831=0x7f0f06ea;
        public static int str_space_831_1=0x7f0f06eb;
        public static int str_space_832=0x7f0f06ec;
        public static int str_space_833=0x7f0f06ed;
        public static int str_space_834=0x7f0f06ee;
        public static int str_space_835=0x7f0f06ef;
        public static int str_space_836=0x7f0f06f0;
        public static int str_space_837=0x7f0f06f1;
        public static int str_space_838=0x7f0f06f2;
        public static int str_space_839=0x7f0f06f3;
        public static int str_space_84=0x7f0f06f4;
        public static int str_space_840=0x7f0f06f5;
        public static int str_space_840_1=0x7f0f06f6;
        public static int str_space_841=0x7f0f06f7;
        public static int str_space_842=0x7f0f06f8;
        public static int str_space_843=0x7f0f06f9;
        public static int str_space_844=0x7f0f06fa;
        public static int str_space_845=0x7f0f06fb;
        public static int str_space_846=0x7f0f06fc;
        public static int str_space_847=0x7f0f06fd;
        public static int str_space_848=0x7f0f06fe;
        public static int str_space_849=0x7f0f06ff;
        public static int str_space_849_1=0x7f0f0700;
        public static int str_space_85=0x7f0f0701;
        public static int str_space_850=0x7f0f0702;
        public static int str_space_850_1=0x7f0f0703;
        public static int str_space_851=0x7f0f0704;
        public static int str_space_851_1=0x7f0f0705;
        public static int str_space_852=0x7f0f0706;
        public static int str_space_852_1=0x7f0f0707;
        public static int str_space_853=0x7f0f0708;
        public static int str_space_853_1=0x7f0f0709;
        public static int str_space_854=0x7f0f070a;
        public static int str_space_854_1=0x7f0f070b;
        public static int str_space_854_2=0x7f0f070c;
        public static int str_space_855=0x7f0f070d;
        public static int str_space_856=0x7f0f070e;
        public static int str_space_857=0x7f0f070f;
        public static int str_space_858=0x7f0f0710;
        public static int str_space_859=0x7f0f0711;
        public static int str_space_859_1=0x7f0f0712;
        public static int str_space_859_2=0x7f0f0713;
        public static int str_space_859_3=0x7f0f0714;
        public static int str_space_859_4=0x7f0f0715;
        public static int str_space_859_5=0x7f0f0716;
        public static int str_space_86=0x7f0f0717;
        public static int str_space_860=0x7f0f0718;
        public static int str_space_860_1=0x7f0f0719;
        public static int str_space_860_2=0x7f0f071a;
        public static int str_space_860_3=0x7f0f071b;
        public static int str_space_861=0x7f0f071c;
        public static int str_space_862=0x7f0f071d;
        public static int str_space_863=0x7f0f071e;
        public static int str_space_864=0x7f0f071f;
        public static int str_space_865=0x7f0f0720;
        public static int str_space_866=0x7f0f0721;
        public static int str_space_867=0x7f0f0722;
        public static int str_space_868=0x7f0f0723;
        public static int str_space_869=0x7f0f0724;
        public static int str_space_87=0x7f0f0725;
        public static int str_space_870=0x7f0f0726;
        public static int str_space_871=0x7f0f0727;
        public static int str_space_872=0x7f0f0728;
        public static int str_space_872_1=0x7f0f0729;
        public static int str_space_873=0x7f0f072a;
        public static int str_space_874=0x7f0f072b;
        public static int str_space_875=0x7f0f072c;
        public static int str_space_876=0x7f0f072d;
        public static int str_space_877=0x7f0f072e;
        public static int str_space_878=0x7f0f072f;
        public static int str_space_879=0x7f0f0730;
        public static int str_space_88=0x7f0f0731;
        public static int str_space_880=0x7f0f0732;
        public static int str_space_881=0x7f0f0733;
        public static int str_space_882=0x7f0f0734;
        public static int str_space_882_1=0x7f0f0735;
        public static int str_space_882_2=0x7f0f0736;
        public static int str_space_883=0x7f0f0737;
        public static int str_space_884=0x7f0f0738;
        public static int str_space_885=0x7f0f0739;
        public static int str_space_885_1=0x7f0f073a;
        public static int str_space_885_2=0x7f0f073b;
        public static int str_space_885_3=0x7f0f073c;
        public static int str_space_886=0x7f0f073d;
        public static int str_space_886_1=0x7f0f073e;
        public static int str_space_886_2=0x7f0f073f;
        public static int str_space_887=0x7f0f0740;
        public static int str_space_887_1=0x7f0f0741;
        public static int str_space_888=0x7f0f0742;
        public static int str_space_889=0x7f0f0743;
        public static int str_space_89=0x7f0f0744;
        public static int str_space_890=0x7f0f0745;
        public static int str_space_891=0x7f0f0746;
        public static int str_space_892=0x7f0f0747;
        public static int str_space_893=0x7f0f0748;
        public static int str_space_894=0x7f0f0749;
        public static int str_space_895=0x7f0f074a;
        public static int str_space_896=0x7f0f074b;
        public static int str_space_897=0x7f0f074c;
        public static int str_space_898=0x7f0f074d;
        public static int str_space_899=0x7f0f074e;
        public static int str_space_90=0x7f0f074f;
        public static int str_space_900=0x7f0f0750;
        public static int str_space_901=0x7f0f0751;
        public static int str_space_902=0x7f0f0752;
        public static int str_space_902_1=0x7f0f0753;
        public static int str_space_902_2=0x7f0f0754;
        public static int str_space_903=0x7f0f0755;
        public static int str_space_903_1=0x7f0f0756;
        public static int str_space_903_1_1=0x7f0f0757;
        public static int str_space_903_1_2=0x7f0f0758;
        public static int str_space_903_1_3=0x7f0f0759;
        public static int str_space_903_1_4=0x7f0f075a;
        public static int str_space_903_1_5=0x7f0f075b;
        public static int str_space_903_2=0x7f0f075c;
        public static int str_space_903_2_1=0x7f0f075d;
        public static int str_space_903_2_2=0x7f0f075e;
        public static int str_space_903_3=0x7f0f075f;
        public static int str_space_904=0x7f0f0760;
        public static int str_space_905=0x7f0f0761;
        public static int str_space_906=0x7f0f0762;
        public static int str_space_906_1=0x7f0f0763;
        public static int str_space_907=0x7f0f0764;
        public static int str_space_907_1=0x7f0f0765;
        public static int str_space_907_2=0x7f0f0766;
        public static int str_space_907_3=0x7f0f0767;
        public static int str_space_907_4=0x7f0f0768;
        public static int str_space_908=0x7f0f0769;
        public static int str_space_909=0x7f0f076a;
        public static int str_space_91=0x7f0f076b;
        public static int str_space_910=0x7f0f076c;
        public static int str_space_911=0x7f0f076d;
        public static int str_space_912=0x7f0f076e;
        public static int str_space_913=0x7f0f076f;
        public static int str_space_914=0x7f0f0770;
        public static int str_space_915=0x7f0f0771;
        public static int str_space_916=0x7f0f0772;
        public static int str_space_917=0x7f0f0773;
        public static int str_space_918=0x7f0f0774;
        public static int str_space_919=0x7f0f0775;
        public static int str_space_92=0x7f0f0776;
        public static int str_space_920=0x7f0f0777;
        public static int str_space_921=0x7f0f0778;
        public static int str_space_922=0x7f0f0779;
        public static int str_space_923=0x7f0f077a;
        public static int str_space_924=0x7f0f077b;
        public static int str_space_925=0x7f0f077c;
        public static int str_space_926=0x7f0f077d;
        public static int str_space_927=0x7f0f077e;
        public static int str_space_928=0x7f0f077f;
        public static int str_space_929=0x7f0f0780;
        public static int str_space_93=0x7f0f0781;
        public static int str_space_930=0x7f0f0782;
        public static int str_space_931=0x7f0f0783;
        public static int str_space_932=0x7f0f0784;
        public static int str_space_933=0x7f0f0785;
        public static int str_space_934=0x7f0f0786;
        public static int str_space_935=0x7f0f0787;
        public static int str_space_936=0x7f0f0788;
        public static int str_space_937=0x7f0f0789;
        public static int str_space_938=0x7f0f078a;
        public static int str_space_939=0x7f0f078b;
        public static int str_space_94=0x7f0f078c;
        public static int str_space_940=0x7f0f078d;
        public static int str_space_940_1=0x7f0f078e;
        public static int str_space_941=0x7f0f078f;
        public static int str_space_942=0x7f0f0790;
        public static int str_space_943=0x7f0f0791;
        public static int str_space_944=0x7f0f0792;
        public static int str_space_945=0x7f0f0793;
        public static int str_space_946=0x7f0f0794;
        public static int str_space_947=0x7f0f0795;
        public static int str_space_948=0x7f0f0796;
        public static int str_space_949=0x7f0f0797;
        public static int str_space_95=0x7f0f0798;
        public static int str_space_950=0x7f0f0799;
        public static int str_space_951=0x7f0f079a;
        public static int str_space_951_1=0x7f0f079b;
        public static int str_space_952=0x7f0f079c;
        public static int str_space_952_1=0x7f0f079d;
        public static int str_space_952_2=0x7f0f079e;
        public static int str_space_953=0x7f0f079f;
        public static int str_space_953_1=0x7f0f07a0;
        public static int str_space_953_2=0x7f0f07a1;
        public static int str_space_954=0x7f0f07a2;
        public static int str_space_955=0x7f0f07a3;
        public static int str_space_956=0x7f0f07a4;
        public static int str_space_957=0x7f0f07a5;
        public static int str_space_958=0x7f0f07a6;
        public static int str_space_959=0x7f0f07a7;
        public static int str_space_96=0x7f0f07a8;
        public static int str_space_960=0x7f0f07a9;
        public static int str_space_960_2=0x7f0f07aa;
        public static int str_space_960_3=0x7f0f07ab;
        public static int str_space_960_4=0x7f0f07ac;
        public static int str_space_961=0x7f0f07ad;
        public static int str_space_962=0x7f0f07ae;
        public static int str_space_963=0x7f0f07af;
        public static int str_space_964=0x7f0f07b0;
        public static int str_space_965=0x7f0f07b1;
        public static int str_space_966=0x7f0f07b2;
        public static int str_space_967=0x7f0f07b3;
        public static int str_space_968=0x7f0f07b4;
        public static int str_space_969=0x7f0f07b5;
        public static int str_space_97=0x7f0f07b6;
        public static int str_space_970=0x7f0f07b7;
        public static int str_space_971=0x7f0f07b8;
        public static int str_space_972=0x7f0f07b9;
        public static int str_space_973=0x7f0f07ba;
        public static int str_space_974=0x7f0f07bb;
        public static int str_space_975=0x7f0f07bc;
        public static int str_space_976=0x7f0f07bd;
        public static int str_space_977=0x7f0f07be;
        public static int str_space_978=0x7f0f07bf;
        public static int str_space_979=0x7f0f07c0;
        public static int str_space_98=0x7f0f07c1;
        public static int str_space_980=0x7f0f07c2;
        public static int str_space_981=0x7f0f07c3;
        public static int str_space_982=0x7f0f07c4;
        public static int str_space_983=0x7f0f07c5;
        public static int str_space_984=0x7f0f07c6;
        public static int str_space_985=0x7f0f07c7;
        public static int str_space_986=0x7f0f07c8;
        public static int str_space_987=0x7f0f07c9;
        public static int str_space_988=0x7f0f07ca;
        public static int str_space_989=0x7f0f07cb;
        public static int str_space_989_1=0x7f0f07cc;
        public static int str_space_99=0x7f0f07cd;
        public static int str_space_990=0x7f0f07ce;
        public static int str_space_991=0x7f0f07cf;
        public static int str_space_992=0x7f0f07d0;
        public static int str_space_993=0x7f0f07d1;
        public static int str_space_994=0x7f0f07d2;
        public static int str_space_995=0x7f0f07d3;
        public static int str_space_996=0x7f0f07d4;
        public static int str_space_997=0x7f0f07d5;
        public static int str_space_998=0x7f0f07d6;
        public static int str_space_999=0x7f0f07d7;
        public static int str_space_friend_1=0x7f0f07d8;
        public static int str_space_friend_2=0x7f0f07d9;
        public static int str_square=0x7f0f07da;
        public static int str_square_school=0x7f0f07db;
        public static int str_str_space_617=0x7f0f07dc;
        public static int str_str_space_618=0x7f0f07dd;
        public static int str_str_space_619=0x7f0f07de;
        public static int str_str_space_620=0x7f0f07df;
        public static int str_str_space_621=0x7f0f07e0;
        public static int str_str_space_622=0x7f0f07e1;
        public static int str_str_space_623=0x7f0f07e2;
        public static int str_str_space_624=0x7f0f07e3;
        public static int str_str_space_625=0x7f0f07e4;
        public static int str_str_space_626=0x7f0f07e5;
        public static int str_str_space_627=0x7f0f07e6;
        public static int str_str_space_628=0x7f0f07e7;
        public static int str_str_space_629=0x7f0f07e8;
        public static int str_str_space_630=0x7f0f07e9;
        public static int str_str_space_631=0x7f0f07ea;
        public static int str_str_space_631_1=0x7f0f07eb;
        public static int str_str_space_632=0x7f0f07ec;
        public static int str_str_space_633=0x7f0f07ed;
        public static int str_str_space_634=0x7f0f07ee;
        public static int str_str_space_635=0x7f0f07ef;
        public static int str_str_space_636=0x7f0f07f0;
        public static int str_str_space_637=0x7f0f07f1;
        public static int str_str_space_638=0x7f0f07f2;
        public static int str_str_space_639=0x7f0f07f3;
        public static int str_str_space_640=0x7f0f07f4;
        public static int str_str_space_640_1=0x7f0f07f5;
        public static int str_str_space_641=0x7f0f07f6;
        public static int str_str_space_641_1=0x7f0f07f7;
        public static int str_str_space_642=0x7f0f07f8;
        public static int str_str_space_643=0x7f0f07f9;
        public static int str_str_space_644=0x7f0f07fa;
        public static int str_str_space_645=0x7f0f07fb;
        public static int str_str_space_646=0x7f0f07fc;
        public static int str_str_space_647=0x7f0f07fd;
        public static int str_str_space_648=0x7f0f07fe;
        public static int str_str_space_649=0x7f0f07ff;
        public static int str_str_space_650=0x7f0f0800;
        public static int str_str_space_650_1=0x7f0f0801;
        public static int str_str_space_651=0x7f0f0802;
        public static int str_str_space_651_1=0x7f0f0803;
        public static int str_str_space_652=0x7f0f0804;
        public static int str_str_space_653=0x7f0f0805;
        public static int str_str_space_654=0x7f0f0806;
        public static int str_str_space_655=0x7f0f0807;
        public static int str_str_space_656=0x7f0f0808;
        public static int str_str_space_656_1=0x7f0f0809;
        public static int str_str_space_656_2=0x7f0f080a;
        public static int str_str_space_657=0x7f0f080b;
        public static int str_str_space_657_1=0x7f0f080c;
        public static int str_str_space_657_2=0x7f0f080d;
        public static int str_str_space_658=0x7f0f080e;
        public static int str_str_space_659=0x7f0f080f;
        public static int str_str_space_660=0x7f0f0810;
        public static int str_str_space_661=0x7f0f0811;
        public static int str_str_space_662=0x7f0f0812;
        public static int str_str_space_663=0x7f0f0813;
        public static int str_str_space_664=0x7f0f0814;
        public static int str_str_space_665=0x7f0f0815;
        public static int str_str_space_666=0x7f0f0816;
        public static int str_str_space_667=0x7f0f0817;
        public static int str_str_space_668=0x7f0f0818;
        public static int str_str_space_669=0x7f0f0819;
        public static int str_str_space_670=0x7f0f081a;
        public static int str_test=0x7f0f081b;
        public static int str_timeout=0x7f0f081c;
        public static int str_video=0x7f0f081d;
        public static int str_video_2=0x7f0f081e;
        public static int str_view_description=0x7f0f081f;
        public static int str_weibo=0x7f0f0820;
        public static int str_weixin=0x7f0f0821;
        public static int str_work=0x7f0f0822;
        public static int str_wx_bind=0x7f0f0823;
        public static int str_wx_bind_device_id=0x7f0f0824;
        public static int str_wx_bind_device_id_2=0x7f0f0825;
        public static int str_wx_bind_device_id_3=0x7f0f0826;
        public static int str_wx_bind_device_id_4=0x7f0f0827;
        public static int str_wx_bind_device_id_4_1=0x7f0f0828;
        public static int str_wx_bind_goto_webchat=0x7f0f0829;
        public static int str_wx_bind_know=0x7f0f082a;
        public static int str_wx_bind_later_set=0x7f0f082b;
        public static int str_wx_bind_nick_name=0x7f0f082c;
        public static int str_wx_bind_nick_name_1=0x7f0f082d;
        public static int str_wx_bind_now_set=0x7f0f082e;
        public static int str_wx_bind_refresh=0x7f0f082f;
        public static int str_wx_bind_set=0x7f0f0830;
        public static int str_wx_bind_set_1=0x7f0f0831;
        public static int str_wx_bind_set_1_1=0x7f0f0832;
        public static int str_wx_bind_set_2=0x7f0f0833;
        public static int str_wx_bind_set_2_1=0x7f0f0834;
        public static int str_wx_bind_set_2_2=0x7f0f0835;
        public static int str_wx_bind_set_2_3=0x7f0f0836;
        public static int str_wx_bind_set_2_4=0x7f0f0837;
        public static int str_wx_bind_set_2_5=0x7f0f0838;
        public static int str_wx_bind_set_2_6=0x7f0f0839;
        public static int str_wx_bind_set_2_7=0x7f0f083a;
        public static int str_wx_bind_set_2_8=0x7f0f083b;
        public static int str_wx_bind_set_3=0x7f0f083c;
        public static int str_wx_bind_set_3_1=0x7f0f083d;
        public static int str_wx_bind_set_op=0x7f0f083e;
        public static int str_wx_bind_status=0x7f0f083f;
        public static int str_wx_bind_status_1=0x7f0f0840;
        public static int str_wx_bind_subscribe=0x7f0f0841;
        public static int str_wx_bind_subscribe_tips=0x7f0f0842;
        public static int str_wx_bind_tips=0x7f0f0843;
        public static int str_wx_bind_tips_2=0x7f0f0844;
        public static int str_wx_bind_tips_3=0x7f0f0845;
        public static int str_wx_bind_title_1=0x7f0f0846;
        public static int str_wx_bind_title_2=0x7f0f0847;
        public static int str_wx_bind_title_3=0x7f0f0848;
        public static int str_wx_bind_unsubscribe=0x7f0f0849;
        public static int str_wx_subcribe_tips=0x7f0f084a;
        public static int str_wx_unbind=0x7f0f084b;
        public static int str_wx_unbind_messsage=0x7f0f084c;
        public static int str_wxhy=0x7f0f084d;
        public static int str_wxpyq=0x7f0f084e;
        public static int str_xwg_177=0x7f0f084f;
        public static int str_xwg_177_1=0x7f0f0850;
        public static int str_xwg_177_2=0x7f0f0851;
        public static int str_xwg_177_3=0x7f0f0852;
        public static int str_xwg_177_4=0x7f0f0853;
        public static int str_xwg_178=0x7f0f0854;
        public static int str_xwg_179=0x7f0f0855;
        public static int str_xwg_197=0x7f0f0856;
        public static int str_xwg_198=0x7f0f0857;
        public static int str_xwg_199=0x7f0f0858;
        public static int str_xwg_200=0x7f0f0859;
        public static int str_xwg_201=0x7f0f085a;
        public static int str_xwg_202=0x7f0f085b;
        public static int str_xwg_203=0x7f0f085c;
        public static int str_xwg_204=0x7f0f085d;
        public static int str_xwg_205=0x7f0f085e;
        public static int str_xwg_206=0x7f0f085f;
        public static int str_xwg_207=0x7f0f0860;
        public static int str_xwg_208=0x7f0f0861;
        public static int str_xwg_209=0x7f0f0862;
        public static int str_xwg_209_1=0x7f0f0863;
        public static int str_xwg_401=0x7f0f0864;
        public static int str_xwg_402=0x7f0f0865;
        public static int str_xwg_403=0x7f0f0866;
        public static int str_xwg_404=0x7f0f0867;
        public static int strspace_77=0x7f0f0868;


        public static int tb_munion_tip_download_prefix=0x7f0f086a;


        public static int to_expand_hint=0x7f0f086b;
        public static int to_expand_hint_1=0x7f0f086c;
        public static int to_shrink_hint=0x7f0f086d;
        public static int to_shrink_hint_1=0x7f0f086e;
        public static int tumblr_content=0x7f0f086f;
        public static int tumblr_no_client=0x7f0f0870;
        public static int tumblr_no_content=0x7f0f0871;
        public static int tumblr_showword=0x7f0f0872;
        public static int umeng_common_action_cancel=0x7f0f0873;
        public static int umeng_common_action_continue=0x7f0f0874;
        public static int umeng_common_action_info_exist=0x7f0f0875;
        public static int umeng_common_action_pause=0x7f0f0876;
        public static int umeng_common_download_failed=0x7f0f0877;
        public static int umeng_common_download_finish=0x7f0f0878;
        public static int umeng_common_download_notification_prefix=0x7f0f0879;
        public static int umeng_common_icon=0x7f0f087a;
        public static int umeng_common_info_interrupt=0x7f0f087b;
        public static int umeng_common_network_break_alert=0x7f0f087c;
        public static int umeng_common_patch_finish=0x7f0f087d;
        public static int umeng_common_pause_notification_prefix=0x7f0f087e;
        public static int umeng_common_silent_download_finish=0x7f0f087f;
        public static int umeng_common_start_download_notification=0x7f0f0880;
        public static int umeng_common_start_patch_notification=0x7f0f0881;
        public static int umeng_example_home_btn_plus=0x7f0f0894;
        public static int umeng_fb_back=0x7f0f0895;
        public static int umeng_fb_change_contact_title=0x7f0f0896;
        public static int umeng_fb_contact_email=0x7f0f0897;
        public static int umeng_fb_contact_info=0x7f0f0898;
        public static int umeng_fb_contact_info_hint=0x7f0f0899;
        public static int umeng_fb_contact_key_email=0x7f0f089a;
        public static int umeng_fb_contact_key_other=0x7f0f089b;
        public static int umeng_fb_contact_key_phone=0x7f0f089c;
        public static int umeng_fb_contact_key_qq=0x7f0f089d;
        public static int umeng_fb_contact_other=0x7f0f089e;
        public static int umeng_fb_contact_phone=0x7f0f089f;
        public static int umeng_fb_contact_qq=0x7f0f08a0;
        public static int umeng_fb_contact_save=0x7f0f08a1;
        public static int umeng_fb_count_down=0x7f0f08a2;
        public static int umeng_fb_feedback=0x7f0f08a3;
        public static int umeng_fb_no_record_permission=0x7f0f08a4;
        public static int umeng_fb_notification_content_formatter_multiple_msg=0x7f0f08a5;
        public static int umeng_fb_notification_content_formatter_single_msg=0x7f0f08a6;
        public static int umeng_fb_notification_ticker_text=0x7f0f08a7;
        public static int umeng_fb_please_select_picture=0x7f0f08a8;
        public static int umeng_fb_press_speech=0x7f0f08a9;
        public static int umeng_fb_questions_anwser=0x7f0f08aa;
        public static int umeng_fb_questions_question=0x7f0f08ab;
        public static int umeng_fb_record_fail=0x7f0f08ac;
        public static int umeng_fb_record_time_short=0x7f0f08ad;
        public static int umeng_fb_release_cancel=0x7f0f08ae;
        public static int umeng_fb_release_send=0x7f0f08af;
        public static int umeng_fb_reply_content_default=0x7f0f08b0;
        public static int umeng_fb_send=0x7f0f08b1;
        public static int umeng_fb_send_fail=0x7f0f08b2;
        public static int umeng_fb_sending=0x7f0f08b3;
        public static int umeng_fb_slide_up_cancel=0x7f0f08b4;
        public static int umeng_fb_time_minutes_ago=0x7f0f08b5;
        public static int umeng_fb_time_pre_year_format=0x7f0f08b6;
        public static int umeng_fb_time_right_now=0x7f0f08b7;
        public static int umeng_fb_time_this_year_format=0x7f0f08b8;
        public static int umeng_fb_title=0x7f0f08b9;
        public static int umeng_fb_write_contact_title=0x7f0f08ba;
        public static int umeng_socialize_back=0x7f0f08bb;
        public static int umeng_socialize_cancel_btn_str=0x7f0f08bc;
        public static int umeng_socialize_comment=0x7f0f08bd;
        public static int umeng_socialize_comment_detail=0x7f0f08be;
        public static int umeng_socialize_content_hint=0x7f0f08bf;
        public static int umeng_socialize_friends=0x7f0f08c0;
        public static int umeng_socialize_img_des=0x7f0f08c1;
        public static int umeng_socialize_laiwang_default_content=0x7f0f08c2;
        public static int umeng_socialize_login=0x7f0f08c3;
        public static int umeng_socialize_login_qq=0x7f0f08c4;
        public static int umeng_socialize_msg_hor=0x7f0f08c5;
        public static int umeng_socialize_msg_min=0x7f0f08c6;
        public static int umeng_socialize_msg_sec=0x7f0f08c7;
        public static int umeng_socialize_near_At=0x7f0f08c8;
        public static int umeng_socialize_network_break_alert=0x7f0f08c9;
        public static int umeng_socialize_send=0x7f0f08ca;
        public static int umeng_socialize_send_btn_str=0x7f0f08cb;
        public static int umeng_socialize_share=0x7f0f08cc;
        public static int umeng_socialize_share_content=0x7f0f08cd;
        public static int umeng_socialize_text_add_custom_platform=0x7f0f08ce;
        public static int umeng_socialize_text_authorize=0x7f0f08cf;
        public static int umeng_socialize_text_choose_account=0x7f0f08d0;
        public static int umeng_socialize_text_comment_hint=0x7f0f08d1;
        public static int umeng_socialize_text_douban_key=0x7f0f08d2;
        public static int umeng_socialize_text_friend_list=0x7f0f08d3;
        public static int umeng_socialize_text_laiwang_dynamic_key=0x7f0f08d4;
        public static int umeng_socialize_text_laiwang_key=0x7f0f08d5;
        public static int umeng_socialize_text_loading_message=0x7f0f08d6;
        public static int umeng_socialize_text_login_fail=0x7f0f08d7;
        public static int umeng_socialize_text_qq_key=0x7f0f08d8;
        public static int umeng_socialize_text_qq_zone_key=0x7f0f08d9;
        public static int umeng_socialize_text_renren_key=0x7f0f08da;
        public static int umeng_socialize_text_sina_key=0x7f0f08db;
        public static int umeng_socialize_text_tencent_key=0x7f0f08dc;
        public static int umeng_socialize_text_tencent_no_connection=0x7f0f08dd;
        public static int umeng_socialize_text_tencent_no_install=0x7f0f08de;
        public static int umeng_socialize_text_tencent_oauth_login_fail=0x7f0f08df;
        public static int umeng_socialize_text_tencent_version_no_match=0x7f0f08e0;
        public static int umeng_socialize_text_ucenter=0x7f0f08e1;
        public static int umeng_socialize_text_unauthorize=0x7f0f08e2;
        public static int umeng_socialize_text_visitor=0x7f0f08e3;
        public static int umeng_socialize_text_waitting=0x7f0f08e4;
        public static int umeng_socialize_text_waitting_message=0x7f0f08e5;
        public static int umeng_socialize_text_waitting_qq=0x7f0f08e6;
        public static int umeng_socialize_text_waitting_qzone=0x7f0f08e7;
        public static int umeng_socialize_text_waitting_redirect=0x7f0f08e8;
        public static int umeng_socialize_text_waitting_share=0x7f0f08e9;
        public static int umeng_socialize_text_waitting_weixin=0x7f0f08ea;
        public static int umeng_socialize_text_waitting_weixin_circle=0x7f0f08eb;
        public static int umeng_socialize_text_waitting_yixin=0x7f0f08ec;
        public static int umeng_socialize_text_waitting_yixin_circle=0x7f0f08ed;
        public static int umeng_socialize_text_weixin_circle_key=0x7f0f08ee;
        public static int umeng_socialize_text_weixin_key=0x7f0f08ef;
        public static int umeng_socialize_tip_blacklist=0x7f0f08f0;
        public static int umeng_socialize_tip_loginfailed=0x7f0f08f1;
        public static int umeng_socialize_ucenter_login_title_guide=0x7f0f08f2;
        public static int umeng_socialize_ucenter_login_title_platform=0x7f0f08f3;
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
