/*
 * Empty final class with no members, fields or behaviour.
 */
package app.book.list;

public final class XmlPlaceholder {
}
