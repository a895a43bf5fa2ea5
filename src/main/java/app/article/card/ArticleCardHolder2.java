/*
 * Builds an ArticleCardHolder around the article flow layout.
 */
package app.article.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.stlouis.android.hc.R;

public class ArticleCardHolder2 extends ArticleCardHolder {
    public static ArticleCardHolder2 create(ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the view the parent's layout params but
        // leaves adding the view to the caller.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_flow_article, parent, false);
        return new ArticleCardHolder2(view);
    }

    public ArticleCardHolder2(View view) {
        super(view);
    }
}
