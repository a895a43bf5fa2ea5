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

    /** Shows the view model's book pages through the adapter while the owner is alive. */
    fun bind(adapter: BooksAdapter, owner: LifecycleOwner, viewModel: BookSearchViewModel) {
        this.adapter = adapter
        viewModel.bookPages.observe(owner) { adapter.submitList(it) }
    }
}
