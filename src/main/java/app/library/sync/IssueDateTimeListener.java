/*
 * Parses a millisecond timestamp ending in Z into the downloader settings' publishDate and also
 * puts it in the holder, which makes IssueDateListener skip a later date-only value.
 */
package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class IssueDateTimeListener implements EndTextElementListener {
    public final LibraryItemDownloader owner;
    public final Holder holder;

    public IssueDateTimeListener(LibraryItemDownloader owner, Holder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        SimpleDateFormat formatter;

        // yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
        formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // The Z is matched as a literal, so UTC must be set here or the time would be read in the
        // device zone; other offsets fail to parse.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date date;
            LibraryItemDownloader downloader = this.owner;

            date = formatter.parse(body);
            downloader.settings.publishDate = date;
            this.holder.value = downloader.settings.publishDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
