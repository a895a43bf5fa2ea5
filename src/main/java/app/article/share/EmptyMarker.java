/*
 * Declares a final class with no members, so its instances carry no data.
 */
package app.article.share;

public final class EmptyMarker {
}
