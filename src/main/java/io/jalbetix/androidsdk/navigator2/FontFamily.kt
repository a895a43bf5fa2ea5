/*
 * Maps six font family choices to string keys, with OldStyle written as old-style.
 */
package io.jalbetix.androidsdk.navigator2

enum class FontFamily(val string: String) {
    OldStyle("old-style"),
    Modern("modern"),
    Neutral("neutral"),
    Humanist("humanist"),
    Monospace("monospace"),
    Default("default")
}
