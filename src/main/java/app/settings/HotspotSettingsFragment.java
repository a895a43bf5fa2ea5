/*
 * Builds the hot zone settings: a checkbox that turns the hot zone on or off on the server, and a
 * row for contacting sponsors by email. Toggling the checkbox shows a progress dialog and posts
 * the new state to SponsorshipManager/SetHotzoneStatus on the IO scheduler. It then refreshes the
 * HotzoneController. On success the dialog closes; on failure the checkbox is set back and an
 * error alert appears. The static builder serves both this fragment and SettingsFragment's
 * hotspots category.
 */
package app.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.google.gson.JsonObject;
import com.evsanor.stlouis.android.hc.R;

import app.hotzone.HotzoneController;
import app.account.rpc.JsonRequest;
import app.di.ServiceLocator;

public class HotspotSettingsFragment extends androidx.preference.PreferenceFragmentCompat {


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ServiceLocator.getInstance().analyticsTracker.onSectionOpened(getActivity(), "HotSpot");
    }

    public static void addHotspotPreferences(final Activity activity, final PreferenceGroup group) {
        final CheckBoxPreference hotZoneCheckBox = new CheckBoxPreference(activity, null);

        final CheckBoxPreference hotZone = new CheckBoxPreference(activity, null);
        hotZone.setTitle(R.string.hot_zone);
        hotZone.setIconSpaceReserved(false);
        hotZone.setSummary(R.string.hot_zone_description);
        final HotzoneController controller = ServiceLocator.getInstance().getHotzoneController();
        // The box starts from the controller's current enabled flag.
        hotZone.setChecked(controller.enabled);
        hotZone.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // The dialog is created before the request and is closed in both outcome handlers
                // below.
                final ProgressDialog dialog = ServiceLocator.getInstance().getDialogFactory().createProgressDialog(activity, "", activity.getString(R.string.dlg_processing), true, true, null);

                final boolean newState = (Boolean) newValue;
                JsonObject jsonRpcParams = new JsonObject();
                // The body carries one boolean property, for example {"enabled":true} when the box
                // is ticked.
                jsonRpcParams.addProperty("enabled", newState);

                // The request goes to the service the service manager reports as current.
                JsonRequest request = new JsonRequest(ServiceLocator.getInstance().getServiceManager().getCurrentService(), "SponsorshipManager/SetHotzoneStatus");
                request.setBody(jsonRpcParams);
                io.reactivex.Single single = request.post();
                // Wrapping the Single as a Completable drops the response value, so only success
                // or failure matters. subscribeOn(io) runs the post off the main thread.
                io.reactivex.Completable completable = io.reactivex.Completable.fromSingle(single.subscribeOn(io.reactivex.schedulers.Schedulers.io()));
                io.reactivex.functions.Action refreshAction = new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        controller.refresh();
                    }
                };
                // The refresh runs after the post; the final action runs on the main thread. A failed
                // post puts the toggle back and shows the error.
                completable.andThen(io.reactivex.Completable.fromAction(refreshAction))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                dialog.dismiss();
                                // Read after controller.refresh() has run, so it reflects the
                                // controller state that follows the server call.
                                Boolean enabled = controller.enabled;
                                hotZoneCheckBox.setEnabled(enabled);
                            }
                        }, new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable error) throws Exception {
                                dialog.dismiss();
                                // The box already shows newState because the listener returned
                                // true, so setting !newState undoes the change.
                                hotZone.setChecked(!newState);
                                ServiceLocator.getInstance().getDialogFactory().createAlert(activity, activity.getString(R.string.error_dialog_title), error.getMessage()).show();
                            }
                        });
                // Accepts the change at once, before the server answers; the error handler is what
                // reverts it.
                return true;
            }
        });
        group.addPreference(hotZone);


        Preference sponsorEmail = new Preference(activity, null);
        final String email = ServiceLocator.getInstance().context.getString(R.string.hotspot_email);
        // The mailto link is appended after the body text with a space, instead of being passed in
        // as a format argument.
        final String forHotspotSponsors = ServiceLocator.getInstance().context.getString(R.string.for_hotspot_sponsors_body) + " " +
                String.format("<a href=\"mailto:%s\">", email) + email + "</a>";

        sponsorEmail.setTitle(R.string.for_hotspotsponsors);
        sponsorEmail.setIconSpaceReserved(false);
        sponsorEmail.setSummary(Html.fromHtml(forHotspotSponsors));
        sponsorEmail.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                try {

                    androidx.core.app.ShareCompat.IntentBuilder builder = androidx.core.app.ShareCompat.IntentBuilder.from(activity);
                    String[] recipients = {email};
                    // EXTRA_EMAIL takes the recipients as a String array, and message/rfc822
                    // points the chooser at mail apps.
                    builder.getIntent().putExtra("android.intent.extra.EMAIL", recipients);
                    builder.setType("message/rfc822");
                    builder.startChooser();


                } catch (Exception ex) {
                    // A failure to start the chooser is only printed, and the click still counts
                    // as handled.
                    ex.printStackTrace();
                }


                return true;
            }
        });
        group.addPreference(sponsorEmail);

    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        final PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        addHotspotPreferences(getActivity(), screen);
        setPreferenceScreen(screen);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only defers to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);

    }
}
