package app.torsatra;

import com.evsanor.stlouis.android.hc.R;

/**
 * Styled attribute sets of the custom views, each in the order of the TypedArray indices its view
 * reads (ascending ids, as obtainStyledAttributes needs; res/values/shared-ui.xml declares them in
 * this order).
 */
public final class ThemeAttrIds {
    public static final int[] roundedCornerAttrs = {
            R.attr.roundedFillColor, R.attr.roundedBorderWidth, R.attr.roundedCornerRadius,
            R.attr.roundedTopCornersOnly};

    public static final int[] TagsPanel = {
            R.attr.tagsHorizontalSpacing, R.attr.tagsLineCount, R.attr.tagsMaxCount,
            R.attr.tagsShowSeparator, R.attr.tagsBackground, R.attr.tagsPaddingBottom,
            R.attr.tagsPaddingTop, R.attr.tagsVerticalSpacing};

    public static final int[] searchViewAttrs = {
            R.attr.searchForceHasBack, R.attr.searchNoMenu, R.attr.searchArrows,
            R.attr.searchFocusedBackground, R.attr.searchIdleBackground, R.attr.searchBackground,
            R.attr.searchInactiveBackground, R.attr.searchViewBackground, R.attr.searchTintWhenInactive,
            R.attr.searchExpandable, R.attr.searchFocusedHintColor, R.attr.searchHintColor,
            R.attr.searchIconTint, R.attr.searchIconColor, R.attr.searchCompactMagnifier,
            R.attr.searchHideEditFormFrame, R.attr.searchTextFocusColor, R.attr.searchTextColor};

    public static final int[] calendarViewAttrs = {R.attr.calendarInline};

    public static final int[] orderImageViewAttrs = {R.attr.orderImagePlaceholder};

    private ThemeAttrIds() {
    }
}
