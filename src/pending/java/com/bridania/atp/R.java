package com.bridania.atp;

public final class R {

    public static final class anim {
        public static final int activity_anim_no = 0x7f01000c;
        public static final int activity_bottom_in = 0x7f01000d;
        public static final int activity_bottom_in_fast = 0x7f01000e;
        public static final int activity_bottom_out = 0x7f01000f;
        public static final int activity_bottom_out_fast = 0x7f010010;
        public static final int blur_fade_in = 0x7f010012;
        public static final int blur_fade_out = 0x7f010013;
        public static final int camera_activity_anim_in = 0x7f010022;
        public static final int camera_activity_anim_out = 0x7f010023;
        public static final int camera_landing_page_fade_in = 0x7f010024;
        public static final int camera_landing_page_fade_in_precent = 0x7f010025;
        public static final int camera_landing_page_fade_out = 0x7f010026;
        public static final int camera_landing_page_fade_out_precent = 0x7f010027;
        public static final int camera_landing_page_fade_slient = 0x7f010028;
        public static final int camera_shutter_fade_in = 0x7f01002a;
        public static final int camera_shutter_fade_out = 0x7f01002b;
        public static final int circle_turn_around_loading = 0x7f01002d;
        public static final int common_activity_slide_in_left = 0x7f010039;
        public static final int common_activity_slide_in_right = 0x7f01003a;
        public static final int common_activity_slide_out_left = 0x7f01003b;
        public static final int common_activity_slide_out_right = 0x7f01003c;
        public static final int focusing = 0x7f01005b;
        public static final int fuse_gallery_anim_in = 0x7f01005d;
        public static final int head_crop_loading = 0x7f01005f;
    }

    public static final class array {
        public static final int normal_market_app_package_name_array = 0x7f030000;
    }

    public static final class attr {
        public static final int HTabPageIndicatorStyle = 0x7f040001;
        public static final int adArcRadius = 0x7f04002a;
        public static final int adIcon = 0x7f04002b;
        public static final int adIconArcRadius = 0x7f04002c;
        public static final int adIconProgressGradient = 0x7f04002d;
        public static final int adImg = 0x7f04002e;
        public static final int adProgressBgColor = 0x7f04002f;
        public static final int adProgressColor = 0x7f040030;
        public static final int adProgressIconBgColor = 0x7f040031;
        public static final int adProgressIconColor = 0x7f040032;
        public static final int adProgressIconEndColor = 0x7f040033;
        public static final int adProgressIconTextColor = 0x7f040034;
        public static final int adProgressTextColor = 0x7f040035;
        public static final int adStarProgressBackground = 0x7f040036;
        public static final int adStarProgressFront = 0x7f040037;
        public static final int allowDragging = 0x7f040043;
        public static final int animAlphaStart = 0x7f040048;
        public static final int animDuration = 0x7f040049;
        public static final int animation_in = 0x7f04004e;
        public static final int animation_out = 0x7f04004f;
        public static final int arcProgressStyle = 0x7f040053;
        public static final int arcRadius = 0x7f040054;
        public static final int arc_angle = 0x7f040055;
        public static final int arc_draw_padding = 0x7f040056;
        public static final int arc_finished_color = 0x7f040057;
        public static final int arc_max = 0x7f040058;
        public static final int arc_progress = 0x7f040059;
        public static final int arc_stroke_width = 0x7f04005a;
        public static final int arc_unfinished_color = 0x7f04005b;
        public static final int atp_bold = 0x7f04005f;
        public static final int autoFlipping = 0x7f040063;
        public static final int auto_select_effect = 0x7f04006c;
        public static final int avatarBackground = 0x7f04006d;
        public static final int avatarBorder = 0x7f04006e;
        public static final int avatarBorderWidth = 0x7f04006f;
        public static final int avatarHeight = 0x7f040070;
        public static final int avatarPadding = 0x7f040071;
        public static final int avatarSrc = 0x7f040072;
        public static final int avatarWidth = 0x7f040073;
        public static final int backColor = 0x7f040074;
        public static final int backFrameColor = 0x7f040075;
        public static final int backFrameSize = 0x7f040076;
        public static final int backHeight = 0x7f040077;
        public static final int back_color = 0x7f040078;
        public static final int backgroundTint = 0x7f040085;
        public static final int behavior_draggable = 0x7f040093;
        public static final int behavior_expandedOffset = 0x7f040094;
        public static final int behavior_fitToContents = 0x7f040095;
        public static final int behavior_halfExpandedRatio = 0x7f040096;
        public static final int behavior_hideable = 0x7f040097;
        public static final int behavior_peekHeight = 0x7f040099;
        public static final int behavior_saveFlags = 0x7f04009a;
        public static final int behavior_skipCollapsed = 0x7f04009b;
        public static final int blue_key_word = 0x7f04009d;
        public static final int border_color = 0x7f0400ac;
        public static final int border_text_color = 0x7f0400ad;
        public static final int border_width = 0x7f0400ae;
        public static final int bwflChildSpacing = 0x7f0400d3;
        public static final int bwflChildSpacingForLastRow = 0x7f0400d4;
        public static final int bwflFlow = 0x7f0400d5;
        public static final int bwflMaxRows = 0x7f0400d6;
        public static final int bwflMinChildSpacing = 0x7f0400d7;
        public static final int bwflRowSpacing = 0x7f0400d8;
        public static final int bwflRowVerticalGravity = 0x7f0400d9;
        public static final int bwflRtl = 0x7f0400da;
        public static final int calendarBackgroundColor = 0x7f0400db;
        public static final int calendarTitleTextColor = 0x7f0400dc;
        public static final int canLoop = 0x7f0400dd;
        public static final int cancellable = 0x7f0400e0;
        public static final int centerState = 0x7f0400f5;
        public static final int centerTextColor = 0x7f0400f7;
        public static final int civ_border_color = 0x7f040121;
        public static final int civ_border_overlay = 0x7f040122;
        public static final int civ_border_width = 0x7f040123;
        public static final int civ_circle_background_color = 0x7f040124;
        public static final int civ_fill_color = 0x7f040125;
        public static final int clickable = 0x7f040128;
        public static final int collapseDrawable = 0x7f040136;
        public static final int colorAlphaSwitch = 0x7f04013e;
        public static final int contentAlpha = 0x7f04015b;
        public static final int contentShadowColor = 0x7f04016b;
        public static final int contentToggle = 0x7f04016c;
        public static final int corner_bottom_left_radius = 0x7f04017c;
        public static final int corner_bottom_right_radius = 0x7f04017d;
        public static final int corner_radius = 0x7f04017e;
        public static final int corner_top_left_radius = 0x7f04017f;
        public static final int corner_top_right_radius = 0x7f040180;
        public static final int count = 0x7f040181;
        public static final int currentDayOfMonthColor = 0x7f040189;
        public static final int dashGap = 0x7f040196;
        public static final int dashWidth = 0x7f040197;
        public static final int dayOfWeekTextColor = 0x7f040199;
        public static final int debugDraw = 0x7f04019d;
        public static final int default_drawable_src = 0x7f0401a1;
        public static final int default_layout = 0x7f0401a2;
        public static final int disabledDayBackgroundColor = 0x7f0401aa;
        public static final int disabledDayTextColor = 0x7f0401ab;
        public static final int dotsColor = 0x7f0401b1;
        public static final int dotsCornerRadius = 0x7f0401b2;
        public static final int dotsNormalDrawable = 0x7f0401b3;
        public static final int dotsSelectDrawable = 0x7f0401b4;
        public static final int dotsSize = 0x7f0401b5;
        public static final int dotsSpacing = 0x7f0401b6;
        public static final int dotsWidthFactor = 0x7f0401b7;
        public static final int drawItemCount = 0x7f0401bb;
        public static final int expandDrawable = 0x7f0401f2;
        public static final int fill_background = 0x7f04020c;
        public static final int fontPath = 0x7f040225;
        public static final int foreground = 0x7f040232;
        public static final int front_color = 0x7f040235;
        public static final int gestureInsetBottomIgnored = 0x7f040237;
        public static final int glcv_GregorianThemeColor = 0x7f040238;
        public static final int glcv_NormalTextColor = 0x7f040239;
        public static final int glcv_ScrollAnimation = 0x7f04023a;
        public static final int gravity = 0x7f04023c;
        public static final int hl_angle = 0x7f040250;
        public static final int hl_bindTextView = 0x7f040251;
        public static final int hl_centerColor = 0x7f040252;
        public static final int hl_cornerRadius = 0x7f040253;
        public static final int hl_cornerRadius_leftBottom = 0x7f040254;
        public static final int hl_cornerRadius_leftTop = 0x7f040255;
        public static final int hl_cornerRadius_rightBottom = 0x7f040256;
        public static final int hl_cornerRadius_rightTop = 0x7f040257;
        public static final int hl_endColor = 0x7f040258;
        public static final int hl_layoutBackground = 0x7f040259;
        public static final int hl_layoutBackground_clickFalse = 0x7f04025a;
        public static final int hl_layoutBackground_true = 0x7f04025b;
        public static final int hl_shadowColor = 0x7f04025c;
        public static final int hl_shadowHidden = 0x7f04025d;
        public static final int hl_shadowHiddenBottom = 0x7f04025e;
        public static final int hl_shadowHiddenLeft = 0x7f04025f;
        public static final int hl_shadowHiddenRight = 0x7f040260;
        public static final int hl_shadowHiddenTop = 0x7f040261;
        public static final int hl_shadowLimit = 0x7f040262;
        public static final int hl_shadowOffsetX = 0x7f040263;
        public static final int hl_shadowOffsetY = 0x7f040264;
        public static final int hl_shadowSymmetry = 0x7f040265;
        public static final int hl_shapeMode = 0x7f040266;
        public static final int hl_startColor = 0x7f040267;
        public static final int hl_strokeColor = 0x7f040268;
        public static final int hl_strokeColor_true = 0x7f040269;
        public static final int hl_strokeWith = 0x7f04026a;
        public static final int hl_stroke_dashGap = 0x7f04026b;
        public static final int hl_stroke_dashWidth = 0x7f04026c;
        public static final int hl_text = 0x7f04026d;
        public static final int hl_textColor = 0x7f04026e;
        public static final int hl_textColor_true = 0x7f04026f;
        public static final int hl_text_true = 0x7f040270;
        public static final int indicatorPadding = 0x7f04028c;
        public static final int initPosition = 0x7f04028e;
        public static final int innerShadowColor = 0x7f040290;
        public static final int innerShadowDx = 0x7f040291;
        public static final int innerShadowDy = 0x7f040292;
        public static final int innerShadowRadius = 0x7f040293;
        public static final int inner_border_color = 0x7f040294;
        public static final int inner_border_width = 0x7f040295;
        public static final int isFlippingLessCount = 0x7f040297;
        public static final int isMini = 0x7f04029a;
        public static final int isSelect = 0x7f04029b;
        public static final int isSetAnimDuration = 0x7f04029c;
        public static final int isShowBorder = 0x7f04029d;
        public static final int isSingleLine = 0x7f04029e;
        public static final int isVertical = 0x7f04029f;
        public static final int is_circle = 0x7f0402a1;
        public static final int is_cover_src = 0x7f0402a2;
        public static final int layoutDirection = 0x7f040368;
        public static final int layoutRadius = 0x7f04036b;
        public static final int layout_newLine = 0x7f0403ac;
        public static final int layout_weight = 0x7f0403b0;
        public static final int lib_refresh_refreshlayout_enable = 0x7f0403be;
        public static final int lib_refresh_refreshlayout_gravity = 0x7f0403bf;
        public static final int lineColor = 0x7f0403c3;
        public static final int lineDashColor = 0x7f0403c4;
        public static final int lineDashGap = 0x7f0403c5;
        public static final int lineDashWidth = 0x7f0403c6;
        public static final int lineDividerColor = 0x7f0403c7;
        public static final int lineStrokeWidth = 0x7f0403ca;
        public static final int loading_border_width = 0x7f0403dc;
        public static final int marquee_animDuration = 0x7f0403f5;
        public static final int marquee_count = 0x7f0403f6;
        public static final int marquee_interval = 0x7f0403f7;
        public static final int marquee_textColor = 0x7f0403f8;
        public static final int marquee_textSize = 0x7f0403f9;
        public static final int mask_color = 0x7f0403fa;
        public static final int maxCollapsedLines = 0x7f04041b;
        public static final int maxProgress = 0x7f04041f;
        public static final int max_select = 0x7f040422;
        public static final int minProgress = 0x7f04043e;
        public static final int normalDrawable = 0x7f040476;
        public static final int normalIcon = 0x7f040477;
        public static final int normalText = 0x7f040478;
        public static final int normalTextColor = 0x7f040479;
        public static final int normalTextSize = 0x7f04047a;
        public static final int outerShadowColor = 0x7f040485;
        public static final int outerShadowDx = 0x7f040486;
        public static final int outerShadowDy = 0x7f040487;
        public static final int outerShadowRadius = 0x7f040488;
        public static final int paddingBottomSystemWindowInsets = 0x7f04048c;
        public static final int paddingLeftSystemWindowInsets = 0x7f04048e;
        public static final int paddingRightSystemWindowInsets = 0x7f04048f;
        public static final int paddingTopSystemWindowInsets = 0x7f040492;
        public static final int parallax = 0x7f040497;
        public static final int pavArcRadius = 0x7f04049f;
        public static final int pavProgressBgColor = 0x7f0404a0;
        public static final int pavProgressColor = 0x7f0404a1;
        public static final int pavProgressEndColor = 0x7f0404a2;
        public static final int pavProgressGradient = 0x7f0404a3;
        public static final int pi_back_color = 0x7f0404a9;
        public static final int pi_front_color = 0x7f0404aa;
        public static final int pi_front_color_end = 0x7f0404ab;
        public static final int pi_front_color_gradient_style = 0x7f0404ac;
        public static final int pi_front_color_start = 0x7f0404ad;
        public static final int pi_front_width = 0x7f0404ae;
        public static final int pi_offset = 0x7f0404af;
        public static final int play_animation_drawable_src = 0x7f0404b5;
        public static final int progress = 0x7f0404c2;
        public static final int progressColor = 0x7f0404c5;
        public static final int progressHeight = 0x7f0404c7;
        public static final int progressMinusColor = 0x7f0404c8;
        public static final int progressMode = 0x7f0404c9;
        public static final int progress_bg_color = 0x7f0404ca;
        public static final int progress_color = 0x7f0404cb;
        public static final int progress_text_color = 0x7f0404cc;
        public static final int pstsDividerColor = 0x7f0404cd;
        public static final int pstsDividerPadding = 0x7f0404ce;
        public static final int pstsIndicatorColor = 0x7f0404cf;
        public static final int pstsIndicatorHeight = 0x7f0404d0;
        public static final int pstsIndicatorTopPadding = 0x7f0404d1;
        public static final int pstsScrollOffset = 0x7f0404d2;
        public static final int pstsShouldExpand = 0x7f0404d3;
        public static final int pstsTabBackground = 0x7f0404d4;
        public static final int pstsTabPaddingLeftRight = 0x7f0404d5;
        public static final int pstsTextAllCaps = 0x7f0404d6;
        public static final int pstsUnderLineOffset = 0x7f0404d7;
        public static final int pstsUnderlineColor = 0x7f0404d8;
        public static final int pstsUnderlineHeight = 0x7f0404d9;
        public static final int r_border_color = 0x7f0404f2;
        public static final int r_border_width = 0x7f0404f3;
        public static final int rcv_bottomLeftRadiu = 0x7f0404fa;
        public static final int rcv_bottomRightRadiu = 0x7f0404fb;
        public static final int rcv_topLeftRadiu = 0x7f0404fc;
        public static final int rcv_topRightRadiu = 0x7f0404fd;
        public static final int resize_bitmap = 0x7f040508;
        public static final int scale = 0x7f040527;
        public static final int selectedDayBackgroundColor = 0x7f040534;
        public static final int selectedDayTextColor = 0x7f040535;
        public static final int selectedDotColor = 0x7f040536;
        public static final int selectedDrawable = 0x7f040537;
        public static final int selector_alpha = 0x7f04053a;
        public static final int shapeAppearance = 0x7f04053c;
        public static final int shapeAppearanceOverlay = 0x7f04053f;
        public static final int showLightPoints = 0x7f040548;
        public static final int slideMode = 0x7f040552;
        public static final int slidePadding = 0x7f040553;
        public static final int slideTime = 0x7f040554;
        public static final int solidColor = 0x7f040559;
        public static final int solidLineColor = 0x7f04055a;
        public static final int solidMargin = 0x7f04055b;
        public static final int space = 0x7f04055c;
        public static final int ssb_gap_color = 0x7f04056c;
        public static final int ssb_gap_width = 0x7f04056d;
        public static final int ssb_max = 0x7f04056e;
        public static final int ssb_min = 0x7f04056f;
        public static final int ssb_progress = 0x7f040570;
        public static final int ssb_progress_side = 0x7f040571;
        public static final int ssb_second_track_color = 0x7f040572;
        public static final int ssb_second_track_size = 0x7f040573;
        public static final int ssb_segment_text_color = 0x7f040574;
        public static final int ssb_segment_text_size = 0x7f040575;
        public static final int ssb_thumb_color = 0x7f040576;
        public static final int ssb_thumb_height = 0x7f040577;
        public static final int ssb_thumb_radius = 0x7f040578;
        public static final int ssb_thumb_show = 0x7f040579;
        public static final int ssb_thumb_width = 0x7f04057a;
        public static final int ssb_touch_to_seek = 0x7f04057b;
        public static final int ssb_track_color = 0x7f04057c;
        public static final int ssb_track_radius = 0x7f04057d;
        public static final int ssb_track_size = 0x7f04057e;
        public static final int strokeColor = 0x7f040590;
        public static final int strokeJoinStyle = 0x7f040591;
        public static final int strokeMiter = 0x7f040592;
        public static final int strokeWidth = 0x7f040593;
        public static final int sub_gravity = 0x7f040595;
        public static final int supportText = 0x7f0405a0;
        public static final int supportedIcon = 0x7f0405a1;
        public static final int supportedTextColor = 0x7f0405a2;
        public static final int supportedTextSize = 0x7f0405a3;
        public static final int tag_gravity = 0x7f0405ca;
        public static final int textBackColor = 0x7f0405e9;
        public static final int textBackRadius = 0x7f0405ea;
        public static final int textColorSeekBar = 0x7f0405f7;
        public static final int textContent = 0x7f0405f8;
        public static final int textMode = 0x7f0405fe;
        public static final int textOff = 0x7f0405ff;
        public static final int textOn = 0x7f040600;
        public static final int textPaddingLeft = 0x7f040603;
        public static final int textShowSize = 0x7f040606;
        public static final int textSize = 0x7f040607;
        public static final int thumbColor = 0x7f040612;
        public static final int thumbNormalRadius = 0x7f040614;
        public static final int thumbPressRadius = 0x7f040615;
        public static final int titleLayoutBackgroundColor = 0x7f04062c;
        public static final int topBottomTextColor = 0x7f040665;
        public static final int topBottomTextSize = 0x7f040666;
        public static final int translate_debugDraw = 0x7f040679;
        public static final int translate_default_drawable_src = 0x7f04067a;
        public static final int translate_layoutDirection = 0x7f04067b;
        public static final int translate_layout_newLine = 0x7f04067c;
        public static final int translate_layout_weight = 0x7f04067d;
        public static final int translate_play_animation_drawable_src = 0x7f04067e;
        public static final int translate_weightDefault = 0x7f04067f;
        public static final int type = 0x7f040686;
        public static final int typeface = 0x7f040687;
        public static final int vf_point_color = 0x7f04068e;
        public static final int vf_text = 0x7f04068f;
        public static final int vf_text_color = 0x7f040690;
        public static final int vf_text_size = 0x7f040691;
        public static final int vpstIndicatorLeftRightOffset = 0x7f040699;
        public static final int vpstsIndicatorColor = 0x7f04069a;
        public static final int vpstsIndicatorEndColor = 0x7f04069b;
        public static final int vpstsIndicatorHeight = 0x7f04069c;
        public static final int vpstsIndicatorScroll = 0x7f04069d;
        public static final int vpstsIndicatorStartColor = 0x7f04069e;
        public static final int vpstsIndicatorTop = 0x7f04069f;
        public static final int vpstsIndicatorisgradient = 0x7f0406a0;
        public static final int vpstsScaleSelectItem = 0x7f0406a1;
        public static final int vpstsTabPaddingLeftRight = 0x7f0406a2;
        public static final int vpstsTabPaddingRoundX = 0x7f0406a3;
        public static final int vpstsTabPaddingRoundY = 0x7f0406a4;
        public static final int weekLayoutBackgroundColor = 0x7f0406b5;
        public static final int weekend = 0x7f0406b6;
        public static final int weekendColor = 0x7f0406b7;
        public static final int weightDefault = 0x7f0406b8;
        public static final int wheelview_dividerColor = 0x7f0406b9;
        public static final int wheelview_gravity = 0x7f0406ba;
        public static final int wheelview_lineSpacingMultiplier = 0x7f0406bb;
        public static final int wheelview_textColorCenter = 0x7f0406bc;
        public static final int wheelview_textColorOut = 0x7f0406bd;
        public static final int wheelview_textSize = 0x7f0406be;
        public static final int width = 0x7f0406bf;
        public static final int wpstsDividerColor = 0x7f0406ca;
        public static final int wpstsDividerPaddingTopBottom = 0x7f0406cb;
        public static final int wpstsIndicatorColor = 0x7f0406cc;
        public static final int wpstsIndicatorHeight = 0x7f0406cd;
        public static final int wpstsScaleZoomMax = 0x7f0406ce;
        public static final int wpstsScrollOffset = 0x7f0406cf;
        public static final int wpstsShouldExpand = 0x7f0406d0;
        public static final int wpstsSmoothScrollWhenClickTab = 0x7f0406d1;
        public static final int wpstsTabBackground = 0x7f0406d2;
        public static final int wpstsTabPaddingLeftRight = 0x7f0406d3;
        public static final int wpstsTextAllCaps = 0x7f0406d4;
        public static final int wpstsTextSelectedColor = 0x7f0406d5;
        public static final int wpstsUnderlineColor = 0x7f0406d6;
        public static final int wpstsUnderlineHeight = 0x7f0406d7;
        public static final int wtl_default_text_color = 0x7f0406d8;
        public static final int wtl_default_text_size = 0x7f0406d9;
        public static final int wtl_indicator_color = 0x7f0406da;
        public static final int wtl_indicator_corner_radius = 0x7f0406db;
        public static final int wtl_indicator_height = 0x7f0406dc;
        public static final int wtl_indicator_margin_bottom = 0x7f0406dd;
        public static final int wtl_indicator_width = 0x7f0406de;
        public static final int wtl_indicator_width_equal_title = 0x7f0406df;
        public static final int wtl_selected_text_bold = 0x7f0406e0;
        public static final int wtl_selected_text_color = 0x7f0406e1;
        public static final int wtl_selected_text_size = 0x7f0406e2;
        public static final int wtl_tab_fill_container = 0x7f0406e3;
        public static final int wtl_tab_padding_left = 0x7f0406e4;
        public static final int wtl_tab_padding_right = 0x7f0406e5;
        public static final int zeroText = 0x7f0406e9;
    }

    public static final class color {
        public static final int bg_btn_unable = 0x7f060046;
        public static final int bg_download_solid = 0x7f060048;
        public static final int bg_download_solid_pressed = 0x7f060049;
        public static final int bg_download_stroke = 0x7f06004a;
        public static final int bg_gray_light = 0x7f06004c;
        public static final int bg_splash_end = 0x7f060051;
        public static final int bg_splash_start = 0x7f060052;
        public static final int bg_vip_info = 0x7f060053;
        public static final int bg_yellow_light = 0x7f060055;
        public static final int black_8 = 0x7f060058;
        public static final int blue = 0x7f060059;
        public static final int border_vip_info = 0x7f06005a;
        public static final int color_626466 = 0x7f0600a4;
        public static final int color_87888A = 0x7f0600a5;
        public static final int color_b9babd = 0x7f0600a6;
        public static final int default_shadow_color = 0x7f0600f9;
        public static final int default_shadowback_color = 0x7f0600fa;
        public static final int default_textColor = 0x7f0600fb;
        public static final int dialog_btn_ok = 0x7f060122;
        public static final int dialog_privacy_txt = 0x7f060123;
        public static final int edit_text_light = 0x7f06012b;
        public static final int global_disabled = 0x7f06014a;
        public static final int global_light = 0x7f06014b;
        public static final int global_normal = 0x7f06014c;
        public static final int global_normal_dark = 0x7f06014d;
        public static final int global_text = 0x7f06014e;
        public static final int global_text_dark = 0x7f06014f;
        public static final int gray = 0x7f060150;
        public static final int gray_black = 0x7f060151;
        public static final int head_crop_cancel = 0x7f060152;
        public static final int head_crop_finish_text_color = 0x7f060153;
        public static final int head_crop_loading_bg = 0x7f060154;
        public static final int input_press_bg = 0x7f06015a;
        public static final int item_card_sub_title_color = 0x7f06015b;
        public static final int item_card_title_color = 0x7f06015c;
        public static final int line_gray = 0x7f0601ad;
        public static final int login_dialog_phone_text_color = 0x7f0601b6;
        public static final int login_disabled = 0x7f0601b7;
        public static final int primary_color = 0x7f060239;
        public static final int primary_color_new = 0x7f06023a;
        public static final int primary_color_opacity = 0x7f06023b;
        public static final int skin_bg_1 = 0x7f060258;
        public static final int skin_wz_11 = 0x7f060296;
        public static final int tab_title_black = 0x7f0602b0;
        public static final int tab_title_gray = 0x7f0602b1;
        public static final int text_333 = 0x7f0602c3;
        public static final int text_666 = 0x7f0602c4;
        public static final int text_black_141414 = 0x7f0602c5;
        public static final int text_black_3C3D3D = 0x7f0602c6;
        public static final int text_gray = 0x7f0602c9;
        public static final int text_gray_hint = 0x7f0602ca;
        public static final int text_gray_light = 0x7f0602cb;
        public static final int text_white = 0x7f0602cc;
        public static final int text_yellow = 0x7f0602cd;
        public static final int title_bar_title_color = 0x7f0602cf;
        public static final int title_color = 0x7f0602d0;
        public static final int transparent = 0x7f0602d5;
        public static final int transparent_light = 0x7f0602dc;
        public static final int transparent_white = 0x7f0602dd;
        public static final int uxc_button_color_selector_function_a = 0x7f060400;
    }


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
