/*
 * Declares an empty base class; TextEndListener keeps one as its owner.
 */
package app.account.rpc;

public class ModelBase {
}
