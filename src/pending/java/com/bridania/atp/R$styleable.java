/*
 * Maps the XML attributes of many custom views and layouts to positions in attribute-ID arrays. A
 * constructor passes an array such as ArcProgress to Context.obtainStyledAttributes and gets back
 * a TypedArray. It then reads each value at the index constant with the matching prefix, such as
 * ArcProgress_arc_max. Every int[] field lists attribute resource IDs, and every int constant
 * named Prefix_attribute gives that attribute's slot in the array called Prefix. For every array
 * shown, the index constants run from zero to the array length minus one with no gaps or repeats,
 * so an array and its constants must be edited together. There are no methods: the only code that
 * runs is field initialization, ending in the static block that fills two arrays.
 */
package com.bridania.atp;

/**
 * Holds only static members. Each int index is a compile-time constant, so Java copies its value
 * into any class that uses it when that class is compiled. A changed index therefore reaches
 * callers only after they are recompiled as well.
 */
public final class R$styleable {
  /**
   * The AdProgressIconView array has seven IDs, and these seven constants cover its positions 0
   * through 6. For example, after obtainStyledAttributes(attrs, AdProgressIconView), reading the
   * TypedArray at AdProgressIconView_adIcon returns the value stored for the first ID in that
   * array.
   */
  public static final int AdProgressIconView_adIcon = 0;
  
  public static final int AdProgressIconView_adIconArcRadius = 1;
  
  /**
   * In the array, the ID for this gradient attribute is followed by a jump from 2130968621 to
   * 2130968625. The positions still step from 2 to 3, because an index counts entries in the
   * array, not the distance between IDs.
   */
  public static final int AdProgressIconView_adIconProgressGradient = 2;
  
  public static final int AdProgressIconView_adProgressIconBgColor = 3;
  
  public static final int AdProgressIconView_adProgressIconColor = 4;
  
  public static final int AdProgressIconView_adProgressIconEndColor = 5;
  
  public static final int AdProgressIconView_adProgressIconTextColor = 6;
  
  /**
   * Numbering restarts at zero for each prefix, because each index names a slot in its own array
   * rather than a global number. So AdProgressView_adArcRadius and AdProgressIconView_adIcon are
   * both 0, but they select different attributes, and each must be used only with its own array.
   */
  public static final int AdProgressView_adArcRadius = 0;
  
  public static final int AdProgressView_adImg = 1;
  
  public static final int AdProgressView_adProgressBgColor = 2;
  
  public static final int AdProgressView_adProgressColor = 3;
  
  public static final int AdProgressView_adProgressTextColor = 4;
  
  /**
   * Here the prefix covers only two attributes, so the AdStarProgressView array has two IDs, and
   * index 1 is its last valid slot. An index of 2 or more would fall outside the TypedArray built
   * from that array.
   */
  public static final int AdStarProgressView_adStarProgressBackground = 0;
  
  public static final int AdStarProgressView_adStarProgressFront = 1;
  
  /**
   * ArcProgress_arc_progress is 4, so it selects the fifth of the seven IDs in ArcProgress. The
   * Themes array further down also lists a separate arcProgressStyle attribute, which is a
   * different array with its own index.
   */
  public static final int ArcProgress_arc_angle = 0;
  
  public static final int ArcProgress_arc_draw_padding = 1;
  
  public static final int ArcProgress_arc_finished_color = 2;
  
  public static final int ArcProgress_arc_max = 3;
  
  public static final int ArcProgress_arc_progress = 4;
  
  public static final int ArcProgress_arc_stroke_width = 5;
  
  public static final int ArcProgress_arc_unfinished_color = 6;
  
  /**
   * The last slot, AvatarView_isShowBorder at 7, takes the largest of the eight IDs, 2130969245.
   * This follows the rule that every array here lists its IDs in ascending numeric order. It is
   * also why positions do not always match the alphabetical order of the constants.
   */
  public static final int AvatarView_avatarBackground = 0;
  
  public static final int AvatarView_avatarBorder = 1;
  
  public static final int AvatarView_avatarBorderWidth = 2;
  
  public static final int AvatarView_avatarHeight = 3;
  
  public static final int AvatarView_avatarPadding = 4;
  
  public static final int AvatarView_avatarSrc = 5;
  
  public static final int AvatarView_avatarWidth = 6;
  
  public static final int AvatarView_isShowBorder = 7;
  
  /**
   * A single-attribute prefix still needs its own array and an index of 0. This is the pattern
   * repeated below for BorderTextView, CountDownLoadingView, FillBackgroundTextView,
   * HomeWorFontTextView, RecyclingGIFImageView, RecyclingImageView, RoundRelativeLayout, Themes,
   * ratingbar, starview and state_framelayout_view.
   */
  public static final int BoldTextView_atp_bold = 0;
  
  /**
   * The android_gravity entry takes slot 0 because its ID, 16842927, is the smallest in
   * BookWordFlowLayout. Once the IDs are in ascending order, the attribute with the android_ name
   * lands ahead of every bwfl one.
   */
  public static final int BookWordFlowLayout_android_gravity = 0;
  
  public static final int BookWordFlowLayout_bwflChildSpacing = 1;
  
  public static final int BookWordFlowLayout_bwflChildSpacingForLastRow = 2;
  
  public static final int BookWordFlowLayout_bwflFlow = 3;
  
  public static final int BookWordFlowLayout_bwflMaxRows = 4;
  
  public static final int BookWordFlowLayout_bwflMinChildSpacing = 5;
  
  public static final int BookWordFlowLayout_bwflRowSpacing = 6;
  
  public static final int BookWordFlowLayout_bwflRowVerticalGravity = 7;
  
  /**
   * BookWordFlowLayout_bwflRtl is 8, the last of the nine slots. A bwfl attribute added later
   * would shift positions wherever its ID sorts, not only at the end.
   */
  public static final int BookWordFlowLayout_bwflRtl = 8;
  
  public static final int BorderTextView_border_text_color = 0;
  
  /**
   * Elevation is declared first but holds index 1, and maxWidth below holds 0. The array lists
   * 16843039 before 16843840, so positions follow the ID order rather than the order of these
   * constants. Reading elevation with index 0 would return the maxWidth value.
   */
  public static final int BottomSheetBehavior_Layout_android_elevation = 1;
  
  public static final int BottomSheetBehavior_Layout_android_maxWidth = 0;
  
  public static final int BottomSheetBehavior_Layout_backgroundTint = 2;
  
  public static final int BottomSheetBehavior_Layout_behavior_draggable = 3;
  
  public static final int BottomSheetBehavior_Layout_behavior_expandedOffset = 4;
  
  public static final int BottomSheetBehavior_Layout_behavior_fitToContents = 5;
  
  public static final int BottomSheetBehavior_Layout_behavior_halfExpandedRatio = 6;
  
  public static final int BottomSheetBehavior_Layout_behavior_hideable = 7;
  
  /**
   * The behavior_ attributes take slots 3 through 10. A jump in the IDs, from 2130968727 to
   * 2130968729, sits between the behavior_hideable slot (7) and the behavior_peekHeight slot (8),
   * with no gap in the index.
   */
  public static final int BottomSheetBehavior_Layout_behavior_peekHeight = 8;
  
  public static final int BottomSheetBehavior_Layout_behavior_saveFlags = 9;
  
  public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 10;
  
  public static final int BottomSheetBehavior_Layout_gestureInsetBottomIgnored = 11;
  
  public static final int BottomSheetBehavior_Layout_paddingBottomSystemWindowInsets = 12;
  
  public static final int BottomSheetBehavior_Layout_paddingLeftSystemWindowInsets = 13;
  
  public static final int BottomSheetBehavior_Layout_paddingRightSystemWindowInsets = 14;
  
  public static final int BottomSheetBehavior_Layout_paddingTopSystemWindowInsets = 15;
  
  public static final int BottomSheetBehavior_Layout_shapeAppearance = 16;
  
  public static final int BottomSheetBehavior_Layout_shapeAppearanceOverlay = 17;
  
  /**
   * CenterSeekBar has 19 slots, from 0 to CenterSeekBar_width at 18. For example, a read at
   * CenterSeekBar_progress uses slot 7, which is the eighth ID, 2130969794.
   */
  public static final int CenterSeekBar_backColor = 0;
  
  public static final int CenterSeekBar_backFrameColor = 1;
  
  public static final int CenterSeekBar_backFrameSize = 2;
  
  public static final int CenterSeekBar_backHeight = 3;
  
  public static final int CenterSeekBar_centerState = 4;
  
  public static final int CenterSeekBar_maxProgress = 5;
  
  public static final int CenterSeekBar_minProgress = 6;
  
  public static final int CenterSeekBar_progress = 7;
  
  public static final int CenterSeekBar_progressColor = 8;
  
  public static final int CenterSeekBar_progressHeight = 9;
  
  public static final int CenterSeekBar_progressMinusColor = 10;
  
  public static final int CenterSeekBar_textBackColor = 11;
  
  public static final int CenterSeekBar_textBackRadius = 12;
  
  public static final int CenterSeekBar_textColorSeekBar = 13;
  
  public static final int CenterSeekBar_textSize = 14;
  
  public static final int CenterSeekBar_thumbColor = 15;
  
  public static final int CenterSeekBar_thumbNormalRadius = 16;
  
  public static final int CenterSeekBar_thumbPressRadius = 17;
  
  /**
   * Being last at 18, this constant marks the largest valid index for the CenterSeekBar
   * TypedArray. An array of 19 IDs has no slot 19.
   */
  public static final int CenterSeekBar_width = 18;
  
  /**
   * The two IDs in CircleImageView, 2130968748 and 2130968750, are not adjacent, yet border_color
   * and border_width still sit at 0 and 1. Positions count array entries, not the distance between
   * IDs.
   */
  public static final int CircleImageView_border_color = 0;
  
  public static final int CircleImageView_border_width = 1;
  
  public static final int CircleProgressView_progress_bg_color = 0;
  
  public static final int CircleProgressView_progress_color = 1;
  
  public static final int CircleProgressView_progress_text_color = 2;
  
  /**
   * CircleView uses the civ_ prefix for all five of its attributes, numbered 0 to 4 in the
   * ascending order of their IDs.
   */
  public static final int CircleView_civ_border_color = 0;
  
  public static final int CircleView_civ_border_overlay = 1;
  
  public static final int CircleView_civ_border_width = 2;
  
  public static final int CircleView_civ_circle_background_color = 3;
  
  public static final int CircleView_civ_fill_color = 4;
  
  public static final int CountDownLoadingView_loading_border_width = 0;
  
  /**
   * The glcv_ attributes take slots 0 to 2 of DatePickerView, whose three IDs are consecutive
   * numbers.
   */
  public static final int DatePickerView_glcv_GregorianThemeColor = 0;
  
  public static final int DatePickerView_glcv_NormalTextColor = 1;
  
  public static final int DatePickerView_glcv_ScrollAnimation = 2;
  
  /**
   * DotsIndicator has ten slots. colorAlphaSwitch takes 0 and selectedDotColor takes 9, following
   * the ascending ID order of the array.
   */
  public static final int DotsIndicator_colorAlphaSwitch = 0;
  
  public static final int DotsIndicator_dotsColor = 1;
  
  public static final int DotsIndicator_dotsCornerRadius = 2;
  
  public static final int DotsIndicator_dotsNormalDrawable = 3;
  
  public static final int DotsIndicator_dotsSelectDrawable = 4;
  
  public static final int DotsIndicator_dotsSize = 5;
  
  public static final int DotsIndicator_dotsSpacing = 6;
  
  public static final int DotsIndicator_dotsWidthFactor = 7;
  
  public static final int DotsIndicator_progressMode = 8;
  
  public static final int DotsIndicator_selectedDotColor = 9;
  
  /**
   * ExpandableTextView maps five attributes. maxCollapsedLines is 4, so it reads the last ID,
   * 2130969627.
   */
  public static final int ExpandableTextView_animAlphaStart = 0;
  
  public static final int ExpandableTextView_animDuration = 1;
  
  public static final int ExpandableTextView_collapseDrawable = 2;
  
  public static final int ExpandableTextView_expandDrawable = 3;
  
  public static final int ExpandableTextView_maxCollapsedLines = 4;
  
  public static final int FillBackgroundTextView_fill_background = 0;
  
  /**
   * This layout-params array starts with ID 16842931, and Translate_FlowLayout_LayoutParams below
   * starts with the same ID. One attribute can therefore appear in several arrays, and each array
   * needs its own index constant even when the number matches.
   */
  public static final int FlowLayout_LayoutParams_android_layout_gravity = 0;
  
  public static final int FlowLayout_LayoutParams_layout_newLine = 1;
  
  public static final int FlowLayout_LayoutParams_layout_weight = 2;
  
  /**
   * The FlowLayout array that these constants index is not given a value where it is declared. It
   * is filled in the static block at the end, and the constants stay valid for it once the class
   * has finished initializing.
   */
  public static final int FlowLayout_android_gravity = 0;
  
  public static final int FlowLayout_android_orientation = 1;
  
  public static final int FlowLayout_debugDraw = 2;
  
  public static final int FlowLayout_itemSpacing = 3;
  
  /**
   * FlowLayout_layoutDirection is 4 here, while the matching Translate_FlowLayout constant further
   * down is 3. The two arrays hold different attribute lists, so a constant from one cannot be
   * used with the other.
   */
  public static final int FlowLayout_layoutDirection = 4;
  
  public static final int FlowLayout_lineSpacing = 5;
  
  public static final int FlowLayout_weightDefault = 6;
  
  public static final int GameTitleTextView_textContent = 0;
  
  public static final int GameTitleTextView_textMode = 1;
  
  public static final int HomeWorFontTextView_fontPath = 0;
  
  /**
   * ImageIndicator maps three attributes to slots 0 through 2, in the ascending order of their
   * IDs.
   */
  public static final int ImageIndicator_indicatorPadding = 0;
  
  public static final int ImageIndicator_normalDrawable = 1;
  
  public static final int ImageIndicator_selectedDrawable = 2;
  
  /**
   * IndicatorView has seven slots, with back_color at 0 and type at 6. The gravity name here
   * belongs to this prefix only and is distinct from the android_gravity constants of the flow
   * layouts.
   */
  public static final int IndicatorView_back_color = 0;
  
  public static final int IndicatorView_count = 1;
  
  public static final int IndicatorView_front_color = 2;
  
  public static final int IndicatorView_gravity = 3;
  
  public static final int IndicatorView_scale = 4;
  
  public static final int IndicatorView_space = 5;
  
  public static final int IndicatorView_type = 6;
  
  /**
   * LoopView maps eight attributes. topBottomTextSize at 7 is its last valid index.
   */
  public static final int LoopView_canLoop = 0;
  
  public static final int LoopView_centerTextColor = 1;
  
  public static final int LoopView_drawItemCount = 2;
  
  public static final int LoopView_initPosition = 3;
  
  public static final int LoopView_lineDividerColor = 4;
  
  public static final int LoopView_textShowSize = 5;
  
  public static final int LoopView_topBottomTextColor = 6;
  
  public static final int LoopView_topBottomTextSize = 7;
  
  /**
   * MagicTextView has fourteen slots. Its inner and outer shadow groups take 1 to 4 and 5 to 8,
   * its stroke group takes 9 to 12, and typeface takes 13, the last.
   */
  public static final int MagicTextView_foreground = 0;
  
  public static final int MagicTextView_innerShadowColor = 1;
  
  public static final int MagicTextView_innerShadowDx = 2;
  
  public static final int MagicTextView_innerShadowDy = 3;
  
  public static final int MagicTextView_innerShadowRadius = 4;
  
  public static final int MagicTextView_outerShadowColor = 5;
  
  public static final int MagicTextView_outerShadowDx = 6;
  
  public static final int MagicTextView_outerShadowDy = 7;
  
  public static final int MagicTextView_outerShadowRadius = 8;
  
  public static final int MagicTextView_strokeColor = 9;
  
  public static final int MagicTextView_strokeJoinStyle = 10;
  
  public static final int MagicTextView_strokeMiter = 11;
  
  public static final int MagicTextView_strokeWidth = 12;
  
  public static final int MagicTextView_typeface = 13;
  
  /**
   * MaterialCalendarView maps twelve attributes. weekend and weekendColor at 10 and 11 read the
   * last two IDs, 2130970294 and 2130970295.
   */
  public static final int MaterialCalendarView_calendarBackgroundColor = 0;
  
  public static final int MaterialCalendarView_calendarTitleTextColor = 1;
  
  public static final int MaterialCalendarView_currentDayOfMonthColor = 2;
  
  public static final int MaterialCalendarView_dayOfWeekTextColor = 3;
  
  public static final int MaterialCalendarView_disabledDayBackgroundColor = 4;
  
  public static final int MaterialCalendarView_disabledDayTextColor = 5;
  
  public static final int MaterialCalendarView_selectedDayBackgroundColor = 6;
  
  public static final int MaterialCalendarView_selectedDayTextColor = 7;
  
  public static final int MaterialCalendarView_titleLayoutBackgroundColor = 8;
  
  public static final int MaterialCalendarView_weekLayoutBackgroundColor = 9;
  
  public static final int MaterialCalendarView_weekend = 10;
  
  public static final int MaterialCalendarView_weekendColor = 11;
  
  /**
   * PagerIndicatorView keeps the pi_ prefix on all seven attributes. Their IDs are consecutive, so
   * position n holds the n-th ID counting from 2130969769.
   */
  public static final int PagerIndicatorView_pi_back_color = 0;
  
  public static final int PagerIndicatorView_pi_front_color = 1;
  
  public static final int PagerIndicatorView_pi_front_color_end = 2;
  
  public static final int PagerIndicatorView_pi_front_color_gradient_style = 3;
  
  public static final int PagerIndicatorView_pi_front_color_start = 4;
  
  public static final int PagerIndicatorView_pi_front_width = 5;
  
  public static final int PagerIndicatorView_pi_offset = 6;
  
  /**
   * Several tab strips here each have their own array: this one, RecordErrorsPagerSlidingTabStrip,
   * ViewPagerSlidingTabStrip and WeTabLayout. Similar attribute names across them still need the
   * index of the matching prefix.
   */
  public static final int PagerSlidingTabStrip_pstsDividerColor = 0;
  
  public static final int PagerSlidingTabStrip_pstsDividerPadding = 1;
  
  public static final int PagerSlidingTabStrip_pstsIndicatorColor = 2;
  
  public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
  
  public static final int PagerSlidingTabStrip_pstsIndicatorTopPadding = 4;
  
  public static final int PagerSlidingTabStrip_pstsScrollOffset = 5;
  
  public static final int PagerSlidingTabStrip_pstsShouldExpand = 6;
  
  public static final int PagerSlidingTabStrip_pstsTabBackground = 7;
  
  public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 8;
  
  public static final int PagerSlidingTabStrip_pstsTextAllCaps = 9;
  
  public static final int PagerSlidingTabStrip_pstsUnderLineOffset = 10;
  
  public static final int PagerSlidingTabStrip_pstsUnderlineColor = 11;
  
  public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 12;
  
  /**
   * ProgressAnimatorView uses the pav prefix on all five attributes, numbered 0 to 4.
   */
  public static final int ProgressAnimatorView_pavArcRadius = 0;
  
  public static final int ProgressAnimatorView_pavProgressBgColor = 1;
  
  public static final int ProgressAnimatorView_pavProgressColor = 2;
  
  public static final int ProgressAnimatorView_pavProgressEndColor = 3;
  
  public static final int ProgressAnimatorView_pavProgressGradient = 4;
  
  /**
   * PronounceView and Translate_PronounceView hold different IDs, so the default and animation
   * drawables of each are read through their own arrays. Both use indexes 0 and 1.
   */
  public static final int PronounceView_default_drawable_src = 0;
  
  public static final int PronounceView_play_animation_drawable_src = 1;
  
  /**
   * The four rcv_ corner attributes take slots 0 to 3 of RadiusCardView. Their names are used as
   * they stand.
   */
  public static final int RadiusCardView_rcv_bottomLeftRadiu = 0;
  
  public static final int RadiusCardView_rcv_bottomRightRadiu = 1;
  
  public static final int RadiusCardView_rcv_topLeftRadiu = 2;
  
  public static final int RadiusCardView_rcv_topRightRadiu = 3;
  
  /**
   * RecordErrorsPagerSlidingTabStrip has fourteen consecutive IDs, and its wpsts attributes take
   * slots 0 to 13.
   */
  public static final int RecordErrorsPagerSlidingTabStrip_wpstsDividerColor = 0;
  
  public static final int RecordErrorsPagerSlidingTabStrip_wpstsDividerPaddingTopBottom = 1;
  
  public static final int RecordErrorsPagerSlidingTabStrip_wpstsIndicatorColor = 2;
  
  public static final int RecordErrorsPagerSlidingTabStrip_wpstsIndicatorHeight = 3;
  
  public static final int RecordErrorsPagerSlidingTabStrip_wpstsScaleZoomMax = 4;
  
  public static final int RecordErrorsPagerSlidingTabStrip_wpstsScrollOffset = 5;
  
  public static final int RecordErrorsPagerSlidingTabStrip_wpstsShouldExpand = 6;
  
  public static final int RecordErrorsPagerSlidingTabStrip_wpstsSmoothScrollWhenClickTab = 7;
  
  public static final int RecordErrorsPagerSlidingTabStrip_wpstsTabBackground = 8;
  
  public static final int RecordErrorsPagerSlidingTabStrip_wpstsTabPaddingLeftRight = 9;
  
  public static final int RecordErrorsPagerSlidingTabStrip_wpstsTextAllCaps = 10;
  
  public static final int RecordErrorsPagerSlidingTabStrip_wpstsTextSelectedColor = 11;
  
  public static final int RecordErrorsPagerSlidingTabStrip_wpstsUnderlineColor = 12;
  
  public static final int RecordErrorsPagerSlidingTabStrip_wpstsUnderlineHeight = 13;
  
  public static final int RecyclingGIFImageView_arcRadius = 0;
  
  public static final int RecyclingImageView_resize_bitmap = 0;
  
  /**
   * RoundRecyclingImageView has twelve slots. The five corner attributes take 0 to 4, and the
   * r_border pair takes the last two, 10 and 11.
   */
  public static final int RoundRecyclingImageView_corner_bottom_left_radius = 0;
  
  public static final int RoundRecyclingImageView_corner_bottom_right_radius = 1;
  
  public static final int RoundRecyclingImageView_corner_radius = 2;
  
  public static final int RoundRecyclingImageView_corner_top_left_radius = 3;
  
  public static final int RoundRecyclingImageView_corner_top_right_radius = 4;
  
  public static final int RoundRecyclingImageView_inner_border_color = 5;
  
  public static final int RoundRecyclingImageView_inner_border_width = 6;
  
  public static final int RoundRecyclingImageView_is_circle = 7;
  
  public static final int RoundRecyclingImageView_is_cover_src = 8;
  
  public static final int RoundRecyclingImageView_mask_color = 9;
  
  public static final int RoundRecyclingImageView_r_border_color = 10;
  
  public static final int RoundRecyclingImageView_r_border_width = 11;
  
  public static final int RoundRelativeLayout_layoutRadius = 0;
  
  public static final int RoundSwitchButton_textOff = 0;
  
  public static final int RoundSwitchButton_textOn = 1;
  
  public static final int SearchSugView_blue_key_word = 0;
  
  public static final int SearchSugView_default_layout = 1;
  
  /**
   * SegmentSeekBarView has nineteen slots, from ssb_gap_color at 0 to ssb_track_size at 18,
   * matching its nineteen consecutive IDs.
   */
  public static final int SegmentSeekBarView_ssb_gap_color = 0;
  
  public static final int SegmentSeekBarView_ssb_gap_width = 1;
  
  public static final int SegmentSeekBarView_ssb_max = 2;
  
  public static final int SegmentSeekBarView_ssb_min = 3;
  
  public static final int SegmentSeekBarView_ssb_progress = 4;
  
  public static final int SegmentSeekBarView_ssb_progress_side = 5;
  
  public static final int SegmentSeekBarView_ssb_second_track_color = 6;
  
  public static final int SegmentSeekBarView_ssb_second_track_size = 7;
  
  public static final int SegmentSeekBarView_ssb_segment_text_color = 8;
  
  public static final int SegmentSeekBarView_ssb_segment_text_size = 9;
  
  public static final int SegmentSeekBarView_ssb_thumb_color = 10;
  
  public static final int SegmentSeekBarView_ssb_thumb_height = 11;
  
  public static final int SegmentSeekBarView_ssb_thumb_radius = 12;
  
  public static final int SegmentSeekBarView_ssb_thumb_show = 13;
  
  public static final int SegmentSeekBarView_ssb_thumb_width = 14;
  
  public static final int SegmentSeekBarView_ssb_touch_to_seek = 15;
  
  public static final int SegmentSeekBarView_ssb_track_color = 16;
  
  public static final int SegmentSeekBarView_ssb_track_radius = 17;
  
  public static final int SegmentSeekBarView_ssb_track_size = 18;
  
  /**
   * ShadowLayout is the largest array, with 34 IDs, and its constants run from 0 to 33.
   * ShadowLayout_clickable takes 0 because its ID, 2130968872, is smallest. Every hl_ attribute
   * follows in ID order up to hl_text_true at 33.
   */
  public static final int ShadowLayout_clickable = 0;
  
  public static final int ShadowLayout_hl_angle = 1;
  
  public static final int ShadowLayout_hl_bindTextView = 2;
  
  public static final int ShadowLayout_hl_centerColor = 3;
  
  public static final int ShadowLayout_hl_cornerRadius = 4;
  
  public static final int ShadowLayout_hl_cornerRadius_leftBottom = 5;
  
  public static final int ShadowLayout_hl_cornerRadius_leftTop = 6;
  
  public static final int ShadowLayout_hl_cornerRadius_rightBottom = 7;
  
  public static final int ShadowLayout_hl_cornerRadius_rightTop = 8;
  
  public static final int ShadowLayout_hl_endColor = 9;
  
  public static final int ShadowLayout_hl_layoutBackground = 10;
  
  public static final int ShadowLayout_hl_layoutBackground_clickFalse = 11;
  
  public static final int ShadowLayout_hl_layoutBackground_true = 12;
  
  public static final int ShadowLayout_hl_shadowColor = 13;
  
  public static final int ShadowLayout_hl_shadowHidden = 14;
  
  public static final int ShadowLayout_hl_shadowHiddenBottom = 15;
  
  public static final int ShadowLayout_hl_shadowHiddenLeft = 16;
  
  public static final int ShadowLayout_hl_shadowHiddenRight = 17;
  
  public static final int ShadowLayout_hl_shadowHiddenTop = 18;
  
  public static final int ShadowLayout_hl_shadowLimit = 19;
  
  public static final int ShadowLayout_hl_shadowOffsetX = 20;
  
  public static final int ShadowLayout_hl_shadowOffsetY = 21;
  
  public static final int ShadowLayout_hl_shadowSymmetry = 22;
  
  public static final int ShadowLayout_hl_shapeMode = 23;
  
  public static final int ShadowLayout_hl_startColor = 24;
  
  public static final int ShadowLayout_hl_strokeColor = 25;
  
  public static final int ShadowLayout_hl_strokeColor_true = 26;
  
  public static final int ShadowLayout_hl_strokeWith = 27;
  
  public static final int ShadowLayout_hl_stroke_dashGap = 28;
  
  public static final int ShadowLayout_hl_stroke_dashWidth = 29;
  
  /**
   * In this run of four, hl_text, hl_textColor, hl_textColor_true and hl_text_true take 30 to 33.
   * hl_text_true is last even though its name is close to hl_text.
   */
  public static final int ShadowLayout_hl_text = 30;
  
  public static final int ShadowLayout_hl_textColor = 31;
  
  public static final int ShadowLayout_hl_textColor_true = 32;
  
  public static final int ShadowLayout_hl_text_true = 33;
  
  /**
   * SlideMenuLayout maps eight attributes. slideTime is 7, the last slot.
   */
  public static final int SlideMenuLayout_allowDragging = 0;
  
  public static final int SlideMenuLayout_contentAlpha = 1;
  
  public static final int SlideMenuLayout_contentShadowColor = 2;
  
  public static final int SlideMenuLayout_contentToggle = 3;
  
  public static final int SlideMenuLayout_parallax = 4;
  
  public static final int SlideMenuLayout_slideMode = 5;
  
  public static final int SlideMenuLayout_slidePadding = 6;
  
  public static final int SlideMenuLayout_slideTime = 7;
  
  /**
   * SupportButton has twelve slots, from cancellable at 0 to zeroText at 11.
   */
  public static final int SupportButton_cancellable = 0;
  
  public static final int SupportButton_normalIcon = 1;
  
  public static final int SupportButton_normalText = 2;
  
  public static final int SupportButton_normalTextColor = 3;
  
  public static final int SupportButton_normalTextSize = 4;
  
  public static final int SupportButton_sub_gravity = 5;
  
  public static final int SupportButton_supportText = 6;
  
  public static final int SupportButton_supportedIcon = 7;
  
  public static final int SupportButton_supportedTextColor = 8;
  
  public static final int SupportButton_supportedTextSize = 9;
  
  public static final int SupportButton_textPaddingLeft = 10;
  
  public static final int SupportButton_zeroText = 11;
  
  /**
   * TagFlowLayout maps three attributes to slots 0 to 2.
   */
  public static final int TagFlowLayout_auto_select_effect = 0;
  
  public static final int TagFlowLayout_max_select = 1;
  
  public static final int TagFlowLayout_tag_gravity = 2;
  
  public static final int Themes_arcProgressStyle = 0;
  
  /**
   * This array shares its first ID, 16842931, with FlowLayout_LayoutParams, and both put it at
   * index 0. Their other two slots use translate_ attributes with different IDs.
   */
  public static final int Translate_FlowLayout_LayoutParams_android_layout_gravity = 0;
  
  public static final int Translate_FlowLayout_LayoutParams_translate_layout_newLine = 1;
  
  public static final int Translate_FlowLayout_LayoutParams_translate_layout_weight = 2;
  
  /**
   * Translate_FlowLayout has five slots against seven in FlowLayout. The two arrays share only
   * their first two IDs, so the slot numbers agree only for android_gravity (0) and
   * android_orientation (1).
   */
  public static final int Translate_FlowLayout_android_gravity = 0;
  
  public static final int Translate_FlowLayout_android_orientation = 1;
  
  public static final int Translate_FlowLayout_translate_debugDraw = 2;
  
  public static final int Translate_FlowLayout_translate_layoutDirection = 3;
  
  public static final int Translate_FlowLayout_translate_weightDefault = 4;
  
  public static final int Translate_PronounceView_translate_default_drawable_src = 0;
  
  public static final int Translate_PronounceView_translate_play_animation_drawable_src = 1;
  
  /**
   * ViewPagerSlidingTabStrip maps twelve attributes. Its first constant uses the vpst prefix and
   * the rest use vpsts; all of them index this one array from 0 to 11.
   */
  public static final int ViewPagerSlidingTabStrip_vpstIndicatorLeftRightOffset = 0;
  
  public static final int ViewPagerSlidingTabStrip_vpstsIndicatorColor = 1;
  
  public static final int ViewPagerSlidingTabStrip_vpstsIndicatorEndColor = 2;
  
  public static final int ViewPagerSlidingTabStrip_vpstsIndicatorHeight = 3;
  
  public static final int ViewPagerSlidingTabStrip_vpstsIndicatorScroll = 4;
  
  public static final int ViewPagerSlidingTabStrip_vpstsIndicatorStartColor = 5;
  
  public static final int ViewPagerSlidingTabStrip_vpstsIndicatorTop = 6;
  
  public static final int ViewPagerSlidingTabStrip_vpstsIndicatorisgradient = 7;
  
  public static final int ViewPagerSlidingTabStrip_vpstsScaleSelectItem = 8;
  
  public static final int ViewPagerSlidingTabStrip_vpstsTabPaddingLeftRight = 9;
  
  public static final int ViewPagerSlidingTabStrip_vpstsTabPaddingRoundX = 10;
  
  public static final int ViewPagerSlidingTabStrip_vpstsTabPaddingRoundY = 11;
  
  /**
   * WeTabLayout maps fourteen wtl_ attributes to consecutive IDs, from default_text_color at 0 to
   * tab_padding_right at 13.
   */
  public static final int WeTabLayout_wtl_default_text_color = 0;
  
  public static final int WeTabLayout_wtl_default_text_size = 1;
  
  public static final int WeTabLayout_wtl_indicator_color = 2;
  
  public static final int WeTabLayout_wtl_indicator_corner_radius = 3;
  
  public static final int WeTabLayout_wtl_indicator_height = 4;
  
  public static final int WeTabLayout_wtl_indicator_margin_bottom = 5;
  
  public static final int WeTabLayout_wtl_indicator_width = 6;
  
  public static final int WeTabLayout_wtl_indicator_width_equal_title = 7;
  
  public static final int WeTabLayout_wtl_selected_text_bold = 8;
  
  public static final int WeTabLayout_wtl_selected_text_color = 9;
  
  public static final int WeTabLayout_wtl_selected_text_size = 10;
  
  public static final int WeTabLayout_wtl_tab_fill_container = 11;
  
  public static final int WeTabLayout_wtl_tab_padding_left = 12;
  
  public static final int WeTabLayout_wtl_tab_padding_right = 13;
  
  /**
   * XMarqueeView has eleven slots. The marquee_ attributes fill 6 to 10, and their IDs run from
   * 2130969589 to 2130969593.
   */
  public static final int XMarqueeView_animation_in = 0;
  
  public static final int XMarqueeView_animation_out = 1;
  
  public static final int XMarqueeView_autoFlipping = 2;
  
  public static final int XMarqueeView_isFlippingLessCount = 3;
  
  public static final int XMarqueeView_isSetAnimDuration = 4;
  
  public static final int XMarqueeView_isSingleLine = 5;
  
  public static final int XMarqueeView_marquee_animDuration = 6;
  
  public static final int XMarqueeView_marquee_count = 7;
  
  public static final int XMarqueeView_marquee_interval = 8;
  
  public static final int XMarqueeView_marquee_textColor = 9;
  
  public static final int XMarqueeView_marquee_textSize = 10;
  
  /**
   * ZybViewfinderView maps four vf_ attributes to slots 0 to 3. The prefix is used as it stands.
   */
  public static final int ZybViewfinderView_vf_point_color = 0;
  
  public static final int ZybViewfinderView_vf_text = 1;
  
  public static final int ZybViewfinderView_vf_text_color = 2;
  
  public static final int ZybViewfinderView_vf_text_size = 3;
  
  /**
   * Prefixes that begin in lower case, such as colorSelect, dashedline, pickerview and ratingbar,
   * still follow the same rule: the array of that name plus a zero-based index per attribute.
   */
  public static final int colorSelect_isSelect = 0;
  
  public static final int colorSelect_lineDashColor = 1;
  
  public static final int colorSelect_lineDashGap = 2;
  
  public static final int colorSelect_lineDashWidth = 3;
  
  public static final int colorSelect_lineStrokeWidth = 4;
  
  public static final int colorSelect_solidColor = 5;
  
  public static final int colorSelect_solidLineColor = 6;
  
  public static final int colorSelect_solidMargin = 7;
  
  public static final int dashedline_dashGap = 0;
  
  public static final int dashedline_dashWidth = 1;
  
  public static final int dashedline_isVertical = 2;
  
  public static final int dashedline_lineColor = 3;
  
  /**
   * The lib_refresh_RefreshLayout array has two IDs. Each constant repeats the prefix in its
   * attribute name, as in lib_refresh_refreshlayout_enable at 0.
   */
  public static final int lib_refresh_RefreshLayout_lib_refresh_refreshlayout_enable = 0;
  
  public static final int lib_refresh_RefreshLayout_lib_refresh_refreshlayout_gravity = 1;
  
  /**
   * Only the pickerview array exists; wheelview_ belongs to each attribute name. textSize at 5 is
   * the last of its six slots.
   */
  public static final int pickerview_wheelview_dividerColor = 0;
  
  public static final int pickerview_wheelview_gravity = 1;
  
  public static final int pickerview_wheelview_lineSpacingMultiplier = 2;
  
  public static final int pickerview_wheelview_textColorCenter = 3;
  
  public static final int pickerview_wheelview_textColorOut = 4;
  
  public static final int pickerview_wheelview_textSize = 5;
  
  public static final int ratingbar_isMini = 0;
  
  public static final int starview_showLightPoints = 0;
  
  /**
   * The array is state_framelayout_view, and selector_alpha is its only attribute, at slot 0.
   */
  public static final int state_framelayout_view_selector_alpha = 0;
  
  /**
   * The IDs are stored in ascending numeric order, here from 2130968619 to 2130968628. Each
   * position matches the AdProgressIconView_ constant with the same number, such as
   * adProgressIconBgColor at 3 for 2130968625.
   */
  public static final int[] AdProgressIconView = new int[] { 2130968619, 2130968620, 2130968621, 2130968625, 2130968626, 2130968627, 2130968628 };
  
  public static final int[] AdProgressView = new int[] { 2130968618, 2130968622, 2130968623, 2130968624, 2130968629 };
  
  public static final int[] AdStarProgressView = new int[] { 2130968630, 2130968631 };
  
  public static final int[] ArcProgress = new int[] { 2130968661, 2130968662, 2130968663, 2130968664, 2130968665, 2130968666, 2130968667 };
  
  public static final int[] AvatarView = new int[] { 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130969245 };
  
  public static final int[] BoldTextView = new int[] { 2130968671 };
  
  /**
   * The first ID, 16842927, is far below the rest and so comes first. It pairs with
   * BookWordFlowLayout_android_gravity at 0 and also heads the FlowLayout and Translate_FlowLayout
   * arrays.
   */
  public static final int[] BookWordFlowLayout = new int[] { 
      16842927, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968794 };
  
  public static final int[] BorderTextView = new int[] { 2130968749 };
  
  /**
   * Both IDs below the 2130968709 range come first in their own ascending order. This is what
   * makes maxWidth index 0 and elevation index 1 in the constants above.
   */
  public static final int[] BottomSheetBehavior_Layout = new int[] { 
      16843039, 16843840, 2130968709, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968729, 2130968730, 
      2130968731, 2130969143, 2130969740, 2130969742, 2130969743, 2130969746, 2130969916, 2130969919 };
  
  public static final int[] CenterSeekBar = new int[] { 
      2130968692, 2130968693, 2130968694, 2130968695, 2130968821, 2130969631, 2130969662, 2130969794, 2130969797, 2130969799, 
      2130969800, 2130970089, 2130970090, 2130970103, 2130970119, 2130970130, 2130970132, 2130970133, 2130970303 };
  
  public static final int[] CircleImageView = new int[] { 2130968748, 2130968750 };
  
  public static final int[] CircleProgressView = new int[] { 2130969802, 2130969803, 2130969804 };
  
  public static final int[] CircleView = new int[] { 2130968865, 2130968866, 2130968867, 2130968868, 2130968869 };
  
  public static final int[] CountDownLoadingView = new int[] { 2130969564 };
  
  public static final int[] DatePickerView = new int[] { 2130969144, 2130969145, 2130969146 };
  
  public static final int[] DotsIndicator = new int[] { 
      2130968894, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969801, 2130969910 };
  
  public static final int[] ExpandableTextView = new int[] { 2130968648, 2130968649, 2130968886, 2130969074, 2130969627 };
  
  public static final int[] FillBackgroundTextView = new int[] { 2130969100 };
  
  /**
   * This is a blank final, so Java requires it to be assigned exactly once during class
   * initialization. The static block at the end does that, and the file would not compile without
   * that assignment.
   */
  public static final int[] FlowLayout;
  
  /**
   * Its three IDs line up with FlowLayout_LayoutParams_android_layout_gravity, layout_newLine and
   * layout_weight, at 0, 1 and 2.
   */
  public static final int[] FlowLayout_LayoutParams = new int[] { 16842931, 2130969516, 2130969520 };
  
  public static final int[] GameTitleTextView = new int[] { 2130970104, 2130970110 };
  
  public static final int[] HomeWorFontTextView = new int[] { 2130969125 };
  
  public static final int[] ImageIndicator = new int[] { 2130969228, 2130969718, 2130969911 };
  
  public static final int[] IndicatorView = new int[] { 2130968696, 2130968961, 2130969141, 2130969148, 2130969895, 2130969948, 2130970246 };
  
  public static final int[] LoopView = new int[] { 2130968797, 2130968823, 2130969019, 2130969230, 2130969543, 2130970118, 2130970213, 2130970214 };
  
  public static final int[] MagicTextView = new int[] { 
      2130969138, 2130969232, 2130969233, 2130969234, 2130969235, 2130969733, 2130969734, 2130969735, 2130969736, 2130970000, 
      2130970001, 2130970002, 2130970003, 2130970247 };
  
  public static final int[] MaterialCalendarView = new int[] { 
      2130968795, 2130968796, 2130968969, 2130968985, 2130969002, 2130969003, 2130969908, 2130969909, 2130970156, 2130970293, 
      2130970294, 2130970295 };
  
  public static final int[] PagerIndicatorView = new int[] { 2130969769, 2130969770, 2130969771, 2130969772, 2130969773, 2130969774, 2130969775 };
  
  public static final int[] PagerSlidingTabStrip = new int[] { 
      2130969805, 2130969806, 2130969807, 2130969808, 2130969809, 2130969810, 2130969811, 2130969812, 2130969813, 2130969814, 
      2130969815, 2130969816, 2130969817 };
  
  public static final int[] ProgressAnimatorView = new int[] { 2130969759, 2130969760, 2130969761, 2130969762, 2130969763 };
  
  public static final int[] PronounceView = new int[] { 2130968993, 2130969781 };
  
  public static final int[] RadiusCardView = new int[] { 2130969850, 2130969851, 2130969852, 2130969853 };
  
  public static final int[] RecordErrorsPagerSlidingTabStrip = new int[] { 
      2130970314, 2130970315, 2130970316, 2130970317, 2130970318, 2130970319, 2130970320, 2130970321, 2130970322, 2130970323, 
      2130970324, 2130970325, 2130970326, 2130970327 };
  
  public static final int[] RecyclingGIFImageView = new int[] { 2130968660 };
  
  public static final int[] RecyclingImageView = new int[] { 2130969864 };
  
  public static final int[] RoundRecyclingImageView = new int[] { 
      2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130969236, 2130969237, 2130969249, 2130969250, 2130969594, 
      2130969842, 2130969843 };
  
  public static final int[] RoundRelativeLayout = new int[] { 2130969451 };
  
  public static final int[] RoundSwitchButton = new int[] { 2130970111, 2130970112 };
  
  public static final int[] SearchSugView = new int[] { 2130968733, 2130968994 };
  
  public static final int[] SegmentSeekBarView = new int[] { 
      2130969964, 2130969965, 2130969966, 2130969967, 2130969968, 2130969969, 2130969970, 2130969971, 2130969972, 2130969973, 
      2130969974, 2130969975, 2130969976, 2130969977, 2130969978, 2130969979, 2130969980, 2130969981, 2130969982 };
  
  /**
   * The 34 IDs here line up with ShadowLayout_clickable through ShadowLayout_hl_text_true.
   * Removing an ID from the middle would shift every later attribute, so the constants would then
   * read the wrong values.
   */
  public static final int[] ShadowLayout = new int[] { 
      2130968872, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 
      2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 
      2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 
      2130969197, 2130969198, 2130969199, 2130969200 };
  
  public static final int[] SlideMenuLayout = new int[] { 2130968643, 2130968923, 2130968939, 2130968940, 2130969751, 2130969938, 2130969939, 2130969940 };
  
  public static final int[] SupportButton = new int[] { 
      2130968800, 2130969719, 2130969720, 2130969721, 2130969722, 2130970005, 2130970016, 2130970017, 2130970018, 2130970019, 
      2130970115, 2130970345 };
  
  public static final int[] TagFlowLayout = new int[] { 2130968684, 2130969634, 2130970058 };
  
  public static final int[] Themes = new int[] { 2130968659 };
  
  /**
   * Like FlowLayout, this blank final receives its only value in the static block.
   */
  public static final int[] Translate_FlowLayout;
  
  public static final int[] Translate_FlowLayout_LayoutParams = new int[] { 16842931, 2130970236, 2130970237 };
  
  public static final int[] Translate_PronounceView = new int[] { 2130970234, 2130970238 };
  
  public static final int[] ViewPagerSlidingTabStrip = new int[] { 
      2130970265, 2130970266, 2130970267, 2130970268, 2130970269, 2130970270, 2130970271, 2130970272, 2130970273, 2130970274, 
      2130970275, 2130970276 };
  
  public static final int[] WeTabLayout = new int[] { 
      2130970328, 2130970329, 2130970330, 2130970331, 2130970332, 2130970333, 2130970334, 2130970335, 2130970336, 2130970337, 
      2130970338, 2130970339, 2130970340, 2130970341 };
  
  /**
   * The eleven IDs line up with XMarqueeView_animation_in at 0 through
   * XMarqueeView_marquee_textSize at 10.
   */
  public static final int[] XMarqueeView = new int[] { 2130968654, 2130968655, 2130968675, 2130969239, 2130969244, 2130969246, 2130969589, 2130969590, 2130969591, 2130969592, 2130969593 };
  
  public static final int[] ZybViewfinderView = new int[] { 2130970254, 2130970255, 2130970256, 2130970257 };
  
  public static final int[] colorSelect = new int[] { 2130969243, 2130969540, 2130969541, 2130969542, 2130969546, 2130969945, 2130969946, 2130969947 };
  
  public static final int[] dashedline = new int[] { 2130968982, 2130968983, 2130969247, 2130969539 };
  
  public static final int[] lib_refresh_RefreshLayout = new int[] { 2130969534, 2130969535 };
  
  public static final int[] pickerview = new int[] { 2130970297, 2130970298, 2130970299, 2130970300, 2130970301, 2130970302 };
  
  public static final int[] ratingbar = new int[] { 2130969242 };
  
  public static final int[] starview = new int[] { 2130969928 };
  
  /**
   * This is the last array declared. Only the static block below runs after it during class
   * initialization.
   */
  public static final int[] state_framelayout_view = new int[] { 2130969914 };
  
  static {
    // Static field initializers and static blocks run in textual order, so these two arrays are
    // assigned after every other field. Any read that happens once class initialization has
    // finished sees them filled. The first two IDs match FlowLayout_android_gravity at 0 and
    // FlowLayout_android_orientation at 1.
    FlowLayout = new int[] { 16842927, 16842948, 2130968989, 2130969269, 2130969448, 2130969545, 2130970296 };
    // The first two IDs are the same as in FlowLayout above. The three that follow match
    // translate_debugDraw, translate_layoutDirection and translate_weightDefault at 2 to 4.
    Translate_FlowLayout = new int[] { 16842927, 16842948, 2130970233, 2130970235, 2130970239 };
  }
}
