/*
 * Marker interface with no members; MainComponent implements it.
 */
package app.di;

public interface AppScope {}
