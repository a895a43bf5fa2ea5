package app.localstore.hub

import android.content.Context
import app.book.model.Book
import app.core.dialogs.Newspaper as IssueItem
import app.issue.dialog.NewspaperItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import io.reactivex.disposables.CompositeDisposable

/**
 * A book's cover in the books grid, loaded from its preview address.
 */
class BookThumbnail(
    private val adapter: BooksAdapter,
    val book: Book,
    item: IssueItem,
    subscription: CompositeDisposable,
    baseUrl: String,
    thumbWidth: Int,
    maxHeight: Int
) : NewspaperItem(item, subscription, baseUrl, thumbWidth, maxHeight, NewspaperFilter.Mode.All) {

    /** The app has no book reader: a book cover opens nothing. */
    override fun openIssue(activity: Context, animated: Boolean) {}
}
