package app.logging

import android.util.Log

/**
 * App logger writing to logcat; a Throwable passed last in args is logged with its stack trace.
 */
object AppLog {
    @JvmField
    val instance: AppLog = this

    /** The logger under the name some callers read it by. */
    @JvmField
    val Logger2: AppLog = this

    @JvmStatic
    fun debug(tag: String, message: String?, vararg args: Any?) = write(Log.DEBUG, tag, message, args)

    @JvmStatic
    fun info(tag: String, message: String?, vararg args: Any?) = write(Log.INFO, tag, message, args)

    @JvmStatic
    fun warning(tag: String, message: String?, vararg args: Any?) = write(Log.WARN, tag, message, args)

    @JvmStatic
    fun error(tag: String, message: String?, vararg args: Any?) = write(Log.ERROR, tag, message, args)

    @JvmStatic
    fun error(tag: String, error: Throwable?) = write(Log.ERROR, tag, error?.message, arrayOf(error))

    private fun write(priority: Int, tag: String, message: String?, args: Array<out Any?>) {
        val error = args.lastOrNull() as? Throwable
        Log.println(priority, tag, if (error == null) message.orEmpty() else message + '\n' + Log.getStackTraceString(error))
    }
}
