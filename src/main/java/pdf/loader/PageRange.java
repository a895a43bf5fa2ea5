package pdf.loader;

/** Pages firstPage..lastPage of an issue's PDF being downloaded, and how far (percent) it got. */
public class PageRange {
    public final int firstPage;
    public final int lastPage;
    public int progress;

    public PageRange(int firstPage, int lastPage) {
        this.firstPage = firstPage;
        this.lastPage = lastPage;
    }
}
