/*
 * Shows Book items in BookCell views: ListAdapter diffs each submitted list with DIFF_CALLBACK,
 * onCreateViewHolder makes a fresh BookCell for every holder, and onBindViewHolder fills in the
 * title and loads the cover through Glide, with blank_cover as the placeholder, the error image
 * and the image when there is no URL.
 */
package app.book.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.book.model.Book
import com.evsanor.pressreader.android.publications.books.view.BookCell
import com.evsanor.stlouis.android.hc.R
import io.reactivex.disposables.CompositeDisposable
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

open class BookAdapter(subscription: CompositeDisposable) : ListAdapter<Book, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    val placeholder = XmlPlaceholder()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds only because onCreateViewHolder always wraps a BookCell.
        val cell = holder.itemView as BookCell

        val book = getItem(position)
        if (book != null) {
            cell.bookCellTitleView.text = book.title

            if (book.previewUrl != null) {
                com.bumptech.glide.Glide.with(cell.bookCellCoverView)
                        .load(book.previewUrl)
                        .placeholder(R.drawable.blank_cover)
                        .error(R.drawable.blank_cover)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(cell.bookCellCoverView)
            } else {
                // Cells are recycled, so a cover request started for an earlier book is cancelled
                // first; otherwise it could finish later and replace the blank cover.
                com.bumptech.glide.Glide.with(cell.bookCellCoverView).clear(cell.bookCellCoverView)
                cell.bookCellCoverView.setImageResource(R.drawable.blank_cover)
            }
        } else {
            // A null item gets an empty title and the blank cover, so a recycled cell shows
            // nothing of the book it held before.
            cell.bookCellTitleView.text = ""
            com.bumptech.glide.Glide.with(cell.bookCellCoverView).clear(cell.bookCellCoverView)
            cell.bookCellCoverView.setImageResource(R.drawable.blank_cover)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val cell = BookCell(context)
        return BookViewHolder(parent, cell)
    }

    class BookViewHolder(group: ViewGroup, view: View) : RecyclerView.ViewHolder(view)

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Book>() {
            override fun areItemsTheSame(oldItem: Book, newItem: Book): Boolean = oldItem == newItem

            override fun areContentsTheSame(oldItem: Book, newItem: Book): Boolean = oldItem.code == newItem.code
        }
    }
}
