package com.bridania.atp;

public final class R {

    public static final class dimen {

        public static final int design_bottom_sheet_peek_height_min=0x7f07011b;

        public static final int float_btn_back_to_top_margin_end=0x7f070155;

        public static final int float_btn_back_to_top_size=0x7f070156;

        public static final int horizontal_margin_normal = 0x7f070175;

        public static final int margin_generic=0x7f0702c5;

        public static final int search_many_bottom_hold_height=0x7f070422;

        public static final int small_bg_padding=0x7f07043a;

        public static final int tab_title_normal=0x7f070443;

        public static final int button_big = 0x7f070073;

        public static final int radius_great = 0x7f070405;

        public static final int radius_greatest = 0x7f070406;

        public static final int radius_large = 0x7f070407;

        public static final int radius_normal = 0x7f070408;

        public static final int radius_small = 0x7f070409;

        public static final int r1 = 0x7f070404;

        public static final int text_large_size = 0x7f070452;

        public static final int l_25 = 0x7f070292;
        public static final int text_normal_size = 0x7f070454;
        public static final int text_small_size = 0x7f070455;
        public static final int text_title_size = 0x7f070456;

        public static final int text_mini_size = 0x7f070453;

        public static final int l3 = 0x7f070290;

        public static final int middle_circle_padding = 0x7f07031b;

        public static final int text_big_size = 0x7f070451;

        public static final int simple_alert_width = 0x7f070427;

        public static final int l1 = 0x7f07028e;

        public static final int l2 = 0x7f07028f;

        public static final int camera_bottom_bg_height = 0x7f070076;
        public static final int dialog_text_large_size = 0x7f07013f;

        public static final int l_50 = 0x7f070293;

        public static final int camera_tab_text_width = 0x7f070082;

        public static final int camera_button_radius =0x7f070078;

        public static final int l_75 = 0x7f070294;

        public static final int main_operate_icon_size = 0x7f0702c1;

        public static final int l_125 = 0x7f070291;

        public static final int dialog_text_normal_size = 0x7f070140;

        public static final int btn_corners_radius = 0x7f070072;

        public static final int dialog_text_small_size = 0x7f070141;

        public static final int dialog_btn_height = 0x7f07013b;

        public static final int common_photo_crop_select_width = 0x7f07009e;

        public static final int head_crop_bottom_height = 0x7f07015e;
        public static final int head_crop_bottom_text_bottom_margin = 0x7f07015f;
        public static final int head_crop_bottom_text_left_margin = 0x7f070160;
        public static final int head_crop_icon_corner = 0x7f070161;
        public static final int head_crop_mode_corner = 0x7f070162;
        public static final int head_crop_radius = 0x7f070163;
        public static final int head_crop_radius_after = 0x7f070164;
        public static final int head_crop_text_size = 0x7f070165;
        public static final int head_crop_to_top = 0x7f070166;

        public static final int button_small = 0x7f070074;
        public static final int dialog_btn_width = 0x7f07013c;

        public static final int fab_margin = 0x7f07014f;
        public static final int gap_line_height = 0x7f07015b;
        public static final int gap_line_height2 = 0x7f07015c;

        public static final int internal_action_bar_size = 0x7f07017f;

        public static final int pic_many_touch_image_left_and_right = 0x7f0703fc;

        public static final int privacy_actions_bottom_margin = 0x7f070402;

        public static final int privacy_alert_width = 0x7f070403;

        public static final int search_option_icon_width = 0x7f070423;
    }

    public static final class integer {

        public static final int animation_default_duration = 0x7f0a0002;

        public static final int camera_anim_duration = 0x7f0a0005;
        public static final int search_loading_anim_duration = 0x7f0a0023;

        public static final int dpi = 0x7f0a000d;
    }

    public static final class layout {

        public static final int abs_def_content_container = 0x7f0c001d;

        public static final int abs_def_correct_content_container = 0x7f0c001e;

        public static final int abs_def_many_content_container = 0x7f0c001f;

        public static final int acitivity_splash = 0x7f0c0020;

        public static final int activity_camera_core = 0x7f0c0028;

        public static final int activity_camera_head = 0x7f0c0029;
        public static final int activity_chat = 0x7f0c002c;
        public static final int activity_custom_album = 0x7f0c0030;

        public static final int activity_grade = 0x7f0c0036;
        public static final int activity_gudie = 0x7f0c0037;

        public static final int activity_image_preview = 0x7f0c0038;
        public static final int activity_index = 0x7f0c0039;

        public static final int activity_input_transparent = 0x7f0c003a;

        public static final int activity_logo_dialog = 0x7f0c003c;

        public static final int activity_main = 0x7f0c003d;
        public static final int activity_personal_recommendation = 0x7f0c0045;

        public static final int activity_resume_splash = 0x7f0c0048;

        public static final int activity_scan_code_input = 0x7f0c004b;
        public static final int activity_search_abstract_search = 0x7f0c004c;

        public static final int activity_splash = 0x7f0c004f;

        public static final int activity_translate_search = 0x7f0c0057;

        public static final int activity_translate_word = 0x7f0c0058;

        public static final int activity_transparent_web = 0x7f0c0059;
        public static final int activity_user_head_crop = 0x7f0c005a;

        public static final int activity_view_photo = 0x7f0c005b;

        public static final int activity_wrong_book_detail = 0x7f0c005c;
        public static final int activity_wrong_book_loading = 0x7f0c005d;
        public static final int center_loading_layout = 0x7f0c0075;
        public static final int common_activity_new_camera_many_questions = 0x7f0c0076;
        public static final int common_camera_correct_guide_item_layout = 0x7f0c007f;
        public static final int common_camera_correct_guide_layout = 0x7f0c0080;
        public static final int common_camera_scan_code_layout = 0x7f0c0081;

        public static final int common_layout_listview_deleted = 0x7f0c0085;

        public static final int common_layout_listview_empty = 0x7f0c0086;
        public static final int common_layout_listview_error = 0x7f0c0087;
        public static final int common_layout_listview_no_login = 0x7f0c008a;
        public static final int common_layout_listview_no_network = 0x7f0c008b;
        public static final int common_layout_load_error_retry = 0x7f0c008c;
        public static final int common_notification = 0x7f0c0091;
        public static final int common_photo_crop = 0x7f0c0092;
        public static final int debug_common_dialog = 0x7f0c00bb;
        public static final int debug_item_normal_layout = 0x7f0c00bd;
        public static final int debug_item_title_layout = 0x7f0c00be;
        public static final int debug_layout = 0x7f0c00bf;
        public static final int dialog_account_exit = 0x7f0c00cf;
        public static final int dialog_config_instant_tracker = 0x7f0c00d1;

        public static final int dialog_custom = 0x7f0c00d2;

        public static final int dialog_custom_edit_layout = 0x7f0c00d3;
        public static final int dialog_custom_without_title = 0x7f0c00d4;
        public static final int dialog_login_view = 0x7f0c00d6;
        public static final int dialog_official_accounts_view = 0x7f0c00d7;
        public static final int dialog_personal_recommendation = 0x7f0c00d8;
        public static final int dialog_privacy_agreement = 0x7f0c00d9;
        public static final int dialog_reward_guide = 0x7f0c00da;
        public static final int dialog_teenager_protection = 0x7f0c00dc;
        public static final int dialog_update_view = 0x7f0c00dd;
        public static final int dialog_update_view_new = 0x7f0c00de;
        public static final int english_translate_switcher_view = 0x7f0c00e0;

        public static final int english_translate_switcher_view_new = 0x7f0c00e1;

        public static final int english_translate_tab_view = 0x7f0c00e2;
        public static final int fragment_blur_cover = 0x7f0c00ec;

        public static final int fragment_preview = 0x7f0c00ef;

        public static final int fragment_transparent_web = 0x7f0c00f0;

        public static final int fuse_search_bottom_layout = 0x7f0c00f1;
        public static final int head_crop_toast_simple = 0x7f0c00f4;
        public static final int home_chat_guide = 0x7f0c00f5;
        public static final int home_mine_guide = 0x7f0c00f6;

        public static final int home_setting_guide = 0x7f0c00f7;

        public static final int image_view_picker_item = 0x7f0c00fa;

        public static final int index_tab_fragment_layout = 0x7f0c00fb;
        public static final int item_ai_partner = 0x7f0c00fe;
        public static final int item_custom_album = 0x7f0c00ff;
        public static final int item_emoji = 0x7f0c0100;
        public static final int item_emoji_header = 0x7f0c0101;
        public static final int item_grade_content = 0x7f0c0102;
        public static final int item_grade_content_title = 0x7f0c0103;
        public static final int item_grade_footer = 0x7f0c0104;
        public static final int item_grade_head = 0x7f0c0105;
        public static final int item_input_tool = 0x7f0c0106;
        public static final int item_input_tool_new = 0x7f0c0107;
        public static final int item_layout_search_mode = 0x7f0c0108;
        public static final int item_partner_list_big_pic = 0x7f0c0109;
        public static final int item_recommend_list = 0x7f0c010a;
        public static final int layou_item_ai_pic_query = 0x7f0c01d6;
        public static final int layout_app_bar_center = 0x7f0c01d7;
        public static final int layout_app_bar_left = 0x7f0c01d8;
        public static final int layout_comment_input_grow_value_item = 0x7f0c01de;
        public static final int layout_comment_person = 0x7f0c01df;
        public static final int layout_index_home_tab_item = 0x7f0c01e0;
        public static final int layout_item_partner = 0x7f0c01e1;
        public static final int layout_item_partner_speed = 0x7f0c01e2;
        public static final int layout_item_partner_voice = 0x7f0c01e3;
        public static final int layout_mistake_guide = 0x7f0c01e4;
        public static final int layout_net_search = 0x7f0c01e5;

        public static final int layout_permission_dialog = 0x7f0c01e9;
        public static final int layout_person_guide = 0x7f0c01ea;
        public static final int layout_search_mode_guide = 0x7f0c01eb;
        public static final int layout_translate_switcher = 0x7f0c01f2;
        public static final int layout_whole_single_switcher = 0x7f0c01f4;
        public static final int pic_search_single_indicator_item_view = 0x7f0c0248;
        public static final int picture_ocr_loading = 0x7f0c0249;
        public static final int search_correct_empty_report = 0x7f0c0258;
        public static final int search_empty_report = 0x7f0c0259;
        public static final int search_fus_result_nonetwork = 0x7f0c025a;
        public static final int search_include_nonetwork = 0x7f0c025b;
        public static final int search_option_bottom_success = 0x7f0c025c;

        public static final int search_option_fuse = 0x7f0c025d;

        public static final int search_option_pic = 0x7f0c025e;

        public static final int search_result_empty = 0x7f0c025f;

        public static final int search_result_nonetwork = 0x7f0c0260;

        public static final int search_single_and_whole_empty = 0x7f0c0261;

        public static final int search_webview = 0x7f0c0262;

        public static final int search_webview_adapter_nonetwork = 0x7f0c0263;
        public static final int search_webview_loading_layout = 0x7f0c0264;

        public static final int tab_center_select_item_view = 0x7f0c026d;

        public static final int tab_center_select_view = 0x7f0c026e;

        public static final int toast_simple = 0x7f0c027f;

        public static final int topics_share_guide = 0x7f0c0280;

        public static final int trans_pronounce_item = 0x7f0c0281;

        public static final int translate_bottom_layout = 0x7f0c0282;
        public static final int translate_bottom_word_layout = 0x7f0c0283;
        public static final int ui_ai_partner = 0x7f0c0286;

        public static final int ui_ai_partner_bind_success = 0x7f0c0287;
        public static final int ui_ai_partner_game = 0x7f0c0288;
        public static final int ui_ai_picture = 0x7f0c0289;
        public static final int ui_audio_tip_view = 0x7f0c028a;
        public static final int ui_chat_fragment = 0x7f0c028b;
        public static final int ui_chat_input = 0x7f0c028c;
        public static final int ui_chat_input_ai_partner_game = 0x7f0c028d;
        public static final int ui_chat_input_blur_transparent = 0x7f0c028e;
        public static final int ui_chat_input_common = 0x7f0c028f;
        public static final int ui_chat_input_edit = 0x7f0c0290;
        public static final int ui_chat_input_math = 0x7f0c0291;
        public static final int ui_chat_input_search_and_fuse = 0x7f0c0292;
        public static final int ui_chat_remove_action = 0x7f0c0293;
        public static final int ui_chat_search_and_fuse_fragment = 0x7f0c0294;
        public static final int ui_chat_search_fragment = 0x7f0c0295;

        public static final int ui_check_captcha = 0x7f0c0296;
        public static final int ui_collection_tips = 0x7f0c0297;

        public static final int ui_comment_input = 0x7f0c0298;

        public static final int ui_comment_success = 0x7f0c0299;

        public static final int ui_favorable_comment = 0x7f0c029a;

        public static final int ui_find_guide = 0x7f0c029b;
        public static final int ui_grade_update_tip = 0x7f0c029c;

        public static final int ui_half_dialog = 0x7f0c029d;

        public static final int ui_math = 0x7f0c029e;

        public static final int ui_math_tips = 0x7f0c029f;
        public static final int ui_partner_list = 0x7f0c02a0;

        public static final int ui_phone_get_captcha = 0x7f0c02a1;

        public static final int ui_topic_guide = 0x7f0c02a2;

        public static final int ui_topics = 0x7f0c02a3;

        public static final int ui_topics_share = 0x7f0c02a4;

        public static final int user_head_crop_loading_layout = 0x7f0c02a6;
        public static final int user_head_icon_item = 0x7f0c02a7;

        public static final int user_head_mode_item = 0x7f0c02a8;

        public static final int view_captcha_input = 0x7f0c02f8;

        public static final int view_emoji_selector = 0x7f0c02f9;

        public static final int web_keyboard_popupwindow = 0x7f0c02fc;

        public static final int widget_loading_progress = 0x7f0c02fe;
        public static final int widget_loading_progress_indeterminately = 0x7f0c02ff;
        public static final int widget_loading_web = 0x7f0c0300;
        public static final int widget_web_error = 0x7f0c0301;
        public static final int word_detail_view = 0x7f0c0302;
    }

    public static final class mipmap {

        public static final int app_icon = 0x7f0d0000;
        public static final int app_icon_10 = 0x7f0d0001;
        public static final int app_icon_11 = 0x7f0d0002;
        public static final int app_icon_eight = 0x7f0d0003;
        public static final int app_icon_five = 0x7f0d0004;
        public static final int app_icon_four = 0x7f0d0005;
        public static final int app_icon_nine = 0x7f0d0006;
        public static final int app_icon_one = 0x7f0d0007;
        public static final int app_icon_seven = 0x7f0d0008;
        public static final int app_icon_six = 0x7f0d0009;
        public static final int app_icon_three = 0x7f0d000a;
        public static final int app_icon_two = 0x7f0d000b;
        public static final int camera_head_back = 0x7f0d000c;
        public static final int camera_head_reverse = 0x7f0d000d;
    }

    public static final class string {

        public static final int account_exit_content = 0x7f10001b;
        public static final int account_exit_title = 0x7f10001c;
        public static final int activity_count_down = 0x7f10001d;

        public static final int activity_open = 0x7f10001e;

        public static final int album_describe = 0x7f10001f;

        public static final int album_name = 0x7f100020;

        public static final int app_bar_behavior = 0x7f100023;
        public static final int app_download_link = 0x7f100024;
        public static final int app_name = 0x7f100025;

        public static final int audio_describe = 0x7f100027;
        public static final int camera_describe = 0x7f10005d;
        public static final int camera_name = 0x7f10005f;
        public static final int camera_no_permission = 0x7f100060;
        public static final int camera_ocr_failed = 0x7f100061;

        public static final int camera_parallel_tips = 0x7f100062;

        public static final int camera_setting_btn = 0x7f100063;

        public static final int camera_timeout = 0x7f100064;

        public static final int camera_translate_middle_tips = 0x7f100065;

        public static final int camera_whole_middle_tips = 0x7f100066;

        public static final int camera_whole_middle_tips_new = 0x7f100067;

        public static final int cancel = 0x7f100068;

        public static final int common_cancel = 0x7f10007f;

        public static final int common_delete = 0x7f100089;

        public static final int common_download_error = 0x7f10008a;
        public static final int common_downloading = 0x7f10008b;

        public static final int common_ok = 0x7f1000c7;

        public static final int common_please_wait = 0x7f1000d0;

        public static final int common_share_fail = 0x7f1000ea;

        public static final int common_share_yingyongbao = 0x7f1000f2;

        public static final int common_tip = 0x7f1000ff;

        public static final int common_update_fail_no_sdcard = 0x7f100108;
        public static final int common_update_fail_sdcard_permission_deny = 0x7f100109;
        public static final int content_is_generated_by_ai = 0x7f100121;
        public static final int custom_album_cancel = 0x7f100133;
        public static final int custom_album_empty = 0x7f100134;
        public static final int custom_album_title_photo = 0x7f100135;
        public static final int download_none_wifi_prompt = 0x7f100137;
        public static final int find_guide = 0x7f100148;

        public static final int guide_des1 = 0x7f100149;
        public static final int guide_des2 = 0x7f10014a;
        public static final int guide_title1 = 0x7f10014b;
        public static final int guide_title2 = 0x7f10014c;

        public static final int head_crop_cancel = 0x7f10014f;

        public static final int head_crop_face_limit_tip = 0x7f100150;

        public static final int head_crop_face_loading = 0x7f100151;

        public static final int head_crop_face_request_is_loading = 0x7f100152;
        public static final int head_crop_finish = 0x7f100153;

        public static final int head_crop_head_is_not_face = 0x7f100154;

        public static final int head_crop_re_take_pic = 0x7f100155;

        public static final int head_crop_tip = 0x7f100156;

        public static final int huawei_appid = 0x7f100160;

        public static final int index_home_item_camera = 0x7f100166;
        public static final int index_home_item_chat = 0x7f100167;

        public static final int index_home_item_mine = 0x7f100168;

        public static final int login_dialog_agree_text = 0x7f100196;

        public static final int login_dialog_agreement_btn = 0x7f100197;

        public static final int login_dialog_and_text = 0x7f100198;

        public static final int login_dialog_one_pass_btn = 0x7f100199;
        public static final int login_dialog_phone_login_btn = 0x7f10019a;

        public static final int login_dialog_phone_tips = 0x7f10019b;

        public static final int login_dialog_privacy_btn = 0x7f10019c;

        public static final int login_dialog_title = 0x7f10019d;

        public static final int login_register_info_finish_submit_error = 0x7f10019e;
        public static final int net_error = 0x7f1001d9;
        public static final int net_search_link_hint = 0x7f1001dc;

        public static final int network_unavailable = 0x7f1001de;
        public static final int one_key_login_mobile = 0x7f1001e1;

        public static final int oppo_app_id = 0x7f1001e2;

        public static final int oppo_app_secret = 0x7f1001e3;

        public static final int oppo_key = 0x7f1001e4;

        public static final int permission_agree = 0x7f1001eb;

        public static final int permission_always_denied_tip = 0x7f1001ec;
        public static final int permission_camera_tip = 0x7f1001ee;
        public static final int permission_cancel = 0x7f1001ef;

        public static final int permission_external_storage_tip = 0x7f1001f0;
        public static final int permission_next = 0x7f1001fa;

        public static final int permission_to_setting = 0x7f1001fb;

        public static final int personal_recommendation_back = 0x7f1001fc;
        public static final int personal_recommendation_cancel = 0x7f1001fd;
        public static final int personal_recommendation_confirm_disable = 0x7f1001fe;
        public static final int personal_recommendation_disable_message = 0x7f1001ff;
        public static final int personal_recommendation_disable_title = 0x7f100200;

        public static final int personal_recommendation_disabled = 0x7f100201;

        public static final int personal_recommendation_enabled = 0x7f100202;
        public static final int personal_recommendation_label = 0x7f100203;

        public static final int personal_recommendation_privacy_content = 0x7f100204;
        public static final int personal_recommendation_privacy_link = 0x7f100205;
        public static final int personal_recommendation_settings_title = 0x7f100206;
        public static final int photo_all_right_count = 0x7f100207;

        public static final int photo_analyze = 0x7f100208;
        public static final int photo_correct_after_finish = 0x7f100209;

        public static final int photo_doubt_count = 0x7f10020a;
        public static final int photo_download_bigPic_error = 0x7f10020b;
        public static final int photo_error_count = 0x7f10020c;
        public static final int photo_load_picture_error = 0x7f10020e;
        public static final int photo_no_find_topic_you_took = 0x7f10020f;
        public static final int photo_no_network = 0x7f100210;
        public static final int photo_read_picture_error = 0x7f100211;

        public static final int photo_right_count = 0x7f100212;
        public static final int photo_rotate_picture_error = 0x7f100213;
        public static final int photo_topic_all_correct = 0x7f100214;
        public static final int pic_many_search_topic_number_style = 0x7f100216;

        public static final int pic_many_search_topic_number_unselect_style = 0x7f100217;

        public static final int pic_search_net_error = 0x7f100218;
        public static final int privacy_agree = 0x7f100219;

        public static final int privacy_agree_final = 0x7f10021a;
        public static final int privacy_content = 0x7f10021b;

        public static final int privacy_content_final = 0x7f10021c;
        public static final int privacy_decline_for_now = 0x7f10021d;

        public static final int privacy_disagree = 0x7f10021e;
        public static final int privacy_exit = 0x7f10021f;

        public static final int privacy_title = 0x7f100220;
        public static final int privacy_website = 0x7f100221;

        public static final int privacy_welcome_title = 0x7f100222;
        public static final int private_child_policy = 0x7f100223;

        public static final int private_permission_device = 0x7f100224;
        public static final int private_permission_network = 0x7f100225;
        public static final int private_permission_storage = 0x7f100226;
        public static final int private_policy = 0x7f100227;

        public static final int private_third_party = 0x7f100228;
        public static final int processing = 0x7f100229;

        public static final int request_permission_tip = 0x7f10022c;

        /** 权限申请弹框标题 */
        public static final int request_permission_title = 0x7f10022d;
        public static final int scrolling_view_behavior = 0x7f10022e;
        public static final int search_result_blur = 0x7f100231;

        public static final int search_result_empty = 0x7f100232;

        public static final int search_result_exception = 0x7f100233;

        public static final int search_result_frequence = 0x7f100234;

        public static final int search_result_not_exercise = 0x7f100235;

        public static final int search_result_ref_text = 0x7f100236;

        public static final int search_result_server_busy = 0x7f100237;

        public static final int search_result_success = 0x7f100238;

        public static final int search_result_timeout = 0x7f100239;

        public static final int send_status_tip = 0x7f10023b;

        public static final int sure = 0x7f100242;

        public static final int teenager_protection_content = 0x7f100244;
        public static final int teenager_protection_exit = 0x7f100245;

        public static final int teenager_protection_guardian_agreed = 0x7f100246;
        public static final int teenager_protection_over_14 = 0x7f100247;

        public static final int teenager_protection_title = 0x7f100248;
        public static final int teenager_protection_under_14 = 0x7f100249;

        public static final int text_audio = 0x7f10024a;

        public static final int try_again_exit_app = 0x7f10024b;
        public static final int tv_audio_cancel = 0x7f10024c;
        public static final int tv_audio_init = 0x7f10024d;
        public static final int tv_audio_record = 0x7f10024e;
        public static final int update_dialog_btn = 0x7f10024f;

        public static final int update_dialog_desc = 0x7f100250;

        public static final int update_dialog_title = 0x7f100251;

        public static final int user_check_version_newest = 0x7f100253;

        public static final int user_manual_upgrade = 0x7f100257;

        public static final int user_manual_upgrade_cancel = 0x7f100258;

        public static final int user_manual_upgrade_ok = 0x7f100259;
        public static final int user_not_login = 0x7f10025a;
        public static final int user_service_protocol = 0x7f10025b;
        public static final int view_pager_bottom_sheet_behavior = 0x7f100273;
        public static final int view_pager_bottom_sheet_behavior_correct = 0x7f100274;
        public static final int vivo_id = 0x7f100275;
        public static final int vivo_key = 0x7f100276;
        public static final int web_network_error = 0x7f10027a;
        public static final int web_refresh = 0x7f10027b;
        public static final int xm_appid = 0x7f10027e;
        public static final int xm_appkey = 0x7f10027f;
    }

    public static final class style {

        public static final int Animation_BottomDialog = 0x7f110007;

        public static final int AppStartLoad = 0x7f11000a;
        public static final int AppTheme = 0x7f11000b;

        /** 通用dialog的样式 */
        public static final int BaseDialog = 0x7f1100e9;
        public static final int BottomDialog = 0x7f1100ec;
        public static final int CustomAlertStyle = 0x7f110114;
        public static final int CustomDialog = 0x7f110115;
        public static final int FullScreenTransparentTheme = 0x7f110129;
        public static final int PicSearchActivityTheme = 0x7f110150;

        public static final int TransparentTheme = 0x7f110272;

        public static final int WindowAnimator = 0x7f110344;

        public static final int custom_checkbox_style = 0x7f11035a;
        public static final int head_crop_bottom_text_style = 0x7f11035e;
        public static final int loadingDialogTheme = 0x7f11036e;
        public static final int popup_fade_animation = 0x7f11036f;
    }
    public static final class xml {

        public static final int bd_file_paths = 0x7f130000;
        public static final int file_provider_paths = 0x7f130003;
        public static final int gdt_file_path = 0x7f130005;

        public static final int network_security_config = 0x7f130008;
        public static final int provider_paths = 0x7f13000a;
    }
}
