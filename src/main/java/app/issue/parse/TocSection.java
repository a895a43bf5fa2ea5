package app.issue.parse;

/**
 * A table-of-contents entry: a run of consecutive pages of one section, and whether the page being
 * read lies in it.
 */
public class TocSection {
    public final Page2 firstPage;
    public Page2 lastPage;
    public boolean selected;

    public TocSection(Page2 firstPage) {
        this.firstPage = firstPage;
        this.lastPage = firstPage;
    }
}
