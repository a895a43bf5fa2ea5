/*
 * Names three phases, BEGIN, CHANGE and END, which carry no extra values.
 */
package io.jalbetix.androidsdk.navigator2

enum class ReadingPhase {
    BEGIN,
    CHANGE,
    END
}
