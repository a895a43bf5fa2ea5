/*
 * Empty final class with no members, fields or behaviour.
 */
package app.masthead;

public final class MastheadStub {
}
