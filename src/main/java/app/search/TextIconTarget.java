/*
 * Glide target that shows a loaded bitmap as the left compound drawable of a TextView, 8 dp from
 * the text. The label stays only when the icon is no wider than the feed_source_max_icon_width
 * dimension. A wider icon, or a limit of zero, blanks the label. When the load is cleared, the
 * icon is removed and the label is restored.
 */
package app.search;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import app.features.NewsApi;
import app.masthead.Masthead;
import com.evsanor.stlouis.android.hc.R;

public final class TextIconTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {
    public final TextView textView;
    public final String text;

    public TextIconTarget(TextView textView, String text) {
        this.textView = textView;
        this.text = text;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition transition) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bitmap, "resource");
        TextView textView = this.textView;
        Context context = textView.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context");
        Resources resources = context.getResources();
        // Wrapping the bitmap with the view's Resources lets the drawable take the screen density
        // into account.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, bitmap);
        textView.setCompoundDrawablesWithIntrinsicBounds(bitmapDrawable, null, null, null);
        this.textView.setCompoundDrawablePadding(NewsApi.dpToPx(8));
        Context context2 = this.textView.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context2, "context");
        int dimensionPixelOffset = context2.getResources().getDimensionPixelOffset(R.dimen.feed_source_max_icon_width);
        // Example: with a 120 px limit, an 80 px icon keeps the text. A 200 px icon replaces the
        // text with an empty string.
        if (dimensionPixelOffset != 0 && bitmap.getWidth() <= dimensionPixelOffset) {
            Masthead.setMastheadText(this.textView, this.text);
        } else {
            Masthead.setMastheadText(this.textView, "");
        }
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
        // Clearing drops the icon and puts the original text back, undoing whatever
        // onResourceReady set.
        this.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        Masthead.setMastheadText(this.textView, this.text);
    }
}
