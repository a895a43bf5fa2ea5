package app.main.core.base.pages;

import com.evsanor.stlouis.android.hc.R;

/** The attributes of a NewspaperRenderView in a layout: attribute 0 is its column count. */
public final class RenderViewStyleable {
    public static final int[] attrs = R.styleable.NewspaperRenderView;
}
