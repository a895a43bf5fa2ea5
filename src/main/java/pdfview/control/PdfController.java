package pdfview.control;

import app.library.sync.MyLibraryItem;
import pdf.scope.ArticleScope;

/** The PDF as the page view holds it. */
public class PdfController extends ArticleScope {

    public PdfController(MyLibraryItem item, boolean writable) {
        super(item, writable);
    }

    public boolean isAvailable() {
        return isPdfAvailable();
    }
}
