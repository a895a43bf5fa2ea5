/*
 * Step of IssueLoader that converts each page's parsed articles and files them under the page's
 * section name. It creates a section for a name the first time a page under it has articles, and
 * appends to that section after that.
 */
package app.feed.model2;

import app.issue.parse.Page2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SectionCollector implements io.reactivex.functions.Consumer<Page2> {
    public final Map<String, Section2> mSectionsByName;

    public SectionCollector(IssueLoader issueLoader, Map map) {
        this.mSectionsByName = map;
    }

    public void accept(Page2 page) throws Exception {
        List<Article> dstArticles = new ArrayList();
        // Looked up once per page, so every article of this page sees the same section, or none.
        Section2 section = this.mSectionsByName.get(page.sectionName);
        Iterator iterator = page.articles.iterator();
        while (iterator.hasNext()) {
            app.issue.parse.Article article = (app.issue.parse.Article) iterator.next();
            Article newArticle = new Article(article);
            // Only articles joining an existing section are relabelled; those that create the
            // section keep the title from getSectionTitle.
            if (section != null) {
                newArticle.sectionTitle = section.name;
            }
            dstArticles.add(newArticle);
        }
        // Skipping empty results means no section exists without articles.
        if (dstArticles.size() > 0) {
            if (section == null) {
                // Section2 rejects a null title, so a page that starts a section must have a
                // non-null sectionName.
                this.mSectionsByName.put(page.sectionName, new Section2(page.sectionName, dstArticles));
            } else {
                section.articles.addAll(dstArticles);
            }
        }
    }
}
