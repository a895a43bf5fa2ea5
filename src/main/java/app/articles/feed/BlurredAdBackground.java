/*
 * Runnable posted to the ad background image that replaces the sharp article snapshot with a
 * cross-fade to a blurred copy. When a snapshot exists, it blurs a second bitmap made from it
 * using RenderScript's intrinsic blur, then destroys each RenderScript object it created. With no
 * snapshot, the second layer is an empty drawable. The result is a two-layer TransitionDrawable
 * set as the image's background.
 */
package app.articles.feed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import com.evsanor.pressreader.android.reading.seltanix.articlesview.ArticlesView;

import kotlin.jvm.internal.Intrinsics;

public final class BlurredAdBackground implements Runnable {
    public final Bitmap $bitmap;
    public final BitmapDrawable $drawable;
    public final ImageView $this_apply;
    public final ArticlesView this$0;

    public BlurredAdBackground(ArticlesView articlesView, BitmapDrawable bitmapDrawable, Bitmap bitmap, ImageView imageView) {
        this.this$0 = articlesView;
        this.$drawable = bitmapDrawable;
        this.$bitmap = bitmap;
        this.$this_apply = imageView;
    }

    @Override
    public final void run() {
        BitmapDrawable[] drawables = new BitmapDrawable[2];
        drawables[0] = this.$drawable;
        Resources resources = this.this$0.getResources();
        Bitmap bitmap = this.$bitmap;
        Bitmap blurred;
        if (bitmap != null) {
            Context context = this.this$0.getContext();
            blurred = Bitmap.createBitmap(bitmap);
            RenderScript rs = RenderScript.create(context);
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation input = Allocation.createFromBitmap(rs, bitmap);
            // The first allocation is kept here so it can still be destroyed after the loop
            // reassigns input.
            Allocation source = input;
            Allocation output = Allocation.createFromBitmap(rs, blurred);
            // several passes at the maximum radius for a stronger blur
            int pass = 0;
            // The loop runs passes 0 through 10, eleven in all. After the first pass, input points
            // at the output allocation, so each pass blurs the previous result, and copyTo
            // refreshes the bitmap each time.
            while (pass <= 10) {
                blur.setRadius(25.0F);
                blur.setInput(input);
                blur.forEach(output);
                output.copyTo(blurred);
                pass++;
                input = output;
            }
            source.destroy();
            output.destroy();
            blur.destroy();
            rs.destroy();
        } else {
            blurred = null;
        }
        drawables[1] = new BitmapDrawable(resources, blurred);
        TransitionDrawable transitionDrawable = new TransitionDrawable(drawables);
        // Layer 0 is the sharp snapshot and layer 1 the blurred one, so the background fades from
        // sharp to blurred over 500 ms.
        transitionDrawable.startTransition(500);
        ImageView imageView = this.$this_apply;
        Intrinsics.checkNotNullExpressionValue(imageView, "adBackground");
        imageView.setBackground(transitionDrawable);
    }
}
