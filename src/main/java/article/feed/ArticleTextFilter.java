/*
 * Drops feed articles with no readable text, keeping order: an article stays only if it has a
 * source article whose paragraphs, joined with no separator, form a non-empty string. A null
 * source gives null, which TextUtils.isEmpty counts as empty. ArticleFeed's constructor uses the
 * shared INSTANCE as a map step.
 */
package article.feed;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.issue.parse.Article;

import io.reactivex.functions.Function;

public final class ArticleTextFilter<T, R> implements Function {
    public static final ArticleTextFilter INSTANCE = new ArticleTextFilter();

    public ArticleTextFilter() {
    }

    @Override
    public Object apply(Object o) {
        Iterable $this$filter$iv = (List) o;
        Intrinsics.checkNotNullParameter($this$filter$iv, "radioArticles");
        Collection destination$iv$iv = new ArrayList();
        for (Object t : $this$filter$iv) {
            Article article = ((app.feed.model2.Article) t).sourceArticle;
            if (!TextUtils.isEmpty(article != null ? TextUtils.join("", article.getParagraphs(false, false, true)) : null)) {
                destination$iv$iv.add(t);
            }
        }
        return kotlin.collections.CollectionsKt.toList((List) destination$iv$iv);
    }
}
