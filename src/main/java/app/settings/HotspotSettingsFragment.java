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

import app.core.hotzone.HotzoneController;
import app.account.rpc.JsonRequest;
import app.di.ServiceLocator;

public class HotspotSettingsFragment extends androidx.preference.PreferenceFragmentCompat {


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ServiceLocator.getInstance().analytics.trackScreen(getActivity(), "HotSpot");
    }

    /**
     * Adds the hotspot toggle and a sponsor contact entry that opens an email chooser.
     */
    public static void addHotspotPreferences(final Activity activity, final PreferenceGroup group) {
        // This box is never added to the group; the refresh result is written to it, not to the
        // visible toggle.
        final CheckBoxPreference hotZoneCheckBox = new CheckBoxPreference(activity, null);

        final CheckBoxPreference hotZone = new CheckBoxPreference(activity, null);
        hotZone.l0(R.string.hot_zone);
        hotZone.g0(false);
        hotZone.j0(R.string.hot_zone_description);
        final HotzoneController controller = ServiceLocator.getInstance().getHotzoneController();
        hotZone.p0(controller.enabled);
        hotZone.j = new Preference.c() {
            public boolean a(Preference preference, Object newValue) {

                // The progress dialog stays up until the request and refresh finish.
                final ProgressDialog dialog = ServiceLocator.getInstance().getDialogFactory().createProgressDialog(activity, "", activity.getString(R.string.dlg_processing), true, true, null);

                final boolean newState = (Boolean) newValue;
                JsonObject jsonRpcParams = new JsonObject();
                jsonRpcParams.addProperty("enabled", newState);

                // Posts the new state to the server; the local state comes from the controller
                // refresh afterwards.
                JsonRequest request = new JsonRequest(ServiceLocator.getInstance().getServiceManager().getCurrentService(), "SponsorshipManager/SetHotzoneStatus");
                request.setBody(jsonRpcParams);
                io.reactivex.Single single = request.post();
                io.reactivex.Completable completable = new n1.b.e0.e.a.j<>(single);
                io.reactivex.functions.Action refreshAction = new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        controller.refresh();
                    }
                };
                // The refresh runs after the post; the final action runs on the main thread, with
                // errors ignored by l().
                completable.b(new n1.b.e0.e.a.g(refreshAction)).l()
                        .k(io.reactivex.android.schedulers.AndroidSchedulers.a()).n(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                dialog.dismiss();
                                Boolean enabled = controller.enabled;
                                hotZoneCheckBox.e0(enabled);
                            }
                        });
                // True accepts the checkbox change at once, before the server replies.
                return true;
            }
        };
        group.p0(hotZone);


        Preference sponsorEmail = new Preference(activity, null);
        final String email = ServiceLocator.getInstance().context.getString(R.string.hotspot_email);
        // The body text is followed by an HTML mailto link built from the same address.
        final String forHotspotSponsors = ServiceLocator.getInstance().context.getString(R.string.for_hotspot_sponsors_body) + " " +
                String.format("<a href=\"mailto:%s\">", email) + email + "</a>";

        sponsorEmail.l0(R.string.for_hotspotsponsors);
        sponsorEmail.g0(false);
        sponsorEmail.k0(Html.fromHtml(forHotspotSponsors));
        sponsorEmail.k_4 = new Preference.d() {
            @Override
            public boolean a(Preference preference) {

                try {

                    androidx.core.app.ShareCompat.IntentBuilder builder = androidx.core.app.ShareCompat.IntentBuilder.a(activity);
                    String[] recipients = {email};
                    builder.b.putExtra("android.intent.extra.EMAIL", recipients);
                    // This type restricts the chooser to email apps.
                    builder.b.setType("message/rfc822");
                    builder.b();


                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                return true;
            }
        };
        group.p0(sponsorEmail);

    }

    @Override
    public void b(Bundle bundle, String s) {
        final PreferenceScreen screen = a.a(getActivity());
        addHotspotPreferences(getActivity(), screen);
        d(screen);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
