/*
 * Maps the three column layout choices to lowercase strings, such as Auto to auto.
 */
package io.jalbetix.androidsdk.navigator2

enum class ColumnMode(val string: String) {
    Single("single"),
    Double("double"),
    Auto("auto")
}
