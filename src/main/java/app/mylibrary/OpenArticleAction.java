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
 * starts its reader (at the issue's article and page when a link named them), then the caller's finish step.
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
        android.content.Intent intent = ServiceLocator.getInstance().getNavigator().createIssueIntent(item);
        if (issue.articleId != null) {
            intent.putExtra("article_id", issue.articleId);
        }
        if (issue.position > 0) {
            intent.putExtra("page_number", String.valueOf(issue.position));
        }
        activity.startActivity(intent);
        if (onFinishRunnable != null) {
            onFinishRunnable.run();
        }
        return Unit.INSTANCE;
    }
}
