package app.events

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * App-wide event bus: an event passed to [subject] reaches every current listener of its type.
 */
object EventBus {
    @JvmField
    val instance: EventBus = this

    /** The bus under the name some callers read it by. */
    @JvmField
    val EventBus: EventBus = this

    @JvmField
    val subject: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    @JvmField
    val events: Events = Events(subject)

    @JvmStatic
    fun <T> listen(type: Class<T>): Flowable<T> =
        subject.toFlowable(BackpressureStrategy.BUFFER).ofType(type)

    @JvmStatic
    fun <T> observe(type: Class<T>): Flowable<T> = listen(type)

    @JvmStatic
    fun <T> ofType(type: Class<T>): Flowable<T> = listen(type)

    /** Kotlin callers name the event type as a type argument: observe<ServiceChangedEvent>(). */
    inline fun <reified T> observe(): Flowable<T> = listen(T::class.java)

    /** The bus's sending side: [post] passes an event on to the listeners. */
    class Events(private val subject: Subject<Any>) : Observer<Any> by subject {
        fun post(event: Any) = subject.onNext(event)
    }
}
