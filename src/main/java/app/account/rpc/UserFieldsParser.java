/*
 * Fills registration defaults from the account-status element: first-name, last-name and user-name
 * go into the first-name, last-name and email fields, looked up by view id in the shared sparse
 * array.
 */
package app.account.rpc;

import android.sax.StartElementListener;
import android.util.SparseArray;

import app.registration2.RegistrationField;

import com.evsanor.stlouis.android.hc.R;

import org.xml.sax.Attributes;

public final class UserFieldsParser implements StartElementListener {
    public final SparseArray fieldsById;

    public UserFieldsParser(SparseArray sparseArray) {
        this.fieldsById = sparseArray;
    }

    @Override
    public final void start(Attributes attributes) {
        // A field absent from the loaded config is skipped, and a missing attribute sets that
        // field's default to null.
        RegistrationField registrationField = (RegistrationField) this.fieldsById.get(R.id.user_first_name);
        if (registrationField != null) {
            registrationField.defaultValue = attributes.getValue("first-name");
        }
        registrationField = (RegistrationField) this.fieldsById.get(R.id.user_last_name);
        if (registrationField != null) {
            registrationField.defaultValue = attributes.getValue("last-name");
        }
        registrationField = (RegistrationField) this.fieldsById.get(R.id.user_email);
        if (registrationField != null) {
            registrationField.defaultValue = attributes.getValue("user-name");
        }
    }
}
