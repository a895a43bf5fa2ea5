package io.jalbetix.androidsdk.navigator2

/**
 * The reader's view settings; a null field is not set.
 */
data class ViewSettings(
    val columnGap: Int? = null,
    val columnMax: Int? = null,
    val columnMin: Int? = null,
    val fontSize: Int? = null,
    val fontFamily: FontFamily? = null,
    val spreadMode: ColumnMode? = null,
    val readingMode: Theme? = null
)
