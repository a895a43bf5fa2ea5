package app.reader.android.core.widget.shape

/**
 * How a corner radius is given: ABSOLUTE is a size in pixels.
 */
enum class CornerRadiusMode {
    ABSOLUTE
}
