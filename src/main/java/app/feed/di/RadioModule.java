/*
 * Empty module object; the radio providers only null-check it.
 */
package app.feed.di;

public final class RadioModule {}
