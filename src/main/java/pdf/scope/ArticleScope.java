package pdf.scope;

import app.library.sync.MyLibraryItem;
import ep.odyssey.PdfDocument;

/**
 * The open PDF document of an issue, handed down to the article views that draw its page images.
 */
public class ArticleScope {
    public final MyLibraryItem item;
    /** The document once open: its whole file is downloaded. */
    public PdfDocument pdfDocument;
    /** The parts of the document still downloading. */
    public final java.util.Map<pdf.loader.PageRange, java.io.File> pageRanges = new java.util.HashMap<>();
    private boolean closed;

    public ArticleScope(MyLibraryItem item, boolean writable) {
        this.item = item;
    }

    /** The document, opened from its pdf folder on first use; null once closed or when it cannot be opened. */
    public PdfDocument getDocument(int pageNumber) {
        if (pdfDocument == null && !closed) {
            pdfDocument = PdfDocument.open(item.getPdfDirectory(), pageNumber);
        }
        return pdfDocument;
    }

    /** Whether the page can be drawn from the PDF: its document opens and holds the page. */
    public boolean isPageAvailable(int pageNumber) {
        PdfDocument pdf = getDocument(pageNumber);
        return pdf != null && pageNumber >= 1 && pageNumber <= pdf.getPageCount();
    }

    /** The document to draw the page from, or null while the PDF holds no data for it yet. */
    public PdfDocument getPage(int pageNumber, boolean load) {
        return isPageAvailable(pageNumber) ? getDocument(pageNumber) : null;
    }

    public void close() {
        closed = true;
        pdfDocument = null;
    }

    /** Whether the PDF is downloaded and whole, so its pages can be drawn. */
    public boolean isPdfAvailable() {
        return item.isPdfValid();
    }
}
