/*
 * Marker interface with no members, implemented by ServiceComponent as its component type.
 */
package app.bootstrap;

public interface ComponentHolder { }
