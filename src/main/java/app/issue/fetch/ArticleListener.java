/*
 * Turns each article element of the issue response into an Article and appends it to whichever
 * section the shared holder currently points at, tagging it with that section's name.
 */
package app.issue.fetch;

import android.sax.StartElementListener;

import app.catalog.sync.Publication;
import app.core.dialogs.Holder;
import app.feed.model2.Article;
import app.feed.model2.Section2;

import org.xml.sax.Attributes;

public class ArticleListener implements StartElementListener {
	public final IssueFetcher parent;
	public final Holder<Section2> section;
	public final Publication textSource;

	public ArticleListener(IssueFetcher parent, Publication textSource, Holder<Section2> section) {
		this.section = section;
		this.parent = parent;
		this.textSource = textSource;
	}

	@Override
	public void start(Attributes attributes) {
		Article article = new Article(attributes, textSource, parent.issueDate);
		// Relies on SectionListener having set the holder first, which the section, articles,
		// article nesting of the registered elements ensures.
		article.sectionTitle = section.value.name;
		section.value.articles.add(article);
	}

}
