/*
 * Handles the reply of CardUpdateCallable on the main thread. It picks an error message from the
 * reply, hides the progress dialog, then either shows the error or stores every field's value into
 * the fragment's billing data. On success it also posts BillingInfoUpdatedEvent and finishes the
 * fragment with that data under "billing_info".
 */
package app.subscription.plans;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.stlouis.android.hc.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.events.EventBus;
import k.app.android.main.core.events.BillingInfoUpdatedEvent;
import app.account.rpc.ImageInfoHolder;
import app.registration2.RegistrationField;

public final class BillingSubmitConsumer implements io.reactivex.functions.Consumer {
    public final BillingInfoFragment fragment;

    @Override
    public final void accept(Object result) {
        BillingInfoFragment billingInfoFragment = this.fragment;
        ImageInfoHolder imageInfoHolder = (ImageInfoHolder) result;
        List pageEntries = imageInfoHolder.pageEntries;
        String s = billingInfoFragment.fieldsById.get(R.id.payment_credit_card_number)
                .defaultValue;
        String errorMessage = null;
        // An entry with code 606 counts as an error only while the card number field has a value,
        // and with several such entries the last one wins; the name is checked only when the list
        // is empty.
        if (pageEntries.size() > 0) {
            for (Object o : pageEntries) {
                if (((Integer) ((Pair) o).first) == 606 && !TextUtils.isEmpty(s)) {
                    errorMessage = (String) ((Pair) o).second;
                }
            }
        }
        else {
            String s2 = imageInfoHolder.name;
            // Any name other than "ok", ignoring case, is shown as the error; a null name counts
            // as success.
            if (s2 != null && !"ok".equals(s2.toLowerCase())) {
                errorMessage = imageInfoHolder.name;
            }
        }

        billingInfoFragment.hideProgressDialog();
        if (errorMessage != null) {
            billingInfoFragment.showErrorAlertDialog(errorMessage);
        }
        else {
            billingInfoFragment.analytics.trackBillingInfoUpdate();
            Pair cardinfo = null;
            RegistrationField cardnumber = billingInfoFragment.fieldsById.get(R.id.payment_credit_card_number);
            // A masked number means the card was not re-entered, so the stored card type is saved
            // here and written back after the loop below overwrites the fields.
            if (cardnumber != null && cardnumber.defaultValue.contains("*")) {
                cardinfo = new Pair<>(R.id.payment_credit_card_type, billingInfoFragment.billingInfo.fields
                        .get(R.id.payment_credit_card_type));
            }

            if (billingInfoFragment.billingInfo == null) {
                billingInfoFragment.billingInfo = new BillingInfoUiData(new HashMap<>());
            }

            int v;
            // Copies every field's current value under its result id, empty values included.
            for (v = 0; v < billingInfoFragment.fieldsById.size(); ++v) {
                RegistrationField f = billingInfoFragment.fieldsById.valueAt(v);
                billingInfoFragment.billingInfo.fields.put(f.resultId, f.defaultValue);
            }

            if (cardinfo != null) {
                ((Map) billingInfoFragment.billingInfo.fields).put(cardinfo.first, cardinfo.second);
            }

            EventBus.INSTANCE.events.post(new BillingInfoUpdatedEvent());
            Intent i = new Intent();
            i.putExtra("billing_info", billingInfoFragment.billingInfo);

            // -1 is the value of Android's Activity.RESULT_OK.
            billingInfoFragment.finish(-1, i);
        }
    }

    public BillingSubmitConsumer(BillingInfoFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
