/*
 * Wraps one mutable boolean, which stays false until a caller sets it.
 */
package app.core.dialogs;

public class FlagHolder {

    public boolean value;
}
