package com.mideVio;

public final class R {
    private R() {
    }

    public static final class anim {

        public static int enter_activity = 2130771996;

        public static int exit_activity = 2130771997;

        public static int fade_in = 2130771998;

        public static int fade_out = 2130771999;

        public static int left_to_right = 2130772001;

        public static int no_change = 2130772017;

        public static int right_to_left = 2130772018;

        public static int scale_in = 2130772019;

        public static int scale_out = 2130772020;

        public static int slide_down = 2130772021;

        public static int slide_up = 2130772022;

        private anim() {
        }
    }

    public static final class array {

        public static int alpha_links = 2130903040;

        public static int payment = 2130903041;

        public static int permission_id_array = 2130903042;

        private array() {
        }
    }

    public static final class attr {

        public static int sb_background = 2130969588;

        public static int sb_border_width = 2130969589;

        public static int sb_button_color = 2130969590;

        public static int sb_checked = 2130969591;

        public static int sb_checked_color = 2130969592;

        public static int sb_checkline_color = 2130969593;

        public static int sb_checkline_width = 2130969594;

        public static int sb_effect_duration = 2130969595;

        public static int sb_enable_effect = 2130969596;

        public static int sb_shadow_color = 2130969597;

        public static int sb_shadow_effect = 2130969598;

        public static int sb_shadow_offset = 2130969599;

        public static int sb_shadow_radius = 2130969600;

        public static int sb_show_indicator = 2130969601;

        public static int sb_uncheck_color = 2130969602;

        public static int sb_uncheckcircle_color = 2130969603;

        public static int sb_uncheckcircle_radius = 2130969604;

        public static int sb_uncheckcircle_width = 2130969605;

        private attr() {
        }
    }

    public static final class color {

        public static int colorAccent = 2131099699;

        public static int colorPrimary = 2131099700;

        public static int colorPrimaryDark = 2131099701;

        public static int color_000 = 2131099702;

        public static int color_1A000000 = 2131099703;

        public static int color_292826 = 2131099704;

        public static int color_333333 = 2131099705;

        public static int color_3b3b3b = 2131099706;

        public static int color_454545 = 2131099707;

        public static int color_666666 = 2131099708;

        public static int color_707070 = 2131099709;

        public static int color_717171 = 2131099710;

        public static int color_909090 = 2131099711;

        public static int color_99454545 = 2131099712;

        public static int color_B33B3B3B = 2131099713;

        public static int color_B34648 = 2131099714;

        public static int color_CCB3903C = 2131099715;

        public static int color_D0D0D0 = 2131099716;

        public static int color_E9E0E0 = 2131099717;

        public static int color_b99c39 = 2131099718;

        public static int color_bb8d20 = 2131099719;

        public static int color_black = 2131099720;

        public static int color_cccccc = 2131099721;

        public static int color_d4af37 = 2131099722;

        public static int color_dddddd = 2131099723;

        public static int color_e3e3e3 = 2131099724;

        public static int color_e4e4e4 = 2131099725;

        public static int color_eeeeee = 2131099726;

        public static int color_f3f3f3 = 2131099727;

        public static int color_f7eded = 2131099728;

        public static int color_f7f7f7 = 2131099729;

        public static int color_fbbe2d = 2131099730;

        public static int color_ff6666 = 2131099731;

        public static int color_ffffff = 2131099732;

        public static int color_transparent_yellow = 2131099733;

        public static int ic_launcher_background = 2131099797;

        private color() {
        }
    }

    public static final class drawable {

        public static int beta_kappa_logo = 2131230857;

        public static int bg_chapter_birthday_logo = 2131230858;

        public static int bg_drawer = 2131230859;

        public static int bg_guest_home = 2131230860;

        public static int bg_guest_home_new = 2131230861;

        public static int bg_guest_newest = 2131230862;

        public static int bg_home_new = 2131230863;

        public static int bg_item_home_cv = 2131230864;

        public static int bg_login = 2131230865;

        public static int bg_signup = 2131230866;

        public static int bg_splash_logo = 2131230867;

        public static int black_gif = 2131230868;

        public static int chat_bubble_black = 2131230877;

        public static int chat_bubble_grey = 2131230878;

        public static int drawable_black_rectangle_000 = 2131230909;

        public static int drawable_circle_accent = 2131230910;

        public static int drawable_circle_e9e0e0 = 2131230911;

        public static int drawable_circle_f7eded = 2131230912;

        public static int drawable_circle_f7f7f7 = 2131230913;

        public static int drawable_circle_red_b34648 = 2131230914;

        public static int drawable_gradient_black_trans = 2131230915;

        public static int drawable_gradient_black_trans_drawer = 2131230916;

        public static int drawable_gradient_mango = 2131230917;

        public static int drawable_line_shadow = 2131230918;

        public static int drawable_progress_bar_curve = 2131230919;

        public static int drawable_progress_grey_white = 2131230920;

        public static int drawable_progress_white = 2131230921;

        public static int drawable_rect_curve_black = 2131230922;

        public static int drawable_rect_curve_black_3b3b3b = 2131230923;

        public static int drawable_rect_curve_yellow_b99c39 = 2131230924;

        public static int drawable_rect_curve_yellow_bbd20 = 2131230925;

        public static int drawable_rect_greyish_white_dddddd = 2131230926;

        public static int drawable_rect_outline_yellow_bb8d20 = 2131230927;

        public static int drawable_rect_solid_white_stroke_cccccc = 2131230928;

        public static int drawable_rect_yellow_bb8d20 = 2131230929;

        public static int drawable_red_rectangle_b34648 = 2131230930;

        public static int drawable_round_curve_ccb3903c = 2131230931;

        public static int drawable_round_rect_white = 2131230932;

        public static int drawable_white_dialog_curve = 2131230933;

        public static int drawable_white_top_curve = 2131230934;

        public static int dummy_qr_code = 2131230935;

        public static int dummy_user = 2131230936;

        public static int dummyhome = 2131230937;

        public static int facebook = 2131230938;

        public static int footerads_bg = 2131230939;

        public static int forgot_password = 2131230940;

        public static int gif_progress_bar = 2131230941;

        public static int google = 2131230942;

        public static int google_img = 2131230943;

        public static int hash = 2131230946;

        public static int helpline = 2131230947;

        public static int ic_directory = 2131230958;

        public static int ic_launcher_background = 2131230960;

        public static int ic_payments = 2131230968;

        public static int insta = 2131230971;

        public static int linkedin = 2131230972;

        public static int logout = 2131230973;

        public static int main_bg_item_home = 2131230985;

        public static int message_alert_img = 2131230996;

        public static int news_ticker_m_logo = 2131231035;

        public static int no_file_found = 2131231036;

        public static int no_wifi = 2131231037;

        public static int selected_drawer = 2131231052;

        public static int splash_logo = 2131231053;

        public static int splash_tau = 2131231054;

        public static int svg_about_mu = 2131231055;

        public static int svg_alpha_links = 2131231056;

        public static int svg_attachment = 2131231057;

        public static int svg_back_black = 2131231058;

        public static int svg_back_greyish = 2131231059;

        public static int svg_back_white = 2131231060;

        public static int svg_birthday_bg = 2131231061;

        public static int svg_calendar = 2131231062;

        public static int svg_calendar_dob = 2131231063;

        public static int svg_call_filled = 2131231064;

        public static int svg_camera = 2131231065;

        public static int svg_chat = 2131231066;

        public static int svg_chat_filled = 2131231067;

        public static int svg_chat_outlined = 2131231068;

        public static int svg_city = 2131231069;

        public static int svg_clock = 2131231070;

        public static int svg_close = 2131231071;

        public static int svg_detail_info = 2131231072;

        public static int svg_dialog_cross = 2131231073;

        public static int svg_directory = 2131231074;

        public static int svg_directory_email = 2131231075;

        public static int svg_directory_n = 2131231076;

        public static int svg_documents = 2131231077;

        public static int svg_documents_n = 2131231078;

        public static int svg_download = 2131231079;

        public static int svg_drawer_alpha_link = 2131231080;

        public static int svg_drawer_network = 2131231081;

        public static int svg_drawer_news_ticker = 2131231082;

        public static int svg_drawer_setting = 2131231083;

        public static int svg_drawer_torch = 2131231084;

        public static int svg_edit_profile = 2131231085;

        public static int svg_email = 2131231086;

        public static int svg_email_filled = 2131231087;

        public static int svg_employment = 2131231088;

        public static int svg_error = 2131231089;

        public static int svg_events = 2131231090;

        public static int svg_events_n = 2131231091;

        public static int svg_gallery = 2131231092;

        public static int svg_grey_arrow = 2131231093;

        public static int svg_group = 2131231094;

        public static int svg_group_chat = 2131231095;

        public static int svg_hash = 2131231096;

        public static int svg_helpdesk = 2131231097;

        public static int svg_mail_white = 2131231098;

        public static int svg_menu = 2131231099;

        public static int svg_message = 2131231100;

        public static int svg_message_alert = 2131231101;

        public static int svg_message_alert_greyish = 2131231102;

        public static int svg_message_white = 2131231103;

        public static int svg_network = 2131231104;

        public static int svg_new_group_chat = 2131231105;

        public static int svg_news_ticker = 2131231106;

        public static int svg_notification = 2131231107;

        public static int svg_payments = 2131231108;

        public static int svg_payments_n = 2131231109;

        public static int svg_phone = 2131231110;

        public static int svg_phone_contact = 2131231111;

        public static int svg_qrcode = 2131231112;

        public static int svg_right_arrow_3b3b3b = 2131231113;

        public static int svg_right_arrow_black = 2131231114;

        public static int svg_san_qr = 2131231115;

        public static int svg_scan = 2131231116;

        public static int svg_search = 2131231117;

        public static int svg_send_message = 2131231118;

        public static int svg_setting = 2131231119;

        public static int svg_state = 2131231120;

        public static int svg_success = 2131231121;

        public static int svg_torch = 2131231122;

        public static int svg_university = 2131231123;

        public static int svg_upload = 2131231124;

        public static int svg_user = 2131231125;

        public static int svg_user_image = 2131231126;

        public static int svg_user_white = 2131231127;

        public static int svg_vip_partners = 2131231128;

        public static int svg_voting = 2131231129;

        public static int svg_voting_n = 2131231130;

        public static int svg_website = 2131231131;

        public static int svg_website_filled = 2131231132;

        public static int svg_white_arrow = 2131231133;

        public static int tau_logo = 2131231134;

        public static int twitter = 2131231138;

        public static int zeta_gamma_lambda = 2131231140;

        private drawable() {
        }
    }

    public static final class font {

        public static int berkshireswashregular = 2131296256;

        public static int open_sans_bold = 2131296257;

        public static int open_sans_italic = 2131296258;

        public static int open_sans_regular = 2131296259;

        public static int open_sans_semi_bold = 2131296260;

        private font() {
        }
    }

    public static final class id {

        public static int appBar = 2131361876;

        public static int buttonPermission = 2131361903;

        public static int calendarLay = 2131361905;

        public static int collapsingToolBar = 2131361929;

        public static int drawer_layout = 2131361977;

        public static int eventName = 2131361994;

        public static int imageLay = 2131362043;

        public static int imageView = 2131362044;

        public static int ivDetailInfoItems = 2131362053;

        public static int ivProfile = 2131362054;

        public static int lN = 2131362057;

        public static int lay = 2131362059;

        public static int leftArrow = 2131362062;

        public static int loading_msg = 2131362071;

        public static int mAdRecyclerview = 2131362075;

        public static int mAddress = 2131362076;

        public static int mAddressText = 2131362077;

        public static int mAlertErrorImage = 2131362078;

        public static int mAlertImage = 2131362079;

        public static int mAlphaIDEdit = 2131362080;

        public static int mAttachment = 2131362081;

        public static int mAttendees = 2131362082;

        public static int mBackImg = 2131362083;

        public static int mBottomView = 2131362084;

        public static int mCallLay = 2131362085;

        public static int mCameraLay = 2131362086;

        public static int mCancelClick = 2131362087;

        public static int mCardViewClick = 2131362088;

        public static int mCardViewClickGmail = 2131362089;

        public static int mCardViewClickInsta = 2131362090;

        public static int mCardViewFb = 2131362091;

        public static int mChatImage = 2131362092;

        public static int mChatImageLay = 2131362093;

        public static int mChatImg = 2131362094;

        public static int mChatNotificationView = 2131362095;

        public static int mChatProgressLay = 2131362096;

        public static int mCheckOutButton = 2131362097;

        public static int mCity = 2131362098;

        public static int mClickable = 2131362099;

        public static int mCollegeAttended = 2131362100;

        public static int mConfirmPwdEdit = 2131362101;

        public static int mConnSocialLay = 2131362102;

        public static int mContactUs = 2131362103;

        public static int mCross = 2131362104;

        public static int mCurrentPwdEdit = 2131362105;

        public static int mDate = 2131362106;

        public static int mDateLay = 2131362107;

        public static int mDateText = 2131362108;

        public static int mDateTimeText = 2131362109;

        public static int mDescription = 2131362110;

        public static int mDescriptionText = 2131362111;

        public static int mDetailLay = 2131362112;

        public static int mDirectoryLay = 2131362113;

        public static int mDob = 2131362114;

        public static int mDoneLay = 2131362115;

        public static int mDrawerImg = 2131362116;

        public static int mDrawerLay = 2131362117;

        public static int mDrawerRecyclerview = 2131362118;

        public static int mEdit = 2131362119;

        public static int mEditContactNo = 2131362120;

        public static int mEditEmail = 2131362121;

        public static int mEditMsg = 2131362122;

        public static int mEditName = 2131362123;

        public static int mEditProfile = 2131362124;

        public static int mEmail = 2131362125;

        public static int mEmailEdit = 2131362126;

        public static int mEmailLay = 2131362127;

        public static int mEmailText = 2131362128;

        public static int mEventImage = 2131362129;

        public static int mExploreAsGuest = 2131362130;

        public static int mForgotPasswordText = 2131362131;

        public static int mFrameLay = 2131362132;

        public static int mGalleryLay = 2131362133;

        public static int mGoing = 2131362134;

        public static int mHomeImg = 2131362135;

        public static int mId = 2131362136;

        public static int mIdNoLay = 2131362137;

        public static int mIdNoText = 2131362138;

        public static int mImage = 2131362139;

        public static int mImage1 = 2131362140;

        public static int mImage2 = 2131362141;

        public static int mImageViewPager = 2131362142;

        public static int mImageview = 2131362143;

        public static int mIsNewMessage = 2131362144;

        public static int mJobTitle = 2131362145;

        public static int mLay = 2131362146;

        public static int mLayCard = 2131362147;

        public static int mLayDetail = 2131362148;

        public static int mLayProgress = 2131362149;

        public static int mLifeTimeLay = 2131362150;

        public static int mLifeTimeNo = 2131362151;

        public static int mLifeTimeText = 2131362152;

        public static int mLifteTime = 2131362153;

        public static int mLoginLay = 2131362154;

        public static int mLoginRegisterLay = 2131362155;

        public static int mLogoLay = 2131362156;

        public static int mLogoutClick = 2131362157;

        public static int mMainLay = 2131362158;

        public static int mMenuImg = 2131362159;

        public static int mMessage = 2131362160;

        public static int mMessageAlertImg = 2131362161;

        public static int mMessageDetailText = 2131362162;

        public static int mMessageImage = 2131362163;

        public static int mMessageImg = 2131362164;

        public static int mMessageLay = 2131362165;

        public static int mMessageNotificationView = 2131362166;

        public static int mMessageText = 2131362167;

        public static int mMessageTimeText = 2131362168;

        public static int mMsgAlert = 2131362169;

        public static int mName = 2131362170;

        public static int mNameText = 2131362171;

        public static int mNewPwdEdit = 2131362172;

        public static int mNewsDescriptionText = 2131362173;

        public static int mNextLay = 2131362174;

        public static int mNotificationToggle = 2131362175;

        public static int mOkClick = 2131362176;

        public static int mPhone = 2131362177;

        public static int mPhoneLay = 2131362178;

        public static int mPhoneText = 2131362179;

        public static int mPlacementEmployment = 2131362180;

        public static int mPreviousLay = 2131362181;

        public static int mPrivacyLay = 2131362182;

        public static int mProfile = 2131362183;

        public static int mProfileLay = 2131362184;

        public static int mProgressBar = 2131362185;

        public static int mProgressBarLay = 2131362186;

        public static int mProgressBarUserLay = 2131362187;

        public static int mProgressLay = 2131362188;

        public static int mPwdEdit = 2131362189;

        public static int mQRCode = 2131362190;

        public static int mRecyclerview = 2131362191;

        public static int mRefreshLayout = 2131362192;

        public static int mReplyChatLay = 2131362193;

        public static int mRequestLay = 2131362194;

        public static int mSearchEdit = 2131362195;

        public static int mSendLay = 2131362196;

        public static int mSenderChatImage = 2131362197;

        public static int mSenderChatImageLay = 2131362198;

        public static int mSenderImage = 2131362199;

        public static int mSenderImageLay = 2131362200;

        public static int mSenderLay = 2131362201;

        public static int mSenderMessage = 2131362202;

        public static int mSenderNameText = 2131362203;

        public static int mSenderProgressLay = 2131362204;

        public static int mSenderTimeText = 2131362205;

        public static int mShare = 2131362206;

        public static int mShareImg = 2131362207;

        public static int mShareLay = 2131362208;

        public static int mSignUpLay = 2131362209;

        public static int mSocialImg = 2131362210;

        public static int mSocialText = 2131362211;

        public static int mStartEndTime = 2131362212;

        public static int mState = 2131362213;

        public static int mSubmit = 2131362214;

        public static int mSwipeRefreshLayout = 2131362215;

        public static int mTabLayout = 2131362216;

        public static int mText = 2131362217;

        public static int mText1 = 2131362218;

        public static int mText2 = 2131362219;

        public static int mTextDate = 2131362220;

        public static int mTime = 2131362221;

        public static int mTimeLay = 2131362222;

        public static int mTimeText = 2131362223;

        public static int mTitle = 2131362224;

        public static int mTitleText = 2131362225;

        public static int mTncLay = 2131362226;

        public static int mToolbarLay = 2131362227;

        public static int mToolbarText = 2131362228;

        public static int mToolbarTextView = 2131362229;

        public static int mUpdate = 2131362230;

        public static int mUpdatePwdLay = 2131362231;

        public static int mUpperView = 2131362232;

        public static int mUserImage = 2131362233;

        public static int mUserImageLay = 2131362234;

        public static int mUserLay = 2131362235;

        public static int mUserName = 2131362236;

        public static int mUserProfile = 2131362237;

        public static int mUsernameEdit = 2131362238;

        public static int mUsernameText = 2131362239;

        public static int mViewAll = 2131362240;

        public static int mViewImg = 2131362241;

        public static int mViewPager = 2131362242;

        public static int mWebView = 2131362243;

        public static int mWebsite = 2131362244;

        public static int mWebsiteLay = 2131362245;

        public static int moreSettingView = 2131362281;

        public static int moreSettingView1 = 2131362282;

        public static int nav_view = 2131362308;

        public static int no = 2131362319;

        public static int noDataFoundText = 2131362320;

        public static int noOfPeople = 2131362321;

        public static int noOfReplyText = 2131362322;

        public static int rightArrow = 2131362378;

        public static int rvDirectoryDetails = 2131362385;

        public static int rvOtherUserProfile = 2131362386;

        public static int scanner = 2131362391;

        public static int text_camra = 2131362475;

        public static int text_cancel1 = 2131362476;

        public static int text_gallery = 2131362477;

        public static int toolLay = 2131362492;

        public static int toolbar = 2131362493;

        public static int tvDetailInfoItems = 2131362508;

        public static int tvLogin = 2131362509;

        public static int tvRequestAccount = 2131362510;

        public static int webView = 2131362526;

        public static int webViewProgressBar = 2131362527;

        public static int yes = 2131362538;

        private id() {
        }
    }

    public static final class layout {

        public static int activity_all_attendies = 2131558428;

        public static int activity_alpha_links = 2131558429;

        public static int activity_chat_replies = 2131558430;

        public static int activity_common_view = 2131558431;

        public static int activity_contact_social = 2131558432;

        public static int activity_contact_us = 2131558433;

        public static int activity_directory = 2131558434;

        public static int activity_directory_detail = 2131558435;

        public static int activity_document = 2131558436;

        public static int activity_document_custom_chrome = 2131558437;

        public static int activity_document_list = 2131558438;

        public static int activity_document_webview = 2131558439;

        public static int activity_event_detail = 2131558440;

        public static int activity_events = 2131558441;

        public static int activity_forgot_password = 2131558442;

        public static int activity_group_chat = 2131558443;

        public static int activity_guest = 2131558444;

        public static int activity_guest_home = 2131558445;

        public static int activity_home = 2131558446;

        public static int activity_login = 2131558447;

        public static int activity_message_alert = 2131558448;

        public static int activity_message_alert_detail = 2131558449;

        public static int activity_mu_social_media = 2131558450;

        public static int activity_news_ticker = 2131558451;

        public static int activity_news_ticker_detail = 2131558452;

        public static int activity_one_to_one_chat = 2131558453;

        public static int activity_other_user_profile = 2131558454;

        public static int activity_payment = 2131558455;

        public static int activity_privacy_policy = 2131558456;

        public static int activity_profile = 2131558457;

        public static int activity_qrcode_generator = 2131558458;

        public static int activity_recent_chat = 2131558459;

        public static int activity_scanbarcode = 2131558460;

        public static int activity_setting_screen = 2131558461;

        public static int activity_signup = 2131558462;

        public static int activity_splash = 2131558463;

        public static int activity_stripe_payment = 2131558464;

        public static int activity_update_password = 2131558465;

        public static int activity_vip_partner2 = 2131558466;

        public static int activity_vip_partners = 2131558467;

        public static int bottom_sheet_dialog_file_chooser = 2131558468;

        public static int custom_bottom_navigation_home_main = 2131558473;

        public static int custom_gif_black_progress_only = 2131558475;

        public static int custom_gif_progress_only = 2131558476;

        public static int custom_other_user_toolbar = 2131558477;

        public static int custom_progress_bar = 2131558478;

        public static int custom_toolbar = 2131558479;

        public static int custom_toolbar_black = 2131558480;

        public static int custom_toolbar_brownish = 2131558481;

        public static int custom_toolbar_cross_brownish = 2131558482;

        public static int custom_toolbar_guest_home = 2131558483;

        public static int custom_toolbar_home = 2131558484;

        public static int custom_toolbar_profile = 2131558485;

        public static int custom_transparent_toolbar = 2131558486;

        public static int delete_account_dialogue = 2131558487;

        public static int dialog_alert_app = 2131558503;

        public static int dialog_birthday = 2131558504;

        public static int dialog_gallery_camera = 2131558505;

        public static int dialog_no_internet_connection = 2131558506;

        public static int dialog_scan_success = 2131558507;

        public static int directory_personal_info_rv_layout = 2131558508;

        public static int fragment_all_post = 2131558511;

        public static int fragment_gallery = 2131558512;

        public static int fragment_layout_vip_partner = 2131558513;

        public static int fragment_past_events = 2131558514;

        public static int fragment_upcomming_events = 2131558515;

        public static int layout_chat_attachment = 2131558519;

        public static int layout_current_event = 2131558520;

        public static int layout_drawer_header = 2131558521;

        public static int layout_drawer_list = 2131558522;

        public static int layout_home = 2131558523;

        public static int layout_home_new = 2131558524;

        public static int layout_send_message = 2131558525;

        public static int layout_view_chat_attachment = 2131558526;

        public static int layout_view_pager = 2131558527;

        public static int list_item_advertisement = 2131558528;

        public static int list_item_all_attendies_list = 2131558529;

        public static int list_item_aplha_link = 2131558530;

        public static int list_item_attendies_user = 2131558531;

        public static int list_item_chat_replies = 2131558532;

        public static int list_item_directory = 2131558533;

        public static int list_item_document = 2131558534;

        public static int list_item_gallery = 2131558535;

        public static int list_item_group_chat = 2131558536;

        public static int list_item_guest_home = 2131558537;

        public static int list_item_home = 2131558538;

        public static int list_item_home_drawer = 2131558539;

        public static int list_item_home_new = 2131558540;

        public static int list_item_message_alert = 2131558541;

        public static int list_item_mu_social_media = 2131558542;

        public static int list_item_news_ticker = 2131558543;

        public static int list_item_one_to_one_chat = 2131558544;

        public static int list_item_payment = 2131558545;

        public static int list_item_recent_chat = 2131558546;

        public static int list_item_sub_vip_partners = 2131558547;

        public static int list_item_upcoming_events = 2131558548;

        public static int list_item_vip_partners = 2131558549;

        private layout() {
        }
    }

    public static final class mipmap {

        public static int ic_launcher = 2131689472;

        public static int ic_launcher_foreground = 2131689473;

        public static int ic_launcher_round = 2131689474;

        private mipmap() {
        }
    }

    public static final class string {

        public static int Replies = 2131886080;

        public static int aboutMu = 2131886108;

        public static int alert_text = 2131886109;

        public static int alphaEast = 2131886110;

        public static int alphaHeadquarters = 2131886111;

        public static int alphaLibrary = 2131886112;

        public static int alphaLinks = 2131886113;

        public static int alphaMaac = 2131886114;

        public static int alphaReActivate = 2131886115;

        public static int alpha_id = 2131886116;

        public static int already_have_an_account_login = 2131886117;

        public static int app_name = 2131886119;

        public static int appsetting = 2131886122;

        public static int chapterTax = 2131886136;

        public static int chapter_app_text = 2131886137;

        public static int choose_photo = 2131886141;

        public static int city = 2131886142;

        public static int conf_pwd = 2131886162;

        public static int confirm_password = 2131886163;

        public static int connect_to_social = 2131886164;

        public static int contact_us = 2131886165;

        public static int current_password = 2131886173;

        public static int date_of_birth = 2131886174;

        public static int default_web_client_id = 2131886175;

        public static int delete_account = 2131886177;

        public static int deleteaccount = 2131886178;

        public static int description = 2131886179;

        public static int detail = 2131886180;

        public static int directory = 2131886181;

        public static int dob = 2131886182;

        public static int documents = 2131886183;

        public static int don_t_have_an_account_signup = 2131886184;

        public static int donations = 2131886185;

        public static int done = 2131886186;

        public static int email = 2131886187;

        public static int email_address = 2131886188;

        public static int email_already_existed = 2131886189;

        public static int email_username = 2131886190;

        public static int error_alpha_id = 2131886192;

        public static int error_city = 2131886193;

        public static int error_confirm_password = 2131886194;

        public static int error_contact_no = 2131886195;

        public static int error_email = 2131886196;

        public static int error_first_name = 2131886197;

        public static int error_from = 2131886198;

        public static int error_invalid_email = 2131886200;

        public static int error_last_name = 2131886201;

        public static int error_match_password = 2131886202;

        public static int error_msg = 2131886203;

        public static int error_name = 2131886204;

        public static int error_new_password = 2131886205;

        public static int error_old_password = 2131886206;

        public static int error_password = 2131886207;

        public static int error_ph_num = 2131886208;

        public static int error_phone = 2131886209;

        public static int error_postal_code = 2131886210;

        public static int error_recipient_email = 2131886211;

        public static int error_recipient_same_email = 2131886212;

        public static int error_state = 2131886213;

        public static int error_to = 2131886214;

        public static int error_username = 2131886215;

        public static int events = 2131886216;

        public static int explore_as_guest = 2131886218;

        public static int facebook = 2131886222;

        public static int forgot_password = 2131886227;

        public static int forgot_password_ = 2131886228;

        public static int forgot_password_str = 2131886229;

        public static int full_name = 2131886230;

        public static int gcm_defaultSenderId = 2131886231;

        public static int going = 2131886232;

        public static int google_api_key = 2131886233;

        public static int google_app_id = 2131886234;

        public static int google_crash_reporting_api_key = 2131886235;

        public static int google_storage_bucket = 2131886236;

        public static int grandTax = 2131886237;

        public static int groupChat = 2131886238;

        public static int helpdesk = 2131886239;

        public static int id_no = 2131886242;

        public static int inbox = 2131886243;

        public static int instagram = 2131886244;

        public static int invalid_email = 2131886245;

        public static int job_tittle = 2131886247;

        public static int lifetime_no = 2131886257;

        public static int linkdein = 2131886258;

        public static int login = 2131886259;

        public static int login_register = 2131886260;

        public static int login_signup_home = 2131886261;

        public static int logout = 2131886262;

        public static int messageAlert = 2131886301;

        public static int messagedetails = 2131886302;

        public static int more_settings = 2131886303;

        public static int muSocial = 2131886366;

        public static int name = 2131886367;

        public static int new_password = 2131886368;

        public static int newsTicker = 2131886369;

        public static int news_letter = 2131886370;

        public static int no = 2131886371;

        public static int no_alpha_link_found = 2131886372;

        public static int no_directory_link_found = 2131886373;

        public static int no_document_link_found = 2131886374;

        public static int no_internet_connection = 2131886375;

        public static int no_message_found = 2131886376;

        public static int no_news_ticker_found = 2131886377;

        public static int no_past = 2131886378;

        public static int no_upcoming = 2131886379;

        public static int notification = 2131886381;

        public static int ok = 2131886382;

        public static int oops_something_went_Wrong = 2131886383;

        public static int password = 2131886384;

        public static int password_error = 2131886385;

        public static int password_reset_successfully = 2131886386;

        public static int password_rest_link = 2131886387;

        public static int payment_no_found = 2131886393;

        public static int payments = 2131886394;

        public static int permission_id_about_us = 2131886395;

        public static int permission_id_alpha_links = 2131886396;

        public static int permission_id_delete_account = 2131886397;

        public static int permission_id_directory = 2131886398;

        public static int permission_id_documents = 2131886399;

        public static int permission_id_events = 2131886400;

        public static int permission_id_group_chat = 2131886401;

        public static int permission_id_helpline = 2131886402;

        public static int permission_id_message_Alert = 2131886403;

        public static int permission_id_mu_social_media = 2131886404;

        public static int permission_id_news_ticker = 2131886405;

        public static int permission_id_payments = 2131886406;

        public static int permission_id_scan = 2131886407;

        public static int permission_id_setting = 2131886408;

        public static int permission_id_torch = 2131886409;

        public static int permission_id_vip_partners = 2131886410;

        public static int permission_id_voting = 2131886411;

        public static int personal_information = 2131886412;

        public static int phone = 2131886413;

        public static int placement_of_employment = 2131886414;

        public static int please_wait_str = 2131886415;

        public static int post_a_comment = 2131886416;

        public static int privacy_policy = 2131886418;

        public static int privacy_policy_dat_Str = 2131886419;

        public static int project_id = 2131886420;

        public static int qrcode = 2131886421;

        public static int scan_qr = 2131886422;

        public static int search = 2131886423;

        public static int settings = 2131886428;

        public static int share = 2131886429;

        public static int signup = 2131886432;

        public static int state = 2131886433;

        public static int submit = 2131886435;

        public static int term_conditions = 2131886437;

        public static int theTorch = 2131886438;

        public static int twitter = 2131886439;

        public static int type_your_message_here = 2131886440;

        public static int university_college_attended = 2131886441;

        public static int update = 2131886442;

        public static int update_password = 2131886443;

        public static int usage_data = 2131886444;

        public static int username = 2131886445;

        public static int view_all = 2131886448;

        public static int vip_partners = 2131886449;

        public static int voting = 2131886450;

        public static int wboro_brother_str = 2131886451;

        public static int website = 2131886452;

        public static int welcome_to = 2131886453;

        public static int yes = 2131886454;

        public static int your_contact_number = 2131886455;

        public static int your_email_address = 2131886456;

        private string() {
        }
    }

    public static final class style {

        public static int AppTheme = 2131951627;

        public static int AppTheme_AppBarOverlay = 2131951628;

        public static int AppTheme_PopupOverlay = 2131951629;

        private style() {
        }
    }

    public static final class styleable {
        public static int SwitchButton_sb_background = 0;
        public static int SwitchButton_sb_border_width = 1;
        public static int SwitchButton_sb_button_color = 2;
        public static int SwitchButton_sb_checked = 3;
        public static int SwitchButton_sb_checked_color = 4;
        public static int SwitchButton_sb_checkline_color = 5;
        public static int SwitchButton_sb_checkline_width = 6;
        public static int SwitchButton_sb_effect_duration = 7;
        public static int SwitchButton_sb_enable_effect = 8;
        public static int SwitchButton_sb_shadow_color = 9;
        public static int SwitchButton_sb_shadow_effect = 10;
        public static int SwitchButton_sb_shadow_offset = 11;
        public static int SwitchButton_sb_shadow_radius = 12;
        public static int SwitchButton_sb_show_indicator = 13;
        public static int SwitchButton_sb_uncheck_color = 14;
        public static int SwitchButton_sb_uncheckcircle_color = 15;
        public static int SwitchButton_sb_uncheckcircle_radius = 16;
        public static int SwitchButton_sb_uncheckcircle_width = 17;
        public static int[] SwitchButton = {
                R.attr.sb_background, R.attr.sb_border_width,
                R.attr.sb_button_color, R.attr.sb_checked,
                R.attr.sb_checked_color, R.attr.sb_checkline_color,
                R.attr.sb_checkline_width, R.attr.sb_effect_duration,
                R.attr.sb_enable_effect, R.attr.sb_shadow_color,
                R.attr.sb_shadow_effect, R.attr.sb_shadow_offset,
                R.attr.sb_shadow_radius, R.attr.sb_show_indicator,
                R.attr.sb_uncheck_color, R.attr.sb_uncheckcircle_color,
                R.attr.sb_uncheckcircle_radius, R.attr.sb_uncheckcircle_width};

        private styleable() {
        }

    }

    public static final class xml {

        public static int provider_paths = 2132082689;

        private xml() {
        }
    }
}
