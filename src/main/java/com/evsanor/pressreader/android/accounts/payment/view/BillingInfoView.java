/*
 * onFinishInflate caches the form and the card number and CVV fields, so bind must come after
 * inflation. bind fills the text fields from a map keyed by view id, sets the expiry spinners
 * through the validator, builds the country spinner from the platform's ISO list and attaches
 * focus listeners to both card fields. onFieldFocused defers the clearing of masked values with a
 * posted task.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.catalog.sync.CountryItem;
import app.registration.form.RegistrationFormValidator;
import billing.ui.listeners.BillingInfoFocusListener;
import billing.ui.listeners.ClearMaskedFieldsTask;

/**
 * The billing form: card holder, number, CVV and expiry, and the billing address. It is filled
 * from the billing data already known; the card number and CVV come masked and are emptied when
 * the user goes to change them.
 */
public class BillingInfoView extends LinearLayout {
    /** The screen the form belongs to. */
    public interface Callback {
    }

    public ViewGroup formLayout;
    public EditText cardNumberEdit;
    public EditText cvvEdit;
    public Callback callback;

    public BillingInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        formLayout = findViewById(R.id.billing_form);
        cardNumberEdit = ((LabeledEditTextLayout) findViewById(R.id.payment_credit_card_number)).getTextView();
        cvvEdit = ((LabeledEditTextLayout) findViewById(R.id.payment_credit_cvv)).getTextView();
    }

    public void bind(Activity activity, RegistrationFormValidator validator, BillingInfoUiData billingInfo, Subscription promoSubscription,
                     boolean navigateToTrialDialog, Callback callback) {
        this.callback = callback;
        // Values are keyed by field view id; without billing data the map is empty and every field
        // keeps its layout text.
        Map<Integer, String> values = billingInfo != null ? billingInfo.fields : new java.util.HashMap<>();
        int[] textIds = {R.id.payment_credit_card_holder, R.id.payment_credit_card_number, R.id.payment_credit_cvv,
                R.id.payment_credit_card_street, R.id.payment_credit_card_city, R.id.payment_credit_card_state, R.id.payment_credit_card_zip};
        for (int id : textIds) {
            String value = values.get(id);
            if (value != null) {
                ((LabeledEditTextLayout) findViewById(id)).getTextView().setText(value);
            }
        }
        // A missing or non-numeric expiry year or month reaches the validator as 0.
        validator.populateDateSpinners(activity, formLayout, parseInt(values.get(R.id.payment_credit_card_expire_year)),
                parseInt(values.get(R.id.payment_credit_card_expire_month)));

        // The countries by their names; the one stored as "name;CODE" is selected.
        List<CountryItem> countries = new ArrayList<>();
        String country = values.get(R.id.user_credit_card_country);
        int selected = 0;
        for (String iso : Locale.getISOCountries()) {
            if (country != null && country.endsWith(";" + iso)) {
                // countries.size() before the add is this country's index, e.g. the fourth code
                // matched selects 3; with no match the first country stays selected.
                selected = countries.size();
            }
            // Each item holds the country name in the default locale and the lower-case code, e.g.
            // "ca".
            countries.add(new CountryItem(0L, new Locale("", iso).getDisplayCountry(), iso.toLowerCase()));
        }
        Spinner countryView = findViewById(R.id.user_credit_card_country);
        ArrayAdapter<CountryItem> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, countries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countryView.setAdapter(adapter);
        countryView.setSelection(selected);

        // Each card field gets its own listener holding this view.
        cardNumberEdit.setOnFocusChangeListener(new BillingInfoFocusListener(this));
        cvvEdit.setOnFocusChangeListener(new BillingInfoFocusListener(this));
    }

    /** A field of the card is about to be changed: its masked values are emptied. */
    public static void onFieldFocused(BillingInfoView view) {
        // post queues the task on the view's message queue, so it runs after the current focus
        // change finishes.
        view.post(new ClearMaskedFieldsTask(view));
    }

    /**
     * Null or non-numeric text gives 0, e.g. "07" gives 7 and "ab" gives 0.
     */
    public static int parseInt(String value) {
        try {
            return value != null ? Integer.parseInt(value) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
