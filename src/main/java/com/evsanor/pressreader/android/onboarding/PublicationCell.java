package com.evsanor.pressreader.android.onboarding;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * One publication in the onboarding grid: its thumbnail, marked while the publication is selected.
 */
public class PublicationCell extends FrameLayout {
    public final ImageView thumbnail;

    public PublicationCell(Context context) {
        super(context);
        thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbnail, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBitmap(Bitmap bitmap) {
        thumbnail.setImageBitmap(bitmap);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // A selected cell is drawn at full opacity, the others dimmed.
        thumbnail.setAlpha(selected ? 1f : 0.5f);
    }
}
