package app.mylibrary;

import android.app.Activity;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.di.ServiceLocator;
import app.library.sync.MyLibraryItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs once the access check let the issue through: takes up the issue's download where it stopped
 * (a failed download leaves it Stopped; queueDownload does nothing for one downloaded or downloading),
 * starts its reader, then the caller's finish step.
 */
public final class OpenArticleAction implements Function0<Unit> {
    public final MyLibraryItem item;
    public final NewspaperInfo issue;
    public final Activity activity;
    public final Runnable onFinishRunnable;

    public OpenArticleAction(MyLibraryItem item, NewspaperInfo issue, Activity activity, Runnable onFinishRunnable) {
        this.item = item;
        this.issue = issue;
        this.activity = activity;
        this.onFinishRunnable = onFinishRunnable;
    }

    @Override
    public Unit invoke() {
        item.queueDownload(false);
        activity.startActivity(ServiceLocator.getInstance().getNavigator().createIssueIntent(item));
        if (onFinishRunnable != null) {
            onFinishRunnable.run();
        }
        return Unit.INSTANCE;
    }
}
