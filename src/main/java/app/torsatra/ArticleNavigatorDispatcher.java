package app.torsatra;

import android.app.Activity;
import android.content.Context;

import com.bluelinelabs.conductor.Router;

import app.ActivityUtils;

/**
 * Finds, from a view's context, the activity behind it, the reader activity that hosts the app's
 * navigation, and that activity's router; null where the context has none.
 */
public final class ArticleNavigatorDispatcher {
    private ArticleNavigatorDispatcher() {
    }

    public static Activity findActivity(Context context) {
        return ActivityUtils.findActivity(context);
    }

    public static BaseReaderActivity findNavigationHost(Context context) {
        Activity activity = findActivity(context);
        return activity instanceof BaseReaderActivity ? (BaseReaderActivity) activity : null;
    }

    public static Router findRouter(Context context) {
        return findNavigationHost(context) != null ? BaseNavigator.findRouter(context) : null;
    }
}
