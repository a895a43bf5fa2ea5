/*
 * Shows book entries as thumbnail cells in a RecyclerView, using BookAdapter's list and
 * disposables. Each cell is a ThumbnailView that gets a BookThumbnail sized by pageSize when bound
 * and has its thumbnail cleared when recycled.
 */
package app.localstore.hub

import android.graphics.Point
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.book.list.BookAdapter
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable

class BooksAdapter(
    private val pageSize: Point,
    private val fillHeight: Boolean,
    private val subscription: CompositeDisposable
) :
    BookAdapter(subscription) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as ThumbnailView
        // A null entry makes the non-null assertion below throw; otherwise the same entry is
        // passed to BookThumbnail twice.
        val book = currentList[position]
        view.showTitle = true
        view.bind(
            BookThumbnail(
                this,
                book!!,
                book,
                subscription,
                "",
                pageSize.x,
                pageSize.y
            )
        )
    }

    /**
     * Width wraps content and height matches the parent only when fillHeight is set; the holder is
     * PublicationAdapter's plain ItemHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ThumbnailView(parent.context, null).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                if (fillHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT)
        }.let { PublicationAdapter.ItemHolder(it) }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val view = holder.itemView
        if (view is ThumbnailView) {
            view.clearThumbnail()
        }
    }
}
