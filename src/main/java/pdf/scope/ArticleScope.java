package pdf.scope;

import app.library.sync.MyLibraryItem;
import ep.odyssey.PdfDocument;

/**
 * The open PDF document of an issue, handed down to the article views that draw its page images.
 */
public class ArticleScope {
    public final MyLibraryItem item;
    private PdfDocument document;
    private boolean closed;

    public ArticleScope(MyLibraryItem item, boolean writable) {
        this.item = item;
    }

    /** The document, opened from its pdf folder on first use; null once closed or when it cannot be opened. */
    public PdfDocument getDocument(int pageNumber) {
        if (document == null && !closed) {
            document = PdfDocument.open(item.getPdfDirectory(), pageNumber);
        }
        return document;
    }

    /** Whether the page can be drawn from the PDF: its document opens and holds the page. */
    public boolean isPageAvailable(int pageNumber) {
        PdfDocument pdf = getDocument(pageNumber);
        return pdf != null && pageNumber >= 1 && pageNumber <= pdf.getPageCount();
    }

    public void close() {
        closed = true;
        document = null;
    }

    /** Whether the PDF is downloaded and whole, so its pages can be drawn. */
    public boolean isPdfAvailable() {
        return item.isPdfValid();
    }
}
