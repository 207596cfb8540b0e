package com.talmelin.pix.flib;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int filed_line_color = 2130903467;
        public static final int filed_title = 2130903468;
        public static final int pstsDividerColor = 2130903889;
        public static final int pstsDividerPadding = 2130903890;
        public static final int pstsIndicatorColor = 2130903891;
        public static final int pstsIndicatorHeight = 2130903892;
        public static final int pstsScrollOffset = 2130903893;
        public static final int pstsShouldExpand = 2130903894;
        public static final int pstsTabBackground = 2130903895;
        public static final int pstsTabPaddingLeftRight = 2130903896;
        public static final int pstsTextAllCaps = 2130903897;
        public static final int pstsUnderlineColor = 2130903898;
        public static final int pstsUnderlineHeight = 2130903899;

        private attr() {
        }
    }

    public static final class color {
        public static final int Black = 2131034112;
        public static final int White = 2131034113;
        public static final int all_fon = 2131034141;
        public static final int background_tab_pressed = 2131034148;
        public static final int bar_bg = 2131034149;
        public static final int bar_img_bg = 2131034150;
        public static final int bar_img_bg_press = 2131034151;
        public static final int bar_text = 2131034152;
        public static final int bg_path_circle = 2131034153;
        public static final int black = 2131034154;
        public static final int br_loader = 2131034155;
        public static final int button_blue_bg = 2131034166;
        public static final int button_blue_bg_pressed = 2131034167;
        public static final int button_blue_border = 2131034168;
        public static final int button_blue_text = 2131034169;
        public static final int button_green_bg = 2131034170;
        public static final int button_green_bg_pressed = 2131034171;
        public static final int button_green_border = 2131034172;
        public static final int button_green_text = 2131034173;
        public static final int button_red_bg = 2131034176;
        public static final int button_red_bg_pressed = 2131034177;
        public static final int button_red_border = 2131034178;
        public static final int button_red_text = 2131034179;
        public static final int colorWorkout = 2131034184;
        public static final int crop_head_bg_color = 2131034196;
        public static final int crop_title_text_color = 2131034197;
        public static final int dialog_share_bg = 2131034236;
        public static final int faq_bg = 2131034243;
        public static final int field_background = 2131034244;
        public static final int field_line = 2131034245;
        public static final int grid_fon = 2131034248;
        public static final int grid_stroke = 2131034249;
        public static final int pixel_challenge_bg_color = 2131034741;
        public static final int pixel_dot_select_color = 2131034743;
        public static final int pixel_dot_un_select_color = 2131034744;
        public static final int pixel_easy_bg_color = 2131034745;
        public static final int pixel_hard_bg_color = 2131034747;
        public static final int pixel_medium_bg_color = 2131034749;
        public static final int pixel_sb_select_color = 2131034751;
        public static final int pixel_sb_un_select_color = 2131034752;
        public static final int purple_200 = 2131034761;
        public static final int purple_500 = 2131034762;
        public static final int purple_700 = 2131034763;
        public static final int share_text_color = 2131034770;
        public static final int splash_bg = 2131034771;
        public static final int teal_200 = 2131034778;
        public static final int teal_700 = 2131034779;
        public static final int top_fut_bg_color = 2131034782;
        public static final int white = 2131034783;
        public static final int pixel_easy_color;
        public static final int pixel_medium_color;
        public static final int pixel_hard_color;
        public static final int pixel_challenge_color;

        static {
            pixel_challenge_color = 2131034742;
            pixel_easy_color = 2131034746;
            pixel_hard_color = 2131034748;
            pixel_medium_color = 2131034750;
        }

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099729;
        public static final int activity_vertical_margin = 2131099730;
        public static final int appbar_padding = 2131099731;
        public static final int appbar_padding_top = 2131099732;
        public static final int d_0 = 2131099747;
        public static final int d_1 = 2131099748;
        public static final int d_10 = 2131099749;
        public static final int d_100 = 2131099750;
        public static final int d_103 = 2131099751;
        public static final int d_11 = 2131099752;
        public static final int d_12 = 2131099753;
        public static final int d_13 = 2131099754;
        public static final int d_14 = 2131099755;
        public static final int d_15 = 2131099756;
        public static final int d_150 = 2131099757;
        public static final int d_16 = 2131099758;
        public static final int d_160 = 2131099759;
        public static final int d_17 = 2131099760;
        public static final int d_18 = 2131099761;
        public static final int d_180 = 2131099762;
        public static final int d_19 = 2131099763;
        public static final int d_2 = 2131099764;
        public static final int d_20 = 2131099765;
        public static final int d_200 = 2131099766;
        public static final int d_21 = 2131099767;
        public static final int d_22 = 2131099768;
        public static final int d_23 = 2131099769;
        public static final int d_230 = 2131099770;
        public static final int d_24 = 2131099771;
        public static final int d_25 = 2131099772;
        public static final int d_250 = 2131099773;
        public static final int d_26 = 2131099774;
        public static final int d_27 = 2131099775;
        public static final int d_28 = 2131099776;
        public static final int d_29 = 2131099777;
        public static final int d_3 = 2131099778;
        public static final int d_30 = 2131099779;
        public static final int d_300 = 2131099780;
        public static final int d_32 = 2131099781;
        public static final int d_35 = 2131099782;
        public static final int d_36 = 2131099783;
        public static final int d_4 = 2131099784;
        public static final int d_40 = 2131099785;
        public static final int d_400 = 2131099786;
        public static final int d_43 = 2131099787;
        public static final int d_450 = 2131099788;
        public static final int d_48 = 2131099789;
        public static final int d_5 = 2131099790;
        public static final int d_50 = 2131099791;
        public static final int d_500 = 2131099792;
        public static final int d_55 = 2131099793;
        public static final int d_6 = 2131099794;
        public static final int d_60 = 2131099795;
        public static final int d_650 = 2131099796;
        public static final int d_7 = 2131099797;
        public static final int d_70 = 2131099798;
        public static final int d_8 = 2131099799;
        public static final int d_80 = 2131099800;
        public static final int d_9 = 2131099801;
        public static final int fab_margin = 2131099853;
        public static final int sp_10 = 2131100321;
        public static final int sp_11 = 2131100322;
        public static final int sp_12 = 2131100323;
        public static final int sp_13 = 2131100324;
        public static final int sp_14 = 2131100325;
        public static final int sp_15 = 2131100326;
        public static final int sp_16 = 2131100327;
        public static final int sp_17 = 2131100328;
        public static final int sp_18 = 2131100329;
        public static final int sp_19 = 2131100330;
        public static final int sp_20 = 2131100331;
        public static final int sp_21 = 2131100332;
        public static final int sp_25 = 2131100333;
        public static final int sp_30 = 2131100334;
        public static final int sp_6 = 2131100335;
        public static final int sp_7 = 2131100336;
        public static final int sp_8 = 2131100337;
        public static final int sp_9 = 2131100338;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int add_camera;
        public static final int background_button_bound = 2131165302;
        public static final int background_splash = 2131165303;
        public static final int background_tab;
        public static final int bg_blue_bn = 2131165305;
        public static final int bg_watch_bn = 2131165306;
        public static final int bg_week_item = 2131165307;
        public static final int brilliant_ = 2131165308;
        public static final int bt_facebook = 2131165309;
        public static final int bt_instagram = 2131165310;
        public static final int bt_share = 2131165311;
        public static final int bt_vk = 2131165312;
        public static final int button_blue = 2131165321;
        public static final int button_green = 2131165322;
        public static final int button_red = 2131165323;
        public static final int buy_btn_blue = 2131165324;
        public static final int buy_btn_red = 2131165325;
        public static final int cristal_ = 2131165345;
        public static final int cristall_ = 2131165346;
        public static final int dlg_pop_bg = 2131165352;
        public static final int err512;
        public static final int fon = 2131165354;
        public static final int fon_list = 2131165355;
        public static final int fq_1;
        public static final int fq_2;
        public static final int fq_3;
        public static final int grid = 2131165361;
        public static final int ic_action_arrow_back = 2131165362;
        public static final int ic_action_check = 2131165363;
        public static final int ic_action_format_color_fill = 2131165364;
        public static final int ic_action_image_search = 2131165365;
        public static final int ic_action_keyboard_arrow_left = 2131165366;
        public static final int ic_action_keyboard_arrow_right = 2131165367;
        public static final int ic_action_layers_clear = 2131165368;
        public static final int ic_action_menu = 2131165369;
        public static final int ic_action_pen = 2131165370;
        public static final int ic_action_share = 2131165371;
        public static final int ic_fullscreen;
        public static final int ic_fullscreen_exit;
        public static final int ic_stat_monetization_on = 2131165384;
        public static final int icc_lock = 2131165385;
        public static final int if_ban = 2131165386;
        public static final int if_delete = 2131165387;
        public static final int if_facebook_circle_black = 2131165388;
        public static final int if_faq = 2131165389;
        public static final int if_ic_error = 2131165390;
        public static final int im_left1 = 2131165391;
        public static final int im_right1 = 2131165392;
        public static final int image_bt = 2131165393;
        public static final int img_close = 2131165394;
        public static final int img_play = 2131165395;
        public static final int img_play_video = 2131165396;
        public static final int light_an_1 = 2131165397;
        public static final int light_an_2 = 2131165398;
        public static final int light_an_3 = 2131165399;
        public static final int light_an_4 = 2131165400;
        public static final int light_an_5 = 2131165401;
        public static final int light_an_6 = 2131165402;
        public static final int light_an_7 = 2131165403;
        public static final int light_an_chk;
        public static final int light_an_num;
        public static final int light_anim;
        public static final int light_pls = 2131165407;
        public static final int link_1 = 2131165408;
        public static final int link_2 = 2131165409;
        public static final int link_3 = 2131165410;
        public static final int link_4 = 2131165411;
        public static final int link_a = 2131165412;
        public static final int link_b = 2131165413;
        public static final int link_c = 2131165414;
        public static final int link_d = 2131165415;
        public static final int more_apps;
        public static final int new_ = 2131165473;
        public static final int new_img;
        public static final int null_draw;
        public static final int p_light = 2131165488;
        public static final int pixel_dot_color = 2131165489;
        public static final int pixel_dot_size = 2131165490;
        public static final int pixel_sb_progress_color = 2131165491;
        public static final int pixel_sb_progress_size = 2131165492;
        public static final int pixel_sizel_level_1;
        public static final int pixel_sizel_level_2;
        public static final int pixel_sizel_level_3;
        public static final int pixel_sizel_level_4;
        public static final int pop_window_bg = 2131165497;
        public static final int pouring_img = 2131165498;
        public static final int splash = 2131165499;
        public static final int sticker_new = 2131165500;
        public static final int sticker_new_ = 2131165501;
        public static final int sticker_new_game = 2131165502;
        public static final int sticker_update = 2131165503;
        public static final int type_fill = 2131165507;
        public static final int type_folder = 2131165508;
        public static final int type_htd = 2131165509;
        public static final int type_pixel = 2131165510;
        public static final int type_puzzle = 2131165511;
        public static final int vip = 2131165512;
        public static final int vp = 2131165513;
        public static final int vp_1 = 2131165514;
        public static final int vp_2 = 2131165515;
        public static final int vp_3 = 2131165516;
        public static final int vp_4 = 2131165517;
        public static final int vp_5 = 2131165518;
        public static final int vp_6 = 2131165519;
        public static final int vp_7 = 2131165520;
        public static final int bar_button = 2131165184;

        static {
            add_camera = 2131165297;
            background_tab = 2131165304;
            err512 = 2131165353;
            fq_1 = 2131165356;
            fq_2 = 2131165357;
            fq_3 = 2131165358;
            ic_fullscreen = 2131165373;
            ic_fullscreen_exit = 2131165374;
            light_an_chk = 2131165404;
            light_an_num = 2131165405;
            light_anim = 2131165406;
            more_apps = 2131165434;
            new_img = 2131165474;
            null_draw = 2131165487;
            pixel_sizel_level_1 = 2131165493;
            pixel_sizel_level_2 = 2131165494;
            pixel_sizel_level_3 = 2131165495;
            pixel_sizel_level_4 = 2131165496;
        }

        private drawable() {
        }
    }

    public static final class id {
        public static final int app_banner;
        public static final int bt_10;
        public static final int bt_15;
        public static final int bt_3;
        public static final int bt_5;
        public static final int bt_bue;
        public static final int bt_close_play_dialog;
        public static final int bt_light_search;
        public static final int bt_play_video;
        public static final int ca_clear;
        public static final int ca_colors;
        public static final int ca_h;
        public static final int ca_pen;
        public static final int ca_pouring;
        public static final int coin_title;
        public static final int coin_title_box;
        public static final int color_banner;
        public static final int color_bt_back_a;
        public static final int color_surface_view;
        public static final int constraintLayout = 2131230872;
        public static final int d_pay_bt_pay;
        public static final int d_pay_bt_sub;
        public static final int d_video_bt;
        public static final int day_bt_ok;
        public static final int faq_bt_left;
        public static final int faq_bt_right;
        public static final int faq_img;
        public static final int faq_text;
        public static final int game_view;
        public static final int id_light_horizonal_layout = 2131230975;
        public static final int id_watch_bt = 2131230976;
        public static final int img_clear = 2131230981;
        public static final int img_image;
        public static final int img_left;
        public static final int img_pb;
        public static final int img_right;
        public static final int img_share = 2131230986;
        public static final int item_fill;
        public static final int item_folder;
        public static final int item_htd;
        public static final int item_image;
        public static final int item_name;
        public static final int item_new;
        public static final int item_pb;
        public static final int item_pixel;
        public static final int item_puzle;
        public static final int item_recycler_view;
        public static final int item_vip;
        public static final int ivCancel;
        public static final int ivConfirm;
        public static final int ivPixelPic;
        public static final int light_no_video;
        public static final int light_num;
        public static final int light_plus;
        public static final int light_vertical_img;
        public static final int link_2 = 2131231024;
        public static final int link_4 = 2131231025;
        public static final int link_a = 2131231026;
        public static final int link_b = 2131231027;
        public static final int link_c;
        public static final int mContentViewMA = 2131231031;
        public static final int member_btn;
        public static final int menu_faq = 2131231057;
        public static final int menu_fb = 2131231058;
        public static final int menu_hide_ads = 2131231059;
        public static final int month_btn;
        public static final int p_pay_bt_close;
        public static final int p_pay_bt_pay;
        public static final int p_pay_coint;
        public static final int p_pay_coint_close;
        public static final int path_view;
        public static final int pixel_level;
        public static final int play_video_body;
        public static final int pour_close;
        public static final int pour_sub;
        public static final int pour_video;
        public static final int pouring_bt_video;
        public static final int promo_bt_ok;
        public static final int ratingBar;
        public static final int s_pay_coint;
        public static final int s_pay_coint_close;
        public static final int sbColor;
        public static final int sbSize;
        public static final int share_bt_facebook;
        public static final int share_bt_inst;
        public static final int share_bt_share;
        public static final int share_bt_vk;
        public static final int share_img;
        public static final int splash_pb;
        public static final int tabs;
        public static final int textView = 2131231258;
        public static final int text_content;
        public static final int top_bar;
        public static final int top_bar_back;
        public static final int top_bar_check;
        public static final int top_bar_img;
        public static final int top_bar_menu;
        public static final int top_bar_scale;
        public static final int top_bar_title;
        public static final int tvColor;
        public static final int tvSize;
        public static final int view_pager;
        public static final int week_btn;
        public static final int week_btn_txx = 2131231310;
        public static final int year_btn;

        static {
            app_banner = 2131230803;
            bt_10 = 2131230827;
            bt_15 = 2131230828;
            bt_3 = 2131230829;
            bt_5 = 2131230830;
            bt_bue = 2131230831;
            bt_close_play_dialog = 2131230832;
            bt_light_search = 2131230833;
            bt_play_video = 2131230834;
            ca_clear = 2131230836;
            ca_colors = 2131230837;
            ca_h = 2131230838;
            ca_pen = 2131230839;
            ca_pouring = 2131230840;
            coin_title = 2131230863;
            coin_title_box = 2131230864;
            color_banner = 2131230866;
            color_bt_back_a = 2131230867;
            color_surface_view = 2131230868;
            d_pay_bt_pay = 2131230886;
            d_pay_bt_sub = 2131230887;
            d_video_bt = 2131230888;
            day_bt_ok = 2131230891;
            faq_bt_left = 2131230936;
            faq_bt_right = 2131230937;
            faq_img = 2131230938;
            faq_text = 2131230939;
            game_view = 2131230956;
            img_image = 2131230982;
            img_left = 2131230983;
            img_pb = 2131230984;
            img_right = 2131230985;
            item_fill = 2131230994;
            item_folder = 2131230995;
            item_htd = 2131230996;
            item_image = 2131230997;
            item_name = 2131230998;
            item_new = 2131230999;
            item_pb = 2131231000;
            item_pixel = 2131231001;
            item_puzle = 2131231002;
            item_recycler_view = 2131231003;
            item_vip = 2131231005;
            ivCancel = 2131231006;
            ivConfirm = 2131231007;
            ivPixelPic = 2131231008;
            light_no_video = 2131231017;
            light_num = 2131231018;
            light_plus = 2131231019;
            light_vertical_img = 2131231020;
            link_c = 2131231028;
            member_btn = 2131231056;
            month_btn = 2131231063;
            p_pay_bt_close = 2131231124;
            p_pay_bt_pay = 2131231125;
            p_pay_coint = 2131231126;
            p_pay_coint_close = 2131231127;
            path_view = 2131231137;
            pixel_level = 2131231141;
            play_video_body = 2131231142;
            pour_close = 2131231145;
            pour_sub = 2131231146;
            pour_video = 2131231147;
            pouring_bt_video = 2131231148;
            promo_bt_ok = 2131231152;
            ratingBar = 2131231154;
            s_pay_coint = 2131231164;
            s_pay_coint_close = 2131231165;
            sbColor = 2131231169;
            sbSize = 2131231170;
            share_bt_facebook = 2131231191;
            share_bt_inst = 2131231192;
            share_bt_share = 2131231193;
            share_bt_vk = 2131231194;
            share_img = 2131231195;
            splash_pb = 2131231213;
            tabs = 2131231237;
            text_content = 2131231259;
            top_bar = 2131231276;
            top_bar_back = 2131231277;
            top_bar_check = 2131231278;
            top_bar_img = 2131231279;
            top_bar_menu = 2131231280;
            top_bar_scale = 2131231281;
            top_bar_title = 2131231282;
            tvColor = 2131231292;
            tvSize = 2131231293;
            view_pager = 2131231301;
            week_btn = 2131231309;
            year_btn = 2131231321;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_color;
        public static final int activity_faq;
        public static final int activity_htd;
        public static final int activity_my_pixel;
        public static final int activity_path;
        public static final int activity_pay;
        public static final int activity_puzzle;
        public static final int activity_share;
        public static final int activity_splash;
        public static final int dialog_day_coin;
        public static final int dialog_load;
        public static final int dialog_open_bg;
        public static final int dialog_pay;
        public static final int dialog_play_rwvideo;
        public static final int dialog_pouring;
        public static final int dialog_promo;
        public static final int dialog_size;
        public static final int include_light_vertial = 2131427391;
        public static final int item;
        public static final int more_app;
        public static final int stars;
        public static final int tag_activity_main;
        public static final int tag_fragment_main;
        public static final int top_bar = 2131427465;
        public static final int top_bar_tag = 2131427466;

        static {
            activity_color = 2131427356;
            activity_faq = 2131427357;
            activity_htd = 2131427358;
            activity_my_pixel = 2131427359;
            activity_path = 2131427360;
            activity_pay = 2131427361;
            activity_puzzle = 2131427362;
            activity_share = 2131427363;
            activity_splash = 2131427364;
            dialog_day_coin = 2131427383;
            dialog_load = 2131427384;
            dialog_open_bg = 2131427385;
            dialog_pay = 2131427386;
            dialog_play_rwvideo = 2131427387;
            dialog_pouring = 2131427388;
            dialog_promo = 2131427389;
            dialog_size = 2131427390;
            item = 2131427392;
            more_app = 2131427411;
            stars = 2131427461;
            tag_activity_main = 2131427463;
            tag_fragment_main = 2131427464;
        }

        private layout() {
        }
    }

    public static final class menu {
        public static final int image_clean_menu = 2131558400;
        public static final int top_bar_menu = 2131558401;

        private menu() {
        }
    }

    public static final class string {
        public static final int _10x10_100_el = 2131820544;
        public static final int _15x15_225_el = 2131820545;
        public static final int _3x3_9_el = 2131820546;
        public static final int _5x5_25_el = 2131820547;
        public static final int activity_buy_text = 2131820575;
        public static final int activity_buy_text_too1 = 2131820576;
        public static final int activity_buy_text_too2 = 2131820577;
        public static final int activity_buy_text_too3 = 2131820578;
        public static final int add_cristals;
        public static final int add_fom_camera;
        public static final int all;
        public static final int app_name = 2131820589;
        public static final int award_received;
        public static final int color_title;
        public static final int crash_resCommentLabel = 2131820622;
        public static final int crash_resNegativeButtonText = 2131820623;
        public static final int crash_resPositiveButtonText = 2131820624;
        public static final int crash_resText = 2131820625;
        public static final int crash_resTitle = 2131820626;
        public static final int create_challenge;
        public static final int create_easy;
        public static final int create_hard;
        public static final int create_medium;
        public static final int custom_banner = 2131820631;
        public static final int d_pay_body = 2131820632;
        public static final int d_pay_bt_pay = 2131820633;
        public static final int d_pay_bt_sub = 2131820634;
        public static final int d_pay_bt_video = 2131820635;
        public static final int d_pay_title = 2131820636;
        public static final int day_coin_body = 2131820637;
        public static final int day_coin_title = 2131820638;
        public static final int dec_cristals;
        public static final int dialog_already = 2131820640;
        public static final int dialog_buy_month = 2131820641;
        public static final int dialog_buy_month_;
        public static final int dialog_buy_week = 2131820643;
        public static final int dialog_buy_week_;
        public static final int dialog_buy_year = 2131820645;
        public static final int dialog_buy_year_;
        public static final int dialog_light_pay = 2131820647;
        public static final int dialog_light_watch;
        public static final int dialog_load = 2131820649;
        public static final int dialog_receive = 2131820650;
        public static final int dialog_watch = 2131820651;
        public static final int error_load;
        public static final int exit_msg;
        public static final int exit_ok;
        public static final int exit_title;
        public static final int fq_1;
        public static final int fq_2;
        public static final int fq_3;
        public static final int htd_title;
        public static final int light_text = 2131820672;
        public static final int link_0 = 2131820673;
        public static final int link_1 = 2131820674;
        public static final int link_2 = 2131820675;
        public static final int link_3 = 2131820676;
        public static final int link_4 = 2131820677;
        public static final int link_a = 2131820678;
        public static final int link_b = 2131820679;
        public static final int link_c = 2131820680;
        public static final int link_d = 2131820681;
        public static final int link_url_a = 2131820682;
        public static final int link_url_b = 2131820683;
        public static final int link_url_c = 2131820684;
        public static final int link_url_d = 2131820685;
        public static final int my_work;
        public static final int no_connection;
        public static final int no_internet;
        public static final int no_network = 2131820780;
        public static final int p_3_day_free = 2131820790;
        public static final int pay_1 = 2131820796;
        public static final int pay_2 = 2131820797;
        public static final int pay_3 = 2131820798;
        public static final int pay_4 = 2131820799;
        public static final int pay_5 = 2131820800;
        public static final int pay_pt_5 = 2131820801;
        public static final int pixel_adjust = 2131820805;
        public static final int pixel_cancel = 2131820806;
        public static final int pixel_color_mark = 2131820807;
        public static final int pixel_size_mark = 2131820808;
        public static final int pouring_bt_close = 2131820809;
        public static final int pouring_bt_subscribe = 2131820810;
        public static final int pouring_bt_video;
        public static final int pouring_tx1 = 2131820812;
        public static final int pouring_tx2 = 2131820813;
        public static final int promo_body = 2131820814;
        public static final int promo_bt_ok = 2131820815;
        public static final int promo_title = 2131820816;
        public static final int pzl_open_bg_title = 2131820817;
        public static final int restore_sku_title;
        public static final int soc_msg;
        public static final int subs;
        public static final int subs_is_ready = 2131820830;
        public static final int tad_;
        public static final int thank_for_your;
        public static final int title_faq;
        public static final int title_pay = 2131820834;
        public static final int to_coin_ok = 2131820835;
        public static final int to_no_many;
        public static final int to_pay_ok;
        public static final int toast_none_purchase = 2131820838;
        public static final int toast_recovering_purchase_ok = 2131820839;
        public static final int toast_recovering_subs_ok = 2131820840;
        public static final int toast_subs_check_ok = 2131820841;
        public static final int url_c;
        public static final int vip_is_ready = 2131820843;
        public static final int api_url = 2131820548;
        public static final int api_key = 2131820549;
        public static final int ads_banner_id = 2131820550;
        public static final int ads_interstitial_id = 2131820551;
        public static final int ads_video_id = 2131820552;
        public static final int fb_url = 2131820553;
        public static final int menu_faq = 2131820554;
        public static final int menu_fb = 2131820555;
        public static final int menu_hide_ads = 2131820556;
        public static final int fill_back = 2131820557;
        public static final int fill_hint = 2131820558;
        public static final int fill_plus = 2131820559;
        public static final int fill_no_video = 2131820560;
        public static final int fill_close = 2131820561;
        public static final int fill_watch_video = 2131820562;
        public static final int fill_buy_coins = 2131820563;
        public static final int my_pixel_name = 2131820564;
        public static final int pzl_size_title = 2131820565;
        public static final int pzl_bt_show = 2131820566;
        public static final int pzl_bt_cancel = 2131820567;
        public static final int pixel_clear = 2131820568;
        public static final int pixel_pen = 2131820569;
        public static final int pixel_pouring = 2131820570;

        static {
            add_cristals = 2131820583;
            add_fom_camera = 2131820584;
            all = 2131820585;
            award_received = 2131820591;
            color_title = 2131820602;
            create_challenge = 2131820627;
            create_easy = 2131820628;
            create_hard = 2131820629;
            create_medium = 2131820630;
            dec_cristals = 2131820639;
            dialog_buy_month_ = 2131820642;
            dialog_buy_week_ = 2131820644;
            dialog_buy_year_ = 2131820646;
            dialog_light_watch = 2131820648;
            error_load = 2131820654;
            exit_msg = 2131820655;
            exit_ok = 2131820656;
            exit_title = 2131820657;
            fq_1 = 2131820665;
            fq_2 = 2131820666;
            fq_3 = 2131820667;
            htd_title = 2131820669;
            my_work = 2131820777;
            no_connection = 2131820778;
            no_internet = 2131820779;
            pouring_bt_video = 2131820811;
            restore_sku_title = 2131820818;
            soc_msg = 2131820827;
            subs = 2131820829;
            tad_ = 2131820831;
            thank_for_your = 2131820832;
            title_faq = 2131820833;
            to_no_many = 2131820836;
            to_pay_ok = 2131820837;
            url_c = 2131820842;
        }

        private string() {
        }
    }

    public static final class style {
        public static final int ImageBtStyle = 2131886353;
        public static final int PaintAppTheme = 2131886373;
        public static final int SplashPaintAppTheme = 2131886450;
        public static final int mPopupMenuStyle = 2131887140;
        public static final int st_button_blue = 2131887141;
        public static final int st_button_green = 2131887142;
        public static final int st_button_red = 2131887143;
        public static final int Badge = 2131886080;

        private style() {
        }
    }

    public static final class styleable {
        public static final int FieldSeaFight_filed_line_color = 0;
        public static final int FieldSeaFight_filed_title = 1;
        public static final int[] FieldSeaFight;
        public static final int PagerSlidingTabStrip_pstsDividerColor;
        public static final int PagerSlidingTabStrip_pstsDividerPadding;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight;
        public static final int PagerSlidingTabStrip_pstsScrollOffset;
        public static final int PagerSlidingTabStrip_pstsShouldExpand;
        public static final int PagerSlidingTabStrip_pstsTabBackground;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight;
        public static final int[] PagerSlidingTabStrip;
        public static final int View_android_background = 13;
        public static final int View_android_clickable = 30;
        public static final int View_android_contentDescription = 42;
        public static final int View_android_drawingCacheQuality = 33;
        public static final int View_android_duplicateParentState = 34;
        public static final int View_android_fadeScrollbars = 45;
        public static final int View_android_fadingEdge = 24;
        public static final int View_android_fadingEdgeLength = 25;
        public static final int View_android_fitsSystemWindows = 22;
        public static final int View_android_focusable = 19;
        public static final int View_android_focusableInTouchMode = 20;
        public static final int View_android_hapticFeedbackEnabled = 40;
        public static final int View_android_id = 9;
        public static final int View_android_isScrollContainer = 39;
        public static final int View_android_keepScreenOn = 38;
        public static final int View_android_longClickable = 31;
        public static final int View_android_minHeight = 36;
        public static final int View_android_minWidth = 35;
        public static final int View_android_nextFocusDown = 29;
        public static final int View_android_nextFocusLeft = 26;
        public static final int View_android_nextFocusRight = 27;
        public static final int View_android_nextFocusUp = 28;
        public static final int View_android_onClick = 41;
        public static final int View_android_padding = 14;
        public static final int View_android_paddingBottom = 18;
        public static final int View_android_paddingLeft = 15;
        public static final int View_android_paddingRight = 17;
        public static final int View_android_paddingTop = 16;
        public static final int View_android_saveEnabled = 32;
        public static final int View_android_scrollX = 11;
        public static final int View_android_scrollY = 12;
        public static final int View_android_scrollbarAlwaysDrawHorizontalTrack = 6;
        public static final int View_android_scrollbarAlwaysDrawVerticalTrack = 7;
        public static final int View_android_scrollbarDefaultDelayBeforeFade = 44;
        public static final int View_android_scrollbarFadeDuration = 43;
        public static final int View_android_scrollbarSize = 1;
        public static final int View_android_scrollbarStyle = 8;
        public static final int View_android_scrollbarThumbHorizontal = 2;
        public static final int View_android_scrollbarThumbVertical = 3;
        public static final int View_android_scrollbarTrackHorizontal = 4;
        public static final int View_android_scrollbarTrackVertical = 5;
        public static final int View_android_scrollbars = 23;
        public static final int View_android_soundEffectsEnabled = 37;
        public static final int View_android_tag = 10;
        public static final int View_android_theme = 0;
        public static final int View_android_visibility = 21;
        public static final int View_paddingEnd = 46;
        public static final int View_paddingStart = 47;
        public static final int View_theme = 48;
        public static final int[] View;

        static {
            PagerSlidingTabStrip_pstsDividerColor = 0;
            PagerSlidingTabStrip_pstsDividerPadding = 1;
            PagerSlidingTabStrip_pstsIndicatorColor = 2;
            PagerSlidingTabStrip_pstsIndicatorHeight = 3;
            PagerSlidingTabStrip_pstsScrollOffset = 4;
            PagerSlidingTabStrip_pstsShouldExpand = 5;
            PagerSlidingTabStrip_pstsTabBackground = 6;
            PagerSlidingTabStrip_pstsTabPaddingLeftRight = 7;
            PagerSlidingTabStrip_pstsTextAllCaps = 8;
            PagerSlidingTabStrip_pstsUnderlineColor = 9;
            PagerSlidingTabStrip_pstsUnderlineHeight = 10;
            FieldSeaFight = new int[]{2130903467, 2130903468};
            PagerSlidingTabStrip = new int[]{2130903889, 2130903890, 2130903891, 2130903892, 2130903893, 2130903894, 2130903895, 2130903896, 2130903897, 2130903898, 2130903899};
            View = new int[]{16842752, 16842851, 16842852, 16842853, 16842854, 16842855, 16842856, 16842857, 16842879, 16842960, 16842961, 16842962, 16842963, 16842964, 16842965, 16842966, 16842967, 16842968, 16842969, 16842970, 16842971, 16842972, 16842973, 16842974, 16842975, 16842976, 16842977, 16842978, 16842979, 16842980, 16842981, 16842982, 16842983, 16842984, 16842985, 16843071, 16843072, 16843285, 16843286, 16843342, 16843358, 16843375, 16843379, 16843432, 16843433, 16843434, 2130903851, 2130903854, 2130904122};
        }

        private styleable() {
        }
    }

    public static final class xml {
        public static final int filepaths = 2132017152;

        private xml() {
        }
    }
}
