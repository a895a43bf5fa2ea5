package app.issue.parse;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import app.article.actions.model.PageSet;
import app.library.issue.IssuePage;
import app.library.sync.MyLibraryItem;

/**
 * A library issue's pages, the articles on them and its saved page sets.
 */
public class ArticleRepository {
    public MyLibraryItem item;
    public List<IssuePage> pages = new ArrayList<>();
    public List<Article> articles = new ArrayList<>();
    public List<PageSet> pageSets = new ArrayList<>();

    public ArticleRepository() {
    }

    public ArticleRepository(MyLibraryItem item) {
        this.item = item;
    }

    /**
     * The issue's pages and articles: the pages its activation listed, with their sizes and the
     * articles' regions from the issue's layout file when it was downloaded; null until the pages
     * were collected.
     */
    public static ArticleRepository create(MyLibraryItem item) {
        List<Page2> collected = PageCollector.instance.get(item);
        if (collected == null) {
            return null;
        }
        ArticleRepository repository = new ArticleRepository(item);
        try {
            LayoutParser.parse(repository);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (Page2 page2 : collected) {
            IssuePage page = repository.getLayoutPage(page2.pageNumber);
            if (page == null) {
                page = new IssuePage();
                page.pageNumber = page2.pageNumber;
                page.bounds = page2.block;
                page.item = item;
                page.repository = repository;
                repository.pages.add(page);
            } else {
                page2.block = page.bounds;
                page2.articles = page.articles;
                page2.items = page.items;
                for (Article article : page.articles) {
                    article.page = page2;
                }
            }
            page.pageName = page2.name;
            page.pageLabel = page2.label;
            if (page2.articles != null) {
                for (Article article : page2.articles) {
                    if (!repository.articles.contains(article)) {
                        repository.articles.add(article);
                    }
                }
            }
        }
        return repository;
    }

    /** The page of the layout with this number, or null. */
    public IssuePage getLayoutPage(int pageNumber) {
        for (IssuePage page : pages) {
            if (page.pageNumber == pageNumber) {
                return page;
            }
        }
        return null;
    }

    public MyLibraryItem getItem() {
        return item;
    }

    public boolean isSubscribedIssue() {
        return item.isSubscribedIssue();
    }

    /** Every article once, in page order. */
    public List<Article> getArticles() {
        return articles;
    }

    /** The ids of the 40 articles (fewer at the end) from the given index on, for one batched request. */
    public List<String> getArticleIds(int from) {
        List<String> ids = new ArrayList<>();
        for (int i = from; i < articles.size() && i < from + 40; i++) {
            ids.add(articles.get(i).getArticleId());
        }
        return ids;
    }

    public int getArticleCount() {
        return articles.size();
    }

    public boolean hasArticles() {
        return !articles.isEmpty();
    }

    /** The articles marked as featured. */
    public List<Article> getTopArticles() {
        List<Article> top = new ArrayList<>();
        for (Article article : articles) {
            if (article.featured) {
                top.add(article);
            }
        }
        return top;
    }

    /**
     * The first page of each section (a run of pages under the same name), in page order.
     */
    public List<Page2> getSections() {
        LinkedList<Page2> sections = new LinkedList<>();
        String last = null;
        for (Page2 page : getPages(true)) {
            if (sections.isEmpty() || page.name == null || !page.name.equals(last)) {
                sections.add(page);
            }
            last = page.name;
        }
        return sections;
    }

    /** The section of the page at this index. */
    public List<String> getPageSections(int pageIndex) {
        List<String> sections = new ArrayList<>();
        String name = pages.get(pageIndex).pageName;
        if (name != null) {
            sections.add(name);
        }
        return sections;
    }

    public boolean hasSections() {
        return !getSections().isEmpty();
    }

    /** Reloads the issue's saved page sets from its service (once a set of its pages was saved). */
    public void refresh() {
        app.account.rpc.JsonRequest request = new app.account.rpc.JsonRequest(
                app.di.ServiceLocator.getInstance().getServiceManager().getService(item.serviceCode), "v1/pagesets");
        request.addParam("issue", item.getIssueId());
        request.get().map(new app.account.rpc.PageSetsMapper()).subscribe(sets -> pageSets = sets, Throwable::printStackTrace);
    }

    public List<PageSet> getPageSets() {
        return pageSets;
    }

    /** The saved page set holding exactly these pages, or null. */
    public PageSet getPageSet(Set<Integer> pageNumbers) {
        for (PageSet pageSet : pageSets) {
            if (pageSet.pages.equals(pageNumbers)) {
                return pageSet;
            }
        }
        return null;
    }

    /** The article with this id, or null. */
    public Article find(String articleId) {
        for (Article article : articles) {
            if (articleId.equals(article.getArticleId())) {
                return article;
            }
        }
        return null;
    }

    public Article findArticle(String articleId) {
        return find(articleId);
    }

    /** The articles with this id or region id (an article continued on other pages stands once per part). */
    public List<Article> findArticles(String articleId) {
        List<Article> found = new ArrayList<>();
        for (Article article : articles) {
            if (articleId.equals(article.getArticleId()) || articleId.equals(article.key)) {
                found.add(article);
            }
        }
        return found;
    }

    /** Whether the issue's pages were collected, so that its layout can be shown. */
    public boolean isReady() {
        return PageCollector.instance.get(item) != null;
    }

    /** The publication with this cid (empty when unknown), loaded off the main thread. */
    public static io.reactivex.Single<app.core.dialogs.Optional<app.catalog.sync.Publication>> loadPages(String cid) {
        return io.reactivex.Single.fromCallable(() -> new app.core.dialogs.Optional<>(
                app.di.ServiceLocator.getInstance().getNewspaperProvider().findPublicationByCid(cid)))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /** The article whose layout region has this id, or null. */
    public Article findByRegionId(String regionId) {
        for (Article article : articles) {
            if (regionId.equals(article.key)) {
                return article;
            }
        }
        return null;
    }

    /** The first of the issue's pages numbered at least pageNumber (the first page for -1), or null. */
    public Page2 findPage(int pageNumber) {
        for (Page2 page : getPages(false)) {
            if (page.pageNumber >= pageNumber) {
                return page;
            }
        }
        return null;
    }

    /** The issue's page with this number, or null. */
    public Page2 getPage(int pageNumber) {
        for (Page2 page : getPages(true)) {
            if (page.pageNumber == pageNumber) {
                return page;
            }
        }
        return null;
    }

    /** Every page of the issue, placeholders included. */
    public List<Page2> getPages() {
        return getPages(true);
    }

    /** The issue's collected pages in page order; placeholder pages only when asked for. */
    public List<Page2> getPages(boolean withPlaceholders) {
        List<Page2> result = new ArrayList<>();
        List<Page2> collected = PageCollector.instance.get(item);
        if (collected != null) {
            for (Page2 page : collected) {
                if (withPlaceholders || !page.isPlaceholder()) {
                    result.add(page);
                }
            }
        }
        return result;
    }

    /**
     * Collects the issue's pages off the main thread (PageCollector keeps them per item), so that
     * the layout can be shown once they are in; dispose it with the view.
     */
    public io.reactivex.disposables.Disposable observePages() {
        return io.reactivex.Single.fromCallable(() -> isReady())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(ready -> { }, error -> { });
    }
}
