/*
 * Shows the billing-information form and sends an updated card and address to the service.
 * onCreateView must run first: it creates the disposables, the field map filled from the
 * registration config resource and the validator, reads the arguments and binds the view. The
 * confirm button calls submitBillingInfo, which validates the form, copies the entered values into
 * fieldsById and runs CardUpdateCallable on an io thread. BillingSubmitConsumer then handles the
 * reply on the main thread, showing an error or finishing with the updated data. Destroying the
 * view disposes any pending request.
 */
package app.subscription.plans;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.pressreader.android.accounts.payment.view.BillingInfoView;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.stlouis.android.hc.R;

import java.util.Objects;
import java.util.regex.Pattern;

import k.app.android.main.accounts.FormFieldUtils;
import app.registration.field.FieldValueReader;
import app.registration.form.RegistrationFormValidator;
import app.fragments.webviewer.BaseController;
import app.fragments.webviewer.PointCallback;
import app.analytics.tracking.AnalyticsTracker;
import app.di.ServiceLocator;
import app.registration2.BillingFieldUtils;

public class BillingInfoFragment
        extends BaseController
        implements PointCallback {
    /**
     * Read from the "extra_service" argument; CardUpdateCallable takes the activation number from
     * it and runs the request against it.
     */
    public Service service;
    /**
     * Data passed in as "billing_info"; on success BillingSubmitConsumer overwrites its fields,
     * creating it when null, and returns it to the caller.
     */
    public BillingInfoUiData billingInfo;
    public io.reactivex.disposables.CompositeDisposable disposables;
    public BillingInfoView billingInfoView;
    public Toolbar toolbar;
    /**
     * From the "navigate_to_trial_dialog" argument, false by default; passed to bind, and sent as
     * is-for-trial when true.
     */
    public boolean navigateToTrialDialog;
    public Subscription promoSubscription;
    /**
     * Field definitions keyed by layout id and loaded from the raw config; the entered values are
     * stored in them and later read back by the callable and the consumer.
     */
    public SparseArray<FieldValueReader> fieldsById;
    public RegistrationFormValidator fieldsValidator;
    public app.analytics.tracking.CompositeTracker analytics = ServiceLocator.getInstance().analyticsTracker;

    public BillingInfoFragment(Bundle args) {
        super(args);
    }

    // Detects the card type from the entered number, validates the form and sends the update.
    public final void submitBillingInfo() {
        BillingInfoView i = this.billingInfoView;
        Activity a = this.getActivity();
        SparseArray<FieldValueReader> f = this.fieldsById;
        RegistrationFormValidator validator = this.fieldsValidator;
        String card = FormFieldUtils.getFieldValue(i.formLayout, R.id.payment_credit_card_number);
        boolean valid;

        // An empty card number skips type detection and goes straight to validation.
        if (!TextUtils.isEmpty(card)) {
            // Dashes are removed before matching, so "4111-1111-1111-1111" is tested as
            // "4111111111111111", which matches Visa: a 4, twelve more characters, then the
            // optional three digits.
            String number = card.replace("-", "");
            Objects.requireNonNull(validator);
            String cardType;
            // Most middle positions also accept # or *, so a partly masked stored number can still
            // match a type.
            if (Pattern.matches("^4[0-9#*]{12}(?:[0-9]{3})?$", number)) {
                cardType = "Visa";
            } else if (Pattern.matches("^5[1-5][0-9#*]{14}$", number)) {
                cardType = "MasterCard";
            } else if (Pattern.matches("^3[47][0-9#*]{13}$", number)) {
                cardType = "Amex";
            } else if (Pattern.matches("^3(?:0[0-5]|[68][0-9#*])[0-9#*]{11}$", number)) {
                cardType = "Diners Club";
            } else if (Pattern.matches("^6(?:011|5[0-9]{2})[0-9#*]{12}$", number)) {
                cardType = "Discover";
            } else if (Pattern.matches("^(?:2131|1800|35\\d{3})[0-9#*]{11}$", number)) {
                cardType = "JCB";
            } else {
                cardType = null;
            }

            // An unknown type reports only the card number error; validateFields is not called, so
            // other fields show no errors until the number matches a pattern.
            if (cardType == null) {
                validator.showFieldError(((LabeledEditTextLayout) i.findViewById(R.id.payment_credit_card_number)).getTextView(),
                        a.getString(R.string.error_credit_card_number_not_match));
                valid = false;
            } else {
                // The detected type becomes the card type field's value before validation, so it
                // is sent with the request.
                f.get(R.id.payment_credit_card_type).defaultValue = cardType;
                valid = validator.validateFields(a, i.formLayout, BillingFieldUtils.layoutIds, f);
            }
        } else {
            valid = validator.validateFields(a, i.formLayout, BillingFieldUtils.layoutIds, f);
        }

        if (valid) {
            // The progress dialog is hidden again in BillingSubmitConsumer.accept.
            this.showProgressDialog(null);
            BillingInfoView infoView = this.billingInfoView;
            SparseArray<FieldValueReader> fields = this.fieldsById;
            FormFieldUtils.readFieldValues(fields, infoView.formLayout, R.id.payment_credit_card_holder,
                    R.id.payment_credit_card_number,
                    R.id.payment_credit_cvv,
                    R.id.payment_credit_card_street,
                    R.id.payment_credit_card_city,
                    R.id.payment_credit_card_state,
                    R.id.payment_credit_card_zip);

            // Country and the expiry year and month are read one at a time, apart from the ids
            // listed above.
            fields.get(R.id.user_credit_card_country).readValue(infoView.formLayout);
            fields.get(R.id.payment_credit_card_expire_year).readValue(infoView.formLayout);
            fields.get(R.id.payment_credit_card_expire_month).readValue(infoView.formLayout);
            CardUpdateCallable callable = new CardUpdateCallable(this);
            // The request runs on the io scheduler and the reply comes back on the main thread; an
            // error thrown outside the request goes to RxJava's ON_ERROR_MISSING handler, not to
            // the consumer.
            io.reactivex.disposables.Disposable d = io.reactivex.Single.fromCallable(callable).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BillingSubmitConsumer(this), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);

            // Tracked so that onDestroyView can dispose it, after which the reply is no longer
            // delivered.
            this.disposables.add(d);
        }
    }

    /**
     * Fills point in place and leaves it as given when there is no view; otherwise y is the height
     * of billing_data's first child plus the toolbar height, e.g. 400 + 56 = 456 px, and x is the
     * dialog_width dimension.
     */
    @Override
    public void onPointSelected(int i, Point point) {
        View view = this.getView();
        if (view != null) {
            ViewGroup dataView = (ViewGroup) view.findViewById(R.id.billing_data);
            point.y = dataView.getChildAt(0).getHeight() + this.toolbar.getHeight();
            point.x = view.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.billing_info, container, false);
        // The disposables, field map and validator exist only from here on, so submitBillingInfo
        // depends on this method having run.
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.fieldsById = new SparseArray<>();
        this.fieldsValidator = new RegistrationFormValidator();
        this.toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        TextView confirmView = (TextView) this.toolbar.findViewById(R.id.dialog_confirm);
        // The confirm and close controls are optional in the toolbar layout; when one is missing,
        // no listener is set for it.
        if (confirmView != null) {
            confirmView.setText(com.facebook.login.R.string.abc_action_mode_done);
            confirmView.setOnClickListener(new ConfirmClickListener(this));
        }

        ((TextView) view.findViewById(R.id.dialog_title)).setText(R.string.billing_information);
        ImageView closeView = (ImageView) this.toolbar.findViewById(R.id.dialog_close);
        if (closeView != null) {
            closeView.setOnClickListener(new CloseClickListener(this));
        }

        // Arguments are read as parcelables under fixed keys; a missing key leaves the field null.
        this.billingInfo = (BillingInfoUiData) this.getArgs().getParcelable("billing_info");
        this.service = (Service) this.getArgs().getParcelable("extra_service");
        this.promoSubscription = (Subscription) this.getArgs().getParcelable("promo_subscription");
        // Must run before bind and before any submit, since both look up fields by id in this map.
        FormFieldUtils.loadFieldConfig(this.fieldsById, R.raw.registration_config_base);
        this.navigateToTrialDialog = this.getArgs().getBoolean("navigate_to_trial_dialog", false);
        this.billingInfoView = (BillingInfoView) view.findViewById(R.id.billing_info_view);
        this.billingInfoView.bind(this.getActivity(), this.fieldsValidator, this.billingInfo, this.promoSubscription,
                this.navigateToTrialDialog, new BillingInfoListener(this));
        this.analytics.trackBillingInfoView();
        return view;
    }

    @Override
    public void onDestroyView(View view) {
        // Disposes a pending update so that the consumer does not touch the fragment after its
        // view is gone.
        this.disposables.dispose();
        super.onDestroyView(view);
    }
}
