package app.book.viewmodel

import app.book.model.BookGenre
import io.reactivex.functions.Consumer

/** Each root genre with its sub-genres is added to the genres the filter offers. */
class GenreListConsumer(private val viewModel: SearchViewModel) : Consumer<List<Pair<BookGenre, Boolean>>> {
    override fun accept(genres: List<Pair<BookGenre, Boolean>>) {
        viewModel.selectedFilters.value = viewModel.selectedFilters.value.orEmpty() + genres
    }
}
