package ep.odyssey;

/**
 * Stand-in for the vendor's native PDF SDK, which no repository serves: without its renderer no
 * PDF can be shown, so issues fall back to their page images (zooms).
 */
public final class PdfDocument {
    private PdfDocument() {
    }

    public static boolean isPDFSupported() {
        return false;
    }

    /** Opens the document of an issue's pdf folder: never, as there is no renderer here. */
    public static PdfDocument open(java.io.File directory, int pageNumber) {
        return null;
    }

    public int getPageCount() {
        return 0;
    }

    public float getWidth(int page) {
        return 0;
    }

    public float getHeight(int page) {
        return 0;
    }

    public boolean renderPageToBitmap(android.graphics.Bitmap bitmap, int page, float xScale, float yScale) {
        return false;
    }

    public boolean renderPageToBitmapWithBackground(android.graphics.Bitmap bitmap, int page, float xScale, float yScale, int background) {
        return false;
    }

    /** Whether the document was closed: never, as none is opened here. */
    public boolean isReleased() {
        return false;
    }

    public boolean renderPageSliceToBitmapWithBackground(android.graphics.Bitmap bitmap, int page, int x, int y, int width, int height, float xScale, float yScale, int background) {
        return false;
    }

    public boolean renderPageSliceToBitmap(android.graphics.Bitmap bitmap, int page, int x, int y, int width, int height, float xScale, float yScale) {
        return false;
    }
}
