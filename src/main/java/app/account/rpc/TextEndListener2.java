/*
 * Stores the text of an element, when it ends, as the registration field's default value.
 */
package app.account.rpc;

import android.sax.EndTextElementListener;

import app.registration2.RegistrationField;

public final class TextEndListener2 implements EndTextElementListener {
    public final RegistrationField field;

    public TextEndListener2(RegistrationField field) {
        this.field = field;
    }

    @Override
    public void end(String str) {
        // Each end event overwrites any earlier default value.
        this.field.defaultValue = str;
    }
}
