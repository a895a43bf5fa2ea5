/*
 * Pairs a document provider with the block layout that a slice fetch renders.
 */
package app.pdf.glide.slice;

import app.issue.parse.Page;

public class PdfSliceModel {
    public final pdf.scope.ArticleScope provider;
    public final Page layout;

    public PdfSliceModel(pdf.scope.ArticleScope provider, Page layout) {
        this.provider = provider;
        this.layout = layout;
    }

}
