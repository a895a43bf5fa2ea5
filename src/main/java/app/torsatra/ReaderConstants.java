/*
 * Declares an empty final class with no members.
 */
package app.torsatra;

public final class ReaderConstants {}
