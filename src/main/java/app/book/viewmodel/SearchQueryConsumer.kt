package app.book.viewmodel

import io.reactivex.functions.Consumer

/** A debounced query becomes the books search's query. */
class SearchQueryConsumer(private val viewModel: SearchViewModel) : Consumer<String> {
    override fun accept(query: String) {
        viewModel.query.value = query
    }
}
