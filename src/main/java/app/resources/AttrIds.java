/*
 * Holds named integer ID constants with no methods or logic, so callers simply read the fields.
 * The fields declared first, without a value, are blank finals. The static initializer gives each
 * of them a value once, when the class is initialized, so they are not compile-time constants. The
 * fields with an inline value are compile-time constants that javac copies into any class that
 * reads them. Both groups share one numeric range and their values interleave. Checked across both
 * groups, no two fields share a value.
 */
package app.resources;

/**
 * Final, so it cannot be subclassed. With no explicit constructor the compiler supplies a public
 * no-argument one, but an instance would hold no state because every field is static.
 */
public final class AttrIds {
   /**
    * A blank final gets no value here and exactly one in the static block below. The compiler
    * rejects the class if any of these fields is left unassigned or is assigned twice. Because it
    * is not a constant expression, other code reads it at run time, which first initializes
    * AttrIds. For the same reason it cannot serve as a switch case label or an annotation
    * argument.
    */
   public static final int actionBarPopupTheme;
   /**
    * Assigned 2130968581 below, one above actionBarPopupTheme's 2130968580, so fields in this
    * group can hold consecutive values.
    */
   public static final int actionBarSize;
   /**
    * Gets 2130968583. The 2130968582 between it and actionBarSize belongs to actionBarSplitStyle
    * in the initialized group, which shows how the two groups interleave.
    */
   public static final int actionBarStyle;
   public static final int actionBarTabBarStyle;
   public static final int actionBarTabStyle;
   public static final int actionBarTabTextStyle;
   public static final int actionBarTheme;
   public static final int actionBarWidgetTheme;
   /**
    * Gets 2130968590, which sits between actionButtonStyle's 2130968589 and actionLayout's
    * 2130968591 in the initialized group.
    */
   public static final int actionDropDownStyle;
   public static final int actionModePopupWindowStyle;
   public static final int actionModeStyle;
   public static final int actionOverflowButtonStyle;
   public static final int actionOverflowMenuStyle;
   /**
    * These three take the consecutive values 2130968618 to 2130968620. They are bracketed by
    * alertDialogButtonGroupStyle at 2130968617 and allowStacking at 2130968621, both with inline
    * values.
    */
   public static final int alertDialogCenterButtons;
   public static final int alertDialogStyle;
   public static final int alertDialogTheme;
   public static final int autoCompleteTextViewStyle;
   /**
    * buttonStyle is 2130968727, while buttonStyleSmall, declared further down with an inline
    * value, is 2130968728. Which group a field sits in does not follow from its name.
    */
   public static final int buttonStyle;
   public static final int checkboxStyle;
   public static final int checkedTextViewStyle;
   public static final int colorAccent;
   public static final int colorButtonNormal;
   /**
    * colorControlActivated through colorControlNormal take 2130968825 to 2130968827. That run ends
    * just below colorError's 2130968828 in the initialized group.
    */
   public static final int colorControlActivated;
   public static final int colorControlHighlight;
   public static final int colorControlNormal;
   public static final int colorPrimary;
   public static final int colorSwitchThumbNormal;
   public static final int dialogTheme;
   public static final int drawerArrowStyle;
   public static final int dropDownListViewStyle;
   public static final int editTextStyle;
   /**
    * Gets 2130969158, between iconifiedByDefault at 2130969153 and indeterminateProgressStyle at
    * 2130969164.
    */
   public static final int imageButtonStyle;
   /**
    * With listPopupWindowStyle, takes 2130969303 and 2130969304, directly between listLayout's
    * 2130969302 and listPreferredItemHeight's 2130969305.
    */
   public static final int listMenuViewStyle;
   public static final int listPopupWindowStyle;
   /**
    * Gets 2130969492, filling the slot between panelBackground at 2130969491 and
    * panelMenuListWidth at 2130969493.
    */
   public static final int panelMenuListTheme;
   public static final int radioButtonStyle;
   public static final int ratingBarStyle;
   public static final int searchViewStyle;
   public static final int seekBarStyle;
   public static final int spinnerStyle;
   public static final int switchStyle;
   public static final int textColorSearchUrl;
   /**
    * The last two fields of this group, 2130969796 and 2130969797, fall between titleTextStyle at
    * 2130969793 and tooltipForegroundColor at 2130969799.
    */
   public static final int toolbarNavigationButtonStyle;
   public static final int toolbarStyle;
   /**
    * An inline initializer makes each of these fields a constant expression. javac substitutes the
    * number into every class that uses the name, so a changed value reaches those classes only
    * when they are recompiled. Reading one of these fields does not trigger initialization of
    * AttrIds, and the fields are usable as switch case labels.
    */
   public static final int actionBarDivider = 2130968578;
   /**
    * Values in this group rise strictly from each line to the next, for example 2130968578, then
    * 2130968579, then 2130968582. The skipped 2130968580 and 2130968581 belong to
    * actionBarPopupTheme and actionBarSize above.
    */
   public static final int actionBarItemBackground = 2130968579;
   public static final int actionBarSplitStyle = 2130968582;
   public static final int actionButtonStyle = 2130968589;
   public static final int actionLayout = 2130968591;
   public static final int actionMenuTextAppearance = 2130968592;
   public static final int actionMenuTextColor = 2130968593;
   public static final int actionModeBackground = 2130968594;
   public static final int actionModeCloseButtonStyle = 2130968595;
   public static final int actionModeCloseContentDescription = 2130968596;
   public static final int actionModeCloseDrawable = 2130968597;
   public static final int actionModeCopyDrawable = 2130968598;
   public static final int actionModeCutDrawable = 2130968599;
   public static final int actionModeFindDrawable = 2130968600;
   public static final int actionModePasteDrawable = 2130968601;
   /**
    * Gets 2130968603 rather than 2130968602, because 2130968602 is actionModePopupWindowStyle in
    * the static block.
    */
   public static final int actionModeSelectAllDrawable = 2130968603;
   public static final int actionModeShareDrawable = 2130968604;
   public static final int actionModeSplitBackground = 2130968605;
   public static final int actionModeTheme = 2130968607;
   public static final int actionModeWebSearchDrawable = 2130968608;
   public static final int actionProviderClass = 2130968611;
   public static final int actionViewClass = 2130968613;
   public static final int activityChooserViewStyle = 2130968615;
   public static final int alertDialogButtonGroupStyle = 2130968617;
   public static final int allowStacking = 2130968621;
   public static final int alphabeticModifiers = 2130968623;
   public static final int arrowHeadLength = 2130968633;
   public static final int arrowShaftLength = 2130968634;
   public static final int autoSizeMaxTextSize = 2130968640;
   public static final int autoSizeMinTextSize = 2130968641;
   public static final int autoSizePresetSizes = 2130968642;
   public static final int autoSizeStepGranularity = 2130968643;
   public static final int autoSizeTextType = 2130968644;
   public static final int background = 2130968647;
   public static final int backgroundSplit = 2130968654;
   public static final int backgroundStacked = 2130968655;
   public static final int backgroundTint = 2130968656;
   public static final int backgroundTintMode = 2130968657;
   public static final int barLength = 2130968675;
   public static final int borderlessButtonStyle = 2130968695;
   public static final int buttonBarButtonStyle = 2130968714;
   public static final int buttonBarNegativeButtonStyle = 2130968715;
   public static final int buttonBarNeutralButtonStyle = 2130968716;
   public static final int buttonBarPositiveButtonStyle = 2130968717;
   public static final int buttonBarStyle = 2130968718;
   public static final int buttonCompat = 2130968719;
   public static final int buttonGravity = 2130968720;
   public static final int buttonIconDimen = 2130968722;
   public static final int buttonPanelSideLayout = 2130968725;
   public static final int buttonStyleSmall = 2130968728;
   public static final int buttonTint = 2130968729;
   public static final int buttonTintMode = 2130968730;
   public static final int checkMarkCompat = 2130968752;
   public static final int checkMarkTint = 2130968753;
   public static final int checkMarkTintMode = 2130968754;
   public static final int closeIcon = 2130968801;
   public static final int closeItemLayout = 2130968808;
   public static final int collapseContentDescription = 2130968809;
   public static final int collapseIcon = 2130968810;
   /**
    * color is 2130968820 and colorBackgroundFloating is 2130968822. The 2130968821 between them is
    * colorAccent, assigned in the static block.
    */
   public static final int color = 2130968820;
   public static final int colorBackgroundFloating = 2130968822;
   public static final int colorError = 2130968828;
   public static final int colorPrimaryDark = 2130968855;
   public static final int commitIcon = 2130968882;
   public static final int contentDescription = 2130968892;
   public static final int contentInsetEnd = 2130968893;
   public static final int contentInsetEndWithActions = 2130968894;
   public static final int contentInsetLeft = 2130968895;
   public static final int contentInsetRight = 2130968896;
   public static final int contentInsetStart = 2130968897;
   public static final int contentInsetStartWithNavigation = 2130968898;
   public static final int controlBackground = 2130968908;
   public static final int customNavigationLayout = 2130968939;
   public static final int defaultQueryHint = 2130968949;
   public static final int dialogCornerRadius = 2130968955;
   public static final int dialogPreferredPadding = 2130968956;
   public static final int displayOptions = 2130968958;
   public static final int divider = 2130968959;
   public static final int dividerHorizontal = 2130968961;
   public static final int dividerPadding = 2130968964;
   public static final int dividerVertical = 2130968966;
   public static final int drawableBottomCompat = 2130968971;
   public static final int drawableEndCompat = 2130968972;
   public static final int drawableLeftCompat = 2130968973;
   public static final int drawableRightCompat = 2130968974;
   public static final int drawableSize = 2130968975;
   public static final int drawableStartCompat = 2130968976;
   public static final int drawableTint = 2130968977;
   public static final int drawableTintMode = 2130968978;
   public static final int drawableTopCompat = 2130968979;
   public static final int dropdownListPreferredItemHeight = 2130968985;
   public static final int editTextBackground = 2130968988;
   public static final int editTextColor = 2130968989;
   public static final int elevation = 2130968994;
   public static final int emojiCompatEnabled = 2130968998;
   public static final int expandActivityOverflowButtonDrawable = 2130969021;
   public static final int firstBaselineToTopHeight = 2130969054;
   public static final int fontFamily = 2130969090;
   public static final int fontVariationSettings = 2130969100;
   public static final int gapBetweenBars = 2130969107;
   public static final int goIcon = 2130969110;
   public static final int height = 2130969126;
   public static final int hideOnContentScroll = 2130969134;
   public static final int homeAsUpIndicator = 2130969140;
   public static final int homeLayout = 2130969141;
   public static final int icon = 2130969145;
   public static final int iconTint = 2130969151;
   public static final int iconTintMode = 2130969152;
   public static final int iconifiedByDefault = 2130969153;
   public static final int indeterminateProgressStyle = 2130969164;
   public static final int initialActivityCount = 2130969170;
   public static final int isLightTheme = 2130969172;
   public static final int itemPadding = 2130969187;
   public static final int lastBaselineToBottomHeight = 2130969215;
   public static final int layout = 2130969217;
   public static final int lineHeight = 2130969294;
   public static final int listChoiceBackgroundIndicator = 2130969297;
   public static final int listChoiceIndicatorMultipleAnimated = 2130969298;
   public static final int listChoiceIndicatorSingleAnimated = 2130969299;
   public static final int listDividerAlertDialog = 2130969300;
   public static final int listItemLayout = 2130969301;
   public static final int listLayout = 2130969302;
   public static final int listPreferredItemHeight = 2130969305;
   public static final int listPreferredItemHeightLarge = 2130969306;
   public static final int listPreferredItemHeightSmall = 2130969307;
   public static final int listPreferredItemPaddingEnd = 2130969308;
   public static final int listPreferredItemPaddingLeft = 2130969309;
   public static final int listPreferredItemPaddingRight = 2130969310;
   public static final int listPreferredItemPaddingStart = 2130969311;
   public static final int logo = 2130969312;
   public static final int logoDescription = 2130969314;
   public static final int maxButtonHeight = 2130969390;
   public static final int measureWithLargestChild = 2130969398;
   public static final int menu = 2130969399;
   public static final int multiChoiceItemLayout = 2130969460;
   public static final int navigationContentDescription = 2130969461;
   public static final int navigationIcon = 2130969462;
   public static final int navigationMode = 2130969464;
   public static final int numericModifiers = 2130969471;
   public static final int overlapAnchor = 2130969480;
   public static final int paddingBottomNoButtons = 2130969482;
   public static final int paddingEnd = 2130969484;
   public static final int paddingStart = 2130969487;
   public static final int paddingTopNoTitle = 2130969489;
   public static final int panelBackground = 2130969491;
   public static final int panelMenuListWidth = 2130969493;
   public static final int popupMenuStyle = 2130969513;
   public static final int popupTheme = 2130969514;
   public static final int popupWindowStyle = 2130969515;
   public static final int preserveIconSpacing = 2130969519;
   public static final int progressBarPadding = 2130969521;
   public static final int progressBarStyle = 2130969522;
   public static final int queryBackground = 2130969526;
   public static final int queryHint = 2130969527;
   public static final int ratingBarStyleIndicator = 2130969532;
   public static final int ratingBarStyleSmall = 2130969533;
   public static final int searchHintIcon = 2130969555;
   public static final int searchIcon = 2130969556;
   public static final int selectableItemBackground = 2130969560;
   public static final int selectableItemBackgroundBorderless = 2130969561;
   public static final int showAsAction = 2130969579;
   public static final int showDividers = 2130969581;
   public static final int showText = 2130969584;
   public static final int showTitle = 2130969585;
   public static final int singleChoiceItemLayout = 2130969593;
   public static final int spinBars = 2130969602;
   /**
    * Gets 2130969603, and splitTrack gets 2130969605. The 2130969604 between them is spinnerStyle
    * from the static block.
    */
   public static final int spinnerDropDownItemStyle = 2130969603;
   public static final int splitTrack = 2130969605;
   public static final int srcCompat = 2130969611;
   public static final int state_above_anchor = 2130969622;
   public static final int subMenuArrow = 2130969636;
   public static final int submitBackground = 2130969641;
   public static final int subtitle = 2130969642;
   public static final int subtitleTextAppearance = 2130969644;
   public static final int subtitleTextColor = 2130969645;
   public static final int subtitleTextStyle = 2130969646;
   public static final int suggestionRowLayout = 2130969650;
   public static final int switchMinWidth = 2130969651;
   public static final int switchPadding = 2130969652;
   public static final int switchTextAppearance = 2130969654;
   public static final int textAllCaps = 2130969688;
   public static final int textAppearanceLargePopupMenu = 2130969711;
   public static final int textAppearanceListItem = 2130969713;
   public static final int textAppearanceListItemSecondary = 2130969714;
   public static final int textAppearanceListItemSmall = 2130969715;
   public static final int textAppearancePopupMenuHeader = 2130969717;
   public static final int textAppearanceSearchResultSubtitle = 2130969718;
   public static final int textAppearanceSearchResultTitle = 2130969719;
   public static final int textAppearanceSmallPopupMenu = 2130969720;
   public static final int textColorAlertDialogListItem = 2130969731;
   public static final int textLocale = 2130969743;
   public static final int theme = 2130969753;
   public static final int thickness = 2130969754;
   public static final int thumbTextPadding = 2130969764;
   public static final int thumbTint = 2130969765;
   public static final int thumbTintMode = 2130969766;
   public static final int tickMark = 2130969770;
   public static final int tickMarkTint = 2130969771;
   public static final int tickMarkTintMode = 2130969772;
   public static final int tint = 2130969776;
   public static final int tintMode = 2130969777;
   public static final int title = 2130969779;
   public static final int titleMargin = 2130969783;
   public static final int titleMarginBottom = 2130969784;
   public static final int titleMarginEnd = 2130969785;
   public static final int titleMarginStart = 2130969786;
   public static final int titleMarginTop = 2130969787;
   public static final int titleMargins = 2130969788;
   public static final int titleTextAppearance = 2130969790;
   public static final int titleTextColor = 2130969791;
   public static final int titleTextStyle = 2130969793;
   public static final int tooltipForegroundColor = 2130969799;
   public static final int tooltipFrameBackground = 2130969800;
   public static final int tooltipText = 2130969802;
   public static final int track = 2130969807;
   public static final int trackTint = 2130969817;
   public static final int trackTintMode = 2130969818;
   public static final int viewInflaterClass = 2130969836;
   public static final int voiceIcon = 2130969842;
   public static final int windowActionBar = 2130969850;
   public static final int windowActionBarOverlay = 2130969851;
   public static final int windowActionModeOverlay = 2130969852;
   public static final int windowFixedHeightMajor = 2130969853;
   public static final int windowFixedHeightMinor = 2130969854;
   public static final int windowFixedWidthMajor = 2130969855;
   public static final int windowFixedWidthMinor = 2130969856;
   public static final int windowMinWidthMajor = 2130969857;
   public static final int windowMinWidthMinor = 2130969858;
   /**
    * This is the highest value in the class, 2130969859. The largest static-block value is
    * toolbarStyle's 2130969797.
    */
   public static final int windowNoTitle = 2130969859;

   static {
     // Runs once, when the JVM initializes AttrIds on its first active use, such as a read of one
     // of the blank finals. The order of these assignments carries no meaning because none of them
     // reads another field. Each assignment must match exactly one blank-final declaration.
     actionBarPopupTheme = 2130968580;
     actionBarSize = 2130968581;
     actionBarStyle = 2130968583;
     actionBarTabBarStyle = 2130968584;
     actionBarTabStyle = 2130968585;
     actionBarTabTextStyle = 2130968586;
     actionBarTheme = 2130968587;
     actionBarWidgetTheme = 2130968588;
     actionDropDownStyle = 2130968590;
     actionModePopupWindowStyle = 2130968602;
     actionModeStyle = 2130968606;
     actionOverflowButtonStyle = 2130968609;
     actionOverflowMenuStyle = 2130968610;
     alertDialogCenterButtons = 2130968618;
     alertDialogStyle = 2130968619;
     alertDialogTheme = 2130968620;
     autoCompleteTextViewStyle = 2130968638;
     buttonStyle = 2130968727;
     checkboxStyle = 2130968755;
     checkedTextViewStyle = 2130968766;
     colorAccent = 2130968821;
     colorButtonNormal = 2130968823;
     colorControlActivated = 2130968825;
     colorControlHighlight = 2130968826;
     colorControlNormal = 2130968827;
     colorPrimary = 2130968853;
     colorSwitchThumbNormal = 2130968877;
     dialogTheme = 2130968957;
     drawerArrowStyle = 2130968980;
     dropDownListViewStyle = 2130968984;
     editTextStyle = 2130968990;
     imageButtonStyle = 2130969158;
     listMenuViewStyle = 2130969303;
     listPopupWindowStyle = 2130969304;
     panelMenuListTheme = 2130969492;
     radioButtonStyle = 2130969529;
     ratingBarStyle = 2130969531;
     searchViewStyle = 2130969558;
     seekBarStyle = 2130969559;
     spinnerStyle = 2130969604;
     switchStyle = 2130969653;
     textColorSearchUrl = 2130969732;
     toolbarNavigationButtonStyle = 2130969796;
     toolbarStyle = 2130969797;
   }
}
