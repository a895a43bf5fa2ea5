/*
 * Turns one document page record into an IssuePage. Its page number becomes the number, name and
 * label, so page 7 gives "7" for both strings. It sets margins of 50 and 50, and bounds from 0,0
 * with the page's width and height.
 */
package app.library.reader.document;

import kotlin.jvm.internal.Intrinsics;

import app.issue.parse.ArticleBlock;
import app.library.issue.IssuePage;

import com.evsanor.pressreader.android.publications.model.Document;

public final class DocumentPageItem extends IssuePage {

	public final Document.Format.Page page;

	public DocumentPageItem(Document.Format.Page data) {
		Intrinsics.checkNotNullParameter(data, "data");
		this.page = data;
		int intValue = data.getPageNumber();
		this.pageNumber = intValue;
		String valueOf = String.valueOf(intValue);
		this.pageName = valueOf;
		this.pageLabel = String.valueOf(this.pageNumber);
		this.margins = new int[]{50, 50};
		this.bounds = new ArticleBlock(0, 0, data.getWidth(), data.getHeight());
	}
}
