/*
 * Names a PDF page to render, together with the provider of its document and a fit mode, and
 * serves as Glide's model for page images.
 */
package app.pdf.glide.page;

import app.issue.parse.Page2;

public class PdfPageModel {
    public final pdf.scope.ArticleScope provider;
    public final Page2 page;
    public final boolean fitToWidth, fitToHeight;

    public PdfPageModel(pdf.scope.ArticleScope provider, Page2 page, boolean fitToWidth, boolean fitToHeight) {
        this.provider = provider;
        this.page = page;
        this.fitToWidth = fitToWidth;
        // Fit to width wins. When both flags are passed, fitToHeight is stored as false, so at
        // most one fit mode is set.
        this.fitToHeight = fitToHeight && !fitToWidth;
    }

    @Override
    public boolean equals(Object obj) {
        // Two models are equal when both pages have the same page number, both have an issue with
        // the same id, and the fit flags match. The provider is not compared, and a page with no
        // issue equals no other page.
        if (!(obj instanceof PdfPageModel)) return false;

        // pages match by index and by the key of their issue
        final Page2 page1 = this.page;
        final Page2 page2 = ((PdfPageModel) obj).page;
        if(!(page2 != null &&
                page1.pageNumber == page2.pageNumber &&
                page1.issue != null && page2.issue != null &&
                page1.issue.getIssueId().equals(page2.issue.getIssueId()))
        ) return false;

        return ((PdfPageModel) obj).fitToWidth == fitToWidth && ((PdfPageModel) obj).fitToHeight == fitToHeight;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + page.hashCode();
        result = 31 * result + 2;
        result = 31 * result + (fitToWidth ? 1 : 0);
        result = 31 * result + (fitToHeight ? 1 : 0);
        result = 31 * result + provider.hashCode();
        return result;
    }

}
