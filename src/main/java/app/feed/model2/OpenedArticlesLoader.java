/*
 * Transformer for an issue Single: when the issue loads, it queries the stored reading state for
 * the issue's service and writes the current section, current article and opened article ids into
 * the same IssueData, which is then passed on.
 */
package app.feed.model2;

import android.database.Cursor;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import app.client.android.reader.feed.JsonUtils;

import io.reactivex.SingleTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;

/**
 * Loads the stored reading position and opened articles for the issue's service into {@link IssueData}.
 */
public final class OpenedArticlesLoader implements SingleTransformer<IssueData, IssueData> {

    public OpenedArticlesLoader() {
    }

    public SingleSource<IssueData> apply(Single<IssueData> observable) {
        // Works on the emitted object in place; if the query or parsing throws, the Single fails
        // instead.
        return observable.doOnSuccess(new io.reactivex.functions.Consumer<IssueData>() {
            public void accept(IssueData data) {
                Service localService = data.service;
                // Without a service the data keeps its defaults: position 0 and no opened
                // articles.
                if (localService != null) {
                    Cursor cursor = JsonUtils.queryOpenedArticles(localService.id, data);
                    if (cursor != null) {
                        try {
                            // Column indexes are looked up once before the loop; a missing column
                            // yields -1, which the later reads cannot use.
                            int currentArticle = cursor.getColumnIndex("current_article");
                            int currentSection = cursor.getColumnIndex("current_section");
                            int columnIndex = cursor.getColumnIndex("opened_articles");
                            // Each row overwrites the position, so the last row wins, while opened
                            // ids build up across all rows.
                            while (cursor.moveToNext()) {
                                data.currentArticle = cursor.getInt(currentArticle);
                                data.currentSection = cursor.getInt(currentSection);
                                String opened = cursor.getString(columnIndex);
                                // stored as a bracketed, comma-separated list
                                if (!TextUtils.isEmpty(opened) && opened.length() > 2) {
                                    // The length check above skips "[]". Example: "[a1, b2]"
                                    // becomes "a1, b2", splits into "a1" and " b2", and each is
                                    // trimmed.
                                    for (String item : opened.substring(1, opened.length() - 1).split(",")) {
                                        data.openedArticles.add(item.trim());
                                    }
                                }
                            }
                        } finally {
                            // Closed in finally, so the cursor is released even when reading or
                            // parsing throws.
                            cursor.close();
                        }
                    }
                }
            }
        });
    }
}
