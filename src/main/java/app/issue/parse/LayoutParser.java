package app.issue.parse;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.di.ServiceLocator;
import app.library.issue.IssuePage;

/**
 * Reads an issue's layout file (in its layout archive) into an ArticleRepository:
 * {@code <issue ID title language version><pages><page number width height><article id title DisplayType>
 * <region id regionguid><rect>left top right bottom</rect><caption/><byline/></region>...<block>text</block>...}.
 * The issue element fills the item's metadata (IssueStartListener), each region an article's
 * Page (Page.PageParser), each block a paragraph of its text, each media element a media item (Action) of its page, and the pages element's end hands the pages to the repository
 * (PagesEndListener), with the page actions cached beside the layout.
 */
public class LayoutParser {
    public static final String FILE_NAME = "layout.xml";
    public static final String ACTIONS_CACHE = "actions.json";

    /** The pages of the layout being read, and the media items placed on them. */
    public static class PageCollection {
        public List<IssuePage> pages;
        public List<Action> actions = new ArrayList<>();
    }

    public final ArticleRepository repository;
    public final PageCollection collection = new PageCollection();
    public final RootElement root = new RootElement("issue");
    public IssuePage currentPage;
    public Article currentArticle;

    public LayoutParser(ArticleRepository repository, File cacheFile) {
        this.repository = repository;
        root.setStartElementListener(new IssueStartListener(repository));
        Element pages = root.getChild("pages");
        pages.setStartElementListener(attrs -> collection.pages = new ArrayList<>());
        Element page = pages.getChild("page");
        page.setStartElementListener(attrs -> {
            currentPage = new IssuePage();
            currentPage.pageNumber = Integer.parseInt(attrs.getValue("number"));
            currentPage.bounds = new ArticleBlock(0, 0, Integer.parseInt(attrs.getValue("width")),
                    Integer.parseInt(attrs.getValue("height")));
            currentPage.item = repository.item;
            currentPage.repository = repository;
            collection.pages.add(currentPage);
        });
        Element article = page.getChild("article");
        Page.PageParser regions = new Page.PageParser(article.getChild("region"));
        article.setStartElementListener(attrs -> {
            currentArticle = new Article();
            currentArticle.articleId = attrs.getValue("id");
            currentArticle.key = currentArticle.articleId;
            currentArticle.pageNumber = currentPage.pageNumber;
            currentArticle.displayType = attrs.getValue("DisplayType") != null ? Integer.parseInt(attrs.getValue("DisplayType")) : 0;
            currentArticle.issue = repository.item != null ? repository.item.metadataCache : null;
            if (attrs.getValue("title") != null) {
                currentArticle.title = new ArticleText2(attrs.getValue("title"));
            }
            regions.currentEdition = currentArticle;
        });
        article.getChild("block").setEndTextElementListener(text -> currentArticle.blocks.add(new ArticleText2(text)));
        article.setEndElementListener(() -> {
            if (regions.pages != null) {
                currentArticle.pages = regions.pages;
            }
            regions.pages = null;
            currentPage.articles.add(currentArticle);
        });
        // a media item of the article (<media media_type video_url web_view_url thumbnail xml_prefix><rect/><link/>...</media>),
        // in the cache's names; read back from the cache once a parse wrote it, else put on its page here
        boolean fromCache = cacheFile.isFile();
        Element media = article.getChild("media");
        media.setStartElementListener(attrs -> {
            Action action = new Action();
            action.pageNumber = currentPage.pageNumber;
            action.mediaType = Action.AnalyticsCategory.valueOf(attrs.getValue("media_type"));
            action.videoUrl = attrs.getValue("video_url");
            action.webViewUrl = attrs.getValue("web_view_url");
            action.thumbnail = attrs.getValue("thumbnail");
            action.xmlPrefix = attrs.getValue("xml_prefix");
            collection.actions.add(action);
        });
        media.getChild("rect").setEndTextElementListener(text -> lastAction().rect = ArticleBlock.fromString(text));
        // a gallery's pictures: one <link> each
        media.getChild("link").setEndTextElementListener(text -> {
            if (lastAction().galleryLinks == null) lastAction().galleryLinks = new ArrayList<>();
            lastAction().galleryLinks.add(text);
        });
        media.setEndElementListener(() -> {
            Action action = lastAction().sync();
            if (!fromCache) {
                if (currentPage.items == null) currentPage.items = new ArrayList<>();
                currentPage.items.add(action.isDynamic() ? ServiceLocator.AppContext.actionFactory.create(action) : action);
            }
        });
        pages.setEndElementListener(new PagesEndListener(repository, collection, fromCache, cacheFile));
    }

    public Action lastAction() {
        return collection.actions.get(collection.actions.size() - 1);
    }

    /**
     * Reads the layout file in the repository's item's layout archive (the downloaded "layout" ZIP,
     * as MyLibraryItem.isLayoutValid checks it) into it; false when the item has none.
     */
    public static boolean parse(ArticleRepository repository) throws Exception {
        File archive = repository.item.getLayoutDirectory();
        if (!archive.isFile()) {
            return false;
        }
        try (ZipFile zip = new ZipFile(archive)) {
            ZipEntry entry = zip.getEntry(FILE_NAME);
            if (entry == null) {
                return false;
            }
            LayoutParser parser = new LayoutParser(repository, new File(archive.getParentFile(), ACTIONS_CACHE));
            try (InputStream in = new BufferedInputStream(zip.getInputStream(entry))) {
                Xml.parse(in, Xml.Encoding.UTF_8, parser.root.getContentHandler());
            }
        }
        return true;
    }
}
