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
}
