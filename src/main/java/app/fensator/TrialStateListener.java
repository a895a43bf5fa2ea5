/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package app.fensator;

public interface TrialStateListener {
}
