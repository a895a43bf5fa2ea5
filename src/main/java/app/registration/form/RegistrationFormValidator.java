/*
 * Validates a registration or payment form and fills its card-expiry pickers. validateFields walks
 * the views named by resultIds in that order, noting the email, password, confirmation and card
 * type as it meets them. It checks that the expiry is not past, required fields are filled, the
 * email is well formed, the passwords match and the card number fits its type. Every check runs
 * even after a failure so that all errors are shown, each reported through showFieldError or an
 * error label. populateDateSpinners fills the year and month pickers, each of which is either a
 * Spinner or an EditTextSpinner.
 */
package app.registration.form;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewParent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

import app.registration.field.FieldValueReader;
import app.registration2.RegistrationField;
import app.di.ServiceLocator;

public class RegistrationFormValidator {
    public void populateDateSpinners(Activity activity, View parentView, int expireYear, int expireMonth) {
        ArrayList years = new ArrayList<>();
        int year;
        // Calendar.get(1) is the YEAR field.
        int currentYear = year = Calendar.getInstance().get(1);
        int index = 0;
        int selectedYearIndex = 0;
        // The year list covers the next 30 years
        while (year < currentYear + 30) {
            years.add(Integer.valueOf(year));
            // selectedYearIndex stays 0, the current year, when expireYear is outside the range.
            // When expireYear is two years ahead, the index is 2.
            if (year == expireYear) {
                selectedYearIndex = index;
            }
            year++;
            index++;
        }

        ArrayList months = new ArrayList<>();
        // Months are zero-padded labels "01" to "12".
        for (int month = 1; month < 13; month++) {
            months.add(String.format("%02d", Integer.valueOf(month)));
        }

        View yearView = parentView.findViewById(R.id.payment_credit_card_expire_year);
        if (yearView instanceof Spinner) {
            Spinner spinner = (Spinner) yearView;
            ArrayAdapter adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, years);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setSelection(selectedYearIndex);
        } else {
            // Any view that is not a Spinner is taken to be an EditTextSpinner.
            EditTextSpinner spinner = (EditTextSpinner) yearView;
            spinner.setItems(years);
            spinner.setSelection(selectedYearIndex);
        }
        View monthView = parentView.findViewById(R.id.payment_credit_card_expire_month);
        if (monthView instanceof Spinner) {
            Spinner spinner = (Spinner) monthView;
            ArrayAdapter adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, months);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            // expireMonth is 1-based, so 1 selects "01" at index 0.
            spinner.setSelection(expireMonth - 1);
        } else {
            EditTextSpinner spinner = (EditTextSpinner) monthView;
            spinner.setItems(months);
            spinner.setSelection(expireMonth - 1);
        }
    }

    /**
     * Shows text as the error on whichever container owns the field; null text clears the error.
     */
    public void showFieldError(EditText editText, String text) {

        ViewParent parent = editText.getParent();
        if (parent instanceof TextInputLayout) {
            ((TextInputLayout)editText.getParent()).setErrorEnabled(true);
            ((TextInputLayout)editText.getParent()).setError(text);
        } else if (parent.getParent() != null && parent.getParent() instanceof LabeledEditTextLayout) {
            ((LabeledEditTextLayout)parent.getParent()).setError(text);
        } else {
           editText.setError(text);
        }
    }

    /**
     * params maps view ids to their fields, and all views are searched under parentView.
     */
    public boolean validateFields(Activity activity, View parentView, int[] resultIds, SparseArray<FieldValueReader> params) {
        ArrayList<View> viewsList = new ArrayList<>();
        // Ids with no view under parentView are skipped, and the list keeps the order of
        // resultIds.
        for (int resultId : resultIds) {
            View resultView = parentView.findViewById(resultId);
            if (resultView != null) {
                viewsList.add(resultView);
            }
        }

        boolean resultSign = true;
        EditText emailEditText = null;
        EditText passwordEditText = null;
        EditText confirmPasswordEditText = null;
        String cardNumberType = null;

        for (View resultView : viewsList) {
            int resultId = resultView.getId();
            RegistrationField field = params.get(resultId);
            // Views with no RegistrationField in params take part in no check.
            if (field != null) {
                if (resultId == R.id.user_pwd) {
                    passwordEditText = (EditText) parentView.findViewById(R.id.user_pwd);
                } else if (resultId == R.id.user_confrim_pwd) {
                    confirmPasswordEditText = (EditText) parentView.findViewById(R.id.user_confrim_pwd);
                } else if (resultId == R.id.user_email) {
                    emailEditText = (EditText) parentView.findViewById(R.id.user_email);
                } else if (resultId == R.id.payment_credit_card_type) {
                    cardNumberType = (String) ((Spinner) parentView.findViewById(R.id.payment_credit_card_type)).getSelectedItem();
                } else if (resultId == R.id.payment_credit_card_expire_month) {
                    View yearView = parentView.findViewById(R.id.payment_credit_card_expire_year);
                    int expireYear;
                    if (yearView instanceof Spinner) {
                        // The selected year is parsed as an int, so the picker must hold year
                        // numbers such as those added by populateDateSpinners.
                        expireYear = Integer.parseInt(((Spinner) yearView).getSelectedItem().toString());
                    } else {
                        expireYear = Integer.parseInt(((EditTextSpinner) yearView).getSelectedItem().toString());
                    }

                    View monthView = parentView.findViewById(R.id.payment_credit_card_expire_month);
                    int expireMonth;
                    if (monthView instanceof Spinner) {
                        // Both picker types give a 0-based month index, the same scale as
                        // Calendar.MONTH, so index 0 is January.
                        expireMonth = (int) ((Spinner) monthView).getSelectedItemId();
                    } else {
                        expireMonth = ((EditTextSpinner) monthView).getSelectedItemPosition();
                    }

                    // c.get(1) is YEAR and c.get(2) is the 0-based MONTH. With the current month
                    // index 5, a selection of index 4 in the same year fails, index 5 passes, and
                    // any later year passes.
                    Calendar c = Calendar.getInstance();
                    View errorLabel = parentView.findViewById(R.id.invalid_expiration_date_error_label);
                    // The card must not expire before the current month
                    if (c.get(1) <= expireYear && (c.get(1) != expireYear || c.get(2) <= expireMonth)) {
                        if (errorLabel != null) {
                            ((TextView) errorLabel).setText(null);
                        }
                    } else {
                        // The inline label is used when present; without one, the error appears in
                        // an alert dialog.
                        if (errorLabel != null) {
                            ((TextView) errorLabel).setText(R.string.error_expiration_date);
                        } else {
                            ServiceLocator.getInstance().getDialogFactory().createAlert(activity,
                                    ServiceLocator.getInstance().context.getString(R.string.error_dialog_title),
                                    ServiceLocator.getInstance().context.getString(R.string.error_expiration_date)).show();
                        }
                        resultSign = false;
                    }
                }

                int errorStringId = field.errorStringId;
                if (field.required) {
                    View fieldView = parentView.findViewById(resultId);
                    EditText fieldEditText;
                    if (fieldView instanceof EditText) {
                        fieldEditText = (EditText) fieldView;
                    } else {
                        // A required view that is not an EditText is taken to be a
                        // LabeledEditTextLayout, and its inner EditText is checked.
                        fieldEditText = ((LabeledEditTextLayout) fieldView).getTextView();
                    }

                    String fieldText = fieldEditText.getText().toString();
                    int filled;
                    // Hidden empty fields pass, and a passing field has any earlier error cleared.
                    if (fieldEditText.getVisibility() == View.VISIBLE && TextUtils.isEmpty(fieldText)) {
                        // requestFocus runs on each failure, so the last failing field checked
                        // ends up focused.
                        fieldEditText.requestFocus();
                        // An errorStringId of 0 means the field defines no message, so the generic
                        // empty-required text is used.
                        if (errorStringId == 0) {
                            errorStringId = R.string.error_empty_required;
                        }
                        showFieldError(fieldEditText, activity.getString(errorStringId));
                        filled = 0;
                    } else {
                        showFieldError(fieldEditText, null);
                        filled = 1;
                    }

                    if (filled == 0) {
                        resultSign = false;
                    }
                }

                // Once the email field has been met, this check repeats on every later iteration,
                // so the email error reflects the last pass.
                if (emailEditText != null
                        && !Pattern.matches("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+",
                        emailEditText.getText().toString())) {
                    emailEditText.requestFocus();
                    showFieldError(emailEditText, activity.getString(R.string.error_invalid_email));
                    resultSign = false;
                } else if (emailEditText != null) {
                    showFieldError(emailEditText, null);
                }

                // Runs only after both password fields have been met. The two texts must be equal,
                // or the confirmation field gets the error.
                if (passwordEditText != null && confirmPasswordEditText != null) {
                    int matching;
                    if (!passwordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString())) {
                        confirmPasswordEditText.requestFocus();
                        showFieldError(confirmPasswordEditText, activity.getString(R.string.error_passwords_not_match));
                        matching = 0;
                    } else {
                        showFieldError(confirmPasswordEditText, null);
                        matching = 1;
                    }

                    if (matching == 0) {
                        resultSign = false;
                    }
                }

                // cardNumberType is only known once the card type view has been passed. The type
                // id must therefore come before the number id in resultIds, or this check is
                // skipped.
                if (resultId == R.id.payment_credit_card_number && cardNumberType != null) {
                    EditText cardNumberEditText = (EditText) parentView.findViewById(R.id.payment_credit_card_number);
                    String creditCardNumber = cardNumberEditText.getText().toString();
                    // Each card type has its own number pattern; masked digits may appear as '#' or '*'
                    if ("Visa".equals(cardNumberType) ? !Pattern.matches("^4[0-9#*]{12}(?:[0-9]{3})?$", creditCardNumber)
                            : "MasterCard".equals(cardNumberType) ? !Pattern.matches("^5[1-5][0-9#*]{14}$", creditCardNumber)
                            : "Amex".equals(cardNumberType) ? !Pattern.matches("^3[47][0-9#*]{13}$", creditCardNumber)
                            : "Diners Club".equals(cardNumberType) ? !Pattern.matches("^3(?:0[0-5]|[68][0-9#*])[0-9#*]{11}$", creditCardNumber)
                            : "Discover".equals(cardNumberType) ? !Pattern.matches("^6(?:011|5[0-9]{2})[0-9#*]{12}$", creditCardNumber)
                            : "JCB".equals(cardNumberType) ? !Pattern.matches("^(?:2131|1800|35\\d{3})[0-9#*]{11}$", creditCardNumber) : false) {
                        parentView.findViewById(R.id.payment_credit_card_number).requestFocus();
                        showFieldError(cardNumberEditText, activity.getString(R.string.error_credit_card_number_not_match));
                        resultSign = false;
                    } else {
                        showFieldError(cardNumberEditText, null);
                    }
                }
            }
        }

        // True only if no check set resultSign to false.
        return resultSign;
    }
}
