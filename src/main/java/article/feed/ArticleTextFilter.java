package article.feed;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.article.Article;
import app.news.client.android.radio.model.RadioArticle;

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
            Article article = ((RadioArticle) t).article;
            // A null article counts as empty text, so it is dropped rather than causing an error
            // later.
            if (!TextUtils.isEmpty(article != null ? article.text : null)) {
                destination$iv$iv.add(t);
            }
        }
        // The result holds only articles whose text is neither null nor empty, in their original
        // order.
        return a1.p.i.V((List) destination$iv$iv);
    }
}
