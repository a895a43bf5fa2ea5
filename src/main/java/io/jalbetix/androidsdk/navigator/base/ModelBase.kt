/*
 * Declares an empty sealed base whose subclasses form a closed, compile-time-known set.
 */
package io.jalbetix.androidsdk.navigator.base

sealed class ModelBase
