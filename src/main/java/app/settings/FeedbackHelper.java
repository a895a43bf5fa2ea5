/*
 * Builds and starts an email intent for user feedback. The intent goes to the feedback address
 * from AppSettings and holds device details, the app version and the names of the activated
 * services, all taken from ServiceLocator. The caller passes either a log reference or null. If no
 * app can handle the intent, a toast is shown instead of the exception escaping.
 */
package app.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;

import app.core.dialogs.ServiceManager;
import app.deviceid.AppSettings;
import app.deviceid.DeviceId;
import app.di.ServiceLocator;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class FeedbackHelper {

    public static final FeedbackHelper INSTANCE = new FeedbackHelper();

    /**
     * The feedbackHelper parameter is never read, and callers pass INSTANCE. The context is used
     * for strings, for starting the activity and for the fallback toast.
     */
    public static final void sendFeedbackEmail(FeedbackHelper feedbackHelper, String uploadResult, Context context) {
        ServiceLocator appContext = ServiceLocator.getInstance();
        final DeviceId deviceId = appContext.getDeviceInfo();
        ServiceLocator appContext2 = ServiceLocator.getInstance();
        // The result is discarded, so this line only makes the call.
        appContext2.getUserSettings();
        ServiceLocator appContext3 = ServiceLocator.getInstance();
        AppSettings settings = appContext3.getAppSettings();
        ServiceLocator appContext4 = ServiceLocator.getInstance();
        ServiceManager serviceManager = appContext4.getServiceManager();
        // The SENDTO selector with a bare "mailto:" URI limits the choice of apps to email
        // handlers. The outer SEND intent carries the recipient, subject and body extras.
        Intent selectorIntent = new Intent("android.intent.action.SENDTO");
        selectorIntent.setData(Uri.parse("mailto:"));
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setSelector(selectorIntent);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context passed in is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("android.intent.extra.EMAIL", new String[]{settings.getSettingsOption().getPrefFeedbackEmail()});
        String version = deviceId.getVersionName();
        final ArrayList activatedServices = new ArrayList<>();
        // Each service adds its name, or its displayName when the name is empty. Services with
        // neither are skipped. For example, a service with name "" and displayName "X" adds "X".
        for (Service service : serviceManager.getServices()) {
            String strName = service.getName();
            if (TextUtils.isEmpty(strName)) {
                String title = service.displayName;
                if (title != null) {
                    strName = title;
                }
            }
            if (!TextUtils.isEmpty(strName)) {
                activatedServices.add(strName);
            }
        }
        // Fills the subject template with the app name, the version and the service names joined
        // by ", ". A limit of -1 turns off truncation, so services A and B give "A, B".
        String subscription = context.getString(R.string.pref_feedback_subject, context.getString(R.string.app_name), version, CollectionsKt.joinToString(activatedServices, ", ", "", "", -1, "...", null));
        intent.putExtra("android.intent.extra.SUBJECT", subscription);
        String moto = context.getString(R.string.pref_feedback_moto);
        StringBuilder sb = new StringBuilder();
        sb.append("\n            ");
        sb.append("\n            ");
        sb.append(moto);
        sb.append("\n            ");
        sb.append("\n            ---");
        sb.append("\n            Technical Log files: ");
        // A null upload result gives "No logs provided".
        sb.append(uploadResult != null ? uploadResult : "No logs provided");
        sb.append("\n            Model: ");
        sb.append(deviceId.getManufacturer());
        sb.append(' ');
        sb.append(deviceId.getModel());
        sb.append("\n            Android Version: ");
        sb.append(Build.VERSION.RELEASE);
        sb.append("\n            Device ID: ");
        sb.append(deviceId.getDeviceId());
        sb.append("\n            Application version: ");
        sb.append(deviceId.getPackageName());
        sb.append(' ');
        sb.append(deviceId.getVersionName());
        sb.append("\n            Activation: ");
        // This appends the list's toString form, e.g. "[A, B]", unlike the comma-joined names in
        // the subject.
        sb.append(activatedServices);
        sb.append("\n            ---");
        sb.append("\n            \n            ");
        // The body is built with indented lines and passed through trimIndent before sending.
        intent.putExtra("android.intent.extra.TEXT", StringsKt.trimIndent(sb.toString()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(context, context.getString(R.string.dlg_no_email_client), 0).show();
        }
    }
}
