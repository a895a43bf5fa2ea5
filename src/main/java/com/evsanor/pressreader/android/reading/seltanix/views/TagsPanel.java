/*
 * Lays out a list of tags as a left-to-right flow of single-tag TextViews that wraps onto at most
 * lineCount lines. onMeasure does most of the work: it reuses current children in order, takes
 * extra views from the unusedViews pool, sets each tag's text, optional separator and click span,
 * measures it, and stops at the first tag that would need a line past the limit. It writes each
 * child's measured size into its layout params, and onLayout reads them to place children by the
 * same wrap rule, so onLayout depends on the last measure pass. Most setters request layout only
 * when the value changes.
 */
package com.evsanor.pressreader.android.reading.seltanix.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;
import java.util.List;

import app.torsatra.ThemeAttrIds;
import app.opinion.ui.TagsUpdateRunnable;
import app.issue.parse.Tag;
import app.reader.base.core.text.ClickableTextSpan;
import app.shared.StringBuilders;

public class TagsPanel extends ViewGroup {

    /**
     * Span put on a tag's name when the panel is clickable; a tap runs clickAction if one is set,
     * and the link underline is turned off.
     */
    public static class TagClickableSpan extends ClickableTextSpan {
        public Runnable clickAction;

        @Override
        public void onClick(View widget) {
            if (clickAction != null) {
                clickAction.run();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    public interface TagClickListener {
        void onTagClick(Tag tag);
    }

    public List<Tag> tags;
    /**
     * Pool of detached TextViews kept for reuse; onMeasure adds the views it drops, and
     * getUnusedTextView takes from the front.
     */
    public List<TextView> unusedViews = new ArrayList<>();
    public Typeface fontStyle;
    public ColorStateList explicitTextColor;

    public int lineCount = 1;
    public int verticalSpacing;
    public int horizontalSpacing;
    /**
     * Zero means no limit on how many tags are rendered.
     */
    public int maxTagCount = 0;
    public boolean showSeparator;
    public int paddingTopTag;
    public int paddingBottomTag;

    public Drawable tagBackground;

    public float explicitTextSize;

    public TagClickListener listener;

    /**
     * A text size of zero or less keeps the view's current size, such as the 14 sp given to newly
     * built views.
     */
    public void applyTextStyle(TextView textView) {
        if (explicitTextSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, explicitTextSize);
        }

        textView.setTextColor(getTextColor().getDefaultColor());

        textView.setTypeface(fontStyle);
    }

    /**
     * Caps the tag count by maxTagCount unless that is zero: with 5 tags, a cap of 3 gives 3, a
     * cap of 0 gives 5 and a cap of 8 gives 5. Null tags give 0.
     */
    private int getRenderTagCount() {
        if (tags != null) {
            int result = maxTagCount;
            return result != 0 ? Math.min(maxTagCount, tags.size()) : tags.size();
        }

        return 0;
    }

    /**
     * Uses the explicit color when one is set, otherwise the tags_panel_text_color resource.
     */
    private ColorStateList getTextColor() {
        ColorStateList textColor = explicitTextColor;

        if (textColor == null) {
            textColor = ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.tags_panel_text_color));
        }
        return textColor;
    }

    public List<Tag> getTags() {
        return tags;
    }

    /**
     * Takes a pooled view if one exists, otherwise builds one with the tag padding, an end
     * ellipsis and a transparent highlight color.
     */
    public TextView getUnusedTextView() {
        TextView textView;
        if (unusedViews.size() > 0) {
            textView = unusedViews.remove(0);
        } else {
            textView = new TextView(getContext());
            textView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            textView.setPadding(0, paddingTopTag, 0, paddingBottomTag);

            textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.f);
            textView.setTypeface(fontStyle);
            textView.setTextColor(getTextColor().getDefaultColor());


            textView.setEllipsize(TextUtils.TruncateAt.END);

            textView.setHighlightColor(Color.TRANSPARENT);

            if (tagBackground != null) {
                // Each view gets its own mutated copy of the background drawable, so state changes
                // on one tag do not show on the others.
                textView.setBackground(tagBackground.getConstantState().newDrawable().mutate());
            }
        }

        applyTextStyle(textView);

        return textView;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // r - l is the full width including padding; a child wraps when its right edge would pass
        // the right padding.
        int width = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int line = 0;

        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);

            int childWidth = child.getLayoutParams().width;
            int childHeight = child.getLayoutParams().height;

            lineHeight = Math.max(lineHeight, childHeight);

            if (x + childWidth > width - getPaddingRight()) {
                x = getPaddingLeft();
                y = y + lineHeight + verticalSpacing;

                lineHeight = 0;
                line += 1;

                // Once the line limit is reached, the remaining children are not laid out.
                if (line >= lineCount) {
                    break;
                }
            }

            child.layout(x, y, x + childWidth, y + childHeight);

            x = x + childWidth + horizontalSpacing;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Snapshot of the current children; slots reused for tags are nulled so that only the
        // leftovers are pooled at the end.
        View[] prevChildren = new View[getChildCount()];
        for (int index = 0; index < getChildCount(); index++) {
            prevChildren[index] = getChildAt(index);
        }

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthLimit = parentWidth;

        widthLimit -= getPaddingLeft();
        widthLimit -= getPaddingRight();

        int usedHeight = 0;

        // Tracks the smallest space left on any line, which is later taken off the parent width so
        // the view wraps to its widest line.
        int viewWidth = widthLimit;

        int unusedWidth = widthLimit;
        int unusedHeight = 0;

        int line = 0;

        int viewIndex = 0;
        int tagCount = getRenderTagCount();

        // With no room or no tags the loop is skipped, the height stays 0 and the width works out
        // to the horizontal padding alone.
        if (viewWidth > 0 && tagCount > 0) {
            for (int index = 0; index < tagCount; index++) {
                Tag tag = tags.get(index);

                TextView textView = null;

                if (viewIndex < prevChildren.length) {
                    textView = (TextView) prevChildren[viewIndex];
                    prevChildren[viewIndex] = null;
                    viewIndex += 1;

                    applyTextStyle(textView);
                } else {
                    textView = getUnusedTextView();
                    addViewInLayout(textView, -1, generateDefaultLayoutParams(), true);
                }

                // When separators are on, every tag but the first gets a " · " prefix.
                boolean separator = showSeparator && index != 0;

                CharSequence oldText = textView.getText();
                CharSequence newText;
                String tagName = tag.displayName;

                newText = tagName;

                if (separator) {
                    newText = StringBuilders.concat(" \u00b7 ", tagName);
                }

                // Text and span are rebuilt only when the shown text changes; with unchanged text
                // only the existing span's color is brought up to date.
                if (oldText == null || !newText.toString().equals(oldText.toString())) {
                    if (isClickable()) {
                        // An existing TagClickableSpan on the old text is reused instead of
                        // creating a new one.
                        TagClickableSpan span = null;
                        if (oldText instanceof SpannableString) {
                            SpannableString oldString = (SpannableString) oldText;
                            TagClickableSpan[] oldSpans = oldString.getSpans(0, oldString.length(), TagClickableSpan.class);

                            if (oldSpans.length > 0) {
                                span = oldSpans[0];
                            }
                        }

                        if (span == null) {
                            span = new TagClickableSpan();
                        }

                        ColorStateList textColor = getTextColor();
                        if (textColor != null && !textColor.equals(span.textColors)) {
                            span.textColors = textColor;
                            span.textColor = textColor.getDefaultColor();
                        }

                        span.clickAction = new TagsUpdateRunnable(this, tag);

                        SpannableStringBuilder ssb = new SpannableStringBuilder(newText);
                        // The separator is three characters long, so starting the span at 3 keeps
                        // it out of the tappable part.
                        int start = separator ? 3 : 0;
                        ssb.setSpan(span, start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        newText = ssb;
                    }

                    textView.setText(newText);
                    // LinkMovementMethod passes taps on the span to its onClick; when the panel is
                    // not clickable the method is removed.
                    textView.setMovementMethod(isClickable() ? LinkMovementMethod.getInstance() : null);

                    ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();

                    if (layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        textView.requestLayout();
                    }

                } else if (oldText instanceof Spanned){
                    Spanned spanned = (Spanned) oldText;
                    TagClickableSpan[] spans = spanned.getSpans(0, spanned.length(), TagClickableSpan.class);

                    if (spans.length > 0) {
                        TagClickableSpan oldSpan = spans[0];
                        ColorStateList textColor = getTextColor();
                        if (textColor != null && !textColor.equals(oldSpan.textColors)) {
                            oldSpan.textColors = textColor;
                            oldSpan.textColor = textColor.getDefaultColor();
                        }
                    }
                }

                // The width is capped at the row width, so a long tag fills at most one line and
                // is cut with an ellipsis on views built here; the height is unconstrained.
                textView.measure(MeasureSpec.makeMeasureSpec(widthLimit, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                // Spacing is counted before every tag but the first, including a tag that starts a
                // new line.
                int viewMargin = (index == 0) ? 0 : horizontalSpacing;
                int additionalWidth = textView.getMeasuredWidth() + viewMargin;

                // Place view
                {
                    // A tag that does not fit starts a new line if lineCount allows. Otherwise it
                    // goes back to the pool, and it and every later tag are dropped; with
                    // lineCount 1, the first tag that overflows ends the loop.
                    if  (unusedWidth < additionalWidth) {
                        if (line + 1 >= lineCount) {
                            unusedViews.add(textView);
                            removeViewInLayout(textView);
                            break;
                        }
                        line += 1;

                        // The finished line adds its tallest child to the height.
                        usedHeight += unusedHeight;
                        unusedHeight = 0;
                        unusedWidth = widthLimit;
                    }

                    final int childHeight = textView.getMeasuredHeight();

                    unusedHeight = Math.max(unusedHeight, childHeight);

                    // Fixes the child's layout params to its measured size for onLayout to read.
                    textView.setLayoutParams(new ViewGroup.LayoutParams(textView.getMeasuredWidth(), textView.getMeasuredHeight()));
                }

                unusedWidth -= additionalWidth;
                viewWidth = Math.min(viewWidth, unusedWidth);
            }

            // Adds the last line plus one verticalSpacing per line break: two lines of 40 px with
            // spacing 8 give 88 px before padding.
            usedHeight += unusedHeight + verticalSpacing * line;

            usedHeight += getPaddingTop();
            usedHeight += getPaddingBottom();
        }

        // Example with no padding: width 300 and two tags of 100 px with spacing 10 leave 300,
        // 200, then 90, so the view is measured 210 px wide.
        parentWidth -= viewWidth;

        setMeasuredDimension(parentWidth, usedHeight);

        // Children not reused in this pass are detached and pooled for the next one.
        for (View unused : prevChildren) {
            if (unused != null) {
                unusedViews.add((TextView) unused);
                removeViewInLayout(unused);
            }
        }
    }

    public void setExplicitTextColor(ColorStateList explicitTextColor) {
        // A null color always requests layout, even when none was set before.
        if (explicitTextColor == null || !explicitTextColor.equals(this.explicitTextColor)) {
            this.explicitTextColor = explicitTextColor;
            requestLayout();
        }
    }

    public void setExplicitTextSize(float explicitTextSize) {
        if (this.explicitTextSize != explicitTextSize) {
            this.explicitTextSize = explicitTextSize;
            requestLayout();
        }
    }

    public void setFontStyle(Typeface fontStyle) {
        if (this.fontStyle != fontStyle) {
            this.fontStyle = fontStyle;
            requestLayout();
        }
    }

    public void setLineCount(int lineCount) {
        if (this.lineCount != lineCount) {
            this.lineCount = lineCount;
            requestLayout();
        }
    }

    public void setListener(TagClickListener listener) {
        this.listener = listener;
    }

    public void setMaxTagCount(int maxTagCount) {
        if (this.maxTagCount != maxTagCount) {
            this.maxTagCount = maxTagCount;
            requestLayout();
        }
    }

    /**
     * Always requests layout, without comparing the new list to the old one.
     */
    public void setTags(List<Tag> tags) {
        this.tags = tags;
        requestLayout();
    }


    /**
     * Without attributes, spacing and tag padding stay 0, separators are off and no tag background
     * is set.
     */
    public TagsPanel(Context context) {
        super(context);
    }

    public TagsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Each attribute falls back to the field's current value, except that separators default
        // to on.
        TypedArray ta = context.obtainStyledAttributes(attrs, ThemeAttrIds.TagsPanel);

        // Indices into the ThemeAttrIds.TagsPanel attribute array
        verticalSpacing = ta.getDimensionPixelOffset(7, verticalSpacing);
        horizontalSpacing = ta.getDimensionPixelOffset(0, horizontalSpacing);
        paddingTopTag = ta.getDimensionPixelOffset(6, paddingTopTag);
        paddingBottomTag = ta.getDimensionPixelOffset(5, paddingBottomTag);
        lineCount = ta.getInteger(1, lineCount);
        maxTagCount = ta.getInteger(2, maxTagCount);
        showSeparator = ta.getBoolean(3, true);

        tagBackground = ta.getDrawable(4);

        ta.recycle();
    }
}
