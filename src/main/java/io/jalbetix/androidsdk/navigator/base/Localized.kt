package io.jalbetix.androidsdk.navigator.base

/**
 * A string given in several languages, keyed by language code.
 */
data class Localized(val entries: Map<String, String>) : ModelBase()

/**
 * A string given once, for every language.
 */
data class NonLocalized(val value: String) : ModelBase()
