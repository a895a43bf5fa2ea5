/*
 * Parses yyyy-MM-dd element text, in the device's default time zone, into the downloader settings'
 * publishDate; unparseable text is printed and leaves publishDate unchanged.
 */
package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class IssueDateListener implements EndTextElementListener {
    public final LibraryItemDownloader owner;
    public final Holder holder;

    public IssueDateListener(LibraryItemDownloader owner, Holder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        SimpleDateFormat formatter;

        // yyyy-MM-dd
        formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // A non-null holder value, such as the timestamp IssueDateTimeListener stores, means a
        // full time was already read, so this date-only value is ignored.
        if (this.holder.value == null) {
            try {
                Date date = formatter.parse(body);
                LibraryItemDownloader downloader = this.owner;

                downloader.settings.publishDate = date;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
