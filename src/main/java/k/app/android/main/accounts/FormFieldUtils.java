package k.app.android.main.accounts;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;

import app.registration.config.RegistrationConfigLoader;
import app.registration.field.FieldValueReader;

/**
 * The form fields of the account screens: their config, and the values entered in them.
 */
public final class FormFieldUtils {
    public static void loadFieldConfig(SparseArray<FieldValueReader> fields, int resId) {
        RegistrationConfigLoader.load(fields, resId);
    }

    /** The text entered in the field of the given id; null when the form has no such field. */
    public static String getFieldValue(ViewGroup formLayout, int id) {
        View view = formLayout.findViewById(id);
        if (view instanceof LabeledEditTextLayout) {
            return ((LabeledEditTextLayout) view).getTextView().getText().toString();
        }
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** Takes the entered values of the given fields as the values to send. */
    public static void readFieldValues(SparseArray<FieldValueReader> fields, ViewGroup formLayout, int... ids) {
        for (int id : ids) {
            FieldValueReader field = fields.get(id);
            if (field != null) {
                field.defaultValue = getFieldValue(formLayout, id);
            }
        }
    }
}
