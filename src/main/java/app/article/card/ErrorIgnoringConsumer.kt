/*
 * Swallows any Throwable it receives, and one shared instance serves as an Rx error callback.
 */
package app.article.card

import io.reactivex.functions.Consumer

internal class ErrorIgnoringConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }

    companion object {
        val instance: ErrorIgnoringConsumer = ErrorIgnoringConsumer()
    }
}
