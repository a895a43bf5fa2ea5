/*
 * Maps the Day, Night and Sepia themes to their lowercase string names.
 */
package io.jalbetix.androidsdk.navigator2

enum class Theme(val string: String) {
    Day("day"),
    Night("night"),
    Sepia("sepia")
}
