package cc.xwg.space;

public final class R {

    public static final class layout {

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
 }
}
