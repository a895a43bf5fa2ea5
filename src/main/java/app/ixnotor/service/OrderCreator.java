/*
 * Places a one-year order for a publication cid on a service. It builds the "create-order2" XML
 * body (activation id, cid, start date today, end date a year on, supplements flag, no print
 * copies, every weekday scheduled), sends it, and requires the status text captured by
 * ResultTextListener to equal "AddOrder OK". Every failure surfaces as a ResponseException, with
 * unexpected exceptions logged and replaced by ResponseException(-1, "Failed"). On success it
 * blocks until loadSubscriptions has refetched, so the store and resultSubject include the new
 * order when it returns.
 */
package app.ixnotor.service;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.account.rpc.HttpRequestHelper;
import app.core.dialogs.Holder;
import app.logging.AppLog;

public class OrderCreator {
    public void createOrder(String cid, boolean includeSupplements, Service service) throws ResponseException {
        try {
            Calendar instance = Calendar.getInstance();
            // Locale.US keeps month/day/four-digit-year output in ASCII digits whatever the device
            // locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            // Receives the status element's text from ResultTextListener during parsing.
            Holder holder = new Holder();
            StringBuilder sb = new StringBuilder();
            sb.append("<activation-id>");
            sb.append(service.getActivationId());
            sb.append("</activation-id>");
            sb.append("<CID>");
            sb.append(cid);
            sb.append("</CID>");
            sb.append("<subscribe-only>1</subscribe-only>");
            sb.append("<start-date>");
            sb.append(simpleDateFormat.format(instance.getTime()));
            sb.append("</start-date>");
            // the order ends one year after today
            instance.add(1, 1);
            sb.append("<end-date>");
            sb.append(simpleDateFormat.format(instance.getTime()));
            sb.append("</end-date>");
            // true is sent as 1, false as 0.
            sb.append(String.format(Locale.US, "<include-supplements>%s</include-supplements>", new Object[]{includeSupplements ? "1" : "0"}));
            sb.append("<print-copies>0</print-copies><schedule-Mon>1</schedule-Mon><schedule-Tue>1</schedule-Tue><schedule-Wed>1</schedule-Wed><schedule-Thu>1</schedule-Thu><schedule-Fri>1</schedule-Fri><schedule-Sat>1</schedule-Sat><schedule-Sun>1</schedule-Sun>");
            String requestXml = sb.toString();
            HttpRequestHelper httpRequestHelper = new HttpRequestHelper("create-order2", false, false);
            httpRequestHelper.responseElement.getChild("status").setEndTextElementListener(new ResultTextListener(holder));
            httpRequestHelper.extraXml = requestXml;
            httpRequestHelper.executeRequest(service, null, 30000);
            // The constant comes first, so a status that never arrived is just a mismatch, not a
            // NullPointerException.
            if (!"AddOrder OK".equals(holder.value)) {
                throw new ResponseException(-1, "Failed");
            }
        } catch (ResponseException e) {
            throw e;
        } catch (Exception e) {
            AppLog.error("IxnoTor", e);
            throw new ResponseException(-1, "Failed");
        }
        // Outside the try, so an error from this reload is not turned into "Failed"; blockingGet
        // makes the caller wait for the whole fetch.
        SubscriptionManager.loadSubscriptions().blockingGet();
    }
}
