/*
 * Maps four public modes to integer codes 0 through 3, in declaration order.
 */
package io.jalbetix.androidsdk.navigator.js

enum class JsBridgeMode(val value: Int) {
    RAW(0),
    PROXY(1),
    THROW(2),
    HANDLER(3);

    companion object
}
