package com.dalridor.procodevideodownloder;

public final class R {

    public static final class array {
        public static int com_google_android_gms_fonts_certs = 2130903040;
        public static int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static int com_google_android_gms_fonts_certs_prod = 2130903042;

        private array() {
        }
    }

    public static final class color {
        public static int ad_bedeg_bck_yellow = 2131099675;
        public static int ad_bedeg_text_color = 2131099676;
        public static int bg_blue = 2131099683;
        public static int big_native_ad_bck_color = 2131099684;
        public static int big_native_ad_text_color = 2131099685;
        public static int black = 2131099686;
        public static int black_ads = 2131099687;
        public static int black_green = 2131099688;
        public static int blue_ad = 2131099689;
        public static int blue_btn = 2131099690;
        public static int darkBlue = 2131099740;
        public static int extrasmall_native_ad_bck_color = 2131099793;
        public static int extrasmall_native_ad_text_color = 2131099794;
        public static int gray_ads = 2131099797;
        public static int light_black_green = 2131099853;
        public static int light_blue_btn = 2131099854;
        public static int light_blue_text = 2131099855;
        public static int light_dark = 2131099856;
        public static int purple_200 = 2131100355;
        public static int small_native_ad_bck_color = 2131100362;
        public static int small_native_ad_text_color = 2131100363;
        public static int teal_200 = 2131100370;
        public static int transparent = 2131100375;
        public static int white = 2131100376;
        public static int white_ads = 2131100377;
        public static int white_text = 2131100378;
        public static int yellow = 2131100379;

        private color() {
        }
    }

    public static final class drawable {
        public static int ad_bedeg_back_filled = 2131230834;
        public static int ad_bedeg_back_nofill = 2131230835;
        public static int ad_loading = 2131230836;
        public static int back_button_aero = 2131230842;
        public static int background_edit_text = 2131230843;
        public static int background_trending_video_dialog = 2131230844;
        public static int bg_loading_subtitles_accent_yllw = 2131230845;
        public static int blue_button_bg = 2131230846;
        public static int circle = 2131230856;
        public static int delete_icon = 2131230902;
        public static int disable_btn_bg = 2131230908;
        public static int download_empty_icon = 2131230909;
        public static int download_file_img = 2131230910;
        public static int downloads = 2131230911;
        public static int duration_bg = 2131230913;
        public static int facebook_icon_main = 2131231007;
        public static int fb_bg = 2131231008;
        public static int fire = 2131231009;
        public static int fit = 2131231010;
        public static int folder_icon_main = 2131231011;
        public static int frame = 2131231012;
        public static int fullscreen = 2131231013;
        public static int gradient_bg = 2131231016;
        public static int how_do_intro_icon = 2131231018;
        public static int ic_back = 2131231020;
        public static int ic_brightness = 2131231021;
        public static int ic_brightness_low = 2131231022;
        public static int ic_brightness_moderate = 2131231023;
        public static int ic_circle_btn = 2131231024;
        public static int ic_close = 2131231026;
        public static int ic_equalizer = 2131231028;
        public static int ic_forward = 2131231029;
        public static int ic_launcher_background = 2131231031;
        public static int ic_launcher_foreground = 2131231032;
        public static int ic_left = 2131231033;
        public static int ic_lock = 2131231034;
        public static int ic_more = 2131231038;
        public static int ic_more_wight = 2131231039;
        public static int ic_next = 2131231044;
        public static int ic_night_mode = 2131231045;
        public static int ic_pause = 2131231046;
        public static int ic_pip_mode = 2131231047;
        public static int ic_play = 2131231048;
        public static int ic_playlist = 2131231049;
        public static int ic_previous = 2131231050;
        public static int ic_rewind = 2131231051;
        public static int ic_right = 2131231052;
        public static int ic_rotate = 2131231053;
        public static int ic_round_pre = 2131231054;
        public static int ic_save = 2131231055;
        public static int ic_share = 2131231056;
        public static int ic_speed = 2131231057;
        public static int ic_subtitle = 2131231058;
        public static int ic_text_bg_pre = 2131231059;
        public static int ic_trash = 2131231060;
        public static int ic_unlock = 2131231061;
        public static int ic_volume = 2131231062;
        public static int ic_volume_off = 2131231063;
        public static int insta_bg = 2131231064;
        public static int instagram_icon_main = 2131231065;
        public static int link_url_img = 2131231116;
        public static int moon = 2131231144;
        public static int music_boy = 2131231182;
        public static int music_girl = 2131231183;
        public static int music_girl_2 = 2131231184;
        public static int next = 2131231186;
        public static int paste_btn_bg = 2131231199;
        public static int permission_img = 2131231200;
        public static int play_button = 2131231201;
        public static int playback_icons_bg = 2131231202;
        public static int privacy = 2131231204;
        public static int progress_bar_bg = 2131231205;
        public static int ripple_circle = 2131231206;
        public static int scrubber = 2131231207;
        public static int search_button_bg = 2131231208;
        public static int settings = 2131231209;
        public static int share = 2131231210;
        public static int star = 2131231211;
        public static int stories_round_border_bg = 2131231212;
        public static int trending_video_bg = 2131231216;
        public static int trending_videos_item_background = 2131231217;
        public static int twitter_icon_main = 2131231218;
        public static int twter_bg = 2131231219;
        public static int url_edit_bg = 2131231220;
        public static int vertical_progress_bar = 2131231221;
        public static int video_bg = 2131231222;
        public static int video_icon_main = 2131231223;
        public static int video_player_icon = 2131231224;
        public static int vol_progress_shape = 2131231225;
        public static int whatsapp_activity = 2131231226;
        public static int whatsapp_icon_main = 2131231227;
        public static int wp_dull_bg = 2131231228;
        public static int wp_gradient_bg = 2131231229;
        public static int wp_open_popup_bg = 2131231230;
        public static int zoom = 2131231231;

        private drawable() {
        }
    }

    public static final class font {
        public static int muli_bold = 2131296256;
        public static int sofia_pro_bold = 2131296258;
        public static int sofia_pro_light = 2131296259;
        public static int sofia_pro_medium = 2131296260;
        public static int sofia_pro_regular = 2131296261;
        public static int sofia_pro_semi_bold = 2131296262;

        private font() {
        }
    }

    public static final class id {
        public static int WorkimageGridStatus = 2131427349;
        public static int actionRLayout = 2131427388;
        public static int ad = 2131427413;
        public static int ad_advertiser = 2131427414;
        public static int ad_app_icon = 2131427415;
        public static int ad_body = 2131427416;
        public static int ad_call_to_action = 2131427417;
        public static int ad_choices_container = 2131427418;
        public static int ad_headline = 2131427419;
        public static int ad_media = 2131427420;
        public static int ad_price = 2131427421;
        public static int ad_stars = 2131427422;
        public static int ad_store = 2131427423;
        public static int backAeroWp = 2131427444;
        public static int backIV = 2131427445;
        public static int big_native = 2131427458;
        public static int bottomText = 2131427461;
        public static int bottom_icons = 2131427462;
        public static int brt_close = 2131427484;
        public static int brt_dialog_icon = 2131427485;
        public static int brt_icon = 2131427486;
        public static int brt_number = 2131427487;
        public static int brt_progress = 2131427488;
        public static int brt_progress_container = 2131427489;
        public static int brt_seekbar = 2131427490;
        public static int brt_text = 2131427491;
        public static int brt_text_container = 2131427492;
        public static int btn_folder = 2131427493;
        public static int btn_videos = 2131427494;
        public static int buttonPanel = 2131427496;
        public static int card = 2131427503;
        public static int cardr = 2131427504;
        public static int checkbox = 2131427514;
        public static int date = 2131427566;
        public static int delete = 2131427572;
        public static int deleteStatus = 2131427573;
        public static int deleteStatusWp = 2131427574;
        public static int delete_button = 2131427575;
        public static int displayVV = 2131427605;
        public static int double_tap_play_pause = 2131427608;
        public static int download = 2131427609;
        public static int duration = 2131427620;
        public static int editSearch = 2131427625;
        public static int editTextSearch = 2131427626;
        public static int empty_icon = 2131427630;
        public static int eqFrame = 2131427636;
        public static int exo_duration = 2131427659;
        public static int exo_ffwd = 2131427663;
        public static int exo_next = 2131427670;
        public static int exo_pause = 2131427674;
        public static int exo_play = 2131427675;
        public static int exo_position = 2131427678;
        public static int exo_prev = 2131427679;
        public static int exo_progress = 2131427680;
        public static int exo_rew = 2131427683;
        public static int exoplayer_view = 2131427696;
        public static int fbads = 2131427703;
        public static int fbadsnative = 2131427704;
        public static int flame = 2131427720;
        public static int folderIcon = 2131427724;
        public static int folderName = 2131427725;
        public static int fragment_container = 2131427729;
        public static int gridImage = 2131427740;
        public static int icon_title = 2131427783;
        public static int iconplayer = 2131427784;
        public static int imageView = 2131427789;
        public static int imageViewSearch = 2131427790;
        public static int imgBack = 2131427792;
        public static int imgBanner = 2131427793;
        public static int imgDownloaded = 2131427794;
        public static int imgFb = 2131427795;
        public static int imgHowToDw = 2131427796;
        public static int imgInstagram = 2131427797;
        public static int imgTwitter = 2131427798;
        public static int imgWp = 2131427799;
        public static int img_container = 2131427800;
        public static int info_container = 2131427808;
        public static int intro_image = 2131427812;
        public static int intro_title = 2131427813;
        public static int layoutHeader = 2131427825;
        public static int layoutTrendingVideo = 2131427826;
        public static int layout_empty_view = 2131427827;
        public static int layout_header = 2131427828;
        public static int layout_privacy = 2131427829;
        public static int layout_rate_us = 2131427830;
        public static int layout_share = 2131427831;
        public static int layout_trending_video = 2131427832;
        public static int layout_video_downloader = 2131427833;
        public static int layout_video_player = 2131427834;
        public static int linHome = 2131427872;
        public static int linMain = 2131427873;
        public static int linMyDownload = 2131427874;
        public static int linVideoPlayer = 2131427875;
        public static int lock = 2131427883;
        public static int medium_native = 2131427924;
        public static int name = 2131427961;
        public static int native_ad_call_to_action = 2131427962;
        public static int native_ad_social_context = 2131427963;
        public static int native_ad_sponsored_label = 2131427964;
        public static int native_ad_title = 2131427965;
        public static int native_icon_view = 2131427966;
        public static int next = 2131427979;
        public static int night_mode = 2131427980;
        public static int permissionbtn = 2131428013;
        public static int play = 2131428016;
        public static int playIcon = 2131428017;
        public static int playback_icon = 2131428021;
        public static int playerView = 2131428023;
        public static int player_view = 2131428024;
        public static int playlist_name = 2131428026;
        public static int playlist_rv = 2131428027;
        public static int privacy = 2131428032;
        public static int progress = 2131428033;
        public static int progressBar = 2131428034;
        public static int progressBar1 = 2131428035;
        public static int properties = 2131428039;
        public static int recyclerView = 2131428044;
        public static int recyclerViewAiArt = 2131428045;
        public static int recyclerview_icon = 2131428047;
        public static int relative = 2131428048;
        public static int repostStatusWp = 2131428049;
        public static int root_layout = 2131428058;
        public static int sampleText = 2131428064;
        public static int saveStatus = 2131428065;
        public static int saveStatusWp = 2131428066;
        public static int scaling = 2131428072;
        public static int scrollView = 2131428077;
        public static int searchLin = 2131428079;
        public static int selectAllStatus = 2131428100;
        public static int send = 2131428104;
        public static int share = 2131428107;
        public static int shareStatusWp = 2131428108;
        public static int shimmer_container = 2131428111;
        public static int size = 2131428118;
        public static int small_native = 2131428123;
        public static int subtitle = 2131428155;
        public static int swipeToRefreshStatusPage = 2131428158;
        public static int tab = 2131428160;
        public static int tabLayoutForWp = 2131428161;
        public static int textViewStreak = 2131428188;
        public static int thumbnail = 2131428199;
        public static int thumbnailImg = 2131428200;
        public static int thumbnail_card = 2131428201;
        public static int title = 2131428204;
        public static int toolbar = 2131428211;
        public static int tvHeader = 2131428227;
        public static int tvTitle = 2131428228;
        public static int tv_download = 2131428229;
        public static int tv_downloader = 2131428230;
        public static int tv_hot_video = 2131428231;
        public static int tv_privacy = 2131428232;
        public static int tv_share = 2131428233;
        public static int tv_trending = 2131428234;
        public static int txtAds = 2131428235;
        public static int txtCancel = 2131428236;
        public static int txtDelete = 2131428237;
        public static int txtDownload = 2131428238;
        public static int txtEmpty = 2131428239;
        public static int txtFirst = 2131428240;
        public static int txtNext = 2131428241;
        public static int txtPaste = 2131428242;
        public static int txtPermission = 2131428243;
        public static int txtTitle = 2131428244;
        public static int txtprivacypolicy = 2131428245;
        public static int unlock = 2131428250;
        public static int videoCount = 2131428254;
        public static int videoPlayer = 2131428255;
        public static int video_back = 2131428256;
        public static int video_duration = 2131428258;
        public static int video_list = 2131428259;
        public static int video_menu_more = 2131428260;
        public static int video_more = 2131428261;
        public static int video_name = 2131428262;
        public static int video_size = 2131428263;
        public static int video_title = 2131428266;
        public static int viewPager = 2131428267;
        public static int viewPagerWp = 2131428268;
        public static int viewPagerWpStatus = 2131428269;
        public static int vol_close = 2131428278;
        public static int vol_dialog_icon = 2131428279;
        public static int vol_icon = 2131428280;
        public static int vol_number = 2131428281;
        public static int vol_progress = 2131428282;
        public static int vol_progress_container = 2131428283;
        public static int vol_seekbar = 2131428284;
        public static int vol_text = 2131428285;
        public static int vol_text_container = 2131428286;
        public static int zoom_container = 2131428299;
        public static int zoom_layout = 2131428300;
        public static int zoom_percentage = 2131428301;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_app_intro1 = 2131623964;
        public static int activity_app_intro2 = 2131623965;
        public static int activity_app_intro3 = 2131623966;
        public static int activity_app_intro4 = 2131623967;
        public static int activity_app_intro5 = 2131623968;
        public static int activity_downloaded_video = 2131623969;
        public static int activity_exo_player = 2131623970;
        public static int activity_facebook_dw = 2131623971;
        public static int activity_host = 2131623972;
        public static int activity_instagram_dw = 2131623973;
        public static int activity_main = 2131623974;
        public static int activity_new_video_player = 2131623975;
        public static int activity_preview = 2131623976;
        public static int activity_search = 2131623977;
        public static int activity_setting = 2131623978;
        public static int activity_storage_permission = 2131623979;
        public static int activity_trending_video_player = 2131623980;
        public static int activity_twitter_dw = 2131623981;
        public static int activity_vd_splash = 2131623982;
        public static int activity_video_downloader = 2131623983;
        public static int activity_video_list = 2131623984;
        public static int activity_video_player_status = 2131623985;
        public static int activity_whatsapp_dw = 2131623986;
        public static int ad_progress_dialog = 2131623987;
        public static int ad_unifiedr_first_shimmer = 2131623988;
        public static int ad_unifiedr_frst = 2131623989;
        public static int ad_unifiedr_frst_banner_fb = 2131623990;
        public static int ad_unifiedr_frst_dhruva_extrasmall = 2131623991;
        public static int ad_unifiedr_frst_dhruva_small = 2131623992;
        public static int ad_unifiedr_frst_extrasmall_shimmer = 2131623993;
        public static int ad_unifiedr_frst_fullscreen_shimmer = 2131623994;
        public static int ad_unifiedr_frst_small_shimmer = 2131623995;
        public static int ads_layout_fullscreen3 = 2131623997;
        public static int brt_dialog_item = 2131624000;
        public static int custom_playback_view = 2131624007;
        public static int delete_dialog = 2131624008;
        public static int exo_layout_view = 2131624030;
        public static int fragment_video = 2131624047;
        public static int fragment_video_folder = 2131624048;
        public static int fragment_video_list = 2131624049;
        public static int howtodw_dialog = 2131624050;
        public static int howtodw_wp_dialog = 2131624051;
        public static int icons_layout = 2131624052;
        public static int item_reel_video_player = 2131624054;
        public static int item_video = 2131624055;
        public static int playlist_bs_layout = 2131624184;
        public static int preview_list_item = 2131624201;
        public static int progressbar_dialog = 2131624202;
        public static int recent_status_view_item = 2131624203;
        public static int swipe_zoom_design = 2131624209;
        public static int trending_video = 2131624210;
        public static int trending_video_dialog = 2131624211;
        public static int trending_video_item = 2131624212;
        public static int video_folder_item = 2131624213;
        public static int video_item = 2131624214;
        public static int vol_dialog_item = 2131624216;
        public static int wp_custom_tab = 2131624217;
        public static int wp_fragment_status = 2131624218;

        private layout() {
        }
    }

    public static final class menu {
        public static int player_menu = 2131755008;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131820545;
        public static int ic_launcher_foreground = 2131820546;
        public static int ic_launcher_round = 2131820547;

        private mipmap() {
        }
    }

    public static final class plurals {
        public static int number_of_videos = 2131886083;

        private plurals() {
        }
    }

    public static final class string {
        public static int app_name = 2132017180;
        public static int com_crashlytics_android_build_id = 2132017194;
        public static int fb_app_id = 2132017304;
        public static int fb_client_token = 2132017305;
        public static int gcm_defaultSenderId = 2132017307;
        public static int google_api_key = 2132017308;
        public static int google_app_id = 2132017309;
        public static int google_crash_reporting_api_key = 2132017310;
        public static int google_storage_bucket = 2132017311;
        public static int hello_blank_fragment = 2132017312;
        public static int intro_1 = 2132017315;
        public static int intro_2 = 2132017316;
        public static int intro_3 = 2132017317;
        public static int intro_4 = 2132017318;
        public static int intro_5 = 2132017319;
        public static int intro_storage = 2132017320;
        public static int next = 2132017454;
        public static int no = 2132017455;
        public static int privacy_policy_url = 2132017486;
        public static int project_id = 2132017471;
        public static int yes = 2132017485;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2132082695;
        public static int Base_Theme_Videoplayer = 2132082798;
        public static int Theme_Videoplayer = 2132083393;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132279296;
        public static int data_extraction_rules = 2132279297;
        public static int network = 2132279299;

        private xml() {
        }
    }

    private R() {
    }
}
