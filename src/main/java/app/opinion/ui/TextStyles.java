package app.opinion.ui;

import android.util.TypedValue;
import android.widget.TextView;

import app.di.ServiceLocator;

/**
 * Article text sizes: each kind of text has a base size in sp, moved up or down by the user's text
 * scale setting. A null view is skipped.
 */
public final class TextStyles {
    private static final int TITLE_SP = 24;
    private static final int HEADER_SP = 18;
    private static final int BODY_SP = 16;
    private static final int CAPTION_SP = 14;
    private static final int SMALL_SP = 12;

    /** A text scale change (the font dialog's TextScaleChangedEvent), so shown articles apply their styles again. */
    public static class StylesChangedEvent {
    }

    private TextStyles() {
    }

    public static void applyStyles(TextView title, TextView subtitle, TextView caption, TextView body) {
        applyTitleText(title);
        applyHeaderText(subtitle);
        applyCaptionText(caption);
        apply(body, BODY_SP);
    }

    public static void applyTitleText(TextView view) {
        apply(view, TITLE_SP);
    }

    public static void applyHeaderText(TextView view) {
        apply(view, HEADER_SP);
    }

    public static void applyCaptionText(TextView view) {
        apply(view, CAPTION_SP);
    }

    public static void applySmallText(TextView view) {
        apply(view, SMALL_SP);
    }

    private static void apply(TextView view, int baseSp) {
        if (view != null) {
            int scale = ServiceLocator.getInstance().getUserSettings().getTextScale();
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseSp + scale);
        }
    }
}
