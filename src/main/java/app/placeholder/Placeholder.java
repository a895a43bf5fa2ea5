/*
 * An empty public class; it declares no fields, constructors or methods.
 */
package app.placeholder;

public class Placeholder {
}
