/*
 * Action that pushes comment, like and dislike counts to the article page. It makes one
 * updateDynamicArtInfo call per article across all Page2 entries and stops as soon as the
 * controller is marked destroyed.
 */
package app.reading.webbridge;

import java.util.List;

import app.issue.parse.Article;
import app.issue.parse.Page2;

public final class CommentCountsTask implements io.reactivex.functions.Action {
    public final ArticleHtmlController host;
    public final List comments;

    @Override
    public final void run() {
        ArticleHtmlController articleHtmlController = this.host;
        List<Page2> comments = this.comments;
        for (Page2 page : comments) {
            List<Article> list = page.articles;
            // A page with a null article list is skipped.
            if (list != null) {
                // Both destroyed checks end the whole task: break leaves the outer loop and return
                // leaves run().
                if (articleHtmlController.destroyed) {
                    break;
                }
                for (Article article : list) {
                    if (articleHtmlController.destroyed) {
                        return;
                    }
                    int commentCount = article.commentCount;
                    int likes = article.likes;
                    int dislikes = article.dislikes;
                    // An article with id x1, 3 comments, 5 likes and 0 dislikes yields {
                    // commentsCounts:[ { artId:'x1', count:3, likes:5, dislikes:0 } ] }.
                    articleHtmlController.updateDynamicArtInfo(String.format("{ commentsCounts:[ { artId:'%s', count:%d, likes:%d, dislikes:%d } ] }", new Object[]{article.getId(), Integer.valueOf(commentCount), Integer.valueOf(likes), Integer.valueOf(dislikes)}));
                }
            }
        }
    }

    public CommentCountsTask(ArticleHtmlController articleHtmlController, List list) {
        this.host = articleHtmlController;
        this.comments = list;
    }
}
