package com.evsanor.pressreader.android.publications.books.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.book.viewmodel.BookSearchViewModel
import app.localstore.hub.BooksAdapter

/**
 * The books list of a books filter or search: a grid of book cells fed from the view model's
 * book pages.
 */
class BooksView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    init {
        // a row of covers, as the hub shows it; the books lists set their own grid
        layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context, HORIZONTAL, false)
    }

    /** Shows the view model's book pages through the adapter while the owner is alive. */
    fun bind(adapter: BooksAdapter, owner: LifecycleOwner, viewModel: BookSearchViewModel) {
        this.adapter = adapter
        viewModel.bookPages.observe(owner) { adapter.submitList(it) }
    }
}
