package pdf.render;

import app.library.sync.MyLibraryItem;
import pdf.scope.ArticleScope;

/**
 * The page slider's view of an issue's PDF: which of its pages can be drawn as thumbnails.
 */
public class PdfPageRenderer extends ArticleScope {

    public PdfPageRenderer(MyLibraryItem item, boolean writable) {
        super(item, writable);
    }

    public boolean hasPage(int pageNumber) {
        return isPageAvailable(pageNumber);
    }
}
