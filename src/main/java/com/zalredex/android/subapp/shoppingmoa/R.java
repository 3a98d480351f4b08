package com.zalredex.android.subapp.shoppingmoa;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int co_ab180_jalvato_custom_domains = 2130903042;
  }

  public static final class color {
    private color() {}

    public static int colorPrimary = 2131099988;

    public static int colorPrimaryDark = 2131099989;

    public static int iconBackground = 2131100144;

    public static int splashscreen_background = 2131100902;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_background = 2131231170;

    public static int node_modules_reactnavigation_elements_src_assets_backicon = 2131231359;

    public static int node_modules_reactnavigation_elements_src_assets_backiconmask = 2131231360;

    public static int rn_edit_text_material = 2131231380;

    public static int splashscreen_logo = 2131231389;

    public static int src_assets_adaptiveicon = 2131231390;

    public static int src_assets_images_avatar = 2131231391;

    public static int src_assets_images_card_benefits_card_benefits_blue_coupon = 2131231392;

    public static int src_assets_images_card_benefits_card_benefits_card = 2131231393;

    public static int src_assets_images_card_benefits_card_benefits_gray_coupon = 2131231394;

    public static int src_assets_images_card_benefits_card_benefits_icon = 2131231395;

    public static int src_assets_images_card_benefits_card_benefits_mycard = 2131231396;

    public static int src_assets_images_card_benefits_card_benefits_right_arrow = 2131231397;

    public static int src_assets_images_card_benefits_card_error = 2131231398;

    public static int src_assets_images_cardlogos_cardlogo_bc = 2131231399;

    public static int src_assets_images_cardlogos_cardlogo_citi = 2131231400;

    public static int src_assets_images_cardlogos_cardlogo_gwangju = 2131231401;

    public static int src_assets_images_cardlogos_cardlogo_hana = 2131231402;

    public static int src_assets_images_cardlogos_cardlogo_hanakeb = 2131231403;

    public static int src_assets_images_cardlogos_cardlogo_hyundai = 2131231404;

    public static int src_assets_images_cardlogos_cardlogo_jeju = 2131231405;

    public static int src_assets_images_cardlogos_cardlogo_jeonbuk = 2131231406;

    public static int src_assets_images_cardlogos_cardlogo_kakao = 2131231407;

    public static int src_assets_images_cardlogos_cardlogo_kb = 2131231408;

    public static int src_assets_images_cardlogos_cardlogo_kbank = 2131231409;

    public static int src_assets_images_cardlogos_cardlogo_kdb = 2131231410;

    public static int src_assets_images_cardlogos_cardlogo_lotte = 2131231411;

    public static int src_assets_images_cardlogos_cardlogo_mg = 2131231412;

    public static int src_assets_images_cardlogos_cardlogo_nh = 2131231413;

    public static int src_assets_images_cardlogos_cardlogo_samsung = 2131231414;

    public static int src_assets_images_cardlogos_cardlogo_shinhan = 2131231415;

    public static int src_assets_images_cardlogos_cardlogo_woori = 2131231416;

    public static int src_assets_images_category_cate1 = 2131231417;

    public static int src_assets_images_category_cate10 = 2131231418;

    public static int src_assets_images_category_cate11 = 2131231419;

    public static int src_assets_images_category_cate12 = 2131231420;

    public static int src_assets_images_category_cate13 = 2131231421;

    public static int src_assets_images_category_cate2 = 2131231422;

    public static int src_assets_images_category_cate3 = 2131231423;

    public static int src_assets_images_category_cate4 = 2131231424;

    public static int src_assets_images_category_cate5 = 2131231425;

    public static int src_assets_images_category_cate6 = 2131231426;

    public static int src_assets_images_category_cate7 = 2131231427;

    public static int src_assets_images_category_cate8 = 2131231428;

    public static int src_assets_images_category_cate9 = 2131231429;

    public static int src_assets_images_colors_alarm = 2131231430;

    public static int src_assets_images_colors_attendance_check = 2131231431;

    public static int src_assets_images_colors_candy = 2131231432;

    public static int src_assets_images_colors_cart = 2131231433;

    public static int src_assets_images_colors_category = 2131231434;

    public static int src_assets_images_colors_contest = 2131231435;

    public static int src_assets_images_colors_coupon = 2131231436;

    public static int src_assets_images_colors_cs = 2131231437;

    public static int src_assets_images_colors_delivery_check = 2131231438;

    public static int src_assets_images_colors_delivery_check2 = 2131231439;

    public static int src_assets_images_colors_faq = 2131231440;

    public static int src_assets_images_colors_farm = 2131231441;

    public static int src_assets_images_colors_farmtalktalk_all = 2131231442;

    public static int src_assets_images_colors_farmtalktalk_popularity = 2131231443;

    public static int src_assets_images_colors_fashion = 2131231444;

    public static int src_assets_images_colors_food = 2131231445;

    public static int src_assets_images_colors_gem = 2131231446;

    public static int src_assets_images_colors_home = 2131231447;

    public static int src_assets_images_colors_menu = 2131231448;

    public static int src_assets_images_colors_moapay = 2131231449;

    public static int src_assets_images_colors_moatv = 2131231450;

    public static int src_assets_images_colors_monthly_rank1 = 2131231451;

    public static int src_assets_images_colors_monthly_rank10 = 2131231452;

    public static int src_assets_images_colors_monthly_rank11 = 2131231453;

    public static int src_assets_images_colors_monthly_rank12 = 2131231454;

    public static int src_assets_images_colors_monthly_rank2 = 2131231455;

    public static int src_assets_images_colors_monthly_rank3 = 2131231456;

    public static int src_assets_images_colors_monthly_rank4 = 2131231457;

    public static int src_assets_images_colors_monthly_rank5 = 2131231458;

    public static int src_assets_images_colors_monthly_rank6 = 2131231459;

    public static int src_assets_images_colors_monthly_rank7 = 2131231460;

    public static int src_assets_images_colors_monthly_rank8 = 2131231461;

    public static int src_assets_images_colors_monthly_rank9 = 2131231462;

    public static int src_assets_images_colors_monthly_sale = 2131231463;

    public static int src_assets_images_colors_my = 2131231464;

    public static int src_assets_images_colors_my_alarm = 2131231465;

    public static int src_assets_images_colors_my_setting = 2131231466;

    public static int src_assets_images_colors_notice = 2131231467;

    public static int src_assets_images_colors_offerwall = 2131231468;

    public static int src_assets_images_colors_pay_now_basket = 2131231469;

    public static int src_assets_images_colors_point = 2131231470;

    public static int src_assets_images_colors_rank = 2131231471;

    public static int src_assets_images_colors_recent = 2131231472;

    public static int src_assets_images_colors_recent_view = 2131231473;

    public static int src_assets_images_colors_refund = 2131231474;

    public static int src_assets_images_colors_schedule = 2131231475;

    public static int src_assets_images_colors_schedule_past = 2131231476;

    public static int src_assets_images_colors_search = 2131231477;

    public static int src_assets_images_colors_seasonal_rank = 2131231478;

    public static int src_assets_images_colors_shopping_live = 2131231479;

    public static int src_assets_images_colors_show_program_icon = 2131231480;

    public static int src_assets_images_colors_social = 2131231481;

    public static int src_assets_images_colors_video_lottery = 2131231482;

    public static int src_assets_images_colors_wish = 2131231483;

    public static int src_assets_images_contents_alarm_allow = 2131231484;

    public static int src_assets_images_contents_apple_icon = 2131231485;

    public static int src_assets_images_contents_buynow = 2131231486;

    public static int src_assets_images_contents_changeyouridsuccess = 2131231487;

    public static int src_assets_images_contents_coupon_icon = 2131231488;

    public static int src_assets_images_contents_join_success = 2131231489;

    public static int src_assets_images_contents_kakao_account = 2131231490;

    public static int src_assets_images_contents_login_banner = 2131231491;

    public static int src_assets_images_contents_mailsent = 2131231492;

    public static int src_assets_images_contents_moa_ai_bot = 2131231493;

    public static int src_assets_images_contents_moapay_card_bg = 2131231494;

    public static int src_assets_images_contents_moapay_manage_bg = 2131231495;

    public static int src_assets_images_contents_moatv_landing = 2131231496;

    public static int src_assets_images_contents_no_image = 2131231497;

    public static int src_assets_images_contents_payment_failure_face = 2131231498;

    public static int src_assets_images_contents_payment_kakaopay = 2131231499;

    public static int src_assets_images_contents_payment_npay = 2131231500;

    public static int src_assets_images_contents_payment_success_face = 2131231501;

    public static int src_assets_images_contents_point_coin = 2131231502;

    public static int src_assets_images_contents_point_illust = 2131231503;

    public static int src_assets_images_contents_video_pause = 2131231504;

    public static int src_assets_images_contents_video_play = 2131231505;

    public static int src_assets_images_icons_alarm = 2131231506;

    public static int src_assets_images_icons_arrow_down = 2131231507;

    public static int src_assets_images_icons_arrow_up = 2131231508;

    public static int src_assets_images_icons_ask_pencil = 2131231509;

    public static int src_assets_images_icons_checked_blue = 2131231510;

    public static int src_assets_images_icons_close = 2131231511;

    public static int src_assets_images_icons_coupang_rocket = 2131231512;

    public static int src_assets_images_icons_filter_icon_off = 2131231513;

    public static int src_assets_images_icons_filter_icon_on = 2131231514;

    public static int src_assets_images_icons_home_off = 2131231515;

    public static int src_assets_images_icons_icon_gift = 2131231516;

    public static int src_assets_images_icons_l_separator = 2131231517;

    public static int src_assets_images_icons_link_share = 2131231518;

    public static int src_assets_images_icons_live_tv_icon = 2131231519;

    public static int src_assets_images_icons_mycard_checked = 2131231520;

    public static int src_assets_images_icons_mycard_unchecked = 2131231521;

    public static int src_assets_images_icons_not_found_tv = 2131231522;

    public static int src_assets_images_icons_pause = 2131231523;

    public static int src_assets_images_icons_play = 2131231524;

    public static int src_assets_images_icons_play_ai = 2131231525;

    public static int src_assets_images_icons_price_down = 2131231526;

    public static int src_assets_images_icons_reco_tv_icon = 2131231527;

    public static int src_assets_images_icons_weather_icon = 2131231528;

    public static int src_assets_images_illust_coupons_new = 2131231529;

    public static int src_assets_images_illust_coupons_remind_new = 2131231530;

    public static int src_assets_images_loading_loading_1 = 2131231531;

    public static int src_assets_images_loading_loading_2 = 2131231532;

    public static int src_assets_images_loading_loading_3 = 2131231533;

    public static int src_assets_images_loading_loading_4 = 2131231534;

    public static int src_assets_images_loading_loading_5 = 2131231535;

    public static int src_assets_images_loading_loading_6 = 2131231536;

    public static int src_assets_images_marketing_additional_benefit_guide_01_campaign = 2131231537;

    public static int src_assets_images_marketing_additional_benefit_guide_01_default = 2131231538;

    public static int src_assets_images_marketing_additional_benefit_guide_02 = 2131231539;

    public static int src_assets_images_marketing_additional_benefit_guide_03 = 2131231540;

    public static int src_assets_images_marketing_additional_benefit_guide_04 = 2131231541;

    public static int src_assets_images_menu_alarm = 2131231542;

    public static int src_assets_images_menu_menu = 2131231543;

    public static int src_assets_images_menu_recent = 2131231544;

    public static int src_assets_images_menu_special_purchase = 2131231545;

    public static int src_assets_images_menu_trophy = 2131231546;

    public static int src_assets_images_menu_tv = 2131231547;

    public static int src_assets_images_moafarm_appletruck = 2131231548;

    public static int src_assets_images_moafarm_attendance_check = 2131231549;

    public static int src_assets_images_moafarm_attendence_check_stamp = 2131231550;

    public static int src_assets_images_moafarm_back_light = 2131231551;

    public static int src_assets_images_moafarm_big_coupang = 2131231552;

    public static int src_assets_images_moafarm_big_moapay = 2131231553;

    public static int src_assets_images_moafarm_bucket_gold = 2131231554;

    public static int src_assets_images_moafarm_bucket_gold_crown = 2131231555;

    public static int src_assets_images_moafarm_bucket_silver = 2131231556;

    public static int src_assets_images_moafarm_bucketwater_lv1 = 2131231557;

    public static int src_assets_images_moafarm_cloud1 = 2131231558;

    public static int src_assets_images_moafarm_cloud2 = 2131231559;

    public static int src_assets_images_moafarm_cloud3 = 2131231560;

    public static int src_assets_images_moafarm_continuous_check_title = 2131231561;

    public static int src_assets_images_moafarm_coupang_detail_p1 = 2131231562;

    public static int src_assets_images_moafarm_coupang_detail_p2 = 2131231563;

    public static int src_assets_images_moafarm_coupang_detail_p3 = 2131231564;

    public static int src_assets_images_moafarm_coupang_detail_p4 = 2131231565;

    public static int src_assets_images_moafarm_coupang_detail_p5 = 2131231566;

    public static int src_assets_images_moafarm_coupang_detail_p6 = 2131231567;

    public static int src_assets_images_moafarm_coupang_icon = 2131231568;

    public static int src_assets_images_moafarm_cps_supply_screen_title_background = 2131231569;

    public static int src_assets_images_moafarm_crop_ground = 2131231570;

    public static int src_assets_images_moafarm_crop_ground_night = 2131231571;

    public static int src_assets_images_moafarm_cursor = 2131231572;

    public static int src_assets_images_moafarm_day_bg_soil = 2131231573;

    public static int src_assets_images_moafarm_down_scroll_guide = 2131231574;

    public static int src_assets_images_moafarm_drop_water = 2131231575;

    public static int src_assets_images_moafarm_effect_croplight = 2131231576;

    public static int src_assets_images_moafarm_effect_light = 2131231577;

    public static int src_assets_images_moafarm_embossing_tail_bottom_blue = 2131231578;

    public static int src_assets_images_moafarm_embossing_tail_bottom_red = 2131231579;

    public static int src_assets_images_moafarm_embossing_tail_bottom_theme = 2131231580;

    public static int src_assets_images_moafarm_embossing_tail_bottom_white = 2131231581;

    public static int src_assets_images_moafarm_embossing_tail_top_blue = 2131231582;

    public static int src_assets_images_moafarm_embossing_tail_top_red = 2131231583;

    public static int src_assets_images_moafarm_embossing_tail_top_theme = 2131231584;

    public static int src_assets_images_moafarm_embossing_tail_top_white = 2131231585;

    public static int src_assets_images_moafarm_exp_level_spinach = 2131231586;

    public static int src_assets_images_moafarm_eye_base = 2131231587;

    public static int src_assets_images_moafarm_eye_blink = 2131231588;

    public static int src_assets_images_moafarm_farm_arrow_brown_icon = 2131231589;

    public static int src_assets_images_moafarm_farm_back = 2131231590;

    public static int src_assets_images_moafarm_farm_cloud_title_image = 2131231591;

    public static int src_assets_images_moafarm_farm_hall_icon = 2131231592;

    public static int src_assets_images_moafarm_farm_letter_icon = 2131231593;

    public static int src_assets_images_moafarm_farm_newbadge = 2131231594;

    public static int src_assets_images_moafarm_farm_question_icon = 2131231595;

    public static int src_assets_images_moafarm_flowering_apple_lv4 = 2131231596;

    public static int src_assets_images_moafarm_friend_gift_fertilizer = 2131231597;

    public static int src_assets_images_moafarm_friend_gift_fertilizer_gray = 2131231598;

    public static int src_assets_images_moafarm_friend_gift_water = 2131231599;

    public static int src_assets_images_moafarm_friend_gift_water_gray = 2131231600;

    public static int src_assets_images_moafarm_game_newbadge = 2131231601;

    public static int src_assets_images_moafarm_gather_resource_timer = 2131231602;

    public static int src_assets_images_moafarm_gather_resource_timer_gray = 2131231603;

    public static int src_assets_images_moafarm_gift_clock = 2131231604;

    public static int src_assets_images_moafarm_giftbox_behind_block = 2131231605;

    public static int src_assets_images_moafarm_giftbox_lid_blue = 2131231606;

    public static int src_assets_images_moafarm_giftbox_lid_orange = 2131231607;

    public static int src_assets_images_moafarm_giftbox_lid_yellow = 2131231608;

    public static int src_assets_images_moafarm_giftbox_outside_lightblue = 2131231609;

    public static int src_assets_images_moafarm_giftbox_outside_orange = 2131231610;

    public static int src_assets_images_moafarm_giftbox_outside_yellow = 2131231611;

    public static int src_assets_images_moafarm_giftbox_yellow_body = 2131231612;

    public static int src_assets_images_moafarm_good_fertilizer = 2131231613;

    public static int src_assets_images_moafarm_good_fertilizer_big = 2131231614;

    public static int src_assets_images_moafarm_gray_water = 2131231615;

    public static int src_assets_images_moafarm_header_mini_unit = 2131231616;

    public static int src_assets_images_moafarm_homeshopping_detail_p1 = 2131231617;

    public static int src_assets_images_moafarm_homeshopping_detail_p2 = 2131231618;

    public static int src_assets_images_moafarm_homeshopping_detail_p3 = 2131231619;

    public static int src_assets_images_moafarm_homeshopping_detail_p4 = 2131231620;

    public static int src_assets_images_moafarm_homeshopping_detail_p5 = 2131231621;

    public static int src_assets_images_moafarm_icons_notice_icon = 2131231622;

    public static int src_assets_images_moafarm_icons_question_mark_icon = 2131231623;

    public static int src_assets_images_moafarm_icons_shm01_progressing_icon = 2131231624;

    public static int src_assets_images_moafarm_label_new_friend = 2131231625;

    public static int src_assets_images_moafarm_label_water = 2131231626;

    public static int src_assets_images_moafarm_letter_bw = 2131231627;

    public static int src_assets_images_moafarm_letter_close = 2131231628;

    public static int src_assets_images_moafarm_letter_notice = 2131231629;

    public static int src_assets_images_moafarm_letter_open = 2131231630;

    public static int src_assets_images_moafarm_level_up_effect_bg_basic = 2131231631;

    public static int src_assets_images_moafarm_level_up_effect_bg_down = 2131231632;

    public static int src_assets_images_moafarm_level_up_effect_bg_green = 2131231633;

    public static int src_assets_images_moafarm_level_up_effect_bg_heart = 2131231634;

    public static int src_assets_images_moafarm_level_up_effect_bg_mellow = 2131231635;

    public static int src_assets_images_moafarm_level_up_effect_bg_naming = 2131231636;

    public static int src_assets_images_moafarm_level_up_effect_bg_pink = 2131231637;

    public static int src_assets_images_moafarm_level_up_effect_letter_case_back = 2131231638;

    public static int src_assets_images_moafarm_level_up_effect_letter_case_front = 2131231639;

    public static int src_assets_images_moafarm_live_mission_guide = 2131231640;

    public static int src_assets_images_moafarm_message_box_tail_bottom = 2131231641;

    public static int src_assets_images_moafarm_message_box_tail_top = 2131231642;

    public static int src_assets_images_moafarm_message_lb_rounded = 2131231643;

    public static int src_assets_images_moafarm_message_rb_rounded = 2131231644;

    public static int src_assets_images_moafarm_mini_gift_yellow_icon = 2131231645;

    public static int src_assets_images_moafarm_minicrop_onboarding_01 = 2131231646;

    public static int src_assets_images_moafarm_minicrop_onboarding_02 = 2131231647;

    public static int src_assets_images_moafarm_minicrop_onboarding_03 = 2131231648;

    public static int src_assets_images_moafarm_mission_clock = 2131231649;

    public static int src_assets_images_moafarm_mission_clock_dark = 2131231650;

    public static int src_assets_images_moafarm_mixbox = 2131231651;

    public static int src_assets_images_moafarm_mixbox_grayscale = 2131231652;

    public static int src_assets_images_moafarm_moafarm_circle_icon = 2131231653;

    public static int src_assets_images_moafarm_moafarm_icon1 = 2131231654;

    public static int src_assets_images_moafarm_moafarm_icon2 = 2131231655;

    public static int src_assets_images_moafarm_multithree = 2131231656;

    public static int src_assets_images_moafarm_night_bg_star = 2131231657;

    public static int src_assets_images_moafarm_normal_fertilizer = 2131231658;

    public static int src_assets_images_moafarm_nutrient_gray = 2131231659;

    public static int src_assets_images_moafarm_nutrient_orange = 2131231660;

    public static int src_assets_images_moafarm_nutrient_textfilled = 2131231661;

    public static int src_assets_images_moafarm_nutrient_yellow = 2131231662;

    public static int src_assets_images_moafarm_option_1 = 2131231663;

    public static int src_assets_images_moafarm_option_2 = 2131231664;

    public static int src_assets_images_moafarm_option_3 = 2131231665;

    public static int src_assets_images_moafarm_orange_box = 2131231666;

    public static int src_assets_images_moafarm_pelican_icon = 2131231667;

    public static int src_assets_images_moafarm_pelican_unit = 2131231668;

    public static int src_assets_images_moafarm_pick_gift = 2131231669;

    public static int src_assets_images_moafarm_popup_close_icon = 2131231670;

    public static int src_assets_images_moafarm_popup_header_main = 2131231671;

    public static int src_assets_images_moafarm_popup_header_sub = 2131231672;

    public static int src_assets_images_moafarm_post_box = 2131231673;

    public static int src_assets_images_moafarm_random_water = 2131231674;

    public static int src_assets_images_moafarm_repair_icon = 2131231675;

    public static int src_assets_images_moafarm_rest_time = 2131231676;

    public static int src_assets_images_moafarm_rewards_good_fertilizer_lg = 2131231677;

    public static int src_assets_images_moafarm_rewards_good_fertilizer_md = 2131231678;

    public static int src_assets_images_moafarm_rewards_good_fertilizer_sm = 2131231679;

    public static int src_assets_images_moafarm_rewards_normal_fertilizer_lg = 2131231680;

    public static int src_assets_images_moafarm_rewards_normal_fertilizer_md = 2131231681;

    public static int src_assets_images_moafarm_rewards_normal_fertilizer_sm = 2131231682;

    public static int src_assets_images_moafarm_rewards_water_drop_lg = 2131231683;

    public static int src_assets_images_moafarm_rewards_water_drop_md = 2131231684;

    public static int src_assets_images_moafarm_rewards_water_drop_sm = 2131231685;

    public static int src_assets_images_moafarm_roulette = 2131231686;

    public static int src_assets_images_moafarm_roulette_arrow = 2131231687;

    public static int src_assets_images_moafarm_roulette_icon = 2131231688;

    public static int src_assets_images_moafarm_roulette_ment = 2131231689;

    public static int src_assets_images_moafarm_shopnt_detail_p1 = 2131231690;

    public static int src_assets_images_moafarm_shopnt_detail_p2 = 2131231691;

    public static int src_assets_images_moafarm_shopnt_detail_p3 = 2131231692;

    public static int src_assets_images_moafarm_shopnt_detail_p4 = 2131231693;

    public static int src_assets_images_moafarm_shopnt_detail_p5 = 2131231694;

    public static int src_assets_images_moafarm_sm12_mission_guide_img01 = 2131231695;

    public static int src_assets_images_moafarm_sm12_mission_guide_img02 = 2131231696;

    public static int src_assets_images_moafarm_special_invite_friend_event_title_bg = 2131231697;

    public static int src_assets_images_moafarm_special_invite_friend_guide_mixbox = 2131231698;

    public static int src_assets_images_moafarm_special_invite_friend_guide_waterpot = 2131231699;

    public static int src_assets_images_moafarm_special_invite_friend_info = 2131231700;

    public static int src_assets_images_moafarm_special_invite_friend_info_old = 2131231701;

    public static int src_assets_images_moafarm_special_invite_friend_title = 2131231702;

    public static int src_assets_images_moafarm_special_invite_friend_title_background_old = 2131231703;

    public static int src_assets_images_moafarm_special_invite_friend_title_bg = 2131231704;

    public static int src_assets_images_moafarm_spinach_hello = 2131231705;

    public static int src_assets_images_moafarm_status_bar_white_line = 2131231706;

    public static int src_assets_images_moafarm_table = 2131231707;

    public static int src_assets_images_moafarm_tree_icon = 2131231708;

    public static int src_assets_images_moafarm_water_battle_vs = 2131231709;

    public static int src_assets_images_moafarm_water_bottle_empty1 = 2131231710;

    public static int src_assets_images_moafarm_water_bottle_empty_grayscale = 2131231711;

    public static int src_assets_images_moafarm_water_bottle_full = 2131231712;

    public static int src_assets_images_moafarm_water_bucket = 2131231713;

    public static int src_assets_images_moafarm_water_bucket_overflow = 2131231714;

    public static int src_assets_images_moafarm_water_bucket_overflow_floor = 2131231715;

    public static int src_assets_images_moafarm_water_flow_back = 2131231716;

    public static int src_assets_images_moafarm_water_flow_back_grayscale = 2131231717;

    public static int src_assets_images_moafarm_water_flow_front = 2131231718;

    public static int src_assets_images_moafarm_water_flow_front_grayscale = 2131231719;

    public static int src_assets_images_moafarm_water_pot_default = 2131231720;

    public static int src_assets_images_moafarm_water_pot_watering = 2131231721;

    public static int src_assets_images_moafarm_waterbottle_bonus = 2131231722;

    public static int src_assets_images_moafarm_waterdrop = 2131231723;

    public static int src_assets_images_moafarm_waterdropper = 2131231724;

    public static int src_assets_images_moafarm_waterfountain = 2131231725;

    public static int src_assets_images_moafarm_watering_heart = 2131231726;

    public static int src_assets_images_moafarm_watering_water = 2131231727;

    public static int src_assets_images_moafarm_wood_header_left_leaves = 2131231728;

    public static int src_assets_images_moafarm_wood_header_left_treering = 2131231729;

    public static int src_assets_images_moafarm_wood_header_right_leaves = 2131231730;

    public static int src_assets_images_moafarm_wood_header_right_treering = 2131231731;

    public static int src_assets_images_moafarm_yellow_gift_box = 2131231732;

    public static int src_assets_images_moalogos_hsmoa_logo = 2131231733;

    public static int src_assets_images_moalogos_hsmoa_logo_black_friday = 2131231734;

    public static int src_assets_images_moalogos_hsmoa_logo_korean = 2131231735;

    public static int src_assets_images_moalogos_hsmoa_logo_korean_gray = 2131231736;

    public static int src_assets_images_moalogos_hsmoa_logo_korean_white = 2131231737;

    public static int src_assets_images_moalogos_hsmoa_logo_white = 2131231738;

    public static int src_assets_images_moalogos_moapay_bag = 2131231739;

    public static int src_assets_images_moalogos_moapay_bag_w = 2131231740;

    public static int src_assets_images_moalogos_moapay_symbol_with_typo = 2131231741;

    public static int src_assets_images_mycard_mycard_icon_card = 2131231742;

    public static int src_assets_images_mycard_mycard_icon_eye = 2131231743;

    public static int src_assets_images_mycard_mycard_image = 2131231744;

    public static int src_assets_images_mycard_mycard_intro_image_1 = 2131231745;

    public static int src_assets_images_mycard_mycard_intro_image_2 = 2131231746;

    public static int src_assets_images_nosignal = 2131231747;

    public static int src_assets_images_offerwall_offerwall_alarm_icon = 2131231748;

    public static int src_assets_images_offerwall_offerwall_error = 2131231749;

    public static int src_assets_images_offerwall_offerwall_gift_box_closed = 2131231750;

    public static int src_assets_images_offerwall_offerwall_gift_box_opened = 2131231751;

    public static int src_assets_images_offerwall_offerwall_gift_point_0 = 2131231752;

    public static int src_assets_images_offerwall_offerwall_gift_point_1 = 2131231753;

    public static int src_assets_images_offerwall_offerwall_gift_point_2 = 2131231754;

    public static int src_assets_images_offerwall_offerwall_gold_key = 2131231755;

    public static int src_assets_images_offerwall_offerwall_gold_key_bg = 2131231756;

    public static int src_assets_images_offerwall_offerwall_next_mission = 2131231757;

    public static int src_assets_images_offerwall_offerwall_next_point_shop = 2131231758;

    public static int src_assets_images_offerwall_offerwall_point_alarm_bottomsheet = 2131231759;

    public static int src_assets_images_offerwall_offerwall_point_alarm_guide_popup = 2131231760;

    public static int src_assets_images_offerwall_offerwall_point_icon = 2131231761;

    public static int src_assets_images_offerwall_offerwall_video_lottery_bottomsheet = 2131231762;

    public static int src_assets_images_offerwall_offerwall_weather_bottomsheet = 2131231763;

    public static int src_assets_images_onboarding_icon_01 = 2131231764;

    public static int src_assets_images_onboarding_icon_02 = 2131231765;

    public static int src_assets_images_onboarding_icon_03 = 2131231766;

    public static int src_assets_images_onboarding_icon_04 = 2131231767;

    public static int src_assets_images_onboarding_icon_05 = 2131231768;

    public static int src_assets_images_onboarding_icon_06 = 2131231769;

    public static int src_assets_images_onboarding_icon_07 = 2131231770;

    public static int src_assets_images_onboarding_item_01 = 2131231771;

    public static int src_assets_images_onboarding_item_02 = 2131231772;

    public static int src_assets_images_onboarding_item_03 = 2131231773;

    public static int src_assets_images_onboarding_item_sale_arrow = 2131231774;

    public static int src_assets_images_onboarding_product_03 = 2131231775;

    public static int src_assets_images_promotion_promotion_lottery_banner = 2131231776;

    public static int src_assets_images_promotion_promotion_lottery_card = 2131231777;

    public static int src_assets_images_promotion_promotion_lottery_point_icon = 2131231778;

    public static int src_assets_images_returns_refunds_banner = 2131231779;

    public static int src_assets_images_shoplogos_cjmall_squre = 2131231780;

    public static int src_assets_images_shoplogos_gsshop_squre = 2131231781;

    public static int src_assets_images_shoplogos_immall_squre = 2131231782;

    public static int src_assets_images_shoplogos_lottemall_squre = 2131231783;

    public static int src_assets_images_shoplogos_nsshop_squre = 2131231784;

    public static int src_assets_images_social_no_like_icon = 2131231785;

    public static int src_assets_images_social_no_visit_icon = 2131231786;

    public static int src_assets_images_social_pencil2_icon = 2131231787;

    public static int src_assets_images_social_report_icon = 2131231788;

    public static int src_assets_images_tour_tour_product_search_bg_1 = 2131231789;

    public static int src_assets_images_tour_tour_product_search_bg_2 = 2131231790;

    public static int src_assets_images_tour_tour_product_search_bg_3 = 2131231791;

    public static int src_assets_images_tour_tour_product_search_bg_4 = 2131231792;

    public static int src_assets_images_tour_tour_product_search_bg_5 = 2131231793;

    public static int src_assets_images_video_lottery_scratch_lottery_card = 2131231794;

    public static int src_assets_images_video_lottery_scratch_lottery_coin = 2131231795;

    public static int src_assets_images_video_lottery_video_lottery_guide = 2131231796;

    public static int src_assets_images_video_lottery_video_lottery_title = 2131231797;

    public static int src_assets_images_watching_live_mission_watching_live_popup = 2131231798;

    public static int src_assets_images_watching_live_watching_live_error_popup = 2131231799;

    public static int src_assets_images_weather_day_cloudy_default = 2131231800;

    public static int src_assets_images_weather_day_cloudy_rain = 2131231801;

    public static int src_assets_images_weather_day_cloudy_rain_shower = 2131231802;

    public static int src_assets_images_weather_day_cloudy_rain_snow = 2131231803;

    public static int src_assets_images_weather_day_cloudy_raindrop = 2131231804;

    public static int src_assets_images_weather_day_cloudy_raindrop_snowflake = 2131231805;

    public static int src_assets_images_weather_day_cloudy_snow = 2131231806;

    public static int src_assets_images_weather_day_cloudy_snowflake = 2131231807;

    public static int src_assets_images_weather_day_fine_default = 2131231808;

    public static int src_assets_images_weather_day_fine_rain = 2131231809;

    public static int src_assets_images_weather_day_fine_rain_shower = 2131231810;

    public static int src_assets_images_weather_day_fine_rain_snow = 2131231811;

    public static int src_assets_images_weather_day_fine_raindrop = 2131231812;

    public static int src_assets_images_weather_day_fine_raindrop_snowflake = 2131231813;

    public static int src_assets_images_weather_day_fine_snow = 2131231814;

    public static int src_assets_images_weather_day_fine_snowflake = 2131231815;

    public static int src_assets_images_weather_day_verycloudy_default = 2131231816;

    public static int src_assets_images_weather_day_verycloudy_rain = 2131231817;

    public static int src_assets_images_weather_day_verycloudy_rain_shower = 2131231818;

    public static int src_assets_images_weather_day_verycloudy_rain_snow = 2131231819;

    public static int src_assets_images_weather_day_verycloudy_raindrop = 2131231820;

    public static int src_assets_images_weather_day_verycloudy_raindrop_snowflake = 2131231821;

    public static int src_assets_images_weather_day_verycloudy_snow = 2131231822;

    public static int src_assets_images_weather_day_verycloudy_snowflake = 2131231823;

    public static int src_assets_images_weather_night_cloudy_default = 2131231824;

    public static int src_assets_images_weather_night_cloudy_rain = 2131231825;

    public static int src_assets_images_weather_night_cloudy_rain_shower = 2131231826;

    public static int src_assets_images_weather_night_cloudy_rain_snow = 2131231827;

    public static int src_assets_images_weather_night_cloudy_raindrop = 2131231828;

    public static int src_assets_images_weather_night_cloudy_raindrop_snowflake = 2131231829;

    public static int src_assets_images_weather_night_cloudy_snow = 2131231830;

    public static int src_assets_images_weather_night_cloudy_snowflake = 2131231831;

    public static int src_assets_images_weather_night_fine_default = 2131231832;

    public static int src_assets_images_weather_night_fine_rain = 2131231833;

    public static int src_assets_images_weather_night_fine_rain_shower = 2131231834;

    public static int src_assets_images_weather_night_fine_rain_snow = 2131231835;

    public static int src_assets_images_weather_night_fine_raindrop = 2131231836;

    public static int src_assets_images_weather_night_fine_raindrop_snowflake = 2131231837;

    public static int src_assets_images_weather_night_fine_snow = 2131231838;

    public static int src_assets_images_weather_night_fine_snowflake = 2131231839;

    public static int src_assets_images_weather_night_verycloudy_default = 2131231840;

    public static int src_assets_images_weather_night_verycloudy_rain = 2131231841;

    public static int src_assets_images_weather_night_verycloudy_rain_shower = 2131231842;

    public static int src_assets_images_weather_night_verycloudy_rain_snow = 2131231843;

    public static int src_assets_images_weather_night_verycloudy_raindrop = 2131231844;

    public static int src_assets_images_weather_night_verycloudy_raindrop_snowflake = 2131231845;

    public static int src_assets_images_weather_night_verycloudy_snow = 2131231846;

    public static int src_assets_images_weather_night_verycloudy_snowflake = 2131231847;

    public static int src_assets_images_weather_weather_attendance_check = 2131231848;

    public static int src_assets_images_weather_weather_error = 2131231849;

    public static int src_assets_images_weather_weather_fairy = 2131231850;

    public static int src_assets_images_weather_weather_fairy_fail = 2131231851;

    public static int src_assets_images_weather_weather_location = 2131231852;

    public static int src_assets_images_weather_weather_right_arrow = 2131231853;

    public static int src_assets_splash_ios = 2131231854;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 2131427398;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131755009;

    public static int ic_launcher_foreground = 2131755010;

    public static int ic_launcher_round = 2131755011;
  }

  public static final class raw {
    private raw() {}

    public static int keep = 2131886083;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_antdesign = 2131886084;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_entypo = 2131886085;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_evilicons = 2131886086;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_feather = 2131886087;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome = 2131886088;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_brands = 2131886089;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_regular = 2131886090;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_solid = 2131886091;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_brands = 2131886092;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_regular = 2131886093;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_solid = 2131886094;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontisto = 2131886095;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_foundation = 2131886096;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_ionicons = 2131886097;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialcommunityicons = 2131886098;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialicons = 2131886099;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_octicons = 2131886100;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_simplelineicons = 2131886101;

    public static int src_assets_fonts_hgggothicssi_pro_20g = 2131886102;

    public static int src_assets_fonts_hgggothicssi_pro_40g = 2131886103;

    public static int src_assets_fonts_hgggothicssi_pro_60g = 2131886104;

    public static int src_assets_fonts_hgggothicssi_pro_80g = 2131886105;

    public static int src_assets_fonts_pretendard_bold = 2131886106;

    public static int src_assets_fonts_pretendard_regular = 2131886107;

    public static int src_assets_fonts_sdneo_bold = 2131886108;

    public static int src_assets_fonts_sdneo_regular = 2131886109;

    public static int src_assets_fonts_sdneo_semibold = 2131886110;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131951658;

    public static int co_ab180_jalvato_expo_appname = 2131951810;

    public static int co_ab180_jalvato_expo_apptoken = 2131951811;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131951812;

    public static int default_web_client_id = 2131951861;

    public static int expo_runtime_version = 2131951942;

    public static int expo_splash_screen_resize_mode = 2131951943;

    public static int expo_splash_screen_status_bar_translucent = 2131951944;

    public static int facebook_app_id = 2131951948;

    public static int facebook_client_token = 2131951949;

    public static int fb_login_protocol_scheme = 2131951954;

    public static int firebase_database_url = 2131951963;

    public static int gcm_defaultSenderId = 2131951965;

    public static int google_api_key = 2131951969;

    public static int google_app_id = 2131951970;

    public static int google_crash_reporting_api_key = 2131951971;

    public static int project_id = 2131952125;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 2132017166;

    public static int Theme_App_SplashScreen = 2132017766;
  }
}
