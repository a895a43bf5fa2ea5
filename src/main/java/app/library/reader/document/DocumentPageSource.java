/*
 * Page-only ArticleRepository for a DocumentModel. loadPages fills pages from the model's
 * Document: it picks one format and wraps each of its page records in a DocumentPageItem linked
 * back to the model and to this repository. Article, section and page-set queries return new empty
 * lists, zero, false or null, so readers get pages but no articles. loadPages has to run before
 * pages are read, which DocumentModel's page-source loader does before caching the source.
 */
package app.library.reader.document;

import kotlin.jvm.internal.Intrinsics;

import app.article.actions.model.PageSet;
import app.issue.parse.Article;
import app.issue.parse.ArticleRepository;
import app.issue.parse.Page2;
import app.library.issue.IssuePage;
import app.library.sync.MyLibraryItem;

import com.evsanor.pressreader.android.publications.model.Document;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class DocumentPageSource extends ArticleRepository {

	public final DocumentModel document;

	public DocumentPageSource(DocumentModel document) {
		Intrinsics.checkNotNullParameter(document, "document");
		this.document = document;
	}

	@Override // app.issue.parse.ArticleRepository
	public List<Page2> getSections() {
		return new ArrayList();
	}

	@Override // app.issue.parse.ArticleRepository
	public List<String> getPageSections(int pageIndex) {
		return new ArrayList();
	}

	@Override // app.issue.parse.ArticleRepository
	public List<Article> getArticles() {
		return new ArrayList();
	}

	@Override // app.issue.parse.ArticleRepository
	public List<Article> getTopArticles() {
		return new ArrayList();
	}

	@Override // app.issue.parse.ArticleRepository
	public MyLibraryItem getItem() {
		return this.document;
	}

	@Override // app.issue.parse.ArticleRepository
	public List<PageSet> getPageSets() {
		return new ArrayList();
	}

	/**
	 * Replaces pages with a new list on each call, so a second call rebuilds the list rather than
	 * appending to it.
	 */
	public void loadPages() {
		Document.Format firstOrNull;
		IssuePage page;
		this.pages = new ArrayList();
		Document document = this.document.document;
		if (document != null) {
			Iterable<Document.Format> formats = document.getFormats();
			if (formats != null) {
				Iterator<Document.Format> it = formats.iterator();
				// The format choice matches DocumentModel.getPageCountTotal: the first format that
				// is null, has a null page list, or has pages. Here, running out of formats yields
				// no format instead of an exception, which leaves pages empty.
				while (true) {
					if (!it.hasNext()) {
						firstOrNull = null;
						break;
					}
					Document.Format next = it.next();
					// take the first format whose page list is not known to be empty
					List<Document.Format.Page> formatPages;
					if (next == null || (formatPages = next.getPages()) == null || formatPages.size() != 0) {
						firstOrNull = next;
						break;
					}
				}
			} else {
				firstOrNull = null;
			}
			if (firstOrNull != null) {
				Iterable<Document.Format.Page> firstFormatPages = firstOrNull.getPages();
				if (firstFormatPages != null) {
					for (Document.Format.Page pageData : firstFormatPages) {
						// Null page records are skipped, so the list can be shorter than the
						// format's page count.
						if (pageData != null) {
							List<IssuePage> list = this.pages;
							page = new DocumentPageItem(pageData);
							page.item = this.document;
							page.repository = this;
							list.add(page);
						}
					}
					return;
				}
				return;
			}
			return;
		}
		Intrinsics.throwUninitializedPropertyAccessException("document");
		throw null;
	}

	@Override // app.issue.parse.ArticleRepository
	public boolean isSubscribedIssue() {
		return this.document.isSubscribedIssue();
	}

	@Override // app.issue.parse.ArticleRepository
	public int getArticleCount() {
		return 0;
	}

	/**
	 * Returns null for any set of indices; documents build no page sets.
	 */
	@Override // app.issue.parse.ArticleRepository
	public PageSet getPageSet(Set<Integer> set) {
		return null;
	}

	@Override // app.issue.parse.ArticleRepository
	public boolean hasArticles() {
		return false;
	}

	@Override // app.issue.parse.ArticleRepository
	public boolean hasSections() {
		return false;
	}
}
