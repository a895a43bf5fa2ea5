package app.account.rpc

/**
 * The book server. Its address comes with the server's configuration; while it has none, book
 * requests go to the service's own server.
 */
object BookService {
    @JvmStatic
    var baseUrl: String? = null
}
