/*
 * SAX end-text listener that parses an element's text as a GMT timestamp in yyyy-MM-dd HH:mm:ss
 * form and stores it in the Holder as epoch milliseconds.
 */
package app.account.rpc;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class TimestampTextListener implements EndTextElementListener {
    public final Holder<Long> result;

    public TimestampTextListener(Holder<Long> holder) {
        this.result = holder;
    }

    @Override
    public final void end(String str) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // Fixed to GMT so that the stored value does not depend on the device's time zone.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            this.result.value = simpleDateFormat.parse(str).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
