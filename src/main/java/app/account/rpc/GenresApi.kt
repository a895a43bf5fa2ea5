package app.account.rpc

import app.book.model.BookGenre
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single

/**
 * The book server's genre lookups.
 */
class GenresApi {
    /** The genres filed under a genre. */
    fun subGenres(service: Service, genre: BookGenre): Single<List<BookGenre>> =
        JsonRequest(BookService.baseUrl, service, "v1/genres/${genre.id}/children").get()
            .map(ListParser<BookGenre, BookGenre>())
            .map { it.toList() }
}
