/*
 * Maps six module-internal access kinds to integer codes 0 through 5.
 */
package io.jalbetix.androidsdk.navigator.js

internal enum class JsAccessType(val value: Int) {
    GET(0),
    SET(1),
    APPLY(2),
    CONSTRUCT(3),
    ENDPOINT(4),
    RELEASE(5);

    companion object
}
