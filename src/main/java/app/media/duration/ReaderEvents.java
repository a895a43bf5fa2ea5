/*
 * Empty final class used as the value type of TypeRegistry's map.
 */
package app.media.duration;

public final class ReaderEvents {
}
