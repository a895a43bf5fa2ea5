/*
 * Sets masthead text on a TextView, choosing a larger font only when the text fits, and can show a
 * remote image through Glide. showMasthead either hands the URL and text to a TextIconTarget,
 * which receives the loaded bitmap, or clears compound drawables and falls back to
 * setMastheadText.
 */
package app.masthead;

import android.graphics.Paint;
import android.widget.TextView;

import app.search.TextIconTarget;

import com.evsanor.stlouis.android.hc.R;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Glide;

public final class Masthead {
    public static final void setMastheadText(TextView textView, String text) {
        float dimension = textView.getResources().getDimension(R.dimen.publication_details_masthead_large_font);
        // A copy of the view's paint is measured, so the trial size never changes the view's own
        // paint.
        Paint paint = new Paint(textView.getPaint());
        paint.setTextSize(dimension);
        // the large font is only used when the text still fits the masthead width
        if (paint.measureText(text) < textView.getResources().getDimension(R.dimen.publication_details_masthead_max_width)) {
            // Unit 0 is pixels, which matches getDimension. When the text is too wide, the size
            // stays as it was, including a large size set by an earlier call.
            textView.setTextSize(0, dimension);
        }
        textView.setText(text);
    }

    public static final void showMasthead(TextView textView, String url, String text) {
        Intrinsics.checkNotNullParameter(textView, "$this$showMasthead");
        if (url != null) {
            com.bumptech.glide.RequestBuilder request = Glide.with(textView.getContext()).asBitmap().load(url);
            TextIconTarget target = new TextIconTarget(textView, text);
            request.into(target);
            Intrinsics.checkNotNullExpressionValue(target, "Glide.with(context)\n    \u2026         }\n            })");
        } else {
            // Clearing the drawables ensures no icon remains from a previous call before the
            // text-only path runs.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            setMastheadText(textView, text);
        }
    }
}
