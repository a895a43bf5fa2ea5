/*
 * Final class with no members; it declares no constants and no behavior.
 */
package app.account.rpc;

public final class ConstantsHolder {
}
