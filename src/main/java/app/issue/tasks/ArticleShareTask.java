package app.issue.tasks;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.issue.parse.Article;
import app.issue.parse.Issue;

import io.reactivex.functions.Consumer;

/**
 * Offers the selected text of an article, followed by the article's web address, to the apps
 * that share text.
 */
public final class ArticleShareTask implements Consumer<String> {
    public final Activity activity;
    public final String text;

    public ArticleShareTask(Activity activity, Article article, Issue issue, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void accept(String url) {
        String shared = TextUtils.isEmpty(url) ? text : text + "\n\n" + url;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shared);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
