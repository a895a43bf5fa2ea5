/*
 * Reads a request-access response's attributes into two holders. The first is a status flag; the
 * second is a user-facing message, taken from app string resources for two known result codes and
 * from the server's full description otherwise.
 */
package app.account.rpc;

import android.sax.StartElementListener;

import app.core.dialogs.Holder;
import app.di.ServiceLocator;

import com.evsanor.stlouis.android.hc.R;

import org.xml.sax.Attributes;

public final class RequestAccessResultListener implements StartElementListener {
    public final Holder statusHolder;
    public final Holder messageHolder;

    public RequestAccessResultListener(Holder holder, Holder holder2) {
        this.statusHolder = holder;
        this.messageHolder = holder2;
    }

    @Override
    public void start(Attributes attributes) {
        // Only result 7 writes the status holder, setting it to false; any other result leaves its
        // earlier value untouched.
        if ("7".equals(attributes.getValue("result"))) {
            this.statusHolder.value = Boolean.valueOf(false);
        }
        // The message holder is always overwritten; with neither code and no description attribute
        // it becomes null.
        if ("102".equals(attributes.getValue("request-access-result"))) {
            this.messageHolder.value = ServiceLocator.getInstance().context.getString(R.string.error_request_access_result_102);
        } else if ("103".equals(attributes.getValue("request-access-result"))) {
            this.messageHolder.value = ServiceLocator.getInstance().context.getString(R.string.error_request_access_result_103);
        } else {
            this.messageHolder.value = attributes.getValue("result-full-description");
        }
    }
}
