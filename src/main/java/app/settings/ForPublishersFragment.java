/*
 * Shows one publisher-contact row whose summary is the for_publishers_body text filled with the
 * app name and a mailto link to the publishing address. Tapping the row opens a chooser for an
 * email addressed there. The static builder serves both this fragment's screen and
 * SettingsFragment's publishers category.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.evsanor.stlouis.android.hc.R;

import app.di.ServiceLocator;

public class ForPublishersFragment extends androidx.preference.PreferenceFragmentCompat {

    public static void addPublisherPreferences(final androidx.fragment.app.FragmentActivity activity, final PreferenceGroup group) {

        Preference publisherPreference = new Preference(activity, null);
        final String email = ServiceLocator.getInstance().context.getString(R.string.publishing_email);
        // The link markup is built by hand as the second format argument, and Html.fromHtml below
        // turns it into a styled link in the summary.
        final String forPublisher = ServiceLocator.getInstance().context.getString(R.string.for_publishers_body, ServiceLocator.getInstance().context.getString(R.string.app_name), String.format("<a href=\"mailto:%s\">", email) + email + "</a>");
        publisherPreference.setIconSpaceReserved(false);
        publisherPreference.setSummary(Html.fromHtml(forPublisher));
        publisherPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                try {

                    androidx.core.app.ShareCompat.IntentBuilder builder = androidx.core.app.ShareCompat.IntentBuilder.from(activity);
                    String[] recipients = {email};
                    // EXTRA_EMAIL takes the recipients as a String array. The message/rfc822 type
                    // points the chooser at mail apps.
                    builder.getIntent().putExtra("android.intent.extra.EMAIL", recipients);
                    builder.setType("message/rfc822");
                    builder.startChooser();


                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                return true;
            }
        });
        group.addPreference(publisherPreference);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reports "ForPublisher" as the opened section.
        ServiceLocator.getInstance().analyticsTracker.onSectionOpened(getActivity(), "ForPublisher");
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        final PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        addPublisherPreferences(getActivity(), screen);
        setPreferenceScreen(screen);
    }
}
