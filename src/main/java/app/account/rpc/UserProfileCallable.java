/*
 * Loads a user's profile into registration fields for one service. It builds the field set from
 * the base config and the app's registration_config resource, then attaches SAX listeners so that
 * each field's XML child and the account-status attributes fill in default values. After the
 * get-user-profile request runs, it appends a country code to the two card-country fields. The
 * filled array is cached in SessionCache under the request checksum and returned; any exception
 * yields null.
 */
package app.account.rpc;

import android.sax.Element;
import android.text.TextUtils;
import android.util.SparseArray;

import app.core.dialogs.Holder;
import app.di.ServiceLocator;
import app.registration2.BillingFieldUtils;
import app.registration2.RegistrationField;
import app.util.format.DateFormats;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

public final class UserProfileCallable implements Callable {
    public final Service service;

    public UserProfileCallable(Service service) {
        this.service = service;
    }

    @Override
    public final Object call() {
        SparseArray<RegistrationField> readFields;
        Service service = this.service;
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper("get-user-profile", false, false);
        httpRequestHelper.extraXml = "<get-additional-info>1</get-additional-info>";
        // This checksum is the SessionCache key under which the result is stored below.
        String cacheKey = httpRequestHelper.computeChecksum(service);
        SparseArray sparseArray = new SparseArray();
        try {
            int i;
            BillingFieldUtils.loadRegistrationFields(sparseArray, R.raw.registration_config_base);
            BillingFieldUtils.loadRegistrationFields(sparseArray, ServiceLocator.getInstance().context.getResources().getIdentifier("registration_config", "raw", ServiceLocator.getInstance().context.getPackageName()));
            Element element = httpRequestHelper.responseElement;
            Holder holder = new Holder();
            Holder holder2 = new Holder();
            // Each loaded field listens on the response child named by its xmlId, so a field only
            // gets a server value if that element exists.
            for (i = 0; i < sparseArray.size(); i++) {
                RegistrationField registrationField = (RegistrationField) sparseArray.valueAt(i);
                try {
                    // A failure for one field is printed and does not stop listeners being
                    // attached to the remaining fields.
                    element.getChild(registrationField.xmlId).setEndTextElementListener(new TextEndListener2(registrationField));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // The two country codes go into separate holders; both are compared after the request
            // to pick the suffix for the card-country fields.
            element.getChild("personal-country-code").setEndTextElementListener(new TextFieldListener(holder));
            element.getChild("country-code").setEndTextElementListener(new ElementTextSetter(holder2));
            element.getChild("account-status").setStartElementListener(new UserFieldsParser(sparseArray));
            // The listeners above fire during this call, so the fields and holders hold server
            // values only once it returns.
            httpRequestHelper.executeRequest(service, null, 30000);
            RegistrationField registrationField2 = (RegistrationField) sparseArray.get(R.id.user_credit_card_country);
            if (registrationField2 != null) {
                String defaultValue = registrationField2.defaultValue;
                SimpleDateFormat dateFormat = DateFormats.dateFormat;
                // Only a field with a non-empty default gets a suffix. country-code is preferred,
                // falling back to personal-country-code: default "X" with an empty country-code
                // and personal code "CA" becomes "X;CA".
                if (!TextUtils.isEmpty(defaultValue)) {
                    registrationField2.defaultValue += ";" + (TextUtils.isEmpty((CharSequence) holder2.value) ? (String) holder.value : (String) holder2.value);
                }
            }
            // The payment card's country field, when the config has one, gets the code with the
            // opposite preference.
            RegistrationField registrationField3 = (RegistrationField) sparseArray.get(R.id.payment_credit_card_country);
            if (registrationField3 != null) {
                String defaultValue = registrationField3.defaultValue;
                SimpleDateFormat dateFormat = DateFormats.dateFormat;
                if (!TextUtils.isEmpty(defaultValue)) {
                    // For example, with personal code "US" and country-code "CA", this field ends
                    // in ";US" while the user card field ends in ";CA".
                    registrationField3.defaultValue += ";" + (TextUtils.isEmpty((CharSequence) holder.value) ? (String) holder2.value : (String) holder.value);
                }
            }
            // Cache the profile fields for 15 minutes
            long time = new Date().getTime() + 900000;
            // The expiry passed is an absolute time in milliseconds: the current time plus 900000.
            SessionCache.INSTANCE.put(cacheKey, time, sparseArray);
            readFields = sparseArray;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a failed request, returns null, and nothing is cached because
            // the put comes last.
            readFields = null;
        }
        return readFields;
    }
}
