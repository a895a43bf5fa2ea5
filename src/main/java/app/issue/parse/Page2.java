package app.issue.parse;

import java.util.List;

/**
 * A page of an issue's layout: its number and printed label, the section it belongs to, its bounds
 * in layout units, its articles and its neighbours in reading order.
 */
public class Page2 {
    public final int pageNumber;
    public String label;
    public String name;
    public String title;
    /** The name of the section the page belongs to. */
    public String sectionName;
    public ArticleBlock block;
    public List<Article> articles;
    /** The media items placed on the page (its layout page's items). */
    public List<Action> items;
    public Page2 previous;
    public Page2 next;
    public boolean placeholder;
    public boolean visible;
    /** The library issue the page belongs to. */
    public app.library.sync.MyLibraryItem issue;

    public Page2(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Page2 getNext() {
        return next;
    }

    public Page2 getPrevious() {
        return previous;
    }

    public boolean isFirstPage() {
        return previous == null;
    }

    public boolean isLastPage() {
        return next == null;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    /** A page wider than it is tall, such as a spread printed across two pages. */
    public boolean isFullWidthPage() {
        return block != null && block.width > block.height;
    }

    public void markVisible() {
        visible = true;
    }

    public int getNumber() {
        return pageNumber;
    }

    /** The page's size in layout units: its bounds. */
    public ArticleBlock getSize() {
        return block;
    }

    /** Called once the reader shows the page. */
    public void onDisplayed() {
        markVisible();
    }

    /** The bounds of an issue's first page, from its collected pages; null when none were collected. */
    public static ArticleBlock parseBlock(app.library.sync.MyLibraryItem item) {
        ArticleRepository repository = ArticleRepository.create(item);
        return repository != null && !repository.pages.isEmpty() ? repository.pages.get(0).bounds : null;
    }
}
