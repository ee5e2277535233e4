package de.peltevio;

/** Wrapper class for all Android generated resources.*/
public final class R {

  /** Wrapper class for all Android generated string resources.*/
  public static final class string {

    /** @public */
    public static final int app_name = 0x7f06001e;
    
    /** @public */
    public static final int error_location = 0x7f06001f;
    /** @public */
    public static final int ok_string = 0x7f060028;
    /** @public */
    public static final int tipsUrl = 0x7f06002c;
    /** @public */
    public static final int promoUrl = 0x7f060029;
    /** @public */
    public static final int noDataConnectionText = 0x7f060027;
    /** @public */
    public static final int common_android_wear_notification_needs_update_text = 0x7f060000;
    /** @public */
    public static final int common_android_wear_update_text = 0x7f060001;
    /** @public */
    public static final int common_android_wear_update_title = 0x7f060002;
    /** @public */
    public static final int common_google_play_services_api_unavailable_text = 0x7f060003;
    /** @public */
    public static final int common_google_play_services_enable_button = 0x7f060004;
    /** @public */
    public static final int common_google_play_services_enable_text = 0x7f060005;
    /** @public */
    public static final int common_google_play_services_enable_title = 0x7f060006;
    /** @public */
    public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f060007;
    /** @public */
    public static final int common_google_play_services_install_button = 0x7f060008;
    /** @public */
    public static final int common_google_play_services_install_text_phone = 0x7f060009;
    /** @public */
    public static final int common_google_play_services_install_text_tablet = 0x7f06000a;
    /** @public */
    public static final int common_google_play_services_install_title = 0x7f06000b;
    /** @public */
    public static final int common_google_play_services_invalid_account_text = 0x7f06000c;
    /** @public */
    public static final int common_google_play_services_invalid_account_title = 0x7f06000d;
    /** @public */
    public static final int common_google_play_services_needs_enabling_title = 0x7f06000e;
    /** @public */
    public static final int common_google_play_services_network_error_text = 0x7f06000f;
    /** @public */
    public static final int common_google_play_services_network_error_title = 0x7f060010;
    /** @public */
    public static final int common_google_play_services_notification_needs_update_title = 0x7f060011;
    /** @public */
    public static final int common_google_play_services_notification_ticker = 0x7f060012;
    /** @public */
    public static final int common_google_play_services_sign_in_failed_text = 0x7f060013;
    /** @public */
    public static final int common_google_play_services_sign_in_failed_title = 0x7f060014;
    /** @public */
    public static final int common_google_play_services_unknown_issue = 0x7f060015;
    /** @public */
    public static final int common_google_play_services_unsupported_text = 0x7f060016;
    /** @public */
    public static final int common_google_play_services_unsupported_title = 0x7f060017;
    /** @public */
    public static final int common_google_play_services_update_button = 0x7f060018;
    /** @public */
    public static final int common_google_play_services_update_text = 0x7f060019;
    /** @public */
    public static final int common_google_play_services_update_title = 0x7f06001a;
    /** @public */
    public static final int common_google_play_services_updating_text = 0x7f06001b;
    /** @public */
    public static final int common_google_play_services_updating_title = 0x7f06001c;
    /** @public */
    public static final int common_open_on_phone = 0x7f06001d;
    /** @public */
    public static final int auth_google_play_services_client_facebook_display_name = 0x7f06002d;
    /** @public */
    public static final int auth_google_play_services_client_google_display_name = 0x7f06002e;
    /** @public */
    public static final int common_signin_button_text = 0x7f06002f;
    /** @public */
    public static final int common_signin_button_text_long = 0x7f060030;
    /** @public */
    public static final int contentDescr = 0x7f060031;

    /** @public */
    public static final int service_tab_name = 0x7f06002b;
    /** @public */
    public static final int info_tab_name = 0x7f060026;
    /** @public */
    public static final int safety_tab_name = 0x7f06002a;
    /** @public */
    public static final int gcm_error_registration_error = 0x7f060022;
    /** @public */
    public static final int gcm_error_title = 0x7f060025;
    /** @public */
    public static final int gcm_error_accoutn_missing = 0x7f060020;
    /** @public */
    public static final int gcm_error_authentication_failed = 0x7f060021;
    /** @public */
    public static final int gcm_error_service_not_available = 0x7f060023;
    /** @public */
    public static final int gcm_error_something_wrong = 0x7f060024;
    /** @public */
    public static final int trustManagerNotFound = 0x7f060033;
    /** @public */
    public static final int userAgentTemplate = 0x7f060034;

    /** @public */
    public static final int google_maps_key = 0x7f060032;}

    public static final class raw{
        public static final int in_app_tipps = 0x7f050000;
    }
  /** Wrapper class for all Android generated layout resources.*/
  public static final class layout {

    /** @public */
    public static final int safety_activity = 0x7f030000;

    /** @public */
    public static final int splash_screen = 0x7f030001;

    /** @public */
    public static final int tab_bar = 0x7f030002;

    /** @public */
    public static final int target_map_activity = 0x7f030003;

    /** @public */
    public static final int top_alert_header = 0x7f030004;
  }

  /** Wrapper class for all Android generated integer resources.*/
  public static final class integer {

    /** @public */
    public static final int google_play_services_version = 0x7f080000;
  }

  /** Wrapper class for all Android generated id resources.*/
  public static final class id {

    /** @public */
    public static final int adjust_height = 0x7f0a0000;

    /** @public */
    public static final int adjust_width = 0x7f0a0001;

    /** @public */
    public static final int hybrid = 0x7f0a0003;

    /** @public */
    public static final int infoWebview = 0x7f0a0008;

    /** @public */
    public static final int mainFlipper = 0x7f0a0007;

    /** @public */
    public static final int mainHeader = 0x7f0a0009;

    /** @public */
    public static final int mainMap = 0x7f0a0010;

    /** @public */
    public static final int none = 0x7f0a0002;

    /** @public */
    public static final int normal = 0x7f0a0004;

    /** @public */
    public static final int pageContent = 0x7f0a000f;
    
    /** @public */
    public static final int placeholder = 0x7f0a0011;

    /** @public */
    public static final int rp_tab_Bar = 0x7f0a000b;

    /** @public */
    public static final int satellite = 0x7f0a0005;

    /** @public */
    public static final int splashLayout = 0x7f0a000a;

    /** @public */
    public static final int tab_item_info = 0x7f0a000e;

    /** @public */
    public static final int tab_item_safety = 0x7f0a000d;

    /** @public */
    public static final int tab_item_services = 0x7f0a000c;

    /** @public */
    public static final int terrain = 0x7f0a0006;
  }

  /** Wrapper class for all Android generated drawable resources.*/
  public static final class drawable {

    /** @public */
    public static final int background = 0x7f020000;

    /** @public */
    public static final int common_full_open_on_phone = 0x7f020001;

    /** @public */
    public static final int common_ic_googleplayservices = 0x7f020002;

    /** @public */
    public static final int common_signin_btn_icon_dark = 0x7f020003;

    /** @public */
    public static final int common_signin_btn_icon_disabled_dark = 0x7f020004;

    /** @public */
    public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020005;

    /** @public */
    public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020006;

    /** @public */
    public static final int common_signin_btn_icon_disabled_light = 0x7f020007;

    /** @public */
    public static final int common_signin_btn_icon_focus_dark = 0x7f020008;

    /** @public */
    public static final int common_signin_btn_icon_focus_light = 0x7f020009;

    /** @public */
    public static final int common_signin_btn_icon_light = 0x7f02000a;

    /** @public */
    public static final int common_signin_btn_icon_normal_dark = 0x7f02000b;

    /** @public */
    public static final int common_signin_btn_icon_normal_light = 0x7f02000c;

    /** @public */
    public static final int common_signin_btn_icon_pressed_dark = 0x7f02000d;

    /** @public */
    public static final int common_signin_btn_icon_pressed_light = 0x7f02000e;

    /** @public */
    public static final int common_signin_btn_text_dark = 0x7f02000f;

    /** @public */
    public static final int common_signin_btn_text_disabled_dark = 0x7f020010;

    /** @public */
    public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020011;

    /** @public */
    public static final int common_signin_btn_text_disabled_focus_light = 0x7f020012;

    /** @public */
    public static final int common_signin_btn_text_disabled_light = 0x7f020013;

    /** @public */
    public static final int common_signin_btn_text_focus_dark = 0x7f020014;

    /** @public */
    public static final int common_signin_btn_text_focus_light = 0x7f020015;

    /** @public */
    public static final int common_signin_btn_text_light = 0x7f020016;

    /** @public */
    public static final int common_signin_btn_text_normal_dark = 0x7f020017;

    /** @public */
    public static final int common_signin_btn_text_normal_light = 0x7f020018;

    /** @public */
    public static final int common_signin_btn_text_pressed_dark = 0x7f020019;

    /** @public */
    public static final int common_signin_btn_text_pressed_light = 0x7f02001a;

    /** @public */
    public static final int ic_launcher = 0x7f02001b;

    /** @public */
    public static final int legend = 0x7f02001c;

    /** @public */
    public static final int lite_header = 0x7f02001d;

    /** @public */
    public static final int loader_rotation = 0x7f02001e;

    /** @public */
    public static final int mainmenu_2_ico = 0x7f02001f;

    /** @public */
    public static final int mainmenu_3_ico = 0x7f020020;

    /** @public */
    public static final int mainmenu_4_ico = 0x7f020021;

    /** @public */
    public static final int mainmenu_active = 0x7f020022;

    /** @public */
    public static final int mainmenu_default = 0x7f020023;

    /** @public */
    public static final int mainmenu_pressed = 0x7f020024;

    /** @public */
    public static final int mainmenu_selector = 0x7f020025;
    
    /** @public */
    public static final int placeholder = 0x7f020026;
    /** @public */
    public static final int placeholder1 = 0x7f020027;
    
    /** @public */
    public static final int progress = 0x7f020028;
    
    
    public static final int round_bg = 0x7f020029;
    
    

    /** @public */
    public static final int splash_default = 0x7f02002a;
  }
  
  public static final class color {
	  /** @public */
	  public static final int common_action_bar_splitter = 0x7f070000;
	  /** @public */
	  public static final int common_signin_btn_dark_text_default = 0x7f070001;
	  /** @public */
	  public static final int common_signin_btn_dark_text_disabled = 0x7f070002;
	  /** @public */
	  public static final int common_signin_btn_dark_text_focused = 0x7f070003;
	  /** @public */
	  public static final int common_signin_btn_dark_text_pressed = 0x7f070004;
	  /** @public */
	  public static final int common_signin_btn_default_background = 0x7f070005;
	  /** @public */
	  public static final int common_signin_btn_light_text_default = 0x7f070006;
	  /** @public */
	  public static final int common_signin_btn_light_text_disabled = 0x7f070007;
	  /** @public */
	  public static final int common_signin_btn_light_text_focused = 0x7f070008;
	  /** @public */
	  public static final int common_signin_btn_light_text_pressed = 0x7f070009;
	  /** @public */
	  public static final int placeholderBackground = 0x7f07000a;
	  /** @public */
	  public static final int common_signin_btn_text_dark = 0x7f07000b;
	  /** @public */
	  public static final int common_signin_btn_text_light = 0x7f07000c;
	  /** @public */
	  public static final int fill_color = 0x7f07000d;
	  /** @public */
	  public static final int tab_button_text_color = 0x7f07000e;
  }

  /** Wrapper class for all Android generated style resources.*/
  public static final class style {

    /** @public */
    public static final int AppTheme = 0x7f090000;

    /** @public */
    public static final int HeaderTheme = 0x7f090001;

    /** @public */
    public static final int HelpDialog = 0x7f090002;

    /** @public */
    public static final int noAnimTheme = 0x7f090003;
  }

  /** Wrapper class for all Android generated anim resources.*/
  public static final class anim {

    /** @public */
    public static final int go_right = 0x7f040000;

    /** @public */
    public static final int rotate = 0x7f040001;
  }

  /** Wrapper class for all Android generated attr resources.*/
  public static final class attr {
	  /** @public */
	  public static final int ambientEnabled = 0x7f010013;
	  /** @public */
	  public static final int cameraBearing = 0x7f010004;
	  /** @public */
	  public static final int cameraTargetLat = 0x7f010005;
	  /** @public */
	  public static final int cameraTargetLng = 0x7f010006;
	  /** @public */
	  public static final int cameraTilt = 0x7f010007;
	  /** @public */
	  public static final int cameraZoom = 0x7f010008;
	  /** @public */
	  public static final int circleCrop = 0x7f010002;
	  /** @public */
	  public static final int imageAspectRatio = 0x7f010001;
	  /** @public */
	  public static final int imageAspectRatioAdjust = 0x7f010000;
	  /** @public */
	  public static final int liteMode = 0x7f010009;
	  /** @public */
	  public static final int mapType = 0x7f010003;
	  /** @public */
	  public static final int uiCompass = 0x7f01000a;
	  /** @public */
	  public static final int uiMapToolbar = 0x7f010012;
	  /** @public */
	  public static final int uiRotateGestures = 0x7f01000b;
	  /** @public */
	  public static final int uiScrollGestures = 0x7f01000c;
	  /** @public */
	  public static final int uiTiltGestures = 0x7f01000d;
	  /** @public */
	  public static final int uiZoomControls = 0x7f01000e;
	  /** @public */
	  public static final int uiZoomGestures = 0x7f01000f;
	  /** @public */
	  public static final int useViewLifecycle = 0x7f010010;
	  /** @public */
	  public static final int zOrderOnTop = 0x7f010011;
  }
  
  public static final class styleable {
	  /** @public */
	  public static final int[] LoadingImageView = {
			  0x7f010000, 0x7f010001, 0x7f010002
	  };
	  
	  /** @public */
	  public static final int[] MapAttrs = {
			  0x7f010003, 0x7f010004, 0x7f010005,
			  0x7f010006, 0x7f010007, 0x7f010008,
			  0x7f010009, 0x7f01000a, 0x7f01000b,
			  0x7f01000c, 0x7f01000d, 0x7f01000e,
			  0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 
			  0x7f010013
	  };
	  
	  /** @public */
	  public static final int LoadingImageView_circleCrop = 2;
	  /** @public */
	  public static final int LoadingImageView_imageAspectRatio = 1;
	  /** @public */
	  public static final int LoadingImageView_imageAspectRatioAdjust = 0;
	  
	  /** @public */
	  public static final int MapAttrs_ambientEnabled = 16;
	  
	  /** @public */
	  public static final int MapAttrs_cameraBearing = 1;
	  
	  /** @public */
	  public static final int MapAttrs_cameraTargetLat = 2;
	  
	  /** @public */
	  public static final int MapAttrs_cameraTargetLng = 3;
	  
	  /** @public */
	  public static final int MapAttrs_cameraTilt = 4;
	  
	  /** @public */
	  public static final int MapAttrs_cameraZoom = 5;
	  
	  /** @public */
	  public static final int MapAttrs_liteMode = 6;
	  
	  /** @public */
	  public static final int MapAttrs_mapType = 0;
	  
	  /** @public */
	  public static final int MapAttrs_uiCompass = 7;
	  
	  /** @public */
	  public static final int MapAttrs_uiMapToolbar = 15;
	  
	  /** @public */
	  public static final int MapAttrs_uiRotateGestures = 8;
	  
	  /** @public */
	  public static final int MapAttrs_uiScrollGestures = 9;
	  
	  /** @public */
	  public static final int MapAttrs_uiTiltGestures = 10;
	  
	  /** @public */
	  public static final int MapAttrs_uiZoomControls = 11;
	  
	  /** @public */
	  public static final int MapAttrs_uiZoomGestures = 12;
	  
	  /** @public */
	  public static final int MapAttrs_useViewLifecycle = 13;
	  
	  /** @public */
	  public static final int MapAttrs_zOrderOnTop = 14;
  }
}
