package app.core.dialogs

/**
 * A value published to subscribers once it is loaded.
 */
sealed class Resource<out T> {
    class Success<out T>(val data: T) : Resource<T>()
}
