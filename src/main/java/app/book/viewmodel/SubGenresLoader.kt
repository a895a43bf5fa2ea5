package app.book.viewmodel

import app.account.rpc.GenresApi
import app.book.model.BookGenre
import com.evsanor.pressreader.android.core.Service
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Loads a root genre's sub-genres: the root comes first, flagged true, then its sub-genres,
 * flagged false.
 */
class SubGenresLoader(private val api: GenresApi, private val service: Service) :
    Function<BookGenre, ObservableSource<List<Pair<BookGenre, Boolean>>>> {
    override fun apply(genre: BookGenre): ObservableSource<List<Pair<BookGenre, Boolean>>> =
        api.subGenres(service, genre)
            .map { subGenres -> listOf(genre to true) + subGenres.map { it to false } }
            .toObservable()
}
