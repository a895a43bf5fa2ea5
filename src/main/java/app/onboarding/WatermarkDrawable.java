/*
 * Draws a faint logo centered in the canvas, scaled to a set width or to half the canvas width,
 * keeping its aspect ratio. Every instance draws the same static logo until setAlpha gives that
 * instance its own copy.
 */
package app.onboarding;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.evsanor.stlouis.android.hc.R;

import app.di.ServiceLocator;

public class WatermarkDrawable extends Drawable {
    /**
     * mutate gives this shared drawable its own state, so the alpha set in the static block does
     * not reach other users of the same resource.
     */
    public final static Drawable logoDrawable = ServiceLocator.getInstance().context.getResources().getDrawable(R.drawable.logotype_stack_transparent).mutate();
    public Drawable tintedDrawable;
    // 0 means half of the canvas width
    public int width = 0;

    static {
        int logoOpacity = 10;
        // Ten percent of full opacity: 255 * 10 / 100 = 25 in integer math.
        logoDrawable.setAlpha(255 * logoOpacity / 100);
    }

    @Override
    public void draw(final Canvas canvas) {
        final Drawable drawable = tintedDrawable != null ? tintedDrawable : logoDrawable;
        int logoWidth = (width != 0.0F) ? width : (int) (canvas.getWidth() / 2.0F);
        // Height keeps the intrinsic aspect ratio; e.g. a 200x100 logo with logoWidth 200 gets
        // height 100, and on a 400x300 canvas the bounds become left 100, top 100, right 300,
        // bottom 200.
        int logoHeight = (int) (drawable.getIntrinsicHeight() * logoWidth * 1.0F / drawable.getIntrinsicWidth());
        final Rect bounds = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        bounds.left = (canvas.getWidth() - logoWidth) / 2;
        bounds.right = bounds.left + logoWidth;
        bounds.top = (canvas.getHeight() - logoHeight) / 2;
        bounds.bottom = bounds.top + logoHeight;
        drawable.setBounds(bounds);
        drawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        Drawable d = tintedDrawable;
        if (d == null) {
            // The copy comes from the logo's constant state and is mutated, so this instance's
            // alpha leaves the shared static logo untouched; later calls reuse the same copy.
            d = logoDrawable.getConstantState().newDrawable().mutate();
            tintedDrawable = d;
        }
        
        d.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }

}
