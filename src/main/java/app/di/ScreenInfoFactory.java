/*
 * Sizes previews to the usable screen: the display size, read through the ServiceLocator context,
 * minus the status bar height. For example, 1080×1920 with a 63-pixel bar gives 1080×1857.
 */
package app.di;

import android.content.Context;
import android.graphics.Point;
import app.features.NewsApi;
import app.opinion.ui.PreviewSizer;

public class ScreenInfoFactory {
    public final PreviewSizer createScreenInfo(Context context) {
        Point displaySize = NewsApi.getDisplaySize(ServiceLocator.getInstance().context);
        displaySize.y -= NewsApi.getStatusBarHeight(context);
        return new PreviewSizer(context, displaySize.x, displaySize.y);
    }
}
