package app.reading.webbridge;

import android.app.Dialog;
import android.content.Context;

import com.bluelinelabs.conductor.Router;

import app.reading.actions.ArticleViewListenerAdapter;
import app.torsatra.BaseNavigator;

/**
 * A web page shown in a dialog over the reader; its page's commands come through the Bridge, which
 * closes the dialog and opens the screens they ask for.
 */
public class LoadingStatusObserver {
    public final Context context;
    public final ArticleViewListenerAdapter articleListener;
    public Dialog dialog;

    public LoadingStatusObserver(Context context, ArticleViewListenerAdapter articleListener) {
        this.context = context;
        this.articleListener = articleListener;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static class Bridge {
        public final LoadingStatusObserver observer;

        public Bridge(LoadingStatusObserver observer) {
            this.observer = observer;
        }

        public Router getRouter() {
            return BaseNavigator.findRouter(observer.context);
        }
    }
}
