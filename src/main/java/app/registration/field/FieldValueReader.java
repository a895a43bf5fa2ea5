/*
 * Reads what the user entered into the widget bound to this field's resultId, searching the view
 * passed in, and stores it as the field's value. The widget type picks the text format: EditText
 * text, the spinner selection, "1"/"0" for a CheckBox, the checked radio button's tag, or a
 * year-month-day string. Card-expiry month and country fields get their own formats for both
 * Spinner and EditTextSpinner.
 */
package app.registration.field;

import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;
import com.evsanor.stlouis.android.hc.R;

import app.registration2.RegistrationField;
import app.catalog.sync.CountryItem;

import org.w3c.dom.Element;

public class FieldValueReader extends RegistrationField {
    public FieldValueReader(Element node) {
        super(node);
    }

    public void readValue(View parentView) {
        View view = parentView.findViewById(this.resultId);
        // Stays null when no view is found or the view is of an unlisted type, so value and
        // defaultValue are then cleared.
        String result = null;
        if (view instanceof EditText) {
            // The password confirmation is never copied, so its value stays null.
            if (this.resultId != R.id.user_confrim_pwd) {
                result = ((EditText) view).getText().toString();
            }
        } else if (view instanceof Spinner) {
            int resultId = this.resultId;
            if (resultId != R.id.user_credit_card_country && resultId != R.id.payment_credit_card_country) {
                // Month spinner item ids start at 0, so adding 1 gives the calendar month: id 0
                // gives "1" and id 11 gives "12", without zero padding.
                result = resultId == R.id.payment_credit_card_expire_month
                        ? String.valueOf((int) ((Spinner) view).getSelectedItemId() + 1)
                        : ((Spinner) view).getSelectedItem().toString();
            } else {
                // Country fields are stored as "name;CODE"
                CountryItem country = (CountryItem) ((Spinner) view).getSelectedItem();
                result = country.name + ";" + country.isoCode.toUpperCase();
            }
        } else if (view instanceof EditTextSpinner) {
            int resultId = this.resultId;
            if (resultId != R.id.user_credit_card_country && resultId != R.id.payment_credit_card_country) {
                // EditTextSpinner gives a position instead of an item id, and position 0 becomes
                // "1" the same way.
                result = resultId == R.id.payment_credit_card_expire_month
                        ? String.valueOf(((EditTextSpinner) view).getSelectedItemPosition() + 1)
                        : ((EditTextSpinner) view).getSelectedItem().toString();
            } else {
                CountryItem country = (CountryItem) ((EditTextSpinner) view).getSelectedItem();
                result = country.name + ";" + country.isoCode.toUpperCase();
            }
        } else if (view instanceof CheckBox) {
            result = ((CheckBox) view).isChecked() ? "1" : "0";
        } else if (view instanceof RadioGroup) {
            // The value is the tag of the checked button; with none checked no view is found and
            // the value stays null.
            View checked = parentView.findViewById(((RadioGroup) view).getCheckedRadioButtonId());
            if (checked != null) {
                result = (String) checked.getTag();
            }
        } else if (view instanceof DatePicker) {
            DatePicker picker = (DatePicker) view;
            // DatePicker months are 0-based, hence the +1. No part is padded, so month index 2 and
            // day 5 end the string in "-3-5".
            result = String.format("%s-%s-%s", Integer.valueOf(picker.getYear()), Integer.valueOf(picker.getMonth() + 1),
                    Integer.valueOf(picker.getDayOfMonth()));
        }

        this.value = result;
        // the value sent and stored (CardUpdateCallable, BillingSubmitConsumer) is the field's defaultValue
        this.defaultValue = result;
    }
}
