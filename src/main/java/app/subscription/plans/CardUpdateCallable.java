/*
 * Performs the card update request for BillingInfoFragment and turns the outcome into an
 * ImageInfoHolder. It reads the fragment's fields, so it runs after submitBillingInfo has copied
 * the entered values in, and it runs on the io scheduler. Non-empty fields become XML elements
 * inside an authentication element, next to device and activation data. The status element of the
 * reply decides success, and failures are reported as entries with code 606 in pageEntries, which
 * is the form BillingSubmitConsumer looks for.
 */
package app.subscription.plans;

import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import app.registration.form.RegistrationFormValidator;
import app.core.dialogs.Holder;
import app.account.rpc.HttpRequestHelper;
import app.account.rpc.ImageInfoHolder;
import app.account.rpc.TextHolderSetter;
import app.di.ServiceLocator;
import app.registration2.BillingFieldUtils;
import app.registration2.OnlyAddressPairList;
import app.registration2.RegistrationField;
import app.registration2.RegistrationFieldMap;

public final class CardUpdateCallable implements Callable {
    public final BillingInfoFragment fragment;

    // Builds the update-credit-card request from the filled fields and sends it.
    @Override
    public final Object call() {
        Service presservice;
        ImageInfoHolder response;
        BillingInfoFragment billingInfoFragment = this.fragment;
        presservice = billingInfoFragment.service;
        RegistrationFormValidator fieldsValidator = billingInfoFragment.fieldsValidator;
        SparseArray fieldsGroup = billingInfoFragment.fieldsById;
        Objects.requireNonNull(fieldsValidator);
        // Only fields with a non-empty value are kept, keyed by result id as pairs of xml element
        // name and value.
        RegistrationFieldMap fieldsById = new RegistrationFieldMap();
        for (int i = 0; i < fieldsGroup.size(); ++i) {
            RegistrationField registrationField = (RegistrationField) fieldsGroup.valueAt(i);

            if (!TextUtils.isEmpty(registrationField.defaultValue)) {
                int resultId = registrationField.resultId;
                String xmlId = registrationField.xmlId;
                String defaultValue = registrationField.defaultValue;
                fieldsById.pairs.put(resultId, new Pair<String, String>(xmlId, defaultValue));
            }
        }

        boolean isForTrial;
        isForTrial = billingInfoFragment.navigateToTrialDialog;

        Holder responseMessage = new Holder<>();
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper("update-credit-card", false, false);
        httpRequestHelper.authEnabled = false;
        StringBuilder stringBuilder = new StringBuilder();
        Locale formatterLocale = Locale.US;
        // The device name and carrier are HTML-encoded before being wrapped, e.g. "A&B" becomes
        // <carrier-id>A&amp;B</carrier-id>.
        stringBuilder.append(String.format("<%1$s>%2$s</%1$s>",
                "device-username", TextUtils.htmlEncode(ServiceLocator.getInstance().getDeviceId().getIdSeed())));
        stringBuilder.append(String.format("<%1$s>%2$s</%1$s>", "carrier-id",
                TextUtils.htmlEncode(ServiceLocator.getInstance().getDeviceId().getNetworkOperator())));
        // The client number is formatted with the US locale; the other elements use the default
        // locale.
        stringBuilder.append(String.format(formatterLocale, "<%1$s>%2$s</%1$s>", "client-number",
                ServiceLocator.getInstance().getDeviceId().getDeviceIdHashCode()));
        stringBuilder.append(String.format("<%1$s>%2$s</%1$s>", "activation-number", presservice.activationNumber));

        Iterator iterator = fieldsById.pairs.keySet().iterator();
        boolean isAddressEdited = false;
        // isAddressEdited turns true as soon as any kept field id is in BillingFieldUtils.allIds.
        while (iterator.hasNext()) {
            int keyId = ((Integer) iterator.next()).intValue();
            if (BillingFieldUtils.allIds.contains(keyId)) {
                isAddressEdited = true;
                break;
            }
        }

        ArrayList addrParams;
        // When that holds and isMasked reports both the CVV and the card number, only address data
        // is sent: an OnlyAddressPairList built from the map plus each address id that has a pair,
        // in addressIds order.
        if (isAddressEdited && fieldsById.isMasked(R.id.payment_credit_cvv)
                && fieldsById.isMasked(R.id.payment_credit_card_number)) {
            addrParams = new OnlyAddressPairList(fieldsById);
            for (int id : BillingFieldUtils.addressIds) {
                Pair<String, String> addrData = fieldsById.pairs.get(id);
                if (addrData != null)
                    addrParams.add(addrData);
            }
        }
        else {
            // Otherwise every kept pair is sent; a masked card number first has its run of eight
            // asterisks replaced with -####-####-.
            if (fieldsById.isMasked(R.id.payment_credit_card_number)) {
                Pair<String, String> value = fieldsById.pairs.get(R.id.payment_credit_card_number);
                fieldsById.pairs.put(R.id.payment_credit_card_number, new Pair<String, String>(value.first, value.second
                        .replace("********", "-####-####-")));
            }
            addrParams = new ArrayList(fieldsById.pairs.values());
        }

        Iterator param = addrParams.iterator();
        while (param.hasNext()) {
            Pair<String, String> pr = (Pair) param.next();
            // Each pair becomes one element named by its xml id, with the value HTML-encoded.
            stringBuilder.append(String.format("<%1$s>%2$s</%1$s>", pr.first, TextUtils.htmlEncode(pr.second)));
        }

        if (isForTrial) {
            stringBuilder.append(String.format("<%1$s>%2$s</%1$s>", "is-for-trial", "1"));
        }

        httpRequestHelper.extraXml = String.format("<%1$s>%2$s</%1$s>", "authentication", stringBuilder.toString());
        // The text of the response's status element is stored in responseMessage as the reply is
        // parsed.
        httpRequestHelper.responseElement.getChild("status").setEndTextElementListener(new TextHolderSetter(responseMessage));
        response = new ImageInfoHolder();
        response.pageEntries = new ArrayList();

        try {
            // Any exception ends the call early with a 606 entry carrying the exception message,
            // and name left unset.
            httpRequestHelper.executeRequest(presservice, null, 30000);
        }
        catch (Exception e) {
            response.pageEntries.add(new Pair<>(606, e.getMessage()));
            return response;
        }

        // Success needs a status text that starts with OK in any case, e.g. "ok" or "Ok: saved"; a
        // missing status is a failure.
        boolean isSuccess = (responseMessage.value != null)
                && (((String) responseMessage.value).toUpperCase()).startsWith("OK");
        if (!isSuccess) {
            response.pageEntries.add(new Pair<>(606, "Unable to update credit info"));
        }
        // name is set to "ok" even on failure; the consumer reads name only when pageEntries is
        // empty.
        response.name = "ok";

        return response;
    }

    public CardUpdateCallable(BillingInfoFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
