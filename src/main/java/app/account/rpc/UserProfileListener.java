/*
 * SAX start-element listener that fills an IssueRecord from a user profile element: full name,
 * logon name, photo URL and registered country.
 */
package app.account.rpc;

import android.sax.StartElementListener;

import app.core.dialogs.IssueRecord;

import com.evsanor.pressreader.android.core.Service;

import org.xml.sax.Attributes;

public final class UserProfileListener implements StartElementListener {
    public final IssueRecord profile;
    public final Service service;

    public UserProfileListener(IssueRecord issueRecord, Service service) {
        this.profile = issueRecord;
        this.service = service;
    }

    @Override
    public final void start(Attributes attributes) {
        IssueRecord issueRecord = this.profile;
        String firstName = attributes.getValue("first-name");
        String lastName = attributes.getValue("last-name");
        // Either name may be missing: nulls become empty text and trim removes the leftover space,
        // e.g. only a first name "First" gives "First " and then "First".
        issueRecord.fullName = String.format("%s %s", new Object[]{firstName == null ? "" : firstName, lastName == null ? "" : lastName}).trim();
        attributes.getValue("user-name");
        // Missing attributes store null in these fields.
        this.profile.logonName = attributes.getValue("logon-name");
        this.profile.photoUrl = attributes.getValue("profile-photo-url");
        this.profile.registeredCountry = attributes.getValue("user-registered-country");
        "1".equals(attributes.getValue("show-print-subscriber-phone"));
        attributes.getValue("print-subscriber-phone-name");
    }
}
