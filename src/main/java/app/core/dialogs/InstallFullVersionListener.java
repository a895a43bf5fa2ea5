/*
 * Dialog button handler that sends the user to the full version install link, using the order
 * helper's navigator and activity.
 */
package app.core.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.torsatra.BaseNavigator;

import com.evsanor.stlouis.android.hc.R;

import java.util.Objects;

public final class InstallFullVersionListener implements DialogInterface.OnClickListener {
    public final OrderHelper orderHelper;

    public InstallFullVersionListener(OrderHelper orderHelper) {
        this.orderHelper = orderHelper;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        OrderHelper orderHelper = this.orderHelper;
        // While the activity is finishing nothing happens, and the dialog is not dismissed either.
        if (!orderHelper.activity.isFinishing()) {
            dialogInterface.dismiss();
            BaseNavigator navigator = orderHelper.navigator;
            Activity activity = orderHelper.activity;
            Objects.requireNonNull(navigator);
            try {
                // The link comes from a string resource read through the navigator's context.
                Intent intent = new Intent("android.intent.action.VIEW")
                        .setData(Uri.parse(navigator.context.getString(R.string.install_fullversion_link)));
                // Fall back to a chooser when no app handles the link directly
                if (intent.resolveActivity(navigator.context.getPackageManager()) != null) {
                    activity.startActivity(intent);
                } else {
                    // The chooser title is also a string resource.
                    activity.startActivity(Intent.createChooser(intent, navigator.context.getString(R.string.install_fullversion)));
                }
            } catch (Throwable e) {
                // Any failure while starting, such as no handler being found even for the chooser,
                // is printed and swallowed.
                e.printStackTrace();
            }
        }
    }
}
